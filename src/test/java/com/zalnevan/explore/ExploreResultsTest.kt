package com.zalnevan.explore

import android.content.Intent
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.architecture.rx.RxBus
import com.zalnevan.explore.SubCategoriesFragment.SubCategoryKey
import com.zalnevan.home.HomeNavigationManager
import com.zalnevan.location.events.SelectedLocationChangedEvent
import com.zalnevan.location.models.LocationPreference
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.search.views.PresetDatesFilterView.PresetOption
import com.zalnevan.search.views.SearchFiltersView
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
import java.util.Date

/**
 * The sports page that the home's explore card opens: its all-sports tab lists the stand-in's sports events, narrowed
 * by the page's date filter (a range with none of them shows the no-results message) and by the location chosen.
 */
@RunWith(HostRunner::class)
class ExploreResultsTest {

    @Test
    fun sportsResultsFollowTheirCategoryDatesAndLocation() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val home = openExploreTab()
            // The page is built from the next activity the home started after openContent.
            HomeNavigationManager.openContent(home, SubCategoriesFragment.newInstance(SubCategoryKey.SPORTS, home.title.toString()))
            val page = Robolectric.buildActivity(ContentDisplayActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            // This searches the child fragments of every top-level fragment. single fails unless
            // exactly one ResultsFragment has the category argument "\"Sports\"", quotes included.
            fun allSports() = page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<ResultsFragment>().single { it.requireArguments().getString("category") == "\"Sports\"" }
            // It yields an empty list while the fragment has no view yet, so waits keep polling
            // instead of throwing.
            fun shown(): List<String> = allSports().view?.shownTexts() ?: emptyList()
            val sports = listOf("Boston Owls at Chicago Foxes", "Lake City Comets vs. Chicago Foxes All-Stars", "Chicago Foxes at Boston Owls")
            waitFor { shown().containsAll(sports) }
            assertTrue(shown().toString(), shown().containsAll(sports) && "The Velvet Orchard" !in shown())
            // At least one events search must have carried categoryId 28.
            assertTrue(server.received("/search/catalog/events/v3").any { it.params()["categoryId"] == "28" })

            val filters = page.findViewById<SearchFiltersView>(R.id.filter_layout)
            val day = 86_400_000L
            val now = System.currentTimeMillis()
            // The range from now to a week ahead must leave exactly one of the three sports
            // events.
            filters.onDateSelected(Date(now), Date(now + 7 * day), PresetOption.CUSTOM_RANGE_OPTION)
            waitFor { shown().count { it in sports } == 1 }
            assertEquals(listOf("Boston Owls at Chicago Foxes"), shown().filter { it in sports })

            // Days 5 to 10 ahead must hold none of them, so the fragment's no-results view must
            // become visible.
            filters.onDateSelected(Date(now + 5 * day), Date(now + 10 * day), PresetOption.CUSTOM_RANGE_OPTION)
            val noResults = allSports().requireView().findViewById<View>(R.id.no_results_view)
            waitFor { noResults.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, noResults.visibility)

            // Dates are reset to all before the place changes, so only the place narrows the next
            // list.
            filters.onDateSelected(null, null, PresetOption.ALL_DATES_OPTION)
            LocationPreferenceManager.setLocationPreference(LocationPreference().apply {
                cityName = "New York"; latLng = LatLng(40.7506, -73.9972)
            })
            LocationPreferenceManager.setAllLocationsEnabled(false)
            // The event is posted after both preferences are written, so the refresh it triggers
            // sees New York with all-locations off.
            RxBus.getInstance().post(SelectedLocationChangedEvent())
            waitFor { shown().filter { it in sports } == listOf("Chicago Foxes at Boston Owls") }
            assertEquals(listOf("Chicago Foxes at Boston Owls"), shown().filter { it in sports })
            // The point parameter begins with the latitude: 40.7506 starts with "40.75".
            assertTrue(server.received("/search/catalog/events/v3").last().params()["point"]!!.startsWith("40.75"))
        }
    }
}
