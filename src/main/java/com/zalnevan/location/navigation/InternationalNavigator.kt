/*
 * Contract for the international redirect flow, so callers can show or dismiss the confirmation
 * dialog and open the URL without depending on the Android implementation.
 */
package com.zalnevan.location.navigation

import androidx.appcompat.app.AppCompatActivity
import com.zalnevan.library.diagnostics.usecase.ErrorReporter

interface InternationalNavigator {
    fun dismissDialog(activity : AppCompatActivity)
    fun redirectToInternational(activity : AppCompatActivity, url : String, errorReporter: ErrorReporter)
    fun showRedirectToInternationalDialog(activity : AppCompatActivity, title : String, message : String, url : String, continueText : String)
}
