package com.zalnevan.explore

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.core.models.Performer
import com.zalnevan.home.eventRowOpens
import com.zalnevan.landings.LandingActivity
import com.zalnevan.search.SearchActivity
import com.zalnevan.search.SearchResultsFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Search from the explore tab: what is typed is suggested from the stand-in's catalog (its performers and venues),
 * a query that matches nothing shows the no-results message, and a query entered lists its events; its performer's
 * row opens the performer's page, whose event rows open the event's page.
 */
@RunWith(HostRunner::class)
class SearchSuggestionsTest {

    @Test
    fun typedQueriesAreSuggestedFromTheCatalogAndEnteredOnesListTheirEvents() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val app = RuntimeEnvironment.getApplication()
            val home = openExploreTab()
            val explore = home.exploreFragment()
            explore.requireView().findViewById<View>(R.id.header_search)
                .dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(SearchActivity::class.java.name, opened.component!!.className)
            val search = Robolectric.buildActivity(SearchActivity::class.java, opened).setup().get()
            waitFor { search.supportFragmentManager.findFragmentById(R.id.container)?.view != null }
            val suggestions = search.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
            val field = suggestions.findViewById<EditText>(com.zalnevan.uikit.R.id.search_input_field)

            field.setText("chicago")
            waitFor { "Chicago Foxes" in suggestions.shownTexts() }
            val shown = suggestions.shownTexts()
            // its events are left out by the app: none is in a country of the (unset) discovery configuration
            assertTrue(shown.toString(), shown.containsAll(listOf("Chicago Foxes", "Lakeside Arena", "North Park Field")))
            assertFalse(shown.toString(), "Harbor Hall" in shown)
            assertEquals("chicago", server.received("/search/suggest/v3").last().params()["term"])

            field.setText("zzqx")
            waitFor { suggestions.findViewById<View>(R.id.no_results_view).visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, suggestions.findViewById<View>(R.id.no_results_view).visibility)
            assertTrue(suggestions.shownTexts().contains(app.getString(com.zalnevan.core.R.string.global_no_result_message)))

            field.setText("lantern")
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            waitFor { (search.supportFragmentManager.findFragmentById(R.id.container) as? SearchResultsFragment)
                ?.view?.shownTexts()?.contains("Sunset Playhouse - Los Angeles, US") == true }
            val results = search.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().shownTexts()
            // its performer and both of its events, with the tickets of their listings (4 + 2 at Sunset Playhouse, none at Harbor Hall)
            assertTrue(results.toString(), results.containsAll(listOf("The Lantern Keeper", "Sunset Playhouse - Los Angeles, US",
                "6 tickets left", "Harbor Hall - New York, US", "0 tickets left")))
            assertEquals("lantern", server.received("/search/catalog/events/v3").last().params()["q"])

            // its performer's row opens the performer's page: the performer and their events, from the catalog
            val list = search.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<ListView>(R.id.results_listview)
            val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? Performer)?.name == "The Lantern Keeper" }
            list.performItemClick(null, row, list.adapter.getItemId(row))
            waitFor { shadowOf(search).peekNextStartedActivity()?.component?.className == LandingActivity::class.java.name }
            val performer = Robolectric.buildActivity(LandingActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
            fun shows(text: String) = performer.window.decorView.shownTexts().any { it.contains(text) }
            waitFor { shows("Harbor Hall") }
            assertTrue(performer.window.decorView.shownTexts().toString(), shows("The Lantern Keeper") && shows("Harbor Hall"))
            eventRowOpens(performer, "The Lantern Keeper")
        }
    }
}
