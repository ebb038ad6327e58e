/*
 * Checks the onboarding pager adapter on its own, with no activity. Each of positions 0 to 3 gives
 * its page fragment in a fixed order, and asking twice for one position gives the same instance.
 * The last page's tag is its fragment's simple class name, and positions outside 0..3 give null.
 * The onboarding Koin module is loaded before each test, so its definitions are registered before
 * the adapter is built.
 */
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

/** Onboarding's pages: their order, and where they end (the activity opens home after the last). */
@RunWith(HostRunner::class)
class OnboardingPagesTest {

    @Before
    fun joinModules() {
        // until home-discover joins ZalneVanApp's module list
        loadKoinModules(onboardingModule)
    }

    @Test
    fun pagesComeInTheirOrderAndNoneFollowsTheLast() {
        val pages = OnBoardingFragmentABTestAdapter()
        assertTrue(pages.getFragmentByPosition(0) is OnboardingExperienceFragment)
        assertTrue(pages.getFragmentByPosition(1) is OnboardingCurrentLocationFragment)
        assertTrue(pages.getFragmentByPosition(2) is OnboardingWordCloudFragment)
        assertTrue(pages.getFragmentByPosition(3) is OnboardingNotificationFragment)
        // Identity, not equality: a second lookup of position 2 must return the fragment already
        // created rather than a new one.
        assertSame(pages.getFragmentByPosition(2), pages.getFragmentByPosition(2))
        assertEquals("OnboardingNotificationFragment", pages.getFragmentTagByPosition(3))
        // Position 4 is one past the last page and -1 one before the first; both must give null
        // instead of throwing.
        assertNull(pages.getFragmentByPosition(4))
        assertNull(pages.getFragmentTagByPosition(-1))
    }

    private fun assertSame(a: Any?, b: Any?) = org.junit.Assert.assertSame(a, b)
}
