package com.zalnevan.event

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.account.contact
import com.zalnevan.account.send
import com.zalnevan.account.signedIn
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.buy.ticketdetails.TicketDetailsActivity
import com.zalnevan.checkout.CheckoutActivity
import com.zalnevan.checkout.OrderSuccessActivity
import com.zalnevan.checkout.views.paymentmethods.PaymentMethodItemView
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.inventory.models.Listing
import com.zalnevan.mytickets.fragments.MyTicketsFragment
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.CheckoutRoutes
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.StandInServer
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

    /** The activity of that class the given one starts (the app's start screen may come before it). */
    private fun next(activity: Activity, target: Class<out Activity>): Intent {
        var found: Intent? = null
        AppStart.idleUntil {
            found = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == target.name }
            found != null
        }
        return found ?: throw AssertionError("${activity.javaClass.simpleName} started no ${target.simpleName}")
    }

    @Test
    fun aListingIsBoughtFromTheEventPageAndTheOrderShowsInMyTickets() {
        StandInServer.start(0).use { server ->
            EventRoutes.install(server)
            AccountRoutes.install(server)
            PaymentsRoutes.install(server)
            OrdersRoutes.install(server)
            EventRoutes.listings(server)
            CheckoutRoutes.rest(server)
            AppStart.pointAt(server)
            val guid = "buyer-1"
            signedIn(guid)
            AccountRoutes.forUser(server, guid)
            CheckoutRoutes.forBuyer(server, guid)
            OrdersRoutes.forBuyer(server, guid)
            val contactId = send(server, "POST", "/user/customers/v1/$guid/contactsV2/", JsonObject().apply {
                add("contactV2", contact("Ana", "Reyes", "1 Lake St", "Chicago", "US", "60601").apply {
                    getAsJsonObject("address").addProperty("state", "IL")
                })
            }).getAsJsonObject("contactV2").get("id").asString
            PaymentsRoutes.openWallet(server, guid)
            PaymentsRoutes.INSTRUMENTS[guid]!!.add(com.google.gson.JsonParser.parseString("""{"id": "card-1",
                "paymentType": "creditcard", "currency": "USD", "defaultPaymentInd": "Y", "customerContactId": "$contactId",
                "customerContact": ${AccountRoutes.liveContacts(guid)[0]},
                "cardDetails": {"cardType": "1", "lastFourDigits": "4242", "expirationDate": {"month": "12", "year": "2035"}},
                "allowPayable": 1, "allowReceivable": 1, "validPaymentInstrument": 1}""").asJsonObject)

            // the event page lists the event's listings, cheapest first
            val event = server.catalog.event(server.catalog.find(server.catalog.events, "900101")).toString()
            val eventPage = Robolectric.buildActivity(EventActivity::class.java,
                EventActivity.newIntent(RuntimeEnvironment.getApplication(), event)).apply {
                get().setTheme(R.style.Theme_ZalneVan_NoBackground)
            }.setup().get()
            val list = eventPage.findViewById<ListView>(R.id.ticket_list)
            AppStart.idleUntil { list.adapter != null && list.adapter.count >= 3 }
            val listings = (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? Listing }
            assertEquals(listOf("5103", "5101", "5102"), listings.map { it.listingId })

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
            val root = checkout.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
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
            home.window.decorView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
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
