/*
 * Signs in a user with no favorites, opens Favorites from the profile menu's first item, and
 * checks it is a FavoritesManagerActivity with its title and up arrow. Tabs 1 to 3 are then
 * clicked in turn. For each one, the main looper is advanced past the 500 ms animation delay, and
 * the FavoritesListFragment whose page index matches the tab must show its empty view. That view
 * must carry the tab's own title and message strings and a placeholder whose centre pixel has the
 * expected colour. The screen must still be open at the end.
 */
package com.zalnevan.account

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zalnevan.favorites.FavoritesListFragment
import com.zalnevan.favorites.FavoritesManagerActivity
import com.zalnevan.profile.fragments.ProfileFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.ExploreRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.zalnevan.favorites.R as FR

/**
 * Profile → Favorites for a user with no favorites stays open, with its title and up arrow: the Artists, Teams and Venues tabs each show their
 * empty state, with its own placeholder art once the animation's delay (500 ms) has passed.
 */
@RunWith(HostRunner::class)
class ProfileFavoritesTest {

    @Test
    fun eachTabOfAUserWithNoFavoritesShowsItsEmptyState() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            signedIn("guid-50")
            ExploreRoutes.forUser(server, "guid-50")
            val home = openProfileTab()
            val menu = home.allFragments().filterIsInstance<ProfileFragment>().single()
            menu.requireView().findViewById<ExpandableListView>(R.id.profile_menu_listview).performItemClick(null, 0, 0L)
            val favorites = openStarted(home)
            assertTrue(favorites is FavoritesManagerActivity)
            layOut(favorites)
            upArrow(favorites, "Favorites")
            val tabs = favorites.findViewById<TabLayout>(R.id.favorites_tabs)
            // Each entry holds a tab index, its title and subtitle resources, and the ARGB colour
            // expected at the placeholder's centre; tab 0 is not checked here.
            for ((tab, texts, colour) in listOf(
                Triple(1, FR.string.favorites_empty_artists_title to FR.string.favorites_empty_artists_subtitle, 0xFFCE93D8.toInt()),
                Triple(2, FR.string.favorites_empty_teams_title to FR.string.favorites_empty_teams_subtitle, 0xFF90CAF9.toInt()),
                Triple(3, FR.string.favorites_empty_venues_title to FR.string.favorites_empty_venues_subtitle, 0xFFA5D6A7.toInt()))) {
                val tabView = tabs.getTabAt(tab)!!.view
                assertTrue(tabView.isEnabled && tabView.isShown)
                tabView.performClick()
                // 600 ms passes the 500 ms delay, so the posted work that sets the placeholder has
                // run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
                // single fails if no page, or more than one, has this index.
                val page = favorites.allFragments().filterIsInstance<FavoritesListFragment>().single { it.currentPageIndex == tab }
                val empty = page.requireView().findViewById<View>(R.id.favorites_empty_view)
                assertEquals(View.VISIBLE, empty.visibility)
                assertEquals(favorites.getString(texts.first), empty.findViewById<TextView>(FR.id.favorite_empty_title).text.toString())
                assertEquals(favorites.getString(texts.second), empty.findViewById<TextView>(FR.id.favorite_empty_message).text.toString())
                val image = empty.findViewById<ImageView>(FR.id.favorite_empty_image).drawable as BitmapDrawable
                // Samples the centre pixel; a 200x200 bitmap is read at (100, 100).
                assertEquals(colour, image.bitmap.getPixel(image.bitmap.width / 2, image.bitmap.height / 2))
            }
            assertFalse(favorites.isFinishing)
        }
    }
}
