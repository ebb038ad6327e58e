/*
 * Builds a buy-with label that draws a payment logo inline. A string resource is formatted with an
 * HTML image placeholder and parsed into spans. The placeholder's range then gets an ImageSpan
 * holding the scaled logo drawable.
 */
package com.zalnevan.checkout.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.text.parseAsHtml

import com.zalnevan.checkout.R

fun Context.buyWithPaymentMethodText(
    @StringRes textId: Int = R.string.checkout_buy_with,
    @DrawableRes icon: Int,
    scale: Double
): CharSequence {
    // Bounds are the intrinsic size times scale, truncated by toInt, so a 100 by 40 logo at 1.25
    // becomes 125 by 50. A missing drawable makes checkNotNull below throw IllegalStateException.
    val paypalLogoDrawable =
        getDrawable(this, icon)?.apply {
            val width = (intrinsicWidth * scale).toInt()
            val heigh = (intrinsicHeight * scale).toInt()
            setBounds(0, 0, width, heigh)
        }
    val paypalLogoSpan =
        ImageSpan(
            checkNotNull(paypalLogoDrawable)
        )

    // The placeholder image marks where the payment method ImageSpan is placed below
    val htmlSource =
        getString(
            textId,
            "&nbsp;&nbsp;<img src='paypal_logo_placeholder'/>&nbsp;&nbsp;"
        )

    val html = SpannableString.valueOf(htmlSource.parseAsHtml())

    val spans = html.getSpans(0, html.length, ImageSpan::class.java)
    val span = spans.firstOrNull { it.source == "paypal_logo_placeholder" }

    // If the resource has no slot for the placeholder, no span matches and the parsed text comes
    // back without the logo.
    span?.let {
        html.setSpan(paypalLogoSpan, html.getSpanStart(it), html.getSpanEnd(it), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return html
}

const val PAYPAL_LATER_LOGO_SCALE = 1.18
const val GPAY_LOGO_SCALE = 1.25
const val PAYPAL_LOGO_SCALE = 1.18
