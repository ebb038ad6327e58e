package com.zalnevan.event

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalnevan.account.contact
import com.zalnevan.account.send
import com.zalnevan.account.signedIn
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.inventory.models.Listing
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.CheckoutRoutes
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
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
