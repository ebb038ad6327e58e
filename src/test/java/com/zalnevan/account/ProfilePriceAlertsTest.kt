package com.zalnevan.account

import android.widget.ExpandableListView
import android.widget.TextView
import com.zalnevan.profile.fragments.ProfileFragment
import com.zalnevan.pricealerts.adapters.PriceAlertManagerAdapter
import com.zalnevan.profile.pricealerts.PriceAlertsManagerFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A signed-in user's Profile tab is the profile menu; its Price alerts row lists the user's alerts for events to come. */
@RunWith(HostRunner::class)
class ProfilePriceAlertsTest {

    @Test
    fun signedInProfileMenuOpensThePriceAlerts() {
        StandInServer.start(0).use { server ->
            EventRoutes.install(server)
            EventRoutes.forUser(server, "guid-7")
            AppStart.pointAt(server)
            signedIn("guid-7")
            // one alert for an event to come, one for an event that is over: the list leaves the second out
            for ((event, date) in listOf("5005" to "2099-10-01T20:00:00", "5006" to "2001-10-01T20:00:00")) {
                send(server, "POST", "/user/customers/v1/guid-7/pricealerts/", com.google.gson.JsonObject().apply {
                    add("priceAlert", com.google.gson.JsonParser.parseString(
                        """{"eventId":"$event","description":"Gala $event","quantity":2,"eventDateLocal":"$date",
                           "maxTicketPrice":{"amount":80,"currency":"USD"}}""").asJsonObject)
                })
            }
            val home = openProfileTab()
            val menu = home.allFragments().filterIsInstance<ProfileFragment>().single()
            val list = menu.requireView().findViewById<ExpandableListView>(R.id.profile_menu_listview)
            val titles = (0 until list.expandableListAdapter.groupCount).map {
                list.expandableListAdapter.getGroupView(it, false, null, list).findViewById<TextView>(R.id.group_title).text.toString()
            }
            assertEquals(listOf("Favorites", "Price alerts", "Gift code", "Contact information", "Currency", "Settings"), titles)

            list.performItemClick(null, 1, 1L)
            val display = openStarted(home)
            val alerts = display.allFragments().filterIsInstance<PriceAlertsManagerFragment>().single()
            val rows = alerts.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.zalnevan.pricealerts.R.id.price_alert_recyclerview)
            waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
            // the list's header, then the alert for the event to come
            assertEquals(listOf(null, "5005"), (rows.adapter as PriceAlertManagerAdapter).list.map { it.eventId })
        }
    }
}
