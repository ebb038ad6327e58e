package com.zalnevan

import com.zalnevan.core.PreferenceManager
import com.zalnevan.library.regions.usecase.GetRegions
import com.zalnevan.library.registration.usecase.data.DeviceRegistrationDataStore
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper


/** Each app start runs in its own process (surefire forks one a class), as on a device. */
@RunWith(HostRunner::class)
class DeviceRegistrationTest {

    @Test
    fun deviceRegistrationIsPostedAndKeptByTheServer() = runBlocking {
        // use closes the server when the block ends, even when an assertion fails.
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val store = KoinJavaComponent.get<DeviceRegistrationDataStore>(DeviceRegistrationDataStore::class.java)
            val result = store.registerDevice("device-token-1", 51.5, -0.12)
            // On failure, the exception's text becomes the assertion message, so the cause is
            // shown.
            assertTrue(result.exceptionOrNull()?.toString() ?: "", result.isSuccess)
            // getValue throws if the server kept nothing under this token, which fails the test
            // before the field checks.
            val device = server.devices.getValue("device-token-1")
            // The latitude 51.5 is passed as a Double but is expected back as the JSON string
            // "51.5".
            assertEquals("51.5", device.get("geo_lat").asString)
            assertEquals("ANDROID", device.get("deviceType").asString)
        }
    }
}
