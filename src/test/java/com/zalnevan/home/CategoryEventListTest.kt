package com.zalnevan.home

import android.graphics.drawable.ColorDrawable
import android.view.View
import com.zalnevan.account.upArrow
import com.zalnevan.landings.EventListActivity
import com.zalnevan.landings.LandingActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A category's page (as the home feed's category section opens it) and its see-all list of the category's events,
 * from the stand-in catalog on the `api` host: a category with no events shows the page's empty message; Sports
 * shows its name and its events (baseball's and basketball's, which are below it), soonest first, and See all lists
 * every one of them, under its title and up arrow. An event's row opens the event's page. A partner's team page
 * (branded in the catalog) opens its See all in the partner's colour.
 */
@RunWith(HostRunner::class)
class CategoryEventListTest {

    @Test
    fun aCategorysPageListsItsEventsAndSeeAllListsThemAll() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val hockey = openLanding(3, "31")
            AppStart.idleUntil { describeTall(hockey).contains("No upcoming events") }
            assertTrue(describeTall(hockey), describeTall(hockey).contains("\"Hockey\"") && describeTall(hockey).contains("No upcoming events"))

            // Four more baseball games put on sale: Sports then has seven events, two more than its page shows.
            for (day in listOf(70, 80, 90, 100)) {
                server.catalog.events.add(server.catalog.events.first { it.get("id").asString == "900202" }.deepCopy().apply {
                    addProperty("id", "9009$day"); addProperty("name", "Owls Series Game $day"); addProperty("daysFromNow", day)
                })
            }
            val sports = openLanding(3, "28")
            AppStart.idleUntil { describeTall(sports).contains("Boston Owls at Chicago Foxes") }
            val page = describeTall(sports)
            assertTrue(page, page.contains("\"Sports\""))
            // soonest first: baseball in 4 days, basketball in 14, baseball in 60, ...; concerts are not sports
            val names = listOf("Boston Owls at Chicago Foxes", "Lake City Comets vs. Chicago Foxes All-Stars",
                "Chicago Foxes at Boston Owls", "Owls Series Game 70", "Owls Series Game 80")
            assertTrue(page, names.all { page.contains(it) })
            assertEquals(names, names.sortedBy { page.indexOf(it) })
            assertFalse(page.contains("Owls Series Game 90") || page.contains("The Velvet Orchard"))
            assertEquals("28", server.received("/search/catalog/events/v3").last().params()["categoryId"])
            eventRowOpens(sports, "Boston Owls at Chicago Foxes")

            sports.findViewById<View>(R.id.event_list_see_all).performClick()
            val next = shadowOf(sports).nextStartedActivity
            assertEquals(EventListActivity::class.java.name, next.component!!.className)
            val list = Robolectric.buildActivity(EventListActivity::class.java, next).setup().get()
            AppStart.idleUntil { describeTall(list).contains("Owls Series Game 90") }
            assertTrue(describeTall(list), describeTall(list).contains("Owls Series Game 90"))
            upArrow(list, "All events")

            // a partner's team (Chicago Foxes, of MLB, branded in the catalog): its See all opens in the partner's colour
            val foxes = openLanding(0, "7003")
            AppStart.idleUntil { describeTall(foxes).contains("Owls Series Game 70") }
            foxes.findViewById<View>(R.id.event_list_see_all).performClick()
            val branded = Robolectric.buildActivity(EventListActivity::class.java, shadowOf(foxes).nextStartedActivity).setup().get()
            assertEquals(0xFF0E3386.toInt(), (branded.toolbar.background as ColorDrawable).color)
        }
    }
}
