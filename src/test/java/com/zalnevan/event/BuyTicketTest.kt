package com.zalnevan.event

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.buy.ticketdetails.TicketDetailsActivity
import com.zalnevan.checkout.CheckoutActivity
import com.zalnevan.checkout.OrderSuccessActivity
import com.zalnevan.checkout.views.paymentmethods.PaymentMethodItemView
import com.zalnevan.mytickets.fragments.MyTicketsFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * A signed-in buyer, with a contact and a card held at the back end, buys two tickets of one listing: the event page
 * lists the event's listings from the stand-in's inventory, the listing opens its ticket details, which start checkout
 * with the event's attendee rules and the listing's delivery windows; the checkout page prices the order (listing,
 * fees, total) and places it with the card, the order success page opens, the listing has two seats fewer, and the
 * tickets tab lists the order.
 */
@RunWith(HostRunner::class)
class BuyTicketTest {

    @Test
    fun aListingIsBoughtFromTheEventPageAndTheOrderShowsInMyTickets() {
        buyingServer().use { server ->
            val guid = "buyer-1"
            signedInBuyer(server, guid)

            // the event page lists the event's listings, cheapest first
            val eventPage = eventPage(server, "900101")
            AppStart.idleUntil { shownListings(eventPage).size >= 3 }
            assertEquals(listOf("5103", "5101", "5102"), shownListings(eventPage))
            val list = eventPage.findViewById<ListView>(R.id.ticket_list)

            // the Balcony listing (row F, sold in pairs) opens its ticket details; two tickets go to checkout
            list.performItemClick(list, 1, 1)
            val details = Robolectric.buildActivity(TicketDetailsActivity::class.java,
                next(eventPage, TicketDetailsActivity::class.java)).apply { get().setTheme(R.style.Theme_ZalneVan_NoBackground) }
                .setup().get()
            AppStart.idleUntil { details.findViewById<TextView>(R.id.quantity_value).text.isNotEmpty() }
            assertEquals("2 tickets", details.findViewById<TextView>(R.id.quantity_value).text.toString())
            details.findViewById<View>(R.id.listing_details_next_button).performClick()
            val toCheckout = next(details, CheckoutActivity::class.java)

            // checkout prices two tickets at $85.50 with the 15% buy fee: $171.00 + $25.65 = $196.65
            val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, toCheckout).setup().get()
            val placeOrder = checkout.findViewById<TextView>(com.zalnevan.checkout.R.id.btn_place_order)
            val methods = checkout.findViewById<RecyclerView>(com.zalnevan.checkout.R.id.payment_method_recyclerview)
            AppStart.idleUntil { (methods.adapter?.itemCount ?: 0) > 0 }
            // the buyer picks their card (its row shows the last digits), which reprices the order with its type
            laidOut(checkout)
            (0 until methods.childCount).map { methods.getChildAt(it) }.first { it is PaymentMethodItemView }.performClick()
            // the page is priced once the insurance answer is drawn: the button then reads the total
            AppStart.idleUntil { server.received("/insurance/ticketinsurance/v1/").isNotEmpty() && placeOrder.text.endsWith("196.65") }
            val priced = server.received("/pricing/aip/v1/buyerpays").last().body.asJsonObject
                .getAsJsonObject("buyerPaysRequest")
            assertEquals("creditcard", priced.get("paymentType").asString)
            val item = priced.getAsJsonArray("listings")[0].asJsonObject
            assertEquals("5101", item.get("listingId").asString)
            assertEquals(2, item.get("quantity").asInt)
            checkout.findViewById<EditText>(com.zalnevan.checkout.R.id.cvv_field).setText("123")
            placeOrder.performClick()
            val success = next(checkout, OrderSuccessActivity::class.java)

            val purchase = server.received("/checkout/purchase/v1").single().body.asJsonObject
            assertEquals("196.65", purchase.getAsJsonObject("totalPrice").get("amount").asString)
            assertEquals("card-1", purchase.getAsJsonObject("paymentInfo").get("paymentInstrumentGuid").asString)
            assertEquals(2, EventRoutes.listing("5101").getAsJsonArray("seats").size())
            val order = OrdersRoutes.BUYER_ORDERS[guid]!!.single()
            val orderSuccess = Robolectric.buildActivity(OrderSuccessActivity::class.java, success).setup().get()
            assertEquals(order["id"], orderSuccess.findViewById<TextView>(com.zalnevan.checkout.R.id.success_order_number).text.toString())

            // the tickets tab lists the order
            val home = Robolectric.buildActivity(HomeTabbedActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), HomeTabbedActivity::class.java)
                    .putExtra(HomeTabbedActivity.DISPLAYED_TAB_EXTRA, HomeTabbedActivity.TICKETS_FRAGMENT)).setup().get()
            val tickets = { home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<MyTicketsFragment>().single().requireView().findViewById<RecyclerView>(R.id.mytickets_recyclerview) }
            AppStart.idleUntil { (tickets().adapter?.itemCount ?: 0) > 0 }
            laidOut(home)
            assertEquals("The Velvet Orchard",
                tickets().getChildAt(0).findViewById<TextView>(R.id.ticket_event_title_text).text.toString())
            assertTrue(server.received("/bfn/v1.4/AND/mytickets/users/$guid/orders/v2").isNotEmpty())
            assertTrue(server.received("/bfn/v1.4/AND/mytickets/orderdetails/${order["id"]}/${order["saleId"]}").isNotEmpty())
        }
    }
}
