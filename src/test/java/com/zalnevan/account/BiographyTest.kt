/*
 * Checks an artist's biography page against a StandInServer. The page's Compose texts must hold
 * the heading, the biography line, the related-performers heading and a performer's name. Tapping
 * the first performer card must start a deep link for performer 42 and finish the page.
 */
package com.zalnevan.account

import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** An artist's biography page: the text and the related performers; a performer's card opens that performer's page. */
@RunWith(HostRunner::class)
class BiographyTest {

    @Test
    fun biographyShowsRelatedPerformersAndOpensOne() {
        // use closes the server when the block ends, also when an assertion throws.
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val activity = openBiography()
            val texts = composeTexts(activity.window.decorView)
            assertTrue(texts.toString(), texts.containsAll(listOf("Biography", "Formed in Austin in 2001.", "Related performers", "The Night Owls")))

            // Each click entry pairs a flag with an action; the card is the first entry whose flag
            // is false, while BiographyFavoriteTest takes the first true one for the heart.
            clicks(activity.window.decorView).first { !it.first }.second() // the first performer's card
            val next = shadowOf(activity).nextStartedActivity
            assertEquals("zalnevan://zalnevan.ie?performerId=42", next.dataString)
            // The biography page closes itself as it hands over to the performer page.
            assertTrue(activity.isFinishing)
        }
    }
}
