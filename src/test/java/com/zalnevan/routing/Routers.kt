package com.zalnevan.routing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.trafficrouter.LinkActivity
import com.zalnevan.trafficrouter.di.trafficRouterModule
import com.zalnevan.trafficrouter.listeners.IntentRoutingListener
import com.zalnevan.trafficrouter.listeners.NotificationRoutingListener
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The router's module, with listeners that note what the TrafficRouter hands them: the app's own listeners
 * (trafficrouting) wait for the screens they open to build.
 */
class Routers {
    val opened = mutableListOf<Uri>()
    val notifications = mutableListOf<Bundle>()

    init {
        loadKoinModules(listOf(trafficRouterModule, module {
            single<IntentRoutingListener> {
                object : IntentRoutingListener {
                    override fun handleRedirectIntent(activity: ZalneVanActivity, intent: Intent) = false
                    override fun handleSearchIntent(activity: ZalneVanActivity, intent: Intent) {}
                    override fun openDeepLink(uri: Uri, activity: ZalneVanActivity, fromClick: Boolean): Boolean {
                        opened.add(uri)
                        return true
                    }
                    override fun openFile(data: Uri, activity: ZalneVanActivity) {}
                }
            }
            single<NotificationRoutingListener> {
                object : NotificationRoutingListener() {
                    override fun handleNotification(data: Bundle, context: Context, zalneVanActivity: ZalneVanActivity): Boolean {
                        notifications.add(data)
                        return true
                    }
                }
            }
        }))
    }

    /** Opens LinkActivity as the system does, and lets it finish. */
    fun open(intent: Intent): LinkActivity {
        val activity = Robolectric.buildActivity(LinkActivity::class.java, intent).setup().get()
        AppStart.runPendingJobs(RuntimeEnvironment.getApplication())
        AppStart.idleUntil { activity.isFinishing }
        return activity
    }
}
