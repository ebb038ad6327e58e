@file:JvmName("InputWrapperStyleKt")

package com.zalnevan.feature.login.view.widget

import android.view.View
import androidx.core.content.ContextCompat
import com.zalnevan.loginview.R

/**
 * This util allows you to update the background drawable of this view according to
 * [isInputErrorEnabled] and [isInputFocused]
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun View.updateInputWrapperBackground(isInputErrorEnabled: Boolean, isInputFocused: Boolean) {
    // Each of the four error/focus combinations gets its own drawable, so the error state also
    // shows whether the input is focused.
    setBackgroundResource(
        when {
            isInputErrorEnabled && isInputFocused -> R.drawable.login_input_background_error_focused
            isInputErrorEnabled && !isInputFocused -> R.drawable.login_input_background_error_normal
            !isInputErrorEnabled && isInputFocused -> R.drawable.login_input_background_focused
            else -> R.drawable.login_input_background_normal
        }
    )
}


/**
 * This util allows you to update the background color of this view according to
 * [isInputErrorEnabled] and [isInputFocused]
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun View.updateInputWrapperDivider(isInputErrorEnabled: Boolean, isInputFocused: Boolean) {
    setBackgroundColor(
        ContextCompat.getColor(
            context,
            when {
                // The error branch comes first, so an errored input keeps the error color even
                // while focused.
                isInputErrorEnabled -> R.color.login_input_border_error
                isInputFocused -> R.color.login_input_border_focused
                else -> R.color.login_input_border_normal
            }
        )
    )
}

/**
 * This util allows you to update the padding (top/bottom) of this view according to [inputText] and [isInputFocused]
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun View.updateInputWrapperPadding(inputText: CharSequence?, isInputFocused: Boolean) {
    // Start and end padding are set to 0, which replaces any horizontal padding this view had.
    setPaddingRelative(
        0,
        resources.getDimension(
            if (!isInputFocused && inputText.isNullOrEmpty()) {
                // Used only when the input is unfocused and its text is null or empty.
                R.dimen.input_layout_wrapper_padding_top_normal_or_empty
            } else {
                // Used when the input is focused or has text; focus alone is enough.
                R.dimen.input_layout_wrapper_padding_top_focused_not_empty
            }
        ).toInt(),
        0,
        resources.getDimension(
            if (!isInputFocused && inputText.isNullOrEmpty()) {
                R.dimen.input_layout_wrapper_padding_bottom_normal_or_empty
            } else {
                // getDimension returns a float, and toInt truncates it to whole pixels.
                R.dimen.input_layout_wrapper_padding_bottom_focused_not_empty
            }
        ).toInt()
    )
}
