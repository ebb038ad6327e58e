/*
 * Forwards activity-result and permission-result events from the RxBus to started fragments by
 * calling their result callbacks directly. Each fragment's two subscriptions are kept in one
 * CompositeDisposable keyed by the fragment's toString(). The group is created or refilled in
 * onFragmentStarted and cleared and dropped in onFragmentDestroyed. Fragments that implement
 * ResultUnaware, or whose class name lacks the app package, get no subscriptions.
 */
package com.zalnevan.architecture

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalnevan.architecture.eventbus.ActivityResultEvent
import com.zalnevan.architecture.eventbus.PermissionRequestResultEvent
import com.zalnevan.architecture.rx.RxBus
import com.zalnevan.core.architecture.ResultUnaware
import io.reactivex.disposables.CompositeDisposable

/**
 * This is used to subscribe and unsubscribe from events that are needed by specific fragments.
 */
class FragmentEventsHelper : FragmentManager.FragmentLifecycleCallbacks() {

    //
    // tracks the started fragments and their subscriptions to the RX event bus
    //
    private val fragmentDisposables = mutableMapOf<String, CompositeDisposable>()

    private fun onActivityResultReceived(activityResultEvent: ActivityResultEvent, fragment: Fragment) {
        fragment.onActivityResult(activityResultEvent.requestCode, activityResultEvent.resultCode, activityResultEvent.data)
    }

    private fun onRequestPermissionResultReceived(event: PermissionRequestResultEvent, fragment: Fragment) {
        fragment.onRequestPermissionsResult(event.requestCode, event.permissions, event.grantResults)
    }

    override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
        // Stopping a fragment leaves its subscriptions active; only destruction disposes them. An
        // unknown key returns null, so nothing happens.
        fragmentDisposables.remove(fragment.toString())?.clear()
    }

    override fun onFragmentStarted(fm: FragmentManager, fragment: Fragment) {
        if (fragment !is ResultUnaware) {
            // Anonymous and local classes have a null canonical name, so they are treated as
            // in-app and subscribed.
            val packageName = fragment.javaClass.canonicalName
            //Only subscribe to RX events that come from within the scope of SH Mobile App
            if (packageName == null || packageName.contains("com.zalnevan")) {
                // Every published event of this type reaches the fragment, whatever its request
                // code.
                val disposable1 = RxBus.getInstance().register(ActivityResultEvent::class.java)
                    .subscribe { event -> onActivityResultReceived(event as ActivityResultEvent, fragment) }
                val disposable2 = RxBus.getInstance().register(PermissionRequestResultEvent::class.java)
                    .subscribe { event -> onRequestPermissionResultReceived(event as PermissionRequestResultEvent, fragment) }

                val fragmentKey = fragment.toString()
                val group = fragmentDisposables[fragmentKey]
                // On a restart the existing group is reused; clear() disposes the previous pair
                // first, so events are not delivered twice.
                if (group != null) {
                    group.clear()
                    group.addAll(disposable1, disposable2)
                } else {
                    fragmentDisposables[fragmentKey] = CompositeDisposable(disposable1, disposable2)
                }
            }
        }
    }
}
