package com.zalnevan.routing

import android.content.Intent
import android.net.Uri
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.LinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** A link opened from outside the app: LinkActivity resolves it and the app's routing listener opens the screen it names. */
private fun open(link: String, intents: MutableList<Intent> = mutableListOf()) =
    openLink(LinkActivity.newIntent(RuntimeEnvironment.getApplication(), Uri.parse(link)), intents)

/* One test a class: each app start runs in its own process (surefire forks one a class). */
@RunWith(HostRunner::class)
class LinkActivityTest {

    @Test
    fun linksOpenTheScreensTheyName() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val dynamic = Uri.parse("https://zalnevan.page.link/").buildUpon()
                .appendQueryParameter("link", "https://www.zalnevan.ie/event/42?quantity=2").build()
            val event = mutableListOf<Intent>()
            assertEquals(listOf("EventActivity"), open(dynamic.toString(), event))
            assertEquals("42", event[0].getStringExtra("arg_event_id"))
            assertEquals(2, event[0].getIntExtra("arg_quantity", 0))

            val venue = mutableListOf<Intent>()
            assertEquals(listOf("HomeTabbedActivity", "LandingActivity"), open("zalnevan://zalnevan.ie?venue_id=5", venue))
            assertEquals("5", venue[1].getStringExtra("landing_entity_id"))
            assertEquals(1, venue[1].getIntExtra("landing_page_type", -1))
            assertEquals(listOf("HomeTabbedActivity", "GuestOrderFindActivity"), open("ZALNEVAN://zalnevan.ie?orderlookup&emailId=A@B.ie"))
            assertEquals(listOf("HomeTabbedActivity", "TicketDetailsActivity"), open("zalnevan://zalnevan.ie?ticketId=7&number=2"))
        }
    }
}

/** Links that need a signed-in user or a newer app, and links naming nothing known, open the home screen. */
@RunWith(HostRunner::class)
class LinksGoingHomeTest {

    @Test
    fun linksNeedingSignInOrANewerAppGoHomeFirst() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val home = mutableListOf<Intent>()
            assertEquals(listOf("HomeTabbedActivity"), open("zalnevan://zalnevan.ie?orderId=9001", home))
            assertEquals("com.zalnevan.LOGIN_REQUEST_THEN_ORDER_DETAIL", home[0].action)
            assertTrue(home[0].extras!!.keySet().any { home[0].extras!!.get(it) == "9001" })

            home.clear()
            assertEquals(listOf("HomeTabbedActivity"), open("zalnevan://zalnevan.ie?min_version=3&eventId=1", home))
            assertTrue(home[0].getBooleanExtra(HomeTabbedActivity.SHOULD_SHOW_UPDATE_APP, false))
            // min_version 2 is this build's: the link is routed
            assertEquals(listOf("EventActivity"), open("zalnevan://zalnevan.ie?min_version=2&eventId=1"))
            home.clear()
            assertEquals(listOf("HomeTabbedActivity"), open("zalnevan://zalnevan.ie?nothing_known", home))
            assertEquals(null, home[0].extras?.get(HomeTabbedActivity.SHOULD_SHOW_UPDATE_APP))
        }
    }
}
