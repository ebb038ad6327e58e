package com.zalnevan.uikit.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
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
        val snackView: View = snackBar.K()
        // This cast throws ClassCastException if the layout params are any other type.
        val params = snackView.layoutParams as CoordinatorLayout.LayoutParams
        params.c = Gravity.TOP
        //to define the location of snack bar on the screen
        params.setMargins(40, 100, 40, 0)
        // The params are assigned back so the gravity and margin changes take effect. The margins
        // are raw pixels, so the gap changes with screen density.
        snackView.layoutParams = params
        snackView.background = ContextCompat.getDrawable(
            context,
            R.drawable.snackbar_shape
        )
        snackBar.X(Snackbar.ANIMATION_MODE_FADE)
        snackBar.w0(Color.parseColor("#FFFFFF"))
        // The action label is a string resource from the core module.
        snackBar.setAction(
            core_R.string.global_close_content_description
        ) { snackBar.z() }
        // The cast throws if the lookup returns null or a view that is not a TextView.
        val textView =
            snackView.findViewById<View>(com.google.android.material.R.id.w0) as TextView
        textView.typeface = ResourcesCompat.h(
            context,
            R.font.sf_pro_semibold
        )
        snackBar.c0()
    }
}
