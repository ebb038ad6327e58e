package com.zalnevan.explore

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.location.LocationPickerDialogFragment
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.search.SearchActivity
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
import java.time.Duration

/**
 * The explore tab's location filter: the picker suggests the stand-in's places for what is typed (none for a name it
 * doesn't know), the place chosen is saved and named on the filter, and a search then finds only the events near it.
 */
@RunWith(HostRunner::class)
class LocationPickerTest {

    /**
     * Suggestion rows can hold views with empty text; dropping those leaves only the place names
     * to compare.
     */
    private fun RecyclerView.names(): List<String> = shownTexts().filter { it.isNotEmpty() }

    @Test
    fun placeChosenFromTheSuggestionsNarrowsTheSearch() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val app = RuntimeEnvironment.getApplication()
            val home = openExploreTab()
            val explore = home.exploreFragment()
            val filter = explore.requireView().findViewById<View>(R.id.search_location_filter)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // clicks within 600 ms of the last one are dropped
            filter.performClick()
            // The dialog is found by its tag and its view is created later, so the test waits for
            // the view before it looks up the fields.
            waitFor { home.supportFragmentManager.findFragmentByTag(LocationPickerDialogFragment.TAG)?.view != null }
            val picker = (home.supportFragmentManager.findFragmentByTag(LocationPickerDialogFragment.TAG) as DialogFragment).requireView()
            val typed = picker.findViewById<EditText>(com.zalnevan.location.R.id.search_bar)
            val list = picker.findViewById<RecyclerView>(com.zalnevan.location.R.id.location_results_list)

            typed.setText("zzqx")
            // The list is empty from the start, so the test also waits for a recorded suggestion
            // request; this keeps the empty result from passing before the query was even sent.
            waitFor { server.received("/search/locations/v3/").isNotEmpty() && list.adapter!!.itemCount == 0 }
            assertEquals(0, list.adapter!!.itemCount)

            typed.setText("chi")
            waitFor { list.adapter!!.itemCount == 2 }
            assertEquals(listOf("Chicago, IL", "Chicago Heights, IL"), list.names())
            // The last recorded request carries q=chi, which shows the suggestions came from the
            // text typed.
            assertEquals("chi", server.received("/search/locations/v3/").last().params()["q"])
            // Position 0 is "Chicago, IL", as the assertion above fixes the order.
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitFor { home.supportFragmentManager.findFragmentByTag(LocationPickerDialogFragment.TAG) == null }
            // Choosing a place turns all-locations off and stores the city as "Chicago", without
            // the state suffix shown in the list.
            assertFalse(LocationPreferenceManager.isAllLocationsEnabled())
            assertEquals("Chicago", LocationPreferenceManager.getLocationPreference().cityName)
            assertTrue(explore.requireView().shownTexts().toString(), explore.requireView().shownTexts().any { it.startsWith("Chicago") })

            // a search for a team now finds its home game in Chicago, not its away game in New York
            val search = Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.newIntent(app, "foxes")).setup().get()
            // The results fragment fills in only after its request returns, so the test waits for
            // the Chicago venue's name.
            waitFor { search.supportFragmentManager.findFragmentById(R.id.container)?.view?.shownTexts()
                ?.contains("North Park Field") == true }
            val results = search.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().shownTexts()
            assertFalse(results.toString(), results.contains("Harbor Hall"))
            val sent = server.received("/search/catalog/events/v3").last().params()
            // The events request carries the chosen place in its point parameter; only its leading
            // digits are checked.
            assertTrue(sent.toString(), sent["point"]!!.startsWith("41.88"))
        }
    }
}
