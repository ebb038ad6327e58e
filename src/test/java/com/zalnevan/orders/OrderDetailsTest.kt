package com.zalnevan.orders

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.orders.views.OrderDetailActivity
import com.zalnevan.orders.util.locationForMap
import com.zalnevan.orders.views.OrderInfoDrawer
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Order details: the order a guest finds (its event and seats as the checkout placed them on the stand-in) opens
 * in OrderDetailActivity: the toolbar names the order, the carousel shows the tickets' card with the event and its
 * View tickets button, whose menu offers a guest print and e-mail only, and the info drawer lists the quantity and
 * the seats.
 */
@RunWith(HostRunner::class)
class OrderDetailsTest {

    @Test
    fun aFoundOrderShowsItsTicketsAndInfo() {
        StandInServer.start(0).use { server ->
            val (order, activity) = openFoundOrder(server, "sam@example.com", "AB12cd") {
                OrdersRoutes.placeGuestOrder("sam@example.com", "AB12cd", "5550102030")
                    .forEvent("E-7", "Night Show", "2031-05-01T20:00:00", "Harbor Hall")
                    .seat("101", "C", "7").seat("101", "C", "8")
            }
            val carousel = activity.findViewById<RecyclerView>(R.id.tickets_list_carousel)

            val toolbar = activity.findViewById<Toolbar>(com.zalnevan.architecture.R.id.sh_toolbar)
            assertEquals(order.orderId, toolbar.subtitle.toString())
            assertEquals(1, carousel.adapter!!.itemCount)
            val card = carousel.getChildAt(0)
            assertEquals("Night Show", card.findViewById<TextView>(R.id.title_event_order_detail).text.toString())
            assertTrue(card.findViewById<TextView>(R.id.date_event_order_detail).text.contains("Harbor Hall"))
            assertEquals("View tickets", card.findViewById<Button>(R.id.open_tickets_button).text.toString())
            assertEquals("Row C | Seats 7, 8", card.findViewById<TextView>(R.id.seat_row_header_order_detail).text.toString())

            // the card's menu: a guest may print and e-mail the tickets (as the stand-in allows), never resell nor transfer them
            com.zalnevan.sell.pastTapInterval()
            card.findViewById<android.view.View>(R.id.more_menu_order_detail).performClick()
            fun sheet() = activity.supportFragmentManager.fragments.filterIsInstance<com.zalnevan.orders.views.TicketMenuDialog>().singleOrNull()?.view
            waitFor { sheet() != null }
            val menu = sheet()!!.findViewById<android.view.ViewGroup>(R.id.menu_tickets_container)
            assertEquals(listOf(R.plurals.mytickets_actions_print, R.plurals.mytickets_actions_email).map { activity.resources.getQuantityString(it, 2) },
                (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.action_menu_name).text.toString() })

            val drawer = activity.findViewById<OrderInfoDrawer>(R.id.info_drawer_items_container)
            val texts = mutableListOf<String>()
            fun collect(v: android.view.View) {
                if (v is TextView) texts.add(v.text.toString())
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
            }
            collect(drawer)
            assertTrue(texts.toString(), texts.contains("2 tickets"))
            // the order has no fees nor sales tax: neither row shows
            assertEquals(listOf(android.view.View.GONE, android.view.View.GONE), listOf(R.id.totalFeesContainer, R.id.salesTaxContainer)
                .map { drawer.findViewById<android.view.View>(it).visibility })
        }
    }
}

/**
 * The venue's place on the map: on a device whose language writes decimal commas (German), the geo link still carries
 * the venue's coordinates with decimal points, so the map opens at the venue.
 */
@RunWith(HostRunner::class)
class OrderVenueMapTest {

    @Test
    fun theMapLinkKeepsDecimalPointsUnderAGermanLocale() {
        val before = java.util.Locale.getDefault()
        java.util.Locale.setDefault(java.util.Locale.GERMANY)
        try {
            val venue = com.zalnevan.core.models.Venue("V-1", "Harbor Hall", 52.52, 13.405, "Main St 1", null,
                "Berlin", "BE", "10115", "DE", "Berlin", "C-1")
            assertEquals("geo:0,0?q=52.520000,13.405000(Harbor Hall)", venue.locationForMap())
        } finally {
            java.util.Locale.setDefault(before)
        }
    }
}

/** An order's seats in two sections: the ticket card's header lists the rows of both. */
@RunWith(HostRunner::class)
class OrderDetailsTwoSectionsTest {

    @Test
    fun theCardListsTheRowsOfEverySection() {
        StandInServer.start(0).use { server ->
            val (_, activity) = openFoundOrder(server, "ida@example.com", "TS34uv") {
                OrdersRoutes.placeGuestOrder("ida@example.com", "TS34uv", "5550106060")
                    .forEvent("E-8", "Night Show", "2031-05-01T20:00:00", "Harbor Hall")
                    .seat("101", "C", "7").seat("101", "C", "8").seat("102", "D", "1")
            }
            val card = activity.findViewById<RecyclerView>(R.id.tickets_list_carousel).getChildAt(0)
            assertEquals("Row C | Seats 7, 8\nRow D | Seat 1", card.findViewById<TextView>(R.id.seat_row_header_order_detail).text.toString())
        }
    }
}
