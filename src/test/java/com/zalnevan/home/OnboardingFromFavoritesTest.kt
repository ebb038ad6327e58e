package com.zalnevan.home

import android.os.Looper
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import android.widget.TextView
import com.zalnevan.account.signedIn
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.models.favorites.Follow
import com.zalnevan.core.models.favorites.FollowEnum
import com.zalnevan.event.laidOut
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.onboarding.OnBoardingFragmentABTestAdapter
import com.zalnevan.onboarding.OnboardingActivity
import com.zalnevan.onboarding.OnboardingCurrentLocationFragment
import com.zalnevan.onboarding.OnboardingExperienceFragment
import com.zalnevan.onboarding.OnboardingLogoFragment
import com.zalnevan.onboarding.OnboardingNotificationFragment
import com.zalnevan.onboarding.OnboardingWordCloudFragment
import com.zalnevan.onboarding.di.onboardingModule
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.ExploreRoutes
import com.zalnevan.standin.HomeRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.uikit.views.search.SearchCardView
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Onboarding opened from favorites: no logo, straight to the word cloud, with the category asked for. */
@RunWith(HostRunner::class)
class OnboardingFromFavoritesTest {

    @Before
    fun joinModules() {
        // until home-discover joins ZalneVanApp's module list
        loadKoinModules(onboardingModule)
    }

    @Test
    fun openedFromFavoritesGoesStraightToTheWordCloud() = StandInServer.start(0).use { server ->
        HomeRoutes.install(server)
        AppStart.pointAt(server)
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
            OnboardingActivity::class.java)
            .putExtra("open_from_favorites", true).putExtra("favorites_category_id", 7)
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).create().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFromFavorites)
        assertEquals(7, activity.favoritesCategoryId)
        assertNull(activity.supportFragmentManager.findFragmentByTag(OnboardingLogoFragment.TAG))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.onboarding_container) is OnboardingWordCloudFragment)
    }
}

/** A saved favorite found by search and deselected on the word cloud is unfollowed, on the server and here, when saved. */
@RunWith(HostRunner::class)
class OnboardingUnfollowTest {

    @Before
    fun joinModules() {
        loadKoinModules(onboardingModule)
    }

    @Test
    fun aSavedFavoriteDeselectedIsUnfollowed() = StandInServer.start(0).use { server ->
        HomeRoutes.install(server)
        ExploreRoutes.install(server)
        AppStart.pointAt(server)
        signedIn("guid-71")
        ExploreRoutes.forUser(server, "guid-71")
        ExploreRoutes.FOLLOWS_BY_USER.getValue("guid-71")["PERFORMER:7002"] = com.google.gson.JsonObject().apply {
            addProperty("entityId", "7002"); addProperty("entityType", "PERFORMER"); addProperty("action", "FOLLOW")
        }
        FavoritesPrefs.addToFavorites(Follow("7002", FollowEnum.EntityType.PERFORMER, FollowEnum.Action.FOLLOW))
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
            OnboardingActivity::class.java).putExtra("open_from_favorites", true).putExtra("favorites_category_id", 1)
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val cloud = activity.supportFragmentManager.findFragmentById(R.id.onboarding_container)!!.requireView()
        val box = cloud.findViewById<SearchCardView>(R.id.onboarding_favorites_search).inputField
        box.requestFocus()
        box.setText("Mira")
        AppStart.idleUntil { (box.adapter?.count ?: 0) > 0 }
        box.showDropDown() // as typing shows it once the window has focus
        // The first suggestion tapped in the drop-down.
        val list = (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
            .get(box) as ListPopupWindow).listView!!
        list.performItemClick(list.adapter.getView(0, null, list), 0, list.adapter.getItemId(0))
        controller.newIntent(shadowOf(activity).nextStartedActivity) // the search comes back to the screen on top
        var term: TextView? = null
        AppStart.idleUntil {
            laidOut(activity)
            term = cloud.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.key_term_recycler_view).getChildAt(0)
                ?.findViewById(R.id.key_term_textview1)
            term?.text?.toString() == "Mira Solano"
        }
        assertTrue(term!!.isSelected)
        term!!.performClick()
        val save = cloud.findViewById<android.view.View>(R.id.ok_button)
        assertTrue(save.isEnabled)
        save.performClick()
        AppStart.idleUntil { activity.isFinishing }
        assertEquals("UNFOLLOW", ExploreRoutes.FOLLOWS_BY_USER.getValue("guid-71")["PERFORMER:7002"]?.get("action")?.asString)
        assertTrue(FavoritesPrefs.getFavoritePerformers().none { it.id == "7002" })
    }
}
