package com.zalnevan.sell

import android.content.Intent
import android.os.Looper
import com.google.gson.JsonObject
import com.zalnevan.account.contact
import com.zalnevan.account.send
import com.zalnevan.account.signedIn
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.inventory.models.Listing
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.core.models.Event
import com.zalnevan.inventory.api.catalog.events.CatalogEventServices
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.sell.api.CreateListingResp
import com.zalnevan.sell.api.SellServices
import com.zalnevan.sell.models.BarcodeItem
import com.zalnevan.sell.models.NewListing
import com.zalnevan.sell.views.ListingsActivity
import com.zalnevan.sell.views.main.ListingDetailActivity
import java.math.BigDecimal
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens the home screen on its Sell tab, as a tab request (HomeTabbedActivity.DISPLAYED_TAB_EXTRA) does. */
fun openSellTab(): HomeTabbedActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), HomeTabbedActivity::class.java)
        .putExtra(HomeTabbedActivity.DISPLAYED_TAB_EXTRA, HomeTabbedActivity.SELL_FRAGMENT)
    val activity = Robolectric.buildActivity(HomeTabbedActivity::class.java, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** Every fragment the activity holds, children included. */
fun FragmentActivity.allFragments(): List<Fragment> {
    fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
    return supportFragmentManager.fragments.flatMap { walk(it) }
}

/** Runs the main looper until the condition holds (the view models post back to it), 10 s at most. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Runs one of the app's calls and waits for its answer: the body, or the failure's error code. */
fun <T> answer(call: (SHApiResponseListener<T>) -> Unit): Pair<T?, String?> {
    var result: Pair<T?, String?>? = null
    call(object : SHApiResponseListener<T>() {
        override fun onSuccess(response: T?) {
            result = response to null
        }

        override fun onFailure(error: SHApiErrorResponse) {
            result = null to (error.apiError?.errorCode ?: "failed")
        }
    })
    waitFor { result != null }
    return result!!
}

/**
 * Lists two barcode tickets (section 101, row C, seats 7 and 8 unless given, sold in pairs) of a catalog event at a
 * price each, as the sell flow's overview sends them (SellServices.createListing, with the event's details as the flow
 * fetched them).
 */
fun sellListing(eventId: String, price: String, vararg barcodes: String, section: String = "101", row: String = "C", seat: Int = 7):
    Pair<CreateListingResp?, String?> {
    val event = answer<Event> { CatalogEventServices.getEventDetails(Unit, it, eventId) }.first!!
    val listing = NewListing(eventId).apply {
        this.section = section
        this.row = row
        quantity = barcodes.size
        splitOption = "MULTIPLES"
        splitQuantity = 2
        fulfillmentType = "Barcode"
        barcodeItemList = barcodes.mapIndexed { n, code -> BarcodeItem(section, row, "${seat + n}", null, code) }.toMutableList()
        seatPrice = BigDecimal(price)
    }
    return answer { SellServices.createListing(Unit, listing, event, false, it) }
}

/** The listings an event's page offers (EventActivity, as the app opens it with the catalog's event), by id. */
fun eventPageListings(server: StandInServer, eventId: String): List<String> {
    val event = server.catalog.event(server.catalog.find(server.catalog.events, eventId)).toString()
    val page = Robolectric.buildActivity(EventActivity::class.java, EventActivity.newIntent(RuntimeEnvironment.getApplication(), event))
        .apply { get().setTheme(com.zalnevan.zalnevan.R.style.Theme_ZalneVan_NoBackground) }.setup().get()
    val list = page.findViewById<android.widget.ListView>(com.zalnevan.zalnevan.R.id.ticket_list)
    AppStart.idleUntil { list.adapter != null && list.adapter.count > 0 }
    return (0 until list.adapter.count).mapNotNull { (list.adapter.getItem(it) as? Listing)?.listingId }
}

/** The Sell tab's active-listings row (the first, unless another is given): the seller's listings, once [count] rows show. */
fun listingsOpened(row: Int = 0, count: Int = 2): ListingsActivity {
    val home = openSellTab()
    val rows = home.findViewById<androidx.recyclerview.widget.RecyclerView>(com.zalnevan.zalnevan.R.id.sell_recyclerview)
    rows.measure(0, 0)
    rows.layout(0, 0, 1080, 1920)
    pastTapInterval()
    rows.getChildAt(row).also { org.junit.Assert.assertTrue(it.isShown && it.isEnabled) }.performClick()
    val listings = Robolectric.buildActivity(ListingsActivity::class.java, home.started(ListingsActivity::class.java)).setup().get()
    val list = listings.findViewById<android.widget.ListView>(R.id.seller_listings_list)
    waitFor { list.adapter != null && list.adapter.count == count }
    return listings
}

/**
 * The Sell tab's active-listings row (the first, unless another is given: deactivated listings are the third), then
 * its one listing (after its day's header): the seller's listings and listing detail, with the intent that opened it.
 */
fun listingDetailOpened(row: Int = 0): Triple<ListingsActivity, Intent, ListingDetailActivity> {
    val listings = listingsOpened(row)
    val list = listings.findViewById<android.widget.ListView>(R.id.seller_listings_list)
    pastTapInterval()
    list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
    val toDetail = listings.started(ListingDetailActivity::class.java)
    return Triple(listings, toDetail, Robolectric.buildActivity(ListingDetailActivity::class.java, toDetail).setup().get())
}

/** The labels of the buttons listing detail shows, top down. */
fun detailButtons(detail: ListingDetailActivity): List<String> = listOf(R.id.see_event_button, R.id.enter_barcode_button,
    R.id.scan_button, R.id.delete_button, R.id.activate_button, R.id.deactivate_button, R.id.upload_tickets_button,
    R.id.view_tickets_button).map { detail.findViewById<android.widget.TextView>(it) }.filter { it.visibility == android.view.View.VISIBLE }
    .map { it.text.toString() }

/** Lets the clock pass the app's tap interval (ZalneVanActivity drops a screen opened sooner after the last). */
fun pastTapInterval() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

/** The intent of the first activity of that class the given one started (the app's start screen may come before). */
fun android.app.Activity.started(target: Class<out android.app.Activity>): Intent {
    var found: Intent? = null
    waitFor {
        found = generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.component?.className == target.name }
        found != null
    }
    return found ?: throw AssertionError("${javaClass.simpleName} started no ${target.simpleName}")
}

