@file:JvmName("SnackbarUtils")

package com.zalnevan.uikit.utils

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Displays a [Snackbar] with the string resource [msgId].
 *
 * By default, the selected message will be displayed for a short duration of time, but this can
 * be modified using [duration] (or one of its associated predefined constants).
 *
 * You can also optionally apply an [anchorView] to display relative to.
 */
@JvmOverloads
fun View.showMessage(
        @StringRes msgId: Int,
        duration: Int = Snackbar.LENGTH_SHORT,
        animation: Int = Snackbar.ANIMATION_MODE_SLIDE,
        anchorView: View? = null) {
    // The string is resolved first, so an unknown id throws Resources.NotFoundException before any
    // Snackbar is built.
    val msg = resources.getString(msgId)
    // Both overloads share this one path, so duration, animation and anchor are handled the same
    // way.
    showMessage(msg, duration, animation, anchorView)
}

/**
 * Displays a [Snackbar] with the given message [msg].
 *
 * By default, the selected message will be displayed for a short duration of time, but this can
 * be modified using [duration] (or one of its associated predefined constants).
 *
 * You can also optionally apply an [anchorView] to display relative to.
 */
@JvmOverloads
fun View.showMessage(msg: String,
                     duration: Int = Snackbar.LENGTH_SHORT,
                     animation: Int = Snackbar.ANIMATION_MODE_SLIDE,
                     anchorView: View? = null) {

    // Snackbar.make looks upward from this view for a suitable parent and throws
    // IllegalArgumentException if none is found.
    Snackbar.make(this, msg, duration)
            .X(animation)
            .setAnchorView(anchorView)
            .c0()
}

/**
 * Displays a [Snackbar] using fade animation instead of slide.
 */
fun View.showMessageFadeIn(msg: String, anchorView: View? = null) {
    // Named arguments override only the animation and keep the default LENGTH_SHORT duration.
    showMessage(msg, animation = Snackbar.ANIMATION_MODE_FADE, anchorView = anchorView)
}
