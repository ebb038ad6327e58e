/*
 * Leaves onboarding for HomeTabbedActivity, starts the home loading timer, then finishes the
 * current activity.
 */
@file:JvmName("OnBoardingExtKt")

package com.zalnevan.onboarding

import android.content.Intent
import androidx.fragment.app.Fragment
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.architecture.NetworkDataBridge

fun Fragment.toHomePage() {
    val i = Intent(requireContext(), HomeTabbedActivity::class.java).apply {
        // CLEAR_TASK with NEW_TASK empties the task, so back cannot return to onboarding.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    startActivity(i)
    NetworkDataBridge.startTimer("HOME_SCREEN_LOADING_TIME")
    requireActivity().finish()
}
