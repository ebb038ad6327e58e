package com.zalnevan.architecture

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.mytickets.MyTicketsActivity
import com.zalnevan.network.NetworkUtils
import com.zalnevan.network.ResponseCache
import com.zalnevan.orders.api.GetCurrentOrdersResp
import com.zalnevan.uikit.R as UiKitR

/**
 * Keeps at most one offline dialog for the whole app, built on the activity that first saw
 * connectivity lost.
 */
class OfflineModeActivityLifecycleObserver(private val errorReporter: ErrorReporter) : Application.ActivityLifecycleCallbacks {

    private var offlineDialog: Dialog? = null

    /**
     * Broadcast receiver that monitors connectivity across all app's activities.  Shows an offline dialog for any
     * activity that is not offline aware when connectivity is lost, and hides it when connectivity returns.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The same receiver is registered on every started activity; OfflineUnaware activities
            // and non-activity contexts are ignored.
            if (context is Activity && context !is OfflineUnaware) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showOffLineDialog(context)
                } else {
                    hideOffLineDialog()
                }
            }
        }
    }

    private fun hideOffLineDialog() {
        offlineDialog?.dismiss()
        offlineDialog = null
    }

    private fun showOffLineDialog(activity: Activity) {
        // An existing dialog is reused rather than stacked, even when a later activity reports the
        // loss.
        if (offlineDialog == null) {
            offlineDialog = Dialog(activity, UiKitR.style.Theme_ZalneVan).apply {
                setContentView(UiKitR.layout.layout_offline)
                // Not cancelable, so it only goes away on regained connectivity, a successful
                // Retry, or activity destruction.
                setCancelable(false)

                val toolbar = findViewById<Toolbar>(R.id.sh_toolbar)!!
                toolbar.setTitle(UiKitR.string.offline_mode_toolbar_title)

                val retryButton = findViewById<Button>(UiKitR.id.retry_button)!!
                retryButton.setOnClickListener {
                    // Retry closes the dialog only when the network is back; otherwise the dialog
                    // stays.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        hideOffLineDialog()
                    }
                }

                val viewTicketsButton = findViewById<Button>(UiKitR.id.view_tickets_button)!!
                // show view tickets button only if user has previously downloaded tickets
                val currentOrders =
                    ResponseCache.retrieveResponse(GetCurrentOrdersResp::class.java)
                // Read as (numFound ?: 0) > 0, so no cached orders, or zero, hides the button.
                if (currentOrders?.numFound ?: 0 > 0) {
                    viewTicketsButton.setOnClickListener {
                        activity.startActivity(MyTicketsActivity.newIntent(activity))
                    }
                } else {
                    viewTicketsButton.visibility = View.GONE
                }
            }

            // show dialog if activity is not done
            if (!activity.isFinishing) {
                // A finishing activity gets no new window; the dialog stays built but unshown
                // until it is cleared.
                offlineDialog?.show()
            }
        }
    }

    //
    // Activity Lifecycle Callback overrides
    //
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // do nothing
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is OfflineUnaware) {
            // never mind, it's offline agnostic
        } else {
            // The dialog holds the activity it was built with; clearing it here keeps it from
            // outliving that activity.
            hideOffLineDialog()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // do nothing
    }

    override fun onActivityResumed(activity: Activity) {
        // do nothing
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // do nothing
    }

    override fun onActivityStarted(activity: Activity) {
        // register receiver
        val filter = IntentFilter().apply { addAction(ConnectivityManager.CONNECTIVITY_ACTION) }
        // Paired with the unregister in onActivityStopped, so only started activities receive
        // connectivity changes.
        ContextCompat.registerReceiver(activity, connectivityReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        if (activity is OfflineUnaware) {
            // never mind, it's offline agnostic
        } else {
            // if this is the first time the receiver runs, we need to show the dialog immediately
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                showOffLineDialog(activity)
            } else {
                hideOffLineDialog()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered on this activity; that is logged, not rethrown.
            activity.unregisterReceiver(connectivityReceiver)
        } catch (e: IllegalArgumentException) {
            errorReporter.logHandledException(e)
        }
    }
}
