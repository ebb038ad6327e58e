package com.zalnevan.explore

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.google.android.gms.maps.model.LatLng
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.explore.venues.VenueListFragment
import com.zalnevan.home.HomeNavigationManager
import com.zalnevan.location.models.LocationPreference
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.search.SearchActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The see-all lists of the search suggestions: every performer and every venue whose name holds the query, from the
 * stand-in's catalog; the venues list near a chosen place, empty (its no-results message) where the catalog has none,
 * and its error message when the server refuses the search.
 */
@RunWith(HostRunner::class)
class ExploreListsTest {

    private fun opened(from: android.app.Activity): View {
        val page = Robolectric.buildActivity(ContentDisplayActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        return page.window.decorView
    }

    @Test
    fun seeAllListsShowEveryPerformerAndVenueFound() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val app = RuntimeEnvironment.getApplication()
            LocationPreferenceManager.setAllLocationsEnabled(true) // as the location picker's "All locations" sets it
            val search = Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.newIntent(app)).setup().get()
            val links = seeAllLinks(search)

            links[0].performClick() // the performers' see all
            val performers = opened(search)
            waitFor { performers.shownTexts().contains("Lake City Comets") }
            assertTrue(performers.shownTexts().toString(), performers.shownTexts().containsAll(listOf("The Velvet Orchard", "Mira Solano",
                "Chicago Foxes", "Boston Owls", "Lake City Comets")))
            assertEquals("100", server.received("/search/suggest/v3").last().params()["perfRows"])

            links[1].performClick() // the venues' see all
            val venues = opened(search)
            waitFor { venues.shownTexts().contains("Sunset Playhouse") }
            assertTrue(venues.shownTexts().toString(), venues.shownTexts().containsAll(listOf("Harbor Hall", "Lakeside Arena",
                "North Park Field", "Sunset Playhouse")))
            assertEquals("o", server.received("/search/catalog/venues/v3/").last().params()["q"])

            // the home's venues card lists the venues near the place chosen: none near Boston
            LocationPreferenceManager.setLocationPreference(LocationPreference().apply {
                cityName = "Boston"; latLng = LatLng(42.3588, -71.0707)
            })
            LocationPreferenceManager.setAllLocationsEnabled(false)
            val home = Robolectric.buildActivity(com.zalnevan.HomeTabbedActivity::class.java,
                Intent(app, com.zalnevan.HomeTabbedActivity::class.java)).setup().get()
            HomeNavigationManager.openContent(home, VenueListFragment.newInstance())
            val near = opened(home)
            waitFor { near.findViewById<View>(R.id.no_results_view)?.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, near.findViewById<View>(R.id.no_results_view)!!.visibility)
            assertEquals("42.3588,-71.0707", server.received("/search/catalog/venues/v3/").last().params()["point"])

            // the server's refusal: the list tells something went wrong
            server.route("GET", "/search/catalog/venues/v3/") { StandInServer.json(503, mapOf("error" to "unavailable")) }
            HomeNavigationManager.openContent(home, VenueListFragment.newInstance())
            opened(home)
            AppStart.idleUntil { ShadowDialog.getLatestDialog() != null }
            assertTrue(AppStart.describe(ShadowDialog.getLatestDialog().window!!.decorView)
                .contains(app.getString(com.zalnevan.core.R.string.global_something_wrong)))
        }
    }
}

/** The search suggestions for "o", every row laid out: the performers' and the venues' see-all links, in that order. */
private fun seeAllLinks(search: SearchActivity): List<View> {
    waitFor { search.supportFragmentManager.findFragmentById(R.id.container)?.view != null }
    val suggestions = search.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
    suggestions.findViewById<EditText>(com.zalnevan.uikit.R.id.search_input_field)!!.setText("o")
    val seeAll = search.getString(R.string.search_suggestion_see_all_performers)
    waitFor { suggestions.shownTexts().count { it == seeAll } >= 2 }
    val list = suggestions.findViewById<View>(R.id.suggestions_listview)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 6000) // every row laid out
    val links = ArrayList<View>()
    list.findViewsWithText(links, seeAll, View.FIND_VIEWS_WITH_TEXT)
    return links
}

/** The venues' see-all list, shorter than a page: a scroll that stops at its end asks for no page past it. */
@RunWith(HostRunner::class)
class ShortVenueListTest {

    @Test
    fun aScrollStoppedAtTheEndOfAShortListAsksForNoFurtherPage() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val app = RuntimeEnvironment.getApplication()
            LocationPreferenceManager.setAllLocationsEnabled(true)
            val search = Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.newIntent(app)).setup().get()
            val links = seeAllLinks(search)
            links[1].performClick() // the venues' see all: four venues
            val venues = Robolectric.buildActivity(ContentDisplayActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
            waitFor { venues.window.decorView.shownTexts().contains("Sunset Playhouse") }
            val list = venues.findViewById<android.widget.ListView>(R.id.venue_list)
            val y = list.getChildAt(0).let { (it.top + it.bottom) / 2f }
            // drag the first row up, hold it, let go: the scroll stops there
            for ((time, action) in listOf(0L to MotionEvent.ACTION_DOWN, 100L to MotionEvent.ACTION_MOVE, 5000L to MotionEvent.ACTION_UP)) {
                list.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 500f, if (time == 0L) y else y - 60, 0))
            }
            waitFor { server.received("/search/catalog/venues/v3/").size > 1 } // a page asked past the end would come in by then
            assertEquals(listOf("0"), server.received("/search/catalog/venues/v3/").map { it.params()["start"] })
        }
    }
}
