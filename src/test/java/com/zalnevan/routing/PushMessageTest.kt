package com.zalnevan.routing

import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.zalnevan.core.PreferenceManager
import com.zalnevan.standin.HostRunner
import com.zalnevan.trafficrouter.listeners.ParseMessageListener
import com.zalnevan.trafficrouter.notifications.fcm.SHFirebaseMessagingService
import com.zalnevan.trafficrouter.notifications.inapp.InAppNotificationInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric

/**
 * A push message reaches the app's service: the listener the app registered is told it came, and gets its data
 * when the user allows notifications; a CONFIG_STATE message marks the remote config stale in any case.
 */
@RunWith(HostRunner::class)
class PushMessageTest {

    private class Listener(var enabled: Boolean) : ParseMessageListener {
        val got = mutableListOf<Boolean>()
        val messages = mutableListOf<Map<String, String>>()
        override fun areNotificationsEnabled(context: Context) = enabled
        override fun onMessageReceived(context: Context, details: Map<String, String>) {
            messages.add(details)
        }
        override fun userGotNotification(context: Context, gotNotification: Boolean) {
            got.add(gotNotification)
        }
    }

    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })

    @Test
    fun aMessageIsHandedToTheAppAsTheUserAllows() {
        val service = Robolectric.buildService(SHFirebaseMessagingService::class.java).create().get()
        val listener = Listener(true)
        InAppNotificationInterface.getInstance().registerMessageListener(listener)

        service.onMessageReceived(message("a" to "Your tickets are ready", "uri" to "zalnevan://zalnevan.ie?tickets_page"))
        assertEquals(listOf(true), listener.got)
        assertEquals("zalnevan://zalnevan.ie?tickets_page", listener.messages.single()["uri"])

        listener.enabled = false
        service.onMessageReceived(message("a" to "Hello"))
        assertEquals(listOf(true, true), listener.got)
        assertEquals(1, listener.messages.size)

        InAppNotificationInterface.getInstance().registerMessageListener(null)
        val preferences = KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java)
        preferences.setRemoteConfigStale(false)
        service.onMessageReceived(message(SHFirebaseMessagingService.CONFIG_STATE to "1"))
        assertTrue(preferences.isRemoteConfigStale())
    }
}
