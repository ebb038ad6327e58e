package com.zalnevan.event

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.checkout.OrderSuccessActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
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
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in buyer, with a contact and a card held at the back end, buys two tickets of one listing: the event page
 * lists the event's listings from the stand-in's inventory, the listing opens its ticket details, which start checkout
 * with the event's attendee rules and the listing's delivery windows; the checkout page prices the order (listing,
 * fees, total) and places it with the card, the order success page opens, the listing has two seats fewer, and the
 * tickets tab lists the order, then its contact-us card.
 */
@RunWith(HostRunner::class)
class BuyTicketTest {

    @Test
    fun aListingIsBoughtFromTheEventPageAndTheOrderShowsInMyTickets() {
        buyingServer().use { server ->
            val guid = "buyer-1"
            signedInBuyer(server, guid)

            // event page -> the Balcony F listing -> ticket details (two tickets) -> checkout, priced with the buyer's card
            val checkout = pricedCheckout(server)
            val placeOrder = checkout.findViewById<TextView>(com.zalnevan.checkout.R.id.btn_place_order)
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
            // checkout asks the device-risk SDK for a ref id, which it refuses here (no server keys ship): none is sent
            assertEquals("", purchase.get("accertifyDeviceRefId").asString)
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

            // the list ends with the contact-us card: its button opens the help center page that the localization
            // configuration names (Firebase's part, given here), in the app's web view where no custom tab is at hand
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHUtilities":{"urls":{"helpCenterUrlByLanguage":{"default":"https://www.tickets.example/help"}}}}}""",
                LocalizationConfigurationV4::class.java)) }
            val contactUs = tickets().findViewById<android.widget.Button>(R.id.contact_us_button)
            contactUs.performClick()
            AppStart.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(com.zalnevan.architecture.chromecustomtabs.WebViewActivity::class.java.name, opened.component!!.className)
            assertEquals("https://www.tickets.example/help", opened.getStringExtra("extra.url"))
        }
    }
}
