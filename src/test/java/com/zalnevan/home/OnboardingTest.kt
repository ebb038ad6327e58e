package com.zalnevan.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.account.layOut
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.event.laidOut
import com.zalnevan.event.next
import com.zalnevan.favorites.FavoritesPrefs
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
 * Onboarding, a first run's screens: the logo, then the pages in their order (the favorites picked), then home, whose
 * whole feed lays out at a phone's size and scrolls: its explore card, its category card and the category dialog that
 * it opens, and, once an event has been viewed, its recently viewed row.
 */
@RunWith(HostRunner::class)
class OnboardingTest {

    @Test
    fun firstRunGoesFromTheLogoThroughTheOnboardingPagesWithTheFavoritesPickedToTheHomeFeed() {
        StandInServer.start(0).use { server ->
            HomeRoutes.install(server)
            EventRoutes.install(server)
            AppStart.pointAt(server)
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
            val location = activity.supportFragmentManager.findFragmentById(R.id.onboarding_container)
            assertTrue(location is OnboardingCurrentLocationFragment)

            // The location page's Skip goes on to the favorites page, which lists the catalog's performers of the
            // concerts, sports and theater events (the stand-in's event groupings; nothing near the default place, so
            // everywhere), by their most popular event, to pick from.
            val skip = location!!.requireView().findViewById<View>(R.id.onboarding_bottom_layout_skip_button)
            assertTrue(skip.isEnabled)
            skip.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val favorites = activity.supportFragmentManager.findFragmentById(R.id.onboarding_container)
            assertTrue(favorites.toString(), favorites is OnboardingWordCloudFragment)
            val cloud = favorites!!.requireView().findViewById<RecyclerView>(R.id.key_term_recycler_view)
            AppStart.idleUntil { (cloud.adapter?.itemCount ?: 0) > 0 }
            val asked = server.received("/search/catalog/events/v3/eventGroupings/")[0].params()
            assertEquals("174 |1 |28", asked["categoryId"])
            val names = mutableListOf<String>()
            val terms = mutableMapOf<String, TextView>()
            while (true) {
                laidOut(activity)
                for (row in 0 until cloud.childCount) {
                    for (id in listOf(R.id.key_term_textview1, R.id.key_term_textview2, R.id.key_term_textview3)) {
                        val term = cloud.getChildAt(row).findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }
                        if (term != null && terms.put(term.text.toString(), term) == null) names.add(term.text.toString())
                    }
                }
                if (!cloud.canScrollVertically(1)) break
                cloud.scrollBy(0, 600)
            }
            assertEquals(listOf("Chicago Foxes", "Boston Owls", "The Velvet Orchard", "Mira Solano", "Lake City Comets",
                "The Lantern Keeper"), names)
            assertFalse(favorites.requireView().findViewById<View>(R.id.empty_view).isShown)

            // Two picked, "Let's go" goes on to the notifications page, and a new user's picks are kept on the device
            // (local only: sent as follows once the user signs in).
            terms.getValue("Mira Solano").performClick()
            terms.getValue("Chicago Foxes").performClick()
            val letsGo = favorites.requireView().findViewById<View>(R.id.ok_button)
            assertTrue(letsGo.isEnabled)
            letsGo.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.onboarding_container) is OnboardingNotificationFragment)
            assertEquals(setOf("7002", "7003"), FavoritesPrefs.getFavoritePerformers().map { it.id }.toSet())

            // OK on the notifications page: home opens.
            val ok = activity.supportFragmentManager.findFragmentById(R.id.onboarding_container)!!.requireView()
                .findViewById<View>(R.id.onboarding_bottom_layout_ok_button)
            assertTrue(ok.isEnabled)
            ok.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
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

/**
 * The favorites cloud's rows, filled page by page as the list scrolls: a second page continues the last row and adds
 * rows after it, never an empty row. Short terms fit three to a row, so six terms make two rows.
 */
@RunWith(HostRunner::class)
class WordsCloudPagesTest {

    @Test
    fun aSecondPageAddsNoEmptyRow() {
        val adapter = com.zalnevan.onboarding.adapter.WordsCloudAdapter(false,
            com.zalnevan.onboarding.adapter.WordsCloudKeyTermDataViewHolderFactory())
        adapter.addData(listOf("A", "B", "C").map { com.zalnevan.core.models.onboarding.KeyTermData(it, "id-$it") })
        assertEquals(1, adapter.itemCount)
        adapter.addData(listOf("D", "E", "F").map { com.zalnevan.core.models.onboarding.KeyTermData(it, "id-$it") })
        assertEquals(2, adapter.itemCount)
    }
}
