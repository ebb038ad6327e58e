package com.zalnevan.orders

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.orders.views.OrderDetailActivity
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The ticket views of an order that a guest finds (order details' carousel, one card a ticket group): a past order's
 * cancelled tickets show the message view, mobile tickets the barcode view with each ticket's code.
 */
@RunWith(HostRunner::class)
class OrderTicketViewsTest {

    private fun firstTicketCard(activity: OrderDetailActivity): View =
        activity.findViewById<RecyclerView>(R.id.tickets_list_carousel).getChildAt(0)

    /**
     * Opened as a past order (as the order history opens its orders), cancelled tickets say the event has passed; a
     * current order's mobile ticket shows its code under its barcode, drawn once the card is laid out.
     */
    @Test
    fun pastCancelledTicketsSayTheEventHasPassedAndMobileTicketsShowTheirBarcode() {
        StandInServer.start(0).use { server ->
            val past = firstTicketCard(openFoundOrder(server, "kim@example.com", "ZX98yw", isCurrent = false) {
                OrdersRoutes.placeGuestOrder("kim@example.com", "ZX98yw", "5550107788")
                    .forEvent("E-3", "Spring Gala", "2031-04-02T19:30:00", "Harbor Hall")
                    .seat("12", "A", "1").apply { status = "cancelled" }
            }.second)
            assertEquals("This event has passed.", past.findViewById<TextView>(R.id.message_text).text.toString())
            assertEquals("Explore events", past.findViewById<Button>(R.id.action_button).text.toString())

            val (order, details) = openFoundOrder(server, "lee@example.com", "QW12er") {
                OrdersRoutes.placeGuestOrder("lee@example.com", "QW12er", "5550104455")
                    .forEvent("E-4", "Autumn Gala", "2031-10-02T19:30:00", "Harbor Hall")
                    .seat("3", "C", "7").apply { itemType = "mot" }
            }
            val mobile = firstTicketCard(details)
            mobile.rootView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            waitFor { mobile.findViewById<ImageView>(R.id.barcode_imageview)?.drawable != null }
            assertEquals(order.ticketCode(order.seatId(0)), mobile.findViewById<TextView>(R.id.barcode_text).text.toString())
            assertNotNull((mobile.findViewById<ImageView>(R.id.barcode_imageview).drawable as BitmapDrawable).bitmap)
        }
    }
}

/** A past order whose tickets are still available: its card, too, says the event has passed. */
@RunWith(HostRunner::class)
class OrderTicketViewsPastTest {

    @Test
    fun pastAvailableTicketsSayTheEventHasPassed() {
        StandInServer.start(0).use { server ->
            val (_, activity) = openFoundOrder(server, "max@example.com", "PO45as", isCurrent = false) {
                OrdersRoutes.placeGuestOrder("max@example.com", "PO45as", "5550108899")
                    .forEvent("E-5", "Spring Gala", "2031-04-02T19:30:00", "Harbor Hall").seat("12", "A", "2")
            }
            val card = activity.findViewById<RecyclerView>(R.id.tickets_list_carousel).getChildAt(0)
            assertEquals("This event has passed.", card.findViewById<TextView?>(R.id.message_text)?.text?.toString())
        }
    }
}
