package com.zalnevan.explore

import android.content.Intent
import androidx.fragment.app.Fragment
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.core.PreferenceManager
import com.zalnevan.explore.models.SHGenre
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The Explore tab (ExploreFragmentV2): its category rows, the sports row on the genre the user filtered on. */
@RunWith(HostRunner::class)
class ExploreTabTest {

    @Test
    fun exploreTabAsksForTheFilteredGenresPerformers() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java)
                .setSportsCategoryFilter(SHGenre.SportsNBA.id)
            val intent = Intent(RuntimeEnvironment.getApplication(), HomeTabbedActivity::class.java)
                .putExtra(HomeTabbedActivity.DISPLAYED_TAB_EXTRA, HomeTabbedActivity.EXPLORE_FRAGMENT)
            val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, intent).setup().get()
            val reco = "/bfn/v1.4/AND/browse/details/getBrowseRecoEventGroup"
            waitFor { server.received(reco).size >= 3 }
            val explore = home.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .filterIsInstance<ExploreFragmentV2>().single()
            val texts = explore.requireView().findViewById<android.view.View>(com.zalnevan.zalnevan.R.id.explore_recycler).shownTexts()
            assertTrue(texts.toString(), texts.containsAll(listOf("Sports", "NBA")))
            // NBA is a grouping: its id goes as groupingId; concerts and theater stay on their categories.
            val queries = server.received(reco).map { it.query }
            assertTrue(queries.toString(), queries.any { it.contains("groupingId=${SHGenre.SportsNBA.id}") })
            assertTrue(queries.toString(), queries.any { it.contains("categoryId=${SHGenre.Concert.id}") })
        }
    }
}
