/*
 * Walks a returning user from the splash screen to the home tab and checks which events the feed
 * shows. The test marks onboarding done, saves Chicago as the user's place and hands the
 * localization helper a configuration with the topevents and recommended sections. It then
 * launches the splash, follows the intent it started into HomeTabbedActivity, and lays the screen
 * out at 1080x4000 on each poll until both sections have loaded. The shown text must hold the
 * Chicago events and leave out the distant ones, and the recommendations request must have carried
 * Chicago's coordinates.
 */
package com.zalnevan.home

import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.core.models.CountryCode
import com.zalnevan.location.models.LocationPreference
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A returning user whose place is Chicago opens the app: the splash opens the home tab, whose top events and
 * recommended events are the stand-in catalog's events near Chicago (the `api` host's recommendations).
 */
@RunWith(HostRunner::class)
class HomeTopEventsTest {

    /**
     * Every request in the test goes to the local server, which is closed when the use block ends.
     */
    @Test
    fun aReturningUsersHomeTabShowsTheEventsNearTheirPlace() {
        // Port 0 lets the server take any free port; pointAt directs the app's hosts to it.
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            // With onboarding marked as done, the splash treats the user as returning and goes on
            // to the home tab.
            KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java).setHasExperiencedOnboarding()
            // The saved place is Chicago; the recommendations request below is expected to carry
            // exactly these coordinates.
            LocationPreferenceManager.setLocationPreference(LocationPreference().apply {
                latLng = LatLng(41.8781, -87.6298)
                countryCode = CountryCode.US
                cityName = "Chicago"
            })
            LocationPreferenceManager.setAllLocationsEnabled(false)
            // The localization configuration as the app receives it (Firebase's part here): the feed's sections.
            val configuration = ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHHome":{"categories":["topevents","recommended"]}}}""", LocalizationConfigurationV4::class.java)
            // The callback hands the configuration over at once, so it is loaded before the splash
            // starts.
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(configuration) }

            // The splash has to hand off to the home tab, which is checked through the next
            // activity it started.
            val splash = AppStart.launch(1)
            val opened = shadowOf(splash).nextStartedActivity
            assertEquals(HomeTabbedActivity::class.java.name, opened.component!!.className)
            // The home activity is built from the splash's own intent, so any extras it set reach
            // the home tab.
            val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, opened).setup().get()
            val screen = home.window.decorView
            // Measures and lays out again on every call, because the sections arrive after the
            // activity is built and the rows exist only once laid out at this tall size.
            val shown = {
                screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                screen.layout(0, 0, 1080, 4000)
                AppStart.describe(screen)
            }
            // Waits until a top event and the Recommended heading both appear, so neither section
            // is still loading when the text is read.
            AppStart.idleUntil { shown().contains("Boston Owls at Chicago Foxes") && shown().contains("Recommended") }
            val text = shown()
            assertTrue(text, text.contains("Boston Owls at Chicago Foxes") && text.contains("Lake City Comets vs. Chicago Foxes All-Stars"))
            // Los Angeles and New York are out of the user's 50 km (the configuration's default units).
            assertFalse(text, text.contains("Mira Solano") || text.contains("Harbor Hall"))
            // The latLong parameter is "latitude,longitude", here 41.8781,-87.6298 from the saved
            // place; only the first recommendations request is checked.
            assertEquals("41.8781,-87.6298", server.received("/recommendations/core/v2/events")[0].params()["latLong"])
        }
    }
}
