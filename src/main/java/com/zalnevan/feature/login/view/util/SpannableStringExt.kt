package com.zalnevan.feature.login.view.util

import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan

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
        linkStyleSpans.forEach { spanText.setSpan(it, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
    }
    return spanText
}
