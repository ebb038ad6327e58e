/*
 * Starts a one-time background setup when the app's first activity is created. The callback
 * unregisters itself, then launches a coroutine on the IO dispatcher that runs initialization and,
 * only on a Success result, updates the list and then sends logs.
 */
package com.zalnevan.accertify.view

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zalnevan.accertify.usecase.InitializeAccertify
import com.zalnevan.accertify.usecase.InitializeAccertifyResult
import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accertify.usecase.UpdateAccertifyList
import com.zalnevan.kotlinx.coroutines.DispatcherProvider
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Application [Application.ActivityLifecycleCallbacks] implementation
 * that initializes Accertify when the first activity is created, then updates the list and sends the logs.
 */
class AccertifyInitializer(
    private val initialize: InitializeAccertify,
    private val updateList: UpdateAccertifyList,
    private val sendLogs: SendAccertifyLogs,
    private val dispatchers: DispatcherProvider
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Unregistering before start() keeps later activity creations from launching the setup
        // again.
        activity.application.unregisterActivityLifecycleCallbacks(this)
        start()
    }

    override fun onActivityResumed(activity: Activity) {
    }

    @DelicateCoroutinesApi
    internal fun start() {
        // GlobalScope is not tied to the triggering activity, so the work keeps running after that
        // activity is destroyed, and nothing here cancels it.
        GlobalScope.launch(dispatchers.io()) {
            // 1. initialize Accertify
            val initResult = initialize()
            // Any non-Success result skips both follow-up steps; within this single coroutine,
            // updateList() returns before sendLogs() is called.
            if (initResult is InitializeAccertifyResult.Success) {
                // 2. Update the list
                updateList()
                // 3. Send logs
                sendLogs()
            }
        }
    }
}