/** Every window's root view: the activities' and the popups Compose opens (a dropdown's menu), oldest first. */
fun windowViews(): List<android.view.View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
    return (views as List<*>).filterIsInstance<android.view.View>()
}

/** Picks a dialog's option by its text (the seller form's date and country pickers are dialogs). */
fun pickInDialog(text: String) {
    fun shown() = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.allViews()
        ?.firstOrNull { it is android.widget.TextView && it.text.toString() == text }
    waitFor { shown() != null }
    val view = shown() ?: throw AssertionError("no '$text' in the dialog shown")
    (generateSequence(view) { it.parent as? android.view.View }.firstOrNull { it.isClickable } ?: view).performClick()
}

/** The seller information form with Individual chosen as the seller's type: that type's form, once loaded. */
fun individualSellerForm(activity: com.zalnevan.sell.views.pibsf.PIBSFActivity): android.view.View {
    waitFor { activity.findViewById<android.view.View>(R.id.pibsf_individual_option_tile) != null }
    pastTapInterval()
    activity.findViewById<android.view.View>(R.id.pibsf_individual_option_tile).performClick()
    fun form() = activity.allFragments().filterIsInstance<com.zalnevan.sell.views.pibsf.PIBSFIndividualFragment>().singleOrNull()?.view
    waitFor { form() != null }
    return form()!!
}

