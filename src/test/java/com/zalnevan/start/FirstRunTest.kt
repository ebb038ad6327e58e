package com.zalnevan.start

import com.zalnevan.ZalneVanSplashActivity
import com.zalnevan.architecture.ZalneVanApplication
import com.zalnevan.core.PreferenceManager
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf

/** A first run: the splash has the app initialized, then opens onboarding and closes. */
@RunWith(HostRunner::class)
class FirstRunTest {

    @Test
    fun splashInitializesTheAppAndRoutesTheNewUser() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val shown = AppStart.launch(1)
            assertTrue(shown is ZalneVanSplashActivity)
            assertTrue(ZalneVanApplication.isInitialized())
            assertTrue(shown.isFinishing)
            val preferences = KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java)
            // Onboarding is not yet marked as experienced, which is the new-user case the splash
            // is expected to route to onboarding.
            assertFalse(preferences.hasExperiencedOnboarding())
            assertEquals(OnboardingActivity::class.java.name, shadowOf(shown).nextStartedActivity.component!!.className)
        }
    }
}
