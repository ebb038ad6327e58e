/*
 * Registered as activity lifecycle callbacks, it acts only at creation. Each activity that does
 * not implement OrientationAware is locked to portrait, and every other callback does nothing.
 */
package com.zalnevan.architecture

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle

/**
 * Keeps every activity in portrait, except the ones marked [OrientationAware], which handle
 * rotation themselves.
 */
class ActivityOrientationHelper : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Done in onActivityCreated, before the activity is first shown. OrientationAware
        // activities keep whatever orientation they set themselves.
        if (activity !is OrientationAware) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
