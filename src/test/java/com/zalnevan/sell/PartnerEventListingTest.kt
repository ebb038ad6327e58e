package com.zalnevan.sell

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.sell.models.NewListing
import com.zalnevan.sell.views.SeatBarcodeInput
import com.zalnevan.sell.views.StatusTile
import com.zalnevan.sell.views.delivery.DeliveryActivity
import com.zalnevan.sell.views.details.DetailsActivity
import com.zalnevan.sell.views.details.EnterSRSFragment
import com.zalnevan.sell.views.success.ListingSuccessActivity
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Selling a partner event's tickets from the Sell tab: the localization configuration (Firebase's part, given here)
 * names the event (900202) as one whose barcodes go by the manual flow; the overview reads the partner event, which
 * asks for each barcode's section, row and seat; delivery offers the barcodes now, and the details open on the partner
 * screen (EnterSRSFragment): the section picked from the venue's, the row, a seat and its barcode, each checked against
 * the issuer's tickets (one the issuer gave out for another seat is refused and the row says so; the clear buttons,
 * check and progress show only as the seat's fields are typed, refused or checked), then features,
 * pricing, list and agree: the listing is kept with its seat and barcode.
 */
@RunWith(HostRunner::class)
class PartnerEventListingTest {

    @Test
    fun aPartnerEventsTicketIsListedThroughItsScreens() {
        StandInServer.start(0).use { server ->
            sellerReadyToSell(server, "s44")
            SellRoutes.FORMS_BY_USER["s44"] = JsonObject() // the seller's information is on file
            SellRoutes.issue("FX-3", "900202", "Orchestra 105", "F", "3")
            SellRoutes.issue("FX-4", "900202", "Orchestra 105", "F", "4")
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHSell":{"manualBarcodesFlow":[{"type":"eventId","value":"900202"}]}}}""",
                LocalizationConfigurationV4::class.java)) }
            val overview = searchedOverview("foxes", "900202")

            // delivery: the partner event's barcodes, entered now
            val delivery = overview.findViewById<StatusTile>(R.id.delivery_tile_status_tile)
            waitFor { delivery.hasOnClickListeners() }
            assertEquals(1, server.received("/partnerintegration/partnerevents/v1/900202").size)
            pastTapInterval()
            delivery.performClick()
            val toDelivery = overview.started(DeliveryActivity::class.java)
            assertTrue(toDelivery.getBooleanExtra(DeliveryActivity.NFL_PARAM, false))
            val deliveryScreen = Robolectric.buildActivity(DeliveryActivity::class.java, toDelivery).setup().get()
            pastTapInterval()
            deliveryScreen.findViewById<View>(R.id.ready_to_upload_option_tile).performClick()
            assertTrue(deliveryScreen.isFinishing)
            pastTapInterval()
            shadowOf(overview).receiveResult(toDelivery, shadowOf(deliveryScreen).resultCode, shadowOf(deliveryScreen).resultIntent)
            val toDetails = overview.started(DetailsActivity::class.java)
            val details = Robolectric.buildActivity(DetailsActivity::class.java, toDetails).setup().get()
            waitFor { details.supportFragmentManager.fragments.lastOrNull() is EnterSRSFragment }

            // the partner screen: row F, the section picked from the venue's, then seat 3 with a barcode
            val srs = details.supportFragmentManager.fragments.last().requireView()
            val row = srs.findViewById<EditText>(R.id.row_edit_text)
            row.setText("F")
            srs.findViewById<EditText>(R.id.section_edit_text).setText("Orch")
            val sections = srs.findViewById<RecyclerView>(R.id.section_list)
            waitFor { (sections.adapter?.itemCount ?: 0) > 0 }
            pastTapInterval()
            sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
            sections.layout(0, 0, 1080, 1920)
            sections.getChildAt(0).findViewById<View>(R.id.section_text).performClick()
            val seat = srs.findViewById<ViewGroup>(R.id.seat_barcode_container).getChildAt(0) as SeatBarcodeInput
            val ok = srs.findViewById<View>(R.id.ok_button)
            fun checked(then: () -> Unit, answered: () -> Boolean) {
                val asked = server.received("/inventory/listings/v1/tickets").size
                then()
                waitFor { server.received("/inventory/listings/v1/tickets").size > asked && answered() }
            }
            val noMatch = seat.findViewById<TextView>(R.id.barcode_no_match_text_view)
            assertEquals(View.GONE, noMatch.visibility)
            // the seat's and the barcode's clear buttons, the check and progress, shown: none before anything is typed
            fun shown() = listOf(R.id.seat_clear_button, R.id.barcode_clear_button, R.id.barcode_check_icon, R.id.progress_bar)
                .map { seat.findViewById<View>(it).visibility == View.VISIBLE }
            assertEquals(listOf(false, false, false, false), shown())
            seat.mSeatEditText.requestFocus()
            seat.mSeatEditText.setText("3")
            seat.mBarcodeEditText.requestFocus()
            seat.mBarcodeEditText.setText("FX-4")
            // the barcode left: checked for its seat (validateBarcodeNFL); the issuer gave it for seat 4, so it is refused
            checked({ row.requestFocus() }) { noMatch.visibility == View.VISIBLE }
            assertEquals(listOf(View.VISIBLE, details.getString(R.string.barcode_error_validation_warning)), listOf(noMatch.visibility, noMatch.text.toString()))
            assertFalse(ok.isEnabled)
            assertEquals(listOf(false, true, false, false), shown()) // refused: the barcode cleared from its button
            // seat 3's barcode, then the row left: the seats and barcodes checked together (validateBarcodesNFL)
            seat.mBarcodeEditText.setText("FX-3")
            checked({ srs.findViewById<View>(R.id.section_edit_text).requestFocus() }) { ok.isEnabled }
            assertEquals(listOf(false, false, true, false), shown()) // passed: checked
            val sent = server.received("/inventory/listings/v1/tickets").last().body.asJsonObject.getAsJsonObject("listing")
            assertEquals("105", sent["venueConfigSectionId"].asString)
            assertEquals(listOf("Orchestra 105", "F", "3", "FX-3"),
                listOf("section", "row", "seat", "barcode").map { sent.getAsJsonArray("tickets")[0].asJsonObject[it].asString })
            assertTrue(ok.isEnabled)
            pastTapInterval()
            ok.performClick()
            assertEquals(listOf("Orchestra 105", "105", "F", "3"), details.newListing.run { listOf(section, sectionId, this.row) + seats })
            noFeaturesNorComments(details).performClick()
            assertTrue(details.isFinishing)
            shadowOf(overview).receiveResult(toDetails, shadowOf(details).resultCode, shadowOf(details).resultIntent)

            // pricing: the purchase price, the price, the PayPal payout and the card on file
            val (toPricing, pricing) = pricingOpened(overview, "60")
            fun <T : View> view(id: Int): T? = pricing.findViewById(id)
            view<TextView>(R.id.price_edit_text)!!.run { text = "80"; onEditorAction(EditorInfo.IME_ACTION_DONE) }
            waitFor { pricing.newListing!!.seatPrice == BigDecimal("80.00") }
            pastTapInterval()
            view<View>(R.id.next_button)!!.performClick()
            waitFor { view<RecyclerView>(R.id.paypal_recycle_view)?.childCount == 1 }
            view<RecyclerView>(R.id.paypal_recycle_view)!!.getChildAt(0).findViewById<View>(R.id.add_paypal_accounts_option_tile).performClick()
            waitFor { view<RecyclerView>(R.id.credit_card_recycle_view)?.childCount == 1 }
            view<RecyclerView>(R.id.credit_card_recycle_view)!!.getChildAt(0).findViewById<View>(R.id.add_credit_card_accounts_option_tile).performClick()
            waitFor { pricing.isFinishing }
            shadowOf(overview).receiveResult(toPricing, shadowOf(pricing).resultCode, shadowOf(pricing).resultIntent)

            // list and agree: the listing is made and kept with its seat and barcode
            val list = overview.findViewById<View>(R.id.ok_button)
            assertTrue(list.isEnabled)
            list.performClick()
            val agree = overview.findViewById<View>(R.id.agree_button)
            waitFor { agree.visibility == View.VISIBLE }
            agree.performClick()
            val toSuccess = overview.started(ListingSuccessActivity::class.java)
            val kept = SellRoutes.LISTINGS.values.single()
            assertEquals(kept.id, (toSuccess.getSerializableExtra("NEW_LISTING_PARAM") as NewListing).listingId)
            assertEquals(listOf("900202", "Orchestra 105", "1", "80.00"),
                listOf("eventId", "section", "quantity").map { kept.sent[it].asString } + kept.pricePerTicket.toPlainString())
            assertEquals(listOf("F", "3", "FX-3"), kept.products().single().asJsonObject.run { listOf(get("row"), get("seat"), get("fulfillmentArtifact")) }.map { it.asString })
        }
    }
}
