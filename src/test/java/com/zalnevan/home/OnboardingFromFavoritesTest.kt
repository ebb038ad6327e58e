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
import com.zalnevan.onboarding.di.onboardingModule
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Onboarding opened from favorites: no logo, straight to the word cloud, with the category asked for. */
@RunWith(HostRunner::class)
class OnboardingFromFavoritesTest {

    @Before
    fun joinModules() {
        // until home-discover joins ZalneVanApp's module list
        loadKoinModules(onboardingModule)
    }

    @Test
    fun openedFromFavoritesGoesStraightToTheWordCloud() = StandInServer.start(0).use { server ->
        HomeRoutes.install(server)
        AppStart.pointAt(server)
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
            OnboardingActivity::class.java)
            .putExtra("open_from_favorites", true).putExtra("favorites_category_id", 7)
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).create().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFromFavorites)
        assertEquals(7, activity.favoritesCategoryId)
        assertNull(activity.supportFragmentManager.findFragmentByTag(OnboardingLogoFragment.TAG))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.onboarding_container) is OnboardingWordCloudFragment)
    }
}
