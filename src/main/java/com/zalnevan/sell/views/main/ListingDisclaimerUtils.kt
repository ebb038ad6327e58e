@file:JvmName("ListingDisclaimerUtils")

package com.zalnevan.sell.views.main

import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import androidx.core.text.HtmlCompat
import com.zalnevan.architecture.util.SHUrlSpan

/**
 * Parse listing disclaimer to replace all URLSpans with SHUrlSpans
 * @param disclaimerString the listing disclaimer string in html format
 * @return a Spannable with all links replaced
 */
fun generateListingDisclaimer(disclaimerString: String): Spannable {
    val flags = 0
    // Flags 0 is HtmlCompat's legacy mode. With null image getter and tag handler, images and
    // unknown tags are not rendered.
    val spannable = SpannableString.valueOf(HtmlCompat.fromHtml(disclaimerString, flags, null, null))
    val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
    spans.forEach { span ->
        spannable.replaceSpan(span!!, SHUrlSpan(span.url))
    }
    return spannable
}

/**
 * Replace [oldSpan] with [newSpan]
 */
fun Spannable.replaceSpan(oldSpan: URLSpan, newSpan: SHUrlSpan) {
    // The range is read before removal, because a removed span reports -1. The new span covers the
    // same text, and exclusive edges keep text inserted beside it unlinked.
    val start = getSpanStart(oldSpan)
    val end = getSpanEnd(oldSpan)
    removeSpan(oldSpan)
    setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
