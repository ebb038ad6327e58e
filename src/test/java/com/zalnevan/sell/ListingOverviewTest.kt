package com.zalnevan.sell

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.core.models.Event
import com.zalnevan.home.ComposeTree
import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.sell.models.NewListing
import com.zalnevan.sell.views.StatusTile
import com.zalnevan.sell.views.delivery.DeliveryActivity
import com.zalnevan.sell.views.details.DetailsActivity
import com.zalnevan.sell.views.main.ListingOverviewActivity
import com.zalnevan.search.SearchActivity
import com.zalnevan.search.SearchResultsFragment
import com.zalnevan.sell.fragments.SellFragment
import com.zalnevan.sell.model.SellItemOption
import com.zalnevan.sell.models.FulfillmentOptions
import com.zalnevan.sell.views.main.ListingOverviewUtils
import com.zalnevan.sell.views.pibsf.PIBSFActivity
import com.zalnevan.sell.views.pricing.PricingGuidanceActivity
import com.zalnevan.sell.views.pricing.UpdatePurchasePriceFragment
import com.zalnevan.sell.views.success.ListingSuccessActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.google.gson.Gson
import java.math.BigDecimal
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * Selling from the Sell tab: its search, an event chosen from the results, and the sell flow's overview that opens
 * for it: the event's name on top; it checks the
 * seller (one who has sent no seller information gets that step), reads the event's metadata, its delivery options
 * for the seller's contact and the seller's payment instruments from the stand-in, and then offers its first step, delivery, whose screen
 * offers the event's ways of delivery (barcodes, a PDF, paper) and no others. Paper chosen, the details step: 2 tickets,
 * the venue's section picked from those the stand-in gives, row and seats typed, sold together, no restrictions or
 * disclosures; then the seller information step's form; then pricing: the purchase price that a US event's sales
 * taxes ask for (one of a million or more refused), the guidance from the section's listings on sale, the price typed
 * with its fee and payout from the stand-in, the seller's PayPal payout and card on file; list and agree make the
 * listing, kept with its seats and price; the success screen follows, and the listing shows in the seller's hub count
 * and on its event's page; its detail, opened from the Sell tab's active listings, shows its purchase price, and at once
 * the one it is changed to there, or "Not provided" once it is cleared there.
 */
@RunWith(HostRunner::class)
class ListingOverviewTest {

