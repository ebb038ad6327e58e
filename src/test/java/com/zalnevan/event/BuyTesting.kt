package com.zalnevan.event

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalnevan.account.contact
import com.zalnevan.account.send
import com.zalnevan.account.signedIn
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.buy.ticketdetails.TicketDetailsActivity
import com.zalnevan.checkout.CheckoutActivity
import com.zalnevan.checkout.views.paymentmethods.PaymentMethodItemView
import com.zalnevan.inventory.models.Listing
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.CheckoutRoutes
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The stand-in as the buying tests use it: the catalog's events with the listings file, accounts, payments, orders, checkout. */
fun buyingServer(): StandInServer = StandInServer.start(0).also { server ->
    EventRoutes.install(server)
    AccountRoutes.install(server)
    PaymentsRoutes.install(server)
    OrdersRoutes.install(server)
    EventRoutes.listings(server)
    CheckoutRoutes.rest(server)
    AppStart.pointAt(server)
}

/** A signed-in buyer with a contact in Chicago and a Visa card ("card-1", the default) held at the back end; their contact id. */
fun signedInBuyer(server: StandInServer, guid: String): String {
    signedIn(guid)
    return buyer(server, guid)
}

/** A buyer's part at the back end (the app may sign them in later): their contact in Chicago and Visa card "card-1"; the contact id. */
fun buyer(server: StandInServer, guid: String): String {
    AccountRoutes.forUser(server, guid)
    CheckoutRoutes.forBuyer(server, guid)
    OrdersRoutes.forBuyer(server, guid)
    val contactId = send(server, "POST", "/user/customers/v1/$guid/contactsV2/", JsonObject().apply {
        add("contactV2", contact("Ana", "Reyes", "1 Lake St", "Chicago", "US", "60601").apply {
            getAsJsonObject("address").addProperty("state", "IL")
        })
    }).getAsJsonObject("contactV2").get("id").asString
    PaymentsRoutes.openWallet(server, guid)
    PaymentsRoutes.INSTRUMENTS[guid]!!.add(JsonParser.parseString("""{"id": "card-1",
        "paymentType": "creditcard", "currency": "USD", "defaultPaymentInd": "Y", "customerContactId": "$contactId",
        "customerContact": ${AccountRoutes.liveContacts(guid)[0]},
        "cardDetails": {"cardType": "1", "lastFourDigits": "4242", "expirationDate": {"month": "12", "year": "2035"}},
        "allowPayable": 1, "allowReceivable": 1, "validPaymentInstrument": 1}""").asJsonObject)
    return contactId
}

/** The activity of that class the given one starts (the app's start screen may come before it). */
fun next(activity: Activity, target: Class<out Activity>): Intent {
    var found: Intent? = null
    AppStart.idleUntil {
        found = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == target.name }
        found != null
    }
    return found ?: throw AssertionError("${activity.javaClass.simpleName} started no ${target.simpleName}")
}

/** Lays the activity's window out on a phone-sized screen, so that lists make their rows. */
fun laidOut(activity: Activity) = activity.window.decorView.apply {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** A catalog event's page, opened as the app opens it with the event. */
fun eventPage(server: StandInServer, eventId: String): EventActivity = Robolectric.buildActivity(EventActivity::class.java,
    EventActivity.newIntent(RuntimeEnvironment.getApplication(), server.catalog.event(server.catalog.find(server.catalog.events, eventId)).toString()))
    .apply { get().setTheme(R.style.Theme_ZalneVan_NoBackground) }.setup().get()

/** The listings the event page's list shows, in order. */
fun shownListings(page: EventActivity): List<String> {
    val list = page.findViewById<ListView>(R.id.ticket_list)
    return (0 until (list.adapter?.count ?: 0)).mapNotNull { (list.adapter.getItem(it) as? Listing)?.listingId }
}

/**
 * The walk from the event page to a priced checkout: the event page lists event 900101's listings cheapest first; the
 * Balcony F listing (sold in pairs) opens its ticket details, which send two tickets to checkout; there the buyer
 * picks their card, and the page is priced once the insurance answer is drawn (two at $85.50 with the 15% buy fee:
 * $171.00 + $25.65 = $196.65, which the place-order button then reads).
 */
fun pricedCheckout(server: StandInServer): CheckoutActivity {
    val eventPage = eventPage(server, "900101")
    AppStart.idleUntil { shownListings(eventPage).size >= 3 }
    assertEquals(listOf("5103", "5101", "5102"), shownListings(eventPage))
    val details = ticketDetails(eventPage, "5101")
    assertEquals("2 tickets", details.findViewById<TextView>(R.id.quantity_value).text.toString())
    details.findViewById<View>(R.id.listing_details_next_button).performClick()
    return priced(server, next(details, CheckoutActivity::class.java), "196.65")
}

/** The ticket details of a listing that the event page shows, opened as a tap on its row opens them. */
fun ticketDetails(eventPage: EventActivity, listingId: String): TicketDetailsActivity {
    val list = eventPage.findViewById<ListView>(R.id.ticket_list)
    val position = shownListings(eventPage).indexOf(listingId)
    list.performItemClick(list, position, position.toLong())
    val details = Robolectric.buildActivity(TicketDetailsActivity::class.java,
        next(eventPage, TicketDetailsActivity::class.java)).apply { get().setTheme(R.style.Theme_ZalneVan_NoBackground) }
        .setup().get()
    AppStart.idleUntil { details.findViewById<TextView>(R.id.quantity_value).text.isNotEmpty() }
    return details
}

/** The checkout page that ticket details started, with the buyer's card picked, once priced at that total. */
fun priced(server: StandInServer, started: Intent, total: String): CheckoutActivity {
    val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, started).setup().get()
    val placeOrder = checkout.findViewById<TextView>(com.zalnevan.checkout.R.id.btn_place_order)
    val methods = checkout.findViewById<RecyclerView>(com.zalnevan.checkout.R.id.payment_method_recyclerview)
    AppStart.idleUntil { (methods.adapter?.itemCount ?: 0) > 0 }
    laidOut(checkout)
    (0 until methods.childCount).map { methods.getChildAt(it) }.first { it is PaymentMethodItemView }.performClick()
    AppStart.idleUntil { server.received("/insurance/ticketinsurance/v1/").isNotEmpty() && placeOrder.text.endsWith(total) }
    return checkout
}