/** Fills the Individual form as a US seller (Ada Lovelace, 1 Market St, San Francisco) with the postal code given. */
fun fillSellerForm(form: android.view.View, postalCode: String) {
    val city = form.context.getString(com.zalnevan.contacts.R.string.contact_field_city)
    fun field(hint: String) = form.allViews().filterIsInstance<com.google.android.material.textfield.TextInputLayout>()
        .first { it.hint.toString() == hint }.editText!!
    field("First name").setText("Ada")
    field("Last name").setText("Lovelace")
    field("Date of birth").performClick()
    pickInDialog("OK")
    pickInDialog("US") // the nationality picker opens next (its countries by code)
    org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss() // the address country picker opens next: the user's own stays
    field("Street address").setText("1 Market St")
    field(city).setText("San Francisco")
    field("Postal code").setText(postalCode)
}

/**
 * A seller ready to sell, signed in: the sell part's, payments', events' (with their listings) and account's routes
 * installed; a Chicago contact (where delivery options are asked for), a PayPal payout account (ada@example.com; none
 * without [payout]) and a Visa card ending 4242 kept by the stand-in. Gives the card's id.
 */
fun sellerReadyToSell(server: StandInServer, guid: String, payout: Boolean = true): String {
    SellRoutes.install(server)
    PaymentsRoutes.install(server)
    EventRoutes.install(server)
    EventRoutes.listings(server)
    AppStart.pointAt(server)
    signedIn(guid)
    PaymentsRoutes.openWallet(server, guid)
    AccountRoutes.install(server)
    AccountRoutes.forUser(server, guid)
    send(server, "POST", "/user/customers/v1/$guid/contactsV2/", JsonObject().apply { // the seller's contact
        add("contactV2", contact("Ada", "Lovelace", "1 Lake St", "Chicago", "US", "60601"))
    })
    // the seller's PayPal payout account and card on file, as the overview loads them
    if (payout) PaymentsRoutes.keep(server, guid, JsonObject().apply {
        addProperty("paymentType", "paypal"); addProperty("currency", "USD"); addProperty("allowReceivable", 1)
        addProperty("allowPayable", 0)
        add("paypalDetails", JsonObject().apply { addProperty("mode", "PAYABLE"); addProperty("emailAddress", "ada@example.com") })
    })
    val card = PaymentsRoutes.keep(server, guid, JsonObject().apply {
        addProperty("paymentType", "creditcard"); addProperty("currency", "USD"); addProperty("allowPayable", 1)
        addProperty("allowReceivable", 0)
        add("cardDetails", JsonObject().apply {
            addProperty("cardType", "1"); addProperty("lastFourDigits", "4242")
            add("expirationDate", JsonObject().apply { addProperty("month", "12"); addProperty("year", "2031") })
        })
    })
    SellRoutes.seller(guid) // the seller's hub counts
    return card
}

/**
 * The details' last steps with nothing to add: features OK, then restrictions and disclosures "none" each (the first
 * option); gives the other-comments step's OK, which is then on, untapped.
 */
fun noFeaturesNorComments(details: com.zalnevan.sell.views.details.DetailsActivity): android.view.View {
    fun step() = details.supportFragmentManager.fragments.last()
    waitFor { step() is com.zalnevan.sell.views.details.FeaturesFragment }
    step().requireView().findViewById<android.view.View>(R.id.ok_button).performClick()
    for (tile in listOf(R.id.restrictions_status_tile, R.id.disclosures_status_tile)) {
        waitFor { step() is com.zalnevan.sell.views.details.OtherCommentsMenuFragment }
        pastTapInterval()
        step().requireView().findViewById<android.view.View>(tile).performClick()
        waitFor {
            step() !is com.zalnevan.sell.views.details.OtherCommentsMenuFragment &&
                (step().view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.options_recycler_view)?.childCount ?: 0) > 0
        }
        step().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.options_recycler_view).getChildAt(0).performClick()
    }
    waitFor { step() is com.zalnevan.sell.views.details.OtherCommentsMenuFragment }
    return step().requireView().findViewById(R.id.ok_button)
}

