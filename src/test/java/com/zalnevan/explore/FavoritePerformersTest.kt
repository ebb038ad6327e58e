package com.zalnevan.explore

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zalnevan.account.allFragments
import com.zalnevan.account.openProfileTab
import com.zalnevan.event.laidOut
import com.zalnevan.event.next
import com.zalnevan.favorites.FavoritesArtistsFragment
import com.zalnevan.favorites.FavoritesListFragment
import com.zalnevan.favorites.FavoritesManagerActivity
import com.zalnevan.favorites.FavoritesTeamsFragment
import com.zalnevan.favorites.views.FavoritesEmptyView
import com.zalnevan.login.signUp
import com.zalnevan.onboarding.OnboardingActivity
import com.zalnevan.profile.fragments.ProfileFragment
import com.zalnevan.sell.allViews
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Profile → Favorites, for a new user on the whole back end (AppStart.installAll, nothing registered by hand): the
 * Artists tab's add opens the favorites' word cloud of artists (not category 28), where The Velvet Orchard is picked
 * and saved as a follow; the Teams tab's the same for Lake City Comets (category 28). Each tab then lists the performer
 * followed in it, looked up by id from the catalog, and not the other one.
 */
@RunWith(HostRunner::class)
class FavoritePerformersTest {

    @Test
    fun theArtistsAndTeamsTabsListThePerformersFollowed() {
        StandInServer.start(0).use { server ->
            AppStart.installAll(server)
            AppStart.pointAt(server)
            val home = openProfileTab()
            signUp(home, { home.window.decorView }, "lee@example.com", "Seats4ever", "3125550142")
            waitFor { home.allFragments().any { it is ProfileFragment } }
            val frame = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
            val menu = home.allFragments().filterIsInstance<ProfileFragment>().single().requireView()
                .findViewById<ExpandableListView>(R.id.profile_menu_listview)
            menu.performItemClick(null, 0, 0L) // Favorites, the menu's first row
            val manager = Robolectric.buildActivity(FavoritesManagerActivity::class.java, next(home, FavoritesManagerActivity::class.java)).setup()
            val favorites = manager.get().also { frame() }

            fun grid(page: Class<out FavoritesListFragment>) = favorites.allFragments().filterIsInstance(page).single()
                .requireView().findViewById<RecyclerView>(R.id.sub_category_recycler_view)

            /** Opens the tab and, from its add screen, follows the performer of that name. */
            fun follow(tab: Int, page: Class<out FavoritesListFragment>, name: String) {
                favorites.findViewById<TabLayout>(R.id.favorites_tabs).getTabAt(tab)!!.select()
                val empty = { favorites.allFragments().filterIsInstance(page).single().requireView().findViewById<FavoritesEmptyView>(R.id.favorites_empty_view) }
                waitFor { laidOut(favorites); empty().isShown }
                empty().actionButton.also { assertTrue(it.isShown && it.isEnabled) }.performClick()
                val addIntent = next(favorites, OnboardingActivity::class.java)
                manager.pause()
                val add = Robolectric.buildActivity(OnboardingActivity::class.java, addIntent).setup().get().also { frame() }
                val cloud = add.findViewById<RecyclerView>(R.id.key_term_recycler_view)
                AppStart.idleUntil { laidOut(add); cloud.allViews().any { it is TextView && it.visibility == View.VISIBLE && it.text.toString() == name } }
                cloud.allViews().first { it is TextView && it.visibility == View.VISIBLE && it.text.toString() == name }.performClick()
                add.findViewById<View>(R.id.ok_button).also { assertTrue(it.isShown && it.isEnabled) }.performClick()
                AppStart.idleUntil { add.isFinishing }
                shadowOf(favorites).receiveResult(addIntent, Activity.RESULT_OK, null)
                manager.resume()
                frame()
                AppStart.idleUntil { laidOut(favorites); (grid(page).adapter?.itemCount ?: 0) > 0 }
            }

            follow(1, FavoritesArtistsFragment::class.java, "The Velvet Orchard")
            follow(2, FavoritesTeamsFragment::class.java, "Lake City Comets")
            // both tabs read again on resume, each with its category: an artist in one, a team in the other
            laidOut(favorites)
            val artists = AppStart.describe(grid(FavoritesArtistsFragment::class.java))
            val teams = AppStart.describe(grid(FavoritesTeamsFragment::class.java))
            assertTrue(artists, "The Velvet Orchard" in artists && "Lake City Comets" !in artists)
            assertTrue(teams, "Lake City Comets" in teams && "The Velvet Orchard" !in teams)
        }
    }
}
