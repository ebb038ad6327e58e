/*
 * Checks what a tapped local notification opens. tap builds the app's notification intent with the
 * local-notification action and at most one extra, and openLink runs that intent through
 * LinkActivity and returns the names of the screens started. An event opens its screen, while an
 * order or a bare tap lands on home. The test then steps the notification id counter through its
 * wrap-around.
 */
package com.zalnevan.routing

import android.content.Intent
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.RoutingPreferenceManager
import com.zalnevan.trafficrouter.TrafficRouter
import com.zalnevan.trafficrouter.listeners.NotificationRoutingListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** A tapped notification opens LinkActivity, whose TrafficRouter hands it to the app's notification router. */
@RunWith(HostRunner::class)
class LocalNotificationTest {

    /**
     * With a null key the intent carries no routing extra at all, which makes the router fall back
     * to the home screen.
     */
    private fun tap(key: String?, value: String, intents: MutableList<Intent> = mutableListOf()): List<String> {
        val intent = TrafficRouter.getNotificationIntent(RuntimeEnvironment.getApplication())
            .setAction(TrafficRouter.ACTION_LOCAL_NOTIFICATION)
        if (key != null) intent.putExtra(key, value)
        return openLink(intent, intents)
    }

    @Test
    fun aTappedNotificationOpensWhatItIsAbout() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val event = mutableListOf<Intent>()
            assertEquals(listOf("EventActivity"), tap(NotificationRoutingListener.KEY_EVENT, "77", event))
            assertEquals("77", event[0].getStringExtra("arg_event_id"))
            // an order needs a signed-in user: home asks for sign-in first
            val order = mutableListOf<Intent>()
            assertEquals(listOf("HomeTabbedActivity"), tap(NotificationRoutingListener.KEY_ORDER_ID, "9001", order))
            assertEquals("com.zalnevan.LOGIN_REQUEST_THEN_ORDER_DETAIL", order[0].action)
            assertEquals(listOf("HomeTabbedActivity"), tap(null, ""))

            // each notification gets the next id, up to the bound, then 1 again
            RoutingPreferenceManager.setFCMNotificationId(9999)
            // Starting from 9999, four calls give 9999 and then 10000, then the count wraps to 1
            // and goes on to 2, so 10000 is the last id before the wrap.
            assertEquals(listOf(9999, 10000, 1, 2), List(4) { NotificationRoutingListener.getNotificationId() })
        }
    }
}
