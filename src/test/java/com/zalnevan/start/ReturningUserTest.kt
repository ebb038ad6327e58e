package com.zalnevan.start

import com.zalnevan.HomeTabbedActivity
import com.zalnevan.core.PreferenceManager
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf

/** A returning user, onboarding seen: the splash opens the home screen with its tabs. */
@RunWith(HostRunner::class)
class ReturningUserTest {

    @Test
    fun splashOpensHomeTabs() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java).setHasExperiencedOnboarding()
            val splash = AppStart.launch(1)
            assertTrue(splash.isFinishing)
            // The home tab's fragment comes with home-discover; until then the splash's routing is checked.
            assertEquals(HomeTabbedActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        }
    }
}
