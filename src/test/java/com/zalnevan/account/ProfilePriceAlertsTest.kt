package com.zalnevan.account

import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.models.Event
import com.zalnevan.pricealerts.PriceAlertActivity
import com.zalnevan.pricealerts.PriceAlertSuccessFragment
import com.zalnevan.pricealerts.adapters.PriceAlertManagerAdapter
import com.zalnevan.profile.fragments.ProfileFragment
import com.zalnevan.profile.pricealerts.PriceAlertsManagerFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import com.zalnevan.pricealerts.R as PR

/**
 * Price alerts: one set on an event's price-alert screen (as the event page opens it; its Set stays off without a
 * price) is kept by the stand-in, listed by the profile's Price alerts (which leaves out an alert of an event that
 * is over) and deleted from the screen the list opens, which reads the event's venue configuration from the catalog.
 */
@RunWith(HostRunner::class)
class ProfilePriceAlertsTest {

    @Test
    fun anAlertSetForAnEventIsListedInTheProfileAndDeleted() {
        StandInServer.start(0).use { server ->
            EventRoutes.install(server)
            EventRoutes.forAppUser(server, "guid-7")
            AppStart.pointAt(server)
            signedIn("guid-7")
            send(server, "POST", "/user/customers/v1/guid-7/pricealerts/", com.google.gson.JsonParser.parseString(
                """{"priceAlert": {"eventId": "5006", "description": "Gala", "quantity": 2, "eventDateLocal": "2001-10-01T20:00:00",
                   "maxTicketPrice": {"amount": 80, "currency": "USD"}}}""").asJsonObject)
            val event = server.catalog.event(server.catalog.find(server.catalog.events, "900101"))
            val intent = PriceAlertActivity.newIntent(RuntimeEnvironment.getApplication(),
                ZalneVanGson.getInstance().fromJson(event.toString(), Event::class.java), null as String?, 2, null, true)
            val controller = Robolectric.buildActivity(PriceAlertActivity::class.java, intent)
            controller.get().setTheme(R.style.Theme_ZalneVan_NoBackground)
            val screen = controller.setup().get()
            val set = screen.findViewById<View>(PR.id.set_price_alert)
            assertFalse(set.isEnabled)
            screen.findViewById<EditText>(PR.id.price).setText("65")
            set.performClick()
            waitFor { screen.supportFragmentManager.fragments.any { it is PriceAlertSuccessFragment } }
            assertTrue(screen.supportFragmentManager.fragments.any { it is PriceAlertSuccessFragment })

            val home = openProfileTab()
            val menu = home.allFragments().filterIsInstance<ProfileFragment>().single()
            menu.requireView().findViewById<ExpandableListView>(R.id.profile_menu_listview).performItemClick(null, 1, 1L)
            val display = openStarted(home)
            val alerts = display.allFragments().filterIsInstance<PriceAlertsManagerFragment>().single()
            val rows = alerts.requireView().findViewById<RecyclerView>(PR.id.price_alert_recyclerview)
            waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
            // the list's header, then the alert set for the event to come: 65 for 2 tickets, with its event's name
            val listed = (rows.adapter as PriceAlertManagerAdapter).list
            assertEquals(listOf(null, "900101"), listed.map { it.eventId })
            assertEquals("The Velvet Orchard", listed[1].description)
            assertEquals(2, listed[1].quantity)
            assertEquals(0, listed[1].maxTicketPrice.amount.compareTo(java.math.BigDecimal("65")))

            // the row opens the alert's screen, whose delete removes it
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 1920)
            val configs = server.received("/catalog/venues/v3/venueconfigurations").size
            rows.getChildAt(1).performClick()
            val edit = openStarted(display) as PriceAlertActivity
            // the screen reads the alert's event with the catalog, whose venue names its configuration: no "No results found"
            waitFor { server.received("/catalog/venues/v3/venueconfigurations").size > configs }
            assertEquals("900101", server.received("/catalog/venues/v3/venueconfigurations").last().params()["eventId"])
            val noResults = edit.getString(com.zalnevan.core.R.string.global_no_result_message)
            assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing && AppStart.describe(it.window!!.decorView).contains(noResults) })
            edit.onOptionsItemSelected(RoboMenuItem(PR.id.menu_delete))
            ShadowDialog.getLatestDialog().findViewById<View>(com.zalnevan.uikit.R.id.sh_alert_positive).performClick()
            waitFor { edit.isFinishing }
            assertTrue(edit.isFinishing)
            assertEquals(listOf("5006"), EventRoutes.ALERTS_BY_USER["guid-7"]!!.map { it.get("eventId").asString })
        }
    }
}
