/*
 * Builds a Spannable in which the text between the first "<a>" and the first "</a>" is colored and
 * underlined, then deletes both tags. Both tags must be present with the opening one first.
 */
package com.zalnevan.uikit.views.spannable

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan

class SpannableUnderlineWithColor(private val text: String, private val color: Int) {

    operator fun invoke(): Spannable {
        val spanStart = text.indexOf(OPEN_TAG_A)
        val spanEnd = text.indexOf(CLOSING_TAG_A)

        return SpannableStringBuilder(text).apply {
            setSpan(ForegroundColorSpan(color), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(UnderlineSpan(), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The spans begin at the opening tag, so deleting it leaves the span start in place
            // and shifts the end left by 3. For "ab<a>cd</a>": spans cover 2..7, the text becomes
            // "abcd</a>", and the spans cover "cd" (2..4); the next line then removes 4..8.
            replace(spanStart, spanStart + 3, "")
            // the closing tag has moved left by the length of the removed opening tag
            replace(spanEnd - 3, spanEnd + 1, "")
        }
    }
}

private const val OPEN_TAG_A = "<a>"
private const val CLOSING_TAG_A = "</a>"