    @Test
    fun aTicketIsListedThroughTheSellFlowsSteps() {
        StandInServer.start(0).use { server ->
            val card = sellerReadyToSell(server, "s41")
            // the sell tab's search: "velvet" entered, and of its results the show at Lakeside Arena (900101) chosen
            val overview = searchedOverview("velvet", "900101")

            assertEquals("The Velvet Orchard", overview.findViewById<TextView>(R.id.top_bar_title_text_view).text.toString())
            val delivery = overview.findViewById<StatusTile>(R.id.delivery_tile_status_tile)
            waitFor { delivery.hasOnClickListeners() } // once the seller, event, delivery options and payments are read
            assertEquals(View.VISIBLE, overview.findViewById<View>(R.id.pibsf_status_tile).visibility)
            assertEquals("Seller information", overview.findViewById<View>(R.id.pibsf_status_tile)
                .findViewById<TextView>(R.id.tile_title_text_view).text.toString())
            assertEquals("enabled", delivery.type)

            val (toDetails, detailsScreen) = seatsDefined(overview, "Balc", "Balcony 104")
            val details = overview.findViewById<StatusTile>(R.id.details_status_tile)
            val root = detailsScreen.window.decorView
            assertEquals(listOf("Balcony 104", "104", "C", "7", "8"),
                detailsScreen.newListing.run { listOf(section, sectionId, row) + seats })

            // sold together, no features, no other comments: the details step is done, pricing is next
            ComposeTree.click(root, "Sell together")
            pastTapInterval()
            ComposeTree.click(root, "Upload")
            // features OK; restrictions and disclosures: "none" of each, then the step's OK is on
            val done = noFeaturesNorComments(detailsScreen)
            assertTrue(done.isEnabled)
            done.performClick()
            assertTrue(detailsScreen.isFinishing)
            shadowOf(overview).receiveResult(toDetails, shadowOf(detailsScreen).resultCode, shadowOf(detailsScreen).resultIntent)
            assertEquals("completed", details.type)

            // the seller's information: the Individual form filled and sent; pricing is next
            val sellerInfo = overview.findViewById<StatusTile>(R.id.pibsf_status_tile)
            assertEquals("enabled", sellerInfo.type)
            pastTapInterval()
            sellerInfo.performClick()
            val toSellerInfo = overview.started(PIBSFActivity::class.java)
            val infoScreen = Robolectric.buildActivity(PIBSFActivity::class.java, toSellerInfo).setup().get()
            val form = individualSellerForm(infoScreen)
            fillSellerForm(form, "94105")
            pastTapInterval()
            form.findViewById<View>(R.id.ok_button).performClick()
            waitFor { infoScreen.isFinishing }
            shadowOf(overview).receiveResult(toSellerInfo, shadowOf(infoScreen).resultCode, shadowOf(infoScreen).resultIntent)
            assertEquals("Ada Lovelace", sellerInfo.findViewById<TextView>(R.id.tile_title_text_view).text.toString())

            // pricing: the purchase price, the price guidance, the price typed, then the payout and card
            val pricingTile = overview.findViewById<StatusTile>(R.id.pricing_status_tile)
            assertEquals("enabled", pricingTile.type)
            pastTapInterval()
            pricingTile.performClick()
            val toPricing = overview.started(PricingGuidanceActivity::class.java)
            val payouts = toPricing.getSerializableExtra(PricingGuidanceActivity.PAYMENT_INSTRUMENT_LIST_PARAM_PAYOUT) as List<PaymentInstrument>
            assertEquals(listOf(card), (toPricing.getSerializableExtra(PricingGuidanceActivity.PAYMENT_INSTRUMENT_LIST_PARAM) as List<PaymentInstrument>).map { it.id })
            val pricing = Robolectric.buildActivity(PricingGuidanceActivity::class.java, toPricing).setup().get()
            fun <T : View> view(id: Int): T? = pricing.findViewById(id)
            fun alert(): String {
                waitFor { ShadowDialog.getShownDialogs().any { it is ZalneVanAlertDialog && it.isShowing } }
                val dialog = ShadowDialog.getShownDialogs().last { it is ZalneVanAlertDialog && it.isShowing }
                return AppStart.describe(dialog.window!!.decorView).also { dialog.dismiss() }
            }

            // the purchase price (the event is in the US): a million or more is refused, and the step stays
            waitFor { view<View>(R.id.purchase_price_value_input_text) != null }
            view<TextView>(R.id.purchase_price_value_input_text)!!.text = "1000000"
            view<View>(R.id.ok_button)!!.performClick()
            assertTrue(alert().contains(pricing.getString(R.string.seller_listing_error_listprice_exceeded_maxlimit)))
            assertEquals(null, pricing.newListing!!.purchasePrice)
            view<TextView>(R.id.purchase_price_value_input_text)!!.text = "60"
            view<View>(R.id.ok_button)!!.performClick()
            assertEquals(BigDecimal("60.00"), pricing.newListing!!.purchasePrice)

            // price guidance from Balcony 104's listings (45.00 and 85.50): 65.25 recommended and priced at once
            waitFor { view<View>(R.id.price_edit_text) != null && pricing.newListing!!.seatPrice != null }
            assertEquals(BigDecimal("65.25"), pricing.newListing!!.seatPrice)
            // the sell GraphQL offered no auto pricing (the stand-in reprices no listing), so the guidance is manual
            assertTrue(server.received("/exp-sell/graphql")[0].body.toString().contains("getPricingRecommendation"))
            assertEquals("104", server.received("/bfn/v1.4/AND/sell/pricingrecommendation")[0].params()["sectionId"])
            val price = view<TextView>(R.id.price_edit_text)!!
            price.text = "95"
            price.onEditorAction(EditorInfo.IME_ACTION_DONE)
            waitFor { pricing.newListing!!.seatPrice == BigDecimal("95.00") }
            assertEquals(listOf(BigDecimal("9.50"), BigDecimal("85.50")), listOf(pricing.newListing!!.totalServiceFee, pricing.newListing!!.payout))
            assertTrue(AppStart.describe(pricing.window.decorView).contains("\$171.00")) // the payout of the 2 tickets
            val sent = server.received("/pricing/aip/v1/price").last().body.asJsonObject
                .getAsJsonObject("priceRequestList").getAsJsonArray("priceRequest")[0].asJsonObject
            assertEquals(listOf("900101", "Balcony 104", "C", "Shipping"), listOf("eventId", "section", "row", "fulfillmentType").map { sent[it].asString })
            pastTapInterval()
            view<View>(R.id.next_button)!!.performClick()

            // the payout: the seller's PayPal account, then the card on file (no 3-D Secure check on the stand-in)
            payoutAndCardChosen(pricing)
            assertEquals(1, server.received("/bfx-payment/api/payments/instruments/receivable/v1/threeDS/isRequired").size)

            assertEquals(Activity.RESULT_OK, shadowOf(pricing).resultCode)
            val priced = shadowOf(pricing).resultIntent.getSerializableExtra(PricingGuidanceActivity.NEW_LISTING_RESULT_PARAM) as NewListing
            assertEquals(listOf(BigDecimal("95.00"), BigDecimal("85.50"), BigDecimal("60.00")), listOf(priced.seatPrice, priced.payout, priced.purchasePrice))
            assertEquals(listOf(card, payouts.single().id), listOf(priced.creditCardPaymentInstrument.id, priced.payoutPaymentInstrument.id))
            assertTrue(priced.isPayoutEnabled && priced.isCreditCardEnabled)

            // back on the overview: list, agree, and the listing is made
            val toSuccess = listed(overview, toPricing, pricing)
            val kept = SellRoutes.LISTINGS.values.single()
            assertEquals(listOf("900101", "Balcony 104", "2", "95.00"),
                listOf("eventId", "section", "quantity").map { kept.sent[it].asString } + kept.pricePerTicket.toPlainString())
            assertEquals(listOf("7", "8"), kept.products().map { it.asJsonObject["seat"].asString })
            assertEquals(kept.id, (toSuccess.getSerializableExtra("NEW_LISTING_PARAM") as NewListing).listingId)
            val success = Robolectric.buildActivity(ListingSuccessActivity::class.java, toSuccess).setup().get()
            assertEquals(success.getString(R.string.listing_success_congrats_title),
                success.findViewById<TextView>(R.id.header_title_text_view).text.toString())

            // the listing shows in the seller's hub and on its event's page
            assertEquals("1", hubCount(SellItemOption.ACTIVE_LISTINGS))
            assertTrue(eventPageListings(server, "900101").contains(kept.id))
            // its detail, from the Sell tab's active listings: the purchase price given
            val (_, _, detail) = listingDetailOpened()
            fun purchase() = detail.findViewById<TextView>(R.id.purchase_price_value_text_view)?.text?.toString() ?: ""
            waitFor { purchase().isNotEmpty() }
            assertTrue(purchase(), purchase().endsWith("\$60.00"))

            // the purchase price tapped, typed anew and OK'd: the detail shows it at once, and the stand-in keeps it
            fun purchaseChanged(to: String) {
                val shown = detail.findViewById<TextView>(R.id.purchase_price_value_text_view)
                assertTrue(shown.isShown && shown.isEnabled)
                pastTapInterval()
                shown.performClick()
                fun form() = detail.allFragments().filterIsInstance<UpdatePurchasePriceFragment>().singleOrNull()?.view
                waitFor { form() != null }
                form()!!.findViewById<TextView>(R.id.purchase_price_value_input_text).text = to
                val ok = form()!!.findViewById<View>(R.id.ok_button)
                assertTrue(ok.isShown && ok.isEnabled)
                ok.performClick()
                waitFor { form() == null }
            }
            purchaseChanged("39.99")
            assertTrue(purchase(), purchase().endsWith("\$39.99"))
            assertEquals("39.99", kept.sent["purchasePricePerProduct"].asJsonObject["amount"].asString)
            purchaseChanged("") // cleared
            assertEquals("Not provided", purchase())
            assertTrue(kept.sent["purchasePricePerProduct"].isJsonNull)
        }
    }
}

