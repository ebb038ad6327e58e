/*
 * Opens a landing page against the local server, fills its biography section by a direct call, and
 * taps its button. The test follows the started intent into ContentDisplayActivity and checks that
 * exactly one ArtistBiographiesFragment shows the same biography text. The main looper is run
 * after each activity is built so that their fragments and posted work are done before views are
 * read.
 */
package com.zalnevan.home

import android.os.Looper
import android.widget.TextView
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.landings.LandingActivity
import com.zalnevan.landings.performer.ArtistBiographiesFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HomeRoutes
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

/** A performer's landing page: its biography section opens the artist's full biography on its own screen. */
@RunWith(HostRunner::class)
class LandingBiographyTest {

    /**
     * The server is closed when the use block ends, even if an assertion fails.
     */
    @Test
    fun biographyButtonOpensTheArtistsBiography() {
        // The routes are installed before pointAt, so the landing's first requests already find
        // them.
        StandInServer.start(0).use { server ->
            HomeRoutes.install(server)
            AppStart.pointAt(server)
            val intent = LandingActivity.newIntent(RuntimeEnvironment.getApplication(), 0, "702")
            val landing = Robolectric.buildActivity(LandingActivity::class.java, intent).setup().get()
            // Lets the landing's posted work run before its section is filled in by hand.
            shadowOf(Looper.getMainLooper()).idle()

            // The image URL uses the local server's host, so any image load reaches it and not the
            // network.
            landing.displayBiographySection("http://${server.host()}/images/702.jpg", "Formed in Austin in 2001.", "wiki")
            val bioText = landing.findViewById<TextView>(R.id.landing_bio_text)
            // The biography text appears in the landing's own text view exactly as it was passed
            // in.
            assertEquals("Formed in Austin in 2001.", bioText.text.toString())
            // Tapping the button has to start a new activity, not change the landing.
            landing.findViewById<android.view.View>(R.id.landing_bio_button).performClick()

            val next = shadowOf(landing).nextStartedActivity
            assertEquals(ContentDisplayActivity::class.java.name, next.component!!.className)
            // The display activity is built from the intent the landing started, so the biography
            // travels in that intent.
            val display = Robolectric.buildActivity(ContentDisplayActivity::class.java, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one biography fragment is expected, so a duplicate add would fail the test.
            val shown = display.supportFragmentManager.fragments.filterIsInstance<ArtistBiographiesFragment>()
            assertEquals(1, shown.size)
            val biography = shown[0].requireView().findViewById<TextView>(R.id.artist_biographies)
            // Only containment is checked, so extra text around the biography still passes; the
            // failure message shows what was shown.
            assertTrue(biography.text.toString(), biography.text.toString().contains("Formed in Austin in 2001."))
        }
    }
}
