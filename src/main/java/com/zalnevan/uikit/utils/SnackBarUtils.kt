@file:JvmName("SnackbarUtils")

package com.zalnevan.uikit.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import com.zalnevan.uikit.R
import com.zalnevan.core.R as core_R

/**
 * This method invokes the SnackBar with ErrorMessage
 * @param context - Error context
 * @param message - Error Message to display to User
 * @param view - Current View to attach
 */
fun showSnackBarErrorMessage(context: Context, message: String, view: View?) {
    // A null view shows nothing. LENGTH_INDEFINITE has no timeout, so the bar stays until it is
    // dismissed.
    view?.let { currentView ->
        val snackBar = Snackbar.make(currentView, message, Snackbar.LENGTH_INDEFINITE)
        val snackView: View = snackBar.view
        // Gravity is set for a CoordinatorLayout or FrameLayout parent; margins apply to both.
        val params = snackView.layoutParams as ViewGroup.MarginLayoutParams
        when (params) {
            is CoordinatorLayout.LayoutParams -> params.gravity = Gravity.TOP
            is FrameLayout.LayoutParams -> params.gravity = Gravity.TOP
        }
        //to define the location of snack bar on the screen
        params.setMargins(40, 100, 40, 0)
        // The params are assigned back so the gravity and margin changes take effect. The margins
        // are raw pixels, so the gap changes with screen density.
        snackView.layoutParams = params
        snackView.background = ContextCompat.getDrawable(
            context,
            R.drawable.snackbar_shape
        )
        snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE)
        snackBar.setActionTextColor(Color.parseColor("#FFFFFF"))
        // The action label is a string resource from the core module.
        snackBar.setAction(
            core_R.string.global_close_content_description
        ) { snackBar.dismiss() }
        // The cast throws if the lookup returns null or a view that is not a TextView.
        val textView =
            snackView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
        textView.typeface = ResourcesCompat.getFont(
            context,
            R.font.sf_pro_semibold
        )
        snackBar.show()
    }
}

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
            .setAnimationMode(animation)
            .setAnchorView(anchorView)
            .show()
}

/**
 * Displays a [Snackbar] using fade animation instead of slide.
 */
fun View.showMessageFadeIn(msg: String, anchorView: View? = null) {
    // Named arguments override only the animation and keep the default LENGTH_SHORT duration.
    showMessage(msg, animation = Snackbar.ANIMATION_MODE_FADE, anchorView = anchorView)
}
