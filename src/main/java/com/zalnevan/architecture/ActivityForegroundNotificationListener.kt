package com.zalnevan.architecture

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.lang.ref.WeakReference

/**
 * An Activity Lifecycle callback that registers a broadcast receiver
 *   that shows an app open notification
 */
class ActivityForegroundNotificationListener(
    private val locationBroadcastManager: LocalBroadcastManager) : Application.ActivityLifecycleCallbacks {

    //when receiving broadcast, we default to the top activity
    private var currentActivityRef: WeakReference<FragmentActivity?> = WeakReference(null)

    /**
     * Acts on the activity that most recently started, and ignores the broadcast when there is
     * none or it was not a FragmentActivity.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val fragmentActivity = currentActivityRef.get()
            //Only show notification if we are in SH Mobile App
            if (fragmentActivity != null && (fragmentActivity.javaClass.canonicalName?.contains("com.zalnevan") != false)) {
                val name = intent.getStringExtra("notif_message")
                val pendingIntent = intent.getParcelableExtra<PendingIntent>("notif_intent")

                // Both extras are required; a broadcast missing either one shows nothing.
                if (name != null && pendingIntent != null) {
                    showTopNotificationDialog(fragmentActivity, name, pendingIntent)
                }
            }
        }
    }

    /**
     * this will display the internal SH fragment dialog at the top of
     * the activity if the activity is available
     *
     * there is currently no waiting logic, the assumption is the
     * notification broadcast and activities would always be in-sync
     */
    private fun showTopNotificationDialog(activity: FragmentActivity, name: String, pendingIntent: PendingIntent) {
        // The reference is only replaced on the next start, so it can still point at an activity
        // that is finishing or destroyed; such an activity gets no dialog.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val fragment = ForegroundNotificationDialogFragment.newInstance(name, pendingIntent)
            activity.supportFragmentManager.beginTransaction().let {
                it.add(fragment, ForegroundNotificationDialogFragment.TAG)
                it.commitAllowingStateLoss()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    /**
     * Activities that are not FragmentActivity store null, which drops every broadcast until a
     * FragmentActivity starts.
     */
    override fun onActivityStarted(activity: Activity) {
        //Using a weak ref as a catch since its possible that
        //   the current activity might have been destroyed
        currentActivityRef = WeakReference(activity as? FragmentActivity)
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Method to be called when the application is backgrounded and notifications should stop
     */
    fun onApplicationBackgrounded() {
        locationBroadcastManager.unregisterReceiver(notificationReceiver)
    }

    /**
     * Method to be called when the application is foregrounded and notification should resume
     */
    fun onApplicationForegrounded() {
        locationBroadcastManager.registerReceiver(
            notificationReceiver,
            IntentFilter("notif_in_foreground")
        )
    }
}
