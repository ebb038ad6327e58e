package com.zalnevan.explore

import com.zalnevan.account.signedIn
import com.google.gson.JsonObject
import com.zalnevan.favorites.FavoritesManagerActivity
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.ExploreRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.robolectric.RuntimeEnvironment

/** The favorites manager: its four tabs, the one the caller names first, and the user's follows read from the server. */
@RunWith(HostRunner::class)
class FavoritesManagerTest {

    @Test
    fun favoritesManagerOpensOnTheNamedTabWithTheServersFollows() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            signedIn("f1")
            ExploreRoutes.forUser(server, "f1")
            // The follow is keyed "VENUE:7" with entity type VENUE and id 7, so the manager is
            // expected to file it under venues with the id "7" checked at the end.
            ExploreRoutes.FOLLOWS_BY_USER.getValue("f1")["VENUE:7"] = JsonObject().apply {
                addProperty("entityId", "7"); addProperty("entityType", "VENUE"); addProperty("action", "FOLLOW")
            }
            val intent = Intent(RuntimeEnvironment.getApplication(), FavoritesManagerActivity::class.java)
                .putExtra(FavoritesManagerActivity.FAVORITES_SUB_PAGE, "Venues")
            val manager = Robolectric.buildActivity(FavoritesManagerActivity::class.java, intent).setup().get()
            val tabs = manager.findViewById<TabLayout>(com.zalnevan.zalnevan.R.id.favorites_tabs)
            assertEquals(listOf("Events", "Artists", "Teams", "Venues"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            // Index 3 is the fourth tab, Venues, in the order asserted just above, so the
            // FAVORITES_SUB_PAGE extra picked the tab by its label.
            assertEquals(3, manager.findViewById<ViewPager>(com.zalnevan.zalnevan.R.id.favorites_pager).currentItem)
            // The follows arrive asynchronously, so the venue list is polled until it fills before
            // its content is compared.
            waitFor { FavoritesPrefs.getFavoriteVenues().isNotEmpty() }
            assertEquals(listOf("7"), FavoritesPrefs.getFavoriteVenues().map { it.id })
        }
    }
}
