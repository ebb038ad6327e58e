/*
 * Opens the search activity with no query and checks that it starts on the suggestions fragment.
 * It then types "  Adele " and presses Enter, and checks that the container switches to the
 * results fragment. The recent searches read from the Koin PreferenceManager must then hold
 * exactly "Adele", so the query is trimmed before it is saved.
 */
package com.zalnevan.explore

import android.view.KeyEvent
import android.widget.EditText
import com.zalnevan.core.PreferenceManager
import com.zalnevan.search.SearchActivity
import com.zalnevan.search.SearchResultsFragment
import com.zalnevan.search.SearchSuggestionsFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The search screen: suggestions first, a query entered opens its results and is kept as a recent search. */
@RunWith(HostRunner::class)
class SearchScreenTest {

    @Test
    fun enteredQueryOpensResultsAndIsKeptAsRecentSearch() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val app = RuntimeEnvironment.getApplication()
            val search = Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.newIntent(app)).setup().get()
            waitFor { search.supportFragmentManager.findFragmentById(com.zalnevan.zalnevan.R.id.container) != null }
            val suggestions = search.supportFragmentManager.findFragmentById(com.zalnevan.zalnevan.R.id.container)
            assertTrue(suggestions is SearchSuggestionsFragment)
            val field = suggestions!!.requireView().findViewById<EditText>(com.zalnevan.uikit.R.id.search_input_field)
            // The leading and trailing spaces test the trimming that the recent-search check
            // relies on.
            field.setText("  Adele ")
            // A key-down Enter on its own is enough to submit the query.
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            // The results fragment replaces the suggestions asynchronously, so the test polls
            // before asserting.
            waitFor { search.supportFragmentManager.findFragmentById(com.zalnevan.zalnevan.R.id.container) is SearchResultsFragment }
            assertTrue(search.supportFragmentManager.findFragmentById(com.zalnevan.zalnevan.R.id.container) is SearchResultsFragment)
            val recent = KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java).getRecentlySearchedEntries()
            assertEquals(listOf("Adele"), recent.toList())
        }
    }
}