/**
 * Paper tickets of an event whose in-hand date comes with an offset behind UTC, as a US venue's does (the stand-in's
 * "+00:00" given as "-05:00"): the delivery screen's ready to ship takes the tap and the delivery step is done.
 */
@RunWith(HostRunner::class)
class PaperDeliveryBehindUtcTest {

    @Test
    fun readyToShipTakesTheTapWhenTheInHandDateIsBehindUtc() {
        StandInServer.start(0).use { server ->
            sellerReadyToSell(server, "s41")
            val overview = searchedOverview("velvet", "900101")
            val delivery = overview.findViewById<StatusTile>(R.id.delivery_tile_status_tile)
            waitFor { delivery.hasOnClickListeners() }
            pastTapInterval()
            delivery.performClick()
            val toDelivery = overview.started(DeliveryActivity::class.java)
            val options = toDelivery.getSerializableExtra(DeliveryActivity.FULFILLMENT_OPTIONS_PARAM) as FulfillmentOptions
            val behindUtc = Gson().toJson(options).replace("+00:00", "-05:00")
            assertTrue(behindUtc.contains("-05:00"))
            toDelivery.putExtra(DeliveryActivity.FULFILLMENT_OPTIONS_PARAM, Gson().fromJson(behindUtc, FulfillmentOptions::class.java))
            val screen = Robolectric.buildActivity(DeliveryActivity::class.java, toDelivery).setup().get()

            val physical = screen.findViewById<View>(R.id.physical_option_tile)
            assertTrue("paper is offered", physical.isShown && physical.isEnabled)
            pastTapInterval()
            physical.performClick()
            waitFor { screen.findViewById<View>(R.id.ready_to_ship_option_tile) != null }
            shadowOf(Looper.getMainLooper()).idle()
            val ready = screen.findViewById<View>(R.id.ready_to_ship_option_tile)
            assertTrue("ready to ship is shown", ready.isShown)
            assertTrue("ready to ship takes taps", ready.isEnabled && ready.hasOnClickListeners())
            ready.performClick()
            assertTrue(screen.isFinishing)
        }
    }
}

