package com.zalnevan.start

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.explore.ExploreFragmentV2
import com.zalnevan.home.HomeFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The home screen opens on its home tab, whose feed lists what the back end's catalog has (its popular events, the
 * sports card's performers); the explore tab opens explore.
 */
@RunWith(HostRunner::class)
class HomeTabTest {

    @Test
    fun homeTabShowsTheFeedAndExploreTabOpensExplore() {
        StandInServer.start(0).use { server ->
            AppStart.installAll(server)
            AppStart.pointAt(server)
            // The localization configuration as the app receives it (Firebase's part here): the feed's sections.
            val configuration = ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHHome":{"categories":["popular","sports"]}}}""", LocalizationConfigurationV4::class.java)
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(configuration) }
            val intent = Intent(RuntimeEnvironment.getApplication(), HomeTabbedActivity::class.java)
            val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, intent).setup().get()
            val shown = { home.supportFragmentManager.findFragmentById(R.id.main_content_frame) }
            assertTrue(shown() is HomeFragment)
            val screen = home.window.decorView
            AppStart.idleUntil {
                screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                screen.layout(0, 0, 1080, 1920)
                AppStart.describe(screen).contains("Lake City Comets")
            }
            // the catalog's: its most popular event with tickets first; the sports card, the performers of its events
            val feed = AppStart.describe(screen)
            assertTrue(feed, feed.contains("\"Boston Owls at Chicago Foxes\""))
            assertTrue(feed, listOf("Chicago Foxes", "Boston Owls", "Lake City Comets").all { "#category_performer_name \"$it\"" in feed })

            home.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = R.id.action_explore
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shown() is ExploreFragmentV2)
        }
    }
}
