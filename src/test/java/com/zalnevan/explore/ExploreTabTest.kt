package com.zalnevan.explore

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.core.PreferenceManager
import com.zalnevan.explore.models.SHGenre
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The Explore tab (ExploreFragmentV2): its category rows list the catalog's performers of each category's events;
 * filtering the sports row on a genre (NBA, a grouping) lists that grouping's performers.
 */
@RunWith(HostRunner::class)
class ExploreTabTest {

    /**
     * The search is depth-first and returns the first match in child order, or null when nothing
     * matches. Matching both the id and the text picks one row among several that share the id.
     */
    private fun View.textView(id: Int, text: String): TextView? = when {
        this is TextView && this.id == id && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).textView(id, text) }
        else -> null
    }

    @Test
    fun sportsRowFilteredOnAGenreAsksForItsPerformers() {
        StandInServer.start(0).use { server ->
            AppStart.installAll(server)
            AppStart.pointAt(server)
            val intent = Intent(RuntimeEnvironment.getApplication(), HomeTabbedActivity::class.java)
                .putExtra(HomeTabbedActivity.DISPLAYED_TAB_EXTRA, HomeTabbedActivity.EXPLORE_FRAGMENT)
            val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, intent).setup().get()
            val reco = "/bfn/v1.4/AND/browse/details/getBrowseRecoEventGroup"
            // The rows are read only after at least three reco requests have reached the server.
            waitFor { server.received(reco).size >= 3 }
            // Unlike the shared helper's callers elsewhere, this inline search also includes
            // top-level fragments. single fails unless exactly one ExploreFragmentV2 is found.
            val explore = home.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .filterIsInstance<ExploreFragmentV2>().single()
            val rows = explore.requireView().findViewById<View>(com.zalnevan.zalnevan.R.id.explore_recycler)
            waitFor { rows.shownTexts().containsAll(listOf("Chicago Foxes", "Mira Solano")) }
            // the catalog's performers of each category's events: sports (its leagues' too), concerts
            val texts = rows.shownTexts()
            assertTrue(texts.toString(), texts.containsAll(listOf("Sports", "All sports", "Chicago Foxes", "Boston Owls",
                "Lake City Comets", "Concerts", "All concerts", "The Velvet Orchard", "Mira Solano")))
            // The sports row's request must carry the Sports genre's id as categoryId.
            assertTrue(server.received(reco).any { it.query.contains("categoryId=${SHGenre.Sports.id}") })

            // The row's subtitle opens the sports genres; NBA is a grouping, asked for by groupingId.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The same one-second idle precedes this click as precedes the other clicks in these
            // tests.
            rows.textView(com.zalnevan.zalnevan.R.id.performers_subtitle, "All sports")!!.performClick()
            // The genre sheet lives on the explore fragment's parent fragment manager, under the
            // filter_options_tag tag.
            waitFor { explore.parentFragmentManager.findFragmentByTag("filter_options_tag")?.view != null }
            val options = (explore.parentFragmentManager.findFragmentByTag("filter_options_tag") as DialogFragment).requireView()
            // The result is unused; the call's measure and layout pass makes the sheet's rows
            // exist before textView searches them.
            options.shownTexts()
            // The click goes to the name's parent view, the row, rather than to the TextView
            // itself.
            options.textView(com.zalnevan.zalnevan.R.id.category_name, "NBA")!!.let { it.parent as View }.performClick()
            waitFor { server.received(reco).any { it.query.contains("groupingId=${SHGenre.SportsNBA.id}") } }
            assertTrue(server.received(reco).any { it.query.contains("groupingId=${SHGenre.SportsNBA.id}") })
            // The genre id picked must also be stored as the sports category filter.
            assertEquals(SHGenre.SportsNBA.id, KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java).getSportsCategoryFilterId())
            // The row counts as rebuilt once a performer outside the grouping has gone from it.
            waitFor { !rows.shownTexts().contains("Chicago Foxes") }
            val nba = rows.shownTexts() // the grouping's performers: Lake City Comets alone
            assertTrue(nba.toString(), nba.containsAll(listOf("NBA", "Lake City Comets")) && "Boston Owls" !in nba)
        }
    }
}
