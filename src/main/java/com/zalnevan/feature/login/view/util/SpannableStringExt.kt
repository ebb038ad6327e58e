package com.zalnevan.feature.login.view.util

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

import androidx.core.text.HtmlCompat

import com.zalnevan.architecture.util.SHUrlSpan

/**
 * This extension function converts the HTML String to Spannable String. The linkStyleSpans are
 * styles that would be used on the links. The removeUrlSpan param is used to indicate if
 * the url span part of the input HTML String should be removed.
 */
fun String.htmlToSpannable(
    linkStyleSpans: Array<Any>,
    removeUrlSpan: Boolean = false
): Spannable {
    val spanText = SpannableString.valueOf(HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY))
    spanText.getSpans(0, spanText.length, URLSpan::class.java).forEach {
        // Start and end are read before removeSpan, because once removed the span no longer has a
        // position in the text.
        val start = spanText.getSpanStart(it)
        val end = spanText.getSpanEnd(it)
        spanText.removeSpan(it)
        if (!removeUrlSpan) {
            // INCLUSIVE_EXCLUSIVE: text inserted at the start joins the link, text at the end does
            // not.
            spanText.setSpan(SHUrlSpan(it.url), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Each link gets its own span object, because setting one object again moves it off the
        // earlier link. A clickable style is copied as a clickable span so taps still reach it.
        linkStyleSpans.forEach { style ->
            val span = when (style) {
                is ClickableSpan -> object : ClickableSpan() {
                    override fun onClick(widget: View) = style.onClick(widget)

                    override fun updateDrawState(ds: TextPaint) = style.updateDrawState(ds)
                }
                is CharacterStyle -> CharacterStyle.wrap(style)
                else -> style
            }
            spanText.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
    return spanText
}
