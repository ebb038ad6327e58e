/*
 * Handles leaving the app for an external international page, and the confirmation dialog shown
 * before it. showRedirectToInternationalDialog adds the dialog under a fixed tag, and
 * dismissDialog finds it again by that same tag. redirectToInternational hands the URL to whatever
 * app accepts a view intent.
 */
package com.zalnevan.location.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.uikit.views.EventBuyRedirectDialogFragment

object AndroidInternationalNavigator: InternationalNavigator {
    override fun dismissDialog(activity: AppCompatActivity) {
        // The tag must match the one used in showRedirectToInternationalDialog; if no dialog is
        // showing, nothing happens.
        activity.supportFragmentManager.findFragmentByTag("EventBuyRedirectDialogFragment.TAG")
            ?.also {
                (it as DialogFragment).dismiss()
            }
    }

    override fun redirectToInternational(activity: AppCompatActivity, url: String, errorReporter: ErrorReporter) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            activity.startActivity(intent)
        } catch (exception : ActivityNotFoundException) {
            errorReporter.logHandledException(exception, mapOf(Pair("url",url)))
            activity.onBackPressed()
        }
    }

    override fun showRedirectToInternationalDialog(activity: AppCompatActivity, title: String, message: String, url: String, continueText:String) {
        // The tag check stops a second dialog from stacking on one already shown.
        if(activity.supportFragmentManager.findFragmentByTag("EventBuyRedirectDialogFragment.TAG")== null) {
            EventBuyRedirectDialogFragment.newInstance(url, title, message, continueText)
                .show(activity.supportFragmentManager, "EventBuyRedirectDialogFragment.TAG")
        }
    }
}
