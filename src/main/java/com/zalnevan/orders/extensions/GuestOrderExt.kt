/*
 * Builds a tappable guest-order link from a string resource. The resource is filled with a fixed
 * deep-link URL and parsed as HTML, and its first URLSpan is then swapped for one that also runs a
 * caller action and draws in a medium typeface and the given color. enableLink puts the result on
 * a TextView so that taps on the link are handled.
 */
@file:JvmName("GuestOrderExt")

package com.zalnevan.orders.extensions

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.zalnevan.orders.R
import com.zalnevan.uikit.views.TextStyle

/**
 * Returns null when the resource text contains no link, and enableLink then sets the text to null.
 */
internal fun createGuestOrderEntry(context: Context, color: Int = Color.BLACK, action: () -> Unit): CharSequence? =
    getGuestEntry(context)
        .toHtmlSpan()
        .toStyledUrlSpan(context, color, action)

internal fun TextView.enableLink(linkText: CharSequence?): TextView {
    text = linkText
    movementMethod = LinkMovementMethod.getInstance()
    // A transparent highlight hides the colored background that would otherwise flash when the
    // link is pressed.
    highlightColor = Color.TRANSPARENT
    return this
}

private fun getGuestEntry(context: Context): String {
    val targetUrl = "zalnevan://zalnevan.ie?orderlookup"
    return context.getString(R.string.my_tickets_access_code_message, targetUrl)
}

private fun String.toHtmlSpan(): Spanned {
    // HTML anchors in the resource become URLSpans here, which the next step searches for.
    return Html.fromHtml(this)
}

private fun Spanned.toStyledUrlSpan(
        context: Context,
        color: Int = Color.BLACK,
        action: () -> Unit
): SpannableString? {


    // Only the first span is rewrapped, and any further links stay as plain URLSpans.
    val urlSpans = getSpans(0, length, URLSpan::class.java)
    if (urlSpans.isNotEmpty()) {
        val urlSpan = urlSpans[0]
        return SpannableString(this).apply {
            setSpan(object : URLSpan(urlSpan.url) {
                override fun onClick(widget: View) {
                    // The base click opens the URL first, and the caller's action runs after it.
                    super.onClick(widget)
                    action.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.typeface = TextStyle.getCustomTypeface(TextStyle.ROBOTO_MEDIUM, context)
                    ds.color = color
                }
            },
                    getSpanStart(urlSpan),
                    getSpanEnd(urlSpan),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The copied span is replaced, so a tap reaches the one above and its action.
            removeSpan(urlSpan)
        }
    }
    return null
}
