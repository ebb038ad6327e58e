package com.zalnevan.event

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zalnevan.account.signedIn
import com.zalnevan.pricealerts.PriceAlertActivity
import com.zalnevan.pricealerts.PriceAlertViewModel
import com.zalnevan.pricealerts.models.ZoneStats
import com.zalnevan.standin.StandInServer
import org.koin.java.KoinJavaComponent
import java.math.BigDecimal
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The price alert screen, as the event page's price alert button opens it for a signed-in user with no alert yet: the
 * event's name, the price asked in its currency, and the lowest price of the event's listings (900102's: $60.00 in
 * Orchestra, $240.00 in Mezzanine).
 */
@RunWith(HostRunner::class)
class PriceAlertScreenTest {

    @Test
    fun priceAlertScreenOpensForTheEventWithItsLowestPrice() {
        buyingServer().use { server ->
            signedIn("guid-alert")
            val page = eventPage(server, "900102")
            AppStart.idleUntil { shownListings(page).size >= 2 }
            val menu = page.findViewById<Toolbar>(R.id.sh_toolbar).menu
            assertTrue(menu.findItem(R.id.menu_event_price_alert).let { it.isVisible && it.isEnabled })
            menu.performIdentifierAction(R.id.menu_event_price_alert, 0)
            val controller = Robolectric.buildActivity(PriceAlertActivity::class.java, next(page, PriceAlertActivity::class.java))
            controller.get().setTheme(R.style.Theme_ZalneVan_NoBackground)
            val activity = controller.setup().get()
            assertEquals("Price alert", activity.supportActionBar?.title)
            assertEquals("The Velvet Orchard", activity.findViewById<TextView>(com.zalnevan.pricealerts.R.id.event_name_title).text.toString())
            val hint = activity.findViewById<TextView>(com.zalnevan.pricealerts.R.id.price).hint.toString()
            assertTrue(hint, hint.startsWith("Max price per ticket (") && hint.contains("$"))
            val lowest = activity.findViewById<TextView>(com.zalnevan.pricealerts.R.id.price_alert_min_ticket_textview)
            AppStart.idleUntil { server.received("/search/inventory/v2/listings").any { it.params()["eventId"] == "900102"
                && it.params()["zoneStats"] == "true" } && lowest.text.isNotEmpty() }
            assertEquals("Tickets starting at $60.00", lowest.text.toString())
        }
    }
}

/** Zones picked for an alert where one of them has no price listed: the lowest price of the others is shown. */
@RunWith(HostRunner::class)
class AZoneWithoutAPriceKeepsTheLowestOfTheOthersTest {

    @Test
    fun aZoneWithoutAPriceKeepsTheLowestOfTheOthers() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val vm = KoinJavaComponent.get<PriceAlertViewModel>(PriceAlertViewModel::class.java)
            val zones = listOf(
                ZoneStats("1", "Orchestra", BigDecimal("60"), null, null, null, null, null),
                ZoneStats("2", "Balcony", null, null, null, null, null, null),
                ZoneStats("3", "Mezzanine", BigDecimal("240"), null, null, null, null, null))
            // as a listings answer with zone stats leaves them
            PriceAlertViewModel::class.java.getDeclaredField("zoneStats").apply { isAccessible = true }.set(vm, zones)
            vm.getStartingPriceForChosenZones(setOf("1", "2", "3"))
            assertEquals("60.00", vm.minAmount.value)
        }
    }
}
