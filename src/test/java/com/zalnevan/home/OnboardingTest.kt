package com.zalnevan.home

import android.os.Looper
import com.zalnevan.core.PreferenceManager
import com.zalnevan.onboarding.OnBoardingFragmentABTestAdapter
import com.zalnevan.onboarding.OnboardingActivity
import com.zalnevan.onboarding.OnboardingCurrentLocationFragment
import com.zalnevan.onboarding.OnboardingExperienceFragment
import com.zalnevan.onboarding.OnboardingLogoFragment
import com.zalnevan.onboarding.OnboardingNotificationFragment
import com.zalnevan.onboarding.OnboardingWordCloudFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HomeRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Onboarding, a first run's screens: the logo, then the pages in their order, then home. */
@RunWith(HostRunner::class)
class OnboardingTest {

    @Test
    fun firstRunShowsTheLogoThenTheWelcomePageAndIsRemembered() {
        StandInServer.start(0).use { server ->
            HomeRoutes.install(server)
            AppStart.pointAt(server)
            val preferences = KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java)
            assertFalse(preferences.hasExperiencedOnboarding())

            val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(preferences.hasExperiencedOnboarding())
            assertFalse(activity.isFromFavorites)
            assertNotNull(activity.supportFragmentManager.findFragmentByTag(OnboardingLogoFragment.TAG))

            activity.onLogoAnimationFinished()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val shown = activity.supportFragmentManager.findFragmentById(R.id.onboarding_container)
            assertTrue(shown.toString(), shown is OnboardingExperienceFragment)

            // The welcome page's OK goes on to the location page.
            shown!!.requireView().findViewById<android.view.View>(R.id.onboarding_bottom_layout_ok_button).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.onboarding_container)
                is OnboardingCurrentLocationFragment)
        }
    }
}
