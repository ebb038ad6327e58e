package com.zalnevan.routing

import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.notifications.fcm.SHFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Firebase Messaging hands the app's service a new token: the device is registered with the back end under it. */
@RunWith(HostRunner::class)
class PushTokenTest {

    @Test
    fun aNewTokenIsRegisteredWithTheBackEnd() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            Robolectric.buildService(SHFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-7")
            AppStart.idleUntil { server.devices.containsKey("fcm-token-7") }
            assertEquals("ANDROID", server.devices.getValue("fcm-token-7").get("deviceType").asString)
        }
    }
}