/**
 * A US event to sell where the configuration sends US events to the international site: the overview opens the site's
 * page for the event and closes, asking the stand-in nothing of the seller.
 */
@RunWith(HostRunner::class)
class InternationalSellRedirectTest {

    @Test
    fun anEventForTheInternationalSiteClosesTheOverview() {
        StandInServer.start(0).use { server ->
            sellerReadyToSell(server, "s41")
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHBusinessLogic":{"redirectEventToWeb":{"excludedCountryCodes":{"US":""}}}}}""",
                LocalizationConfigurationV4::class.java)) }
            val overview = searchedOverview("velvet", "900101")
            assertTrue(overview.isFinishing)
            assertEquals("https://www.tickets.example/sell/sth/mevent?eventIds=900101", shadowOf(overview).nextStartedActivity.dataString)
            waitFor { server.received("/bfn/v1.4/AND/international/pibsf/sellerEligibility").isNotEmpty() }
            assertEquals(0, server.received("/bfn/v1.4/AND/international/pibsf/sellerEligibility").size)
        }
    }
}

/** The delivery step's rule on a PDF's dates, for an in-hand date with an offset behind UTC, as a US venue's is. */
class PdfUploadDatesTest {

    @Test
    fun aPdfIsDueBetweenItsInHandDateAndItsEnd() {
        val options = Gson().fromJson("""{"pdf":{"PDF":[{"id":2,"name":"PDF","deliveryTypeId":"2",
            "inHandDate":"2020-03-01T19:00:00-05:00","endTime":"2999-03-02T19:00:00"}]}}""", FulfillmentOptions::class.java)
        val mandatory = ListingOverviewUtils.checkFulfillmentDates(options)
        assertTrue("the upload is checked", mandatory.isCheckHasToUploadPDF)
        assertTrue("the upload is due", mandatory.isHasToUploadPDF)
    }
}

/** The sell tab's search: [query] entered, and of its results the event [eventId] chosen; the overview it opens. */
fun searchedOverview(query: String, eventId: String): ListingOverviewActivity {
    val home = openSellTab()
    home.allFragments().filterIsInstance<SellFragment>().single().requireView()
        .findViewById<View>(com.zalnevan.uikit.R.id.search_search_button).performClick()
    val search = Robolectric.buildActivity(SearchActivity::class.java, home.started(SearchActivity::class.java)).setup().get()
    fun shownPage() = search.supportFragmentManager.findFragmentById(com.zalnevan.zalnevan.R.id.container)
    waitFor { shownPage()?.view != null }
    shownPage()!!.requireView().findViewById<EditText>(com.zalnevan.uikit.R.id.search_input_field).run {
        setText(query)
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }
    fun results() = (shownPage() as? SearchResultsFragment)?.view?.findViewById<ListView>(com.zalnevan.zalnevan.R.id.results_listview)
    fun chosen() = results()?.let { list -> (0 until list.count).firstOrNull { (list.getItemAtPosition(it) as? Event)?.id == eventId } }
    waitFor { chosen() != null }
    results()!!.performItemClick(null, chosen()!!, 0)
    return Robolectric.buildActivity(ListingOverviewActivity::class.java, search.started(ListingOverviewActivity::class.java)).setup().get()
}