/** The pricing step's payout: the seller's PayPal account (ada@example.com), then the Visa card on file; the step then closes. */
fun payoutAndCardChosen(pricing: com.zalnevan.sell.views.pricing.PricingGuidanceActivity) {
    fun rows(id: Int) = pricing.findViewById<androidx.recyclerview.widget.RecyclerView>(id)
    waitFor { rows(R.id.paypal_recycle_view)?.childCount == 1 }
    val paypal = rows(R.id.paypal_recycle_view).getChildAt(0)
    org.junit.Assert.assertTrue(AppStart.describe(paypal).contains("ada@example.com"))
    paypal.findViewById<android.view.View>(R.id.add_paypal_accounts_option_tile)!!.performClick()
    cardChosen(pricing)
}

/** The pricing step's card, once a payout is chosen: the Visa card on file; the step then closes. */
fun cardChosen(pricing: com.zalnevan.sell.views.pricing.PricingGuidanceActivity) {
    fun rows(id: Int) = pricing.findViewById<androidx.recyclerview.widget.RecyclerView>(id)
    waitFor { rows(R.id.credit_card_recycle_view)?.childCount == 1 }
    val visa = rows(R.id.credit_card_recycle_view).getChildAt(0)
    org.junit.Assert.assertTrue(AppStart.describe(visa).contains("Visa **** 4242"))
    visa.findViewById<android.view.View>(R.id.add_credit_card_accounts_option_tile)!!.performClick()
    waitFor { pricing.isFinishing }
}

/**
 * The overview's pricing step, on: the pricing screen it starts (with the intent that started it), the purchase price
 * given where one is asked, until the screen shows its price.
 */
fun pricingOpened(overview: com.zalnevan.sell.views.main.ListingOverviewActivity, purchasePrice: String?):
    Pair<Intent, com.zalnevan.sell.views.pricing.PricingGuidanceActivity> {
    val pricingTile = overview.findViewById<com.zalnevan.sell.views.StatusTile>(R.id.pricing_status_tile)
    org.junit.Assert.assertEquals("enabled", pricingTile.type)
    pastTapInterval()
    pricingTile.performClick()
    val toPricing = overview.started(com.zalnevan.sell.views.pricing.PricingGuidanceActivity::class.java)
    val pricing = Robolectric.buildActivity(com.zalnevan.sell.views.pricing.PricingGuidanceActivity::class.java, toPricing).setup().get()
    if (purchasePrice != null) {
        waitFor { pricing.findViewById<android.view.View>(R.id.purchase_price_value_input_text) != null }
        pricing.findViewById<android.widget.TextView>(R.id.purchase_price_value_input_text).text = purchasePrice
        pricing.findViewById<android.view.View>(R.id.ok_button).performClick()
    }
    waitFor { pricing.findViewById<android.view.View>(R.id.price_edit_text) != null && pricing.newListing!!.seatPrice != null }
    return toPricing to pricing
}

/** Back on the overview from pricing: list, then agree; gives the success screen's intent, once the listing is made. */
fun listed(overview: com.zalnevan.sell.views.main.ListingOverviewActivity, toPricing: Intent, pricing: android.app.Activity): Intent {
    shadowOf(overview).receiveResult(toPricing, shadowOf(pricing).resultCode, shadowOf(pricing).resultIntent)
    val list = overview.findViewById<android.view.View>(R.id.ok_button)
    org.junit.Assert.assertTrue(list.isEnabled)
    list.performClick()
    val agree = overview.findViewById<android.view.View>(R.id.agree_button)
    waitFor { agree.visibility == android.view.View.VISIBLE }
    agree.performClick()
    return overview.started(com.zalnevan.sell.views.success.ListingSuccessActivity::class.java)
}
