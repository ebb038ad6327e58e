package com.zalnevan.routing

import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.RoutingPreferenceManager
import com.zalnevan.trafficrouter.TrafficRouter
import com.zalnevan.trafficrouter.listeners.NotificationRoutingListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** A tapped notification opens LinkActivity, whose TrafficRouter hands the notification's data to its router. */
@RunWith(HostRunner::class)
class LocalNotificationTest {

    @Test
    fun aTappedNotificationGoesToTheNotificationRouterWithItsData() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val routers = Routers()
            routers.open(TrafficRouter.getNotificationIntent(RuntimeEnvironment.getApplication())
                .setAction(TrafficRouter.ACTION_LOCAL_NOTIFICATION)
                .putExtra(NotificationRoutingListener.KEY_ORDER_ID, "9001"))
            assertEquals(listOf("9001"), routers.notifications.map { it.getString(NotificationRoutingListener.KEY_ORDER_ID) })
            assertTrue(routers.opened.isEmpty())

            // each notification gets the next id, up to the bound, then 1 again
            RoutingPreferenceManager.setFCMNotificationId(9999)
            assertEquals(listOf(9999, 10000, 1, 2), List(4) { NotificationRoutingListener.getNotificationId() })
        }
    }
}