/** The overview's delivery tile, tapped once it takes taps: gives the delivery screen's intent and screen. */
fun deliveryOpened(overview: ListingOverviewActivity): Pair<Intent, DeliveryActivity> {
    val delivery = overview.findViewById<StatusTile>(R.id.delivery_tile_status_tile)
    waitFor { delivery.hasOnClickListeners() }
    pastTapInterval()
    delivery.performClick()
    val toDelivery = overview.started(DeliveryActivity::class.java)
    return toDelivery to Robolectric.buildActivity(DeliveryActivity::class.java, toDelivery).setup().get()
}

/**
 * The overview's delivery (paper, ready to ship; or [mobile] tickets, ready to upload, where the event offers them),
 * then its details step: 2 tickets, the section field's [typed] text, [section] picked from the popup, row C, seats 7
 * and 8. Gives the details' intent and screen.
 */
fun seatsDefined(overview: ListingOverviewActivity, typed: String, section: String, mobile: Boolean = false): Pair<Intent, DetailsActivity> {
    val (toDelivery, screen) = deliveryOpened(overview)
    fun shown(id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE
    assertEquals(listOf(true, true, true, mobile, false),
        listOf(R.id.barcode_option_tile, R.id.pdf_option_tile, R.id.physical_option_tile, R.id.mobile_option_tile,
            R.id.ext_mobile_option_title).map { shown(it) })

    // paper tickets, ready to ship (or mobile ones, ready to upload): the delivery step is done and the details step opens next
    pastTapInterval()
    screen.findViewById<View>(if (mobile) R.id.mobile_option_tile else R.id.physical_option_tile).performClick()
    val ready = if (mobile) R.id.ready_to_upload_option_tile else R.id.ready_to_ship_option_tile
    waitFor { screen.findViewById<View>(ready) != null }
    screen.findViewById<View>(ready).performClick()
    assertTrue(screen.isFinishing)
    shadowOf(overview).receiveResult(toDelivery, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    assertEquals("completed", overview.findViewById<StatusTile>(R.id.delivery_tile_status_tile).type)
    val details = overview.findViewById<StatusTile>(R.id.details_status_tile)
    assertEquals("enabled", details.type)
    pastTapInterval()
    details.performClick()
    val toDetails = overview.started(DetailsActivity::class.java)
    assertEquals(if (mobile) "Mobile" else "Shipping", (toDetails.getSerializableExtra(DetailsActivity.NEW_LISTING_PARAM) as NewListing).fulfillmentType)

    // the details step: 2 tickets, then where they are (the define-seats screen, a scrolled ConstraintLayout)
    val detailsScreen = Robolectric.buildActivity(DetailsActivity::class.java, toDetails).setup().get()
    val root = detailsScreen.window.decorView
    fun shows(text: String) = (1..10).any { pastTapInterval(); ComposeTree.texts(root).contains(text) } // Compose's frames follow the clock
    assertTrue(shows("Quantity"))
    ComposeTree.click(root, "2")
    pastTapInterval()
    ComposeTree.click(root, "Upload")
    assertTrue(shows("Where are your seats?"))

    seatsTyped(root, typed, section, "7", "8")
    assertTrue(shows("How can buyers split your tickets?"))
    return toDetails to detailsScreen
}

/** The define-seats screen in [root]: the section field's [typed] text, [section] picked from its popup, row C, [seats]. */
fun seatsTyped(root: View, typed: String, section: String, vararg seats: String) {
    fun shows(text: String) = (1..10).any { pastTapInterval(); ComposeTree.texts(root).contains(text) } // Compose's frames follow the clock
    // where they are: the section field offers the venue's sections matching what is typed
    assertTrue(shows("Section"))
    ShadowChoreographer.setPaused(true) // frames only as the clock is moved: the section list's popup asks for one every frame
    fun type(n: Int, value: String) {
        ComposeTree.type(root, n, value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // not idle(): an open popup polls its place every frame
    }
    type(0, typed)
    fun popupShows(text: String) = (1..10).any { pastTapInterval(); windowViews().any { ComposeTree.texts(it).contains(text) } }
    assertTrue(popupShows(section))
    ComposeTree.click(windowViews().last { ComposeTree.texts(it).contains(section) }, section)
    pastTapInterval()
    type(1, "C")
    seats.forEachIndexed { n, seat -> type(2 + n, seat) }
    pastTapInterval()
    ComposeTree.click(root, "Upload")
    ShadowChoreographer.setPaused(false)
}
