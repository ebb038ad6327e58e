package com.zalnevan.home

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.account.layOut
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.event.next
import com.zalnevan.onboarding.OnBoardingFragmentABTestAdapter
import com.zalnevan.onboarding.OnboardingActivity
import com.zalnevan.onboarding.OnboardingCurrentLocationFragment
import com.zalnevan.onboarding.OnboardingExperienceFragment
import com.zalnevan.onboarding.OnboardingLogoFragment
import com.zalnevan.onboarding.OnboardingNotificationFragment
import com.zalnevan.onboarding.OnboardingWordCloudFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Onboarding, a first run's screens: the logo, then the pages in their order, then home, whose whole feed lays out
 * at a phone's size and scrolls: its explore card, its category card and the category dialog that it opens, and,
 * once an event has been viewed, its recently viewed row.
 */
@RunWith(HostRunner::class)
class OnboardingTest {

    @Test
    fun firstRunGoesFromTheLogoThroughTheOnboardingPagesToTheHomeFeed() {
        StandInServer.start(0).use { server ->
            HomeRoutes.install(server)
            EventRoutes.install(server)
            AppStart.pointAt(server)
            HomeRoutes.listPerformer("7003", "Chicago Foxes", 28)
            // The localization configuration as the app receives it (Firebase's part here): the feed's sections.
            val configuration = ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHHome":{"categories":["topevents","recentlyviewed","categories","sports"]}}}""",
                LocalizationConfigurationV4::class.java)
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(configuration) }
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
            shown!!.requireView().findViewById<View>(R.id.onboarding_bottom_layout_ok_button).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.onboarding_container)
                is OnboardingCurrentLocationFragment)

            // Maybe later on the location page, Skip on the favorites page, OK on the notifications page: home opens.
            fun tap(id: Int, then: Class<*>?) {
                val button = activity.supportFragmentManager.findFragmentById(R.id.onboarding_container)!!.requireView().findViewById<View>(id)
                assertTrue(button.isEnabled)
                button.performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                if (then != null) assertEquals(then, activity.supportFragmentManager.findFragmentById(R.id.onboarding_container)!!.javaClass)
            }
            tap(R.id.onboarding_bottom_layout_skip_button, OnboardingWordCloudFragment::class.java)
            tap(R.id.skip_button, OnboardingNotificationFragment::class.java)
            tap(R.id.onboarding_bottom_layout_ok_button, null)
            val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, next(activity, HomeTabbedActivity::class.java)).setup().get()

            // The home feed, laid out and scrolled through: the top events of all places (no place was given), the
            // explore card's rows, the sports card with its performers.
            fun feed() = home.findViewById<RecyclerView>(R.id.home_collection_view)
            AppStart.idleUntil { (feed().adapter?.itemCount ?: 0) > 0 }
            var seen = scrolledThrough(home.window.decorView, feed())
            assertTrue(seen, listOf("Mira Solano: Night Tides Tour", "Happening today", "Venues", "All sports",
                "#category_performer_name \"Chicago Foxes\"").all { it in seen })
            assertFalse(seen, "Recently viewed" in seen)
            // The sports card's category opens the category dialog: its rows laid out and scrolled through.
            feed().scrollToPosition((0 until feed().adapter!!.itemCount).first { feed().adapter!!.getItemViewType(it) == HomeItem.ALL_SPORTS })
            layOut(home)
            val category = home.findViewById<View>(R.id.category_subtitle)
            assertTrue(category.isEnabled)
            category.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            seen = scrolledThrough(dialog.window!!.decorView, dialog.findViewById(R.id.category_selection_rv))
            assertTrue(seen, listOf("All sports", "Baseball").all { it in seen })
            dialog.dismiss()

            // A top event opens its page; the feed, when home is shown again, has it in its recently viewed row.
            feed().scrollToPosition(0)
            layOut(home)
            eventRowOpens(home, "Mira Solano: Night Tides Tour")
            val tabs = home.findViewById<BottomNavigationView>(R.id.home_navigation)
            tabs.selectedItemId = R.id.action_explore
            shadowOf(Looper.getMainLooper()).idle()
            tabs.selectedItemId = R.id.action_home
            AppStart.idleUntil { scrolledThrough(home.window.decorView, feed()).contains("Recently viewed") }
            seen = scrolledThrough(home.window.decorView, feed())
            assertTrue(seen, "Recently viewed" in seen && "#recently_viewed_event_name_text \"Mira Solano: Night Tides Tour\"" in seen)
        }
    }
}
