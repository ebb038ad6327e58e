/*
 * Appends a tinted drawable to the end of a spannable's text. Two spaces are added, and the last
 * one is replaced on screen by an ImageSpan. Only the input's text is copied, so spans it already
 * carried are not in the result.
 */
@file:JvmName("SpannableStringExt")

package com.zalnevan.uikit.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.zalnevan.uikit.R

fun appendAdvisoryCurrencyIcon(
    context: Context,
    initialSpannableString: SpannableString,
    resourceID: Int,
    height: Int,
    @ColorRes colorResId: Int = R.color.uikit_grey6,

    ): SpannableString {
    // For the text "12" this gives "12  " of length 4, so the span below covers index 3 to 4, the
    // second space.
    val spannableString = initialSpannableString.toString() + "  "
    val coloredSpannableString = SpannableString(spannableString)
    val drawable = ContextCompat.getDrawable(context, resourceID)
    drawable?.apply {
        // mutate() keeps the tint from changing other users of the same drawable resource.
        this.mutate().setTint(ContextCompat.getColor(context, colorResId))
        // The icon is square at 1.5 times height, truncated: a height of 20 gives 30 by 30 pixels.
        this.setBounds(
            0,
            0,
            (height * 1.5f).toInt(),
            (height * 1.5f).toInt()
        )
        coloredSpannableString.setSpan(
            ImageSpan(drawable),
            spannableString.length - 1,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }


    // If the resource yields no drawable, the padded text comes back with no span.
    return coloredSpannableString
}
