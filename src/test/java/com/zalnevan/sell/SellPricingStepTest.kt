package com.zalnevan.sell

import android.app.Activity
import android.content.Intent
import com.zalnevan.sell.views.StatusTile
import com.zalnevan.sell.views.delivery.DeliveryActivity
import com.zalnevan.sell.views.details.DetailsActivity
import com.zalnevan.sell.views.main.ListingOverviewActivity
import com.zalnevan.sell.views.success.ListingSuccessActivity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.zalnevan.account.contact
import com.zalnevan.account.send
import com.zalnevan.account.signedIn
import com.zalnevan.core.models.Event
import com.zalnevan.inventory.api.catalog.events.CatalogEventServices
import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.sell.models.NewListing
import com.zalnevan.sell.views.pricing.PricingGuidanceActivity
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The sell flow's pricing step, as the overview starts it once delivery (paper, ready to ship) and the details are in
 * (Balcony 104, row C, seats 7 and 8): the purchase price that a US event's sales taxes ask for (one of a million or
 * more refused), the price guidance from the section's listings on sale, the price typed with its fee and payout
 * from the stand-in, then the seller's PayPal payout and card on file; back on the overview, list and agree make the
 * listing, kept with its seats and price, and the success screen follows.
 */
@RunWith(HostRunner::class)
class SellPricingStepTest {

    @Test
    fun pricingStepPricesTheListingAndTakesTheSellersPayoutAndCard() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            PaymentsRoutes.install(server)
            EventRoutes.listings(server)
            AppStart.pointAt(server)
            signedIn("s41")
            PaymentsRoutes.openWallet(server, "s41")
            AccountRoutes.install(server)
            AccountRoutes.forUser(server, "s41")
            send(server, "POST", "/user/customers/v1/s41/contactsV2/", JsonObject().apply { // the seller's contact
                add("contactV2", contact("Ada", "Lovelace", "1 Lake St", "Chicago", "US", "60601"))
            })
            // the seller's PayPal payout account and card on file, as the overview loads them
            PaymentsRoutes.keep(server, "s41", JsonObject().apply {
                addProperty("paymentType", "paypal"); addProperty("currency", "USD"); addProperty("allowReceivable", 1)
                addProperty("allowPayable", 0)
                add("paypalDetails", JsonObject().apply { addProperty("mode", "PAYABLE"); addProperty("emailAddress", "ada@example.com") })
            })
            val card = PaymentsRoutes.keep(server, "s41", JsonObject().apply {
                addProperty("paymentType", "creditcard"); addProperty("currency", "USD"); addProperty("allowPayable", 1)
                addProperty("allowReceivable", 0)
                add("cardDetails", JsonObject().apply {
                    addProperty("cardType", "1"); addProperty("lastFourDigits", "4242")
                    add("expirationDate", JsonObject().apply { addProperty("month", "12"); addProperty("year", "2031") })
                })
            })
            send(server, "POST", "/bfn/v1.4/AND/international/pibsf/v2/dueDiligence", JsonObject().apply { // may sell
                addProperty("userID", "s41"); addProperty("userType", "Individual"); add("fields", com.google.gson.JsonArray())
            })

            // the overview, its delivery step (paper, ready to ship) and its details step's result
            val event = answer<Event> { CatalogEventServices.getEventDetails(Unit, it, "900101") }.first!!
            val overview = Robolectric.buildActivity(ListingOverviewActivity::class.java,
                ListingOverviewActivity.newIntent(RuntimeEnvironment.getApplication(), event, false, emptyList(), null)).setup().get()
            val delivery = overview.findViewById<StatusTile>(R.id.delivery_tile_status_tile)
            waitFor { delivery.hasOnClickListeners() }
            pastTapInterval()
            delivery.performClick()
            val toDelivery = overview.started(DeliveryActivity::class.java)
            val deliveryScreen = Robolectric.buildActivity(DeliveryActivity::class.java, toDelivery).setup().get()
            pastTapInterval()
            deliveryScreen.findViewById<View>(R.id.physical_option_tile).performClick()
            waitFor { deliveryScreen.findViewById<View>(R.id.ready_to_ship_option_tile) != null }
            deliveryScreen.findViewById<View>(R.id.ready_to_ship_option_tile).performClick()
            shadowOf(overview).receiveResult(toDelivery, shadowOf(deliveryScreen).resultCode, shadowOf(deliveryScreen).resultIntent)
            pastTapInterval()
            overview.findViewById<View>(R.id.details_status_tile).performClick()
            val toDetails = overview.started(DetailsActivity::class.java)
            val detailed = (toDetails.getSerializableExtra(DetailsActivity.NEW_LISTING_PARAM) as NewListing).apply {
                section = "Balcony 104" // as the details steps leave it
                sectionId = "104"
                row = "C"
                seats = mutableListOf("7", "8")
                quantity = 2
                quantitySelected = 2
                splitOption = "NONE"
            }
            shadowOf(overview).receiveResult(toDetails, Activity.RESULT_OK, Intent().putExtra("NEW_LISTING_RESULT_PARAM", detailed))
            val pricingTile = overview.findViewById<StatusTile>(R.id.pricing_status_tile)
            assertEquals("enabled", pricingTile.type)
            pastTapInterval()
            pricingTile.performClick()
            val intent = overview.started(PricingGuidanceActivity::class.java)
            val payouts = intent.getSerializableExtra(PricingGuidanceActivity.PAYMENT_INSTRUMENT_LIST_PARAM_PAYOUT) as List<PaymentInstrument>
            assertEquals(listOf(card), (intent.getSerializableExtra(PricingGuidanceActivity.PAYMENT_INSTRUMENT_LIST_PARAM) as List<PaymentInstrument>).map { it.id })
            val pricing = Robolectric.buildActivity(PricingGuidanceActivity::class.java, intent).setup().get()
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
            waitFor { view<RecyclerView>(R.id.paypal_recycle_view)?.childCount == 1 }
            val paypal = view<RecyclerView>(R.id.paypal_recycle_view)!!.getChildAt(0)
            assertTrue(AppStart.describe(paypal).contains("ada@example.com"))
            paypal.findViewById<View>(R.id.add_paypal_accounts_option_tile)!!.performClick()
            waitFor { view<RecyclerView>(R.id.credit_card_recycle_view)?.childCount == 1 }
            val visa = view<RecyclerView>(R.id.credit_card_recycle_view)!!.getChildAt(0)
            assertTrue(AppStart.describe(visa).contains("Visa **** 4242"))
            visa.findViewById<View>(R.id.add_credit_card_accounts_option_tile)!!.performClick()
            waitFor { pricing.isFinishing }
            assertEquals(1, server.received("/bfx-payment/api/payments/instruments/receivable/v1/threeDS/isRequired").size)

            assertEquals(Activity.RESULT_OK, shadowOf(pricing).resultCode)
            val priced = shadowOf(pricing).resultIntent.getSerializableExtra(PricingGuidanceActivity.NEW_LISTING_RESULT_PARAM) as NewListing
            assertEquals(listOf(BigDecimal("95.00"), BigDecimal("85.50"), BigDecimal("60.00")), listOf(priced.seatPrice, priced.payout, priced.purchasePrice))
            assertEquals(listOf(card, payouts.single().id), listOf(priced.creditCardPaymentInstrument.id, priced.payoutPaymentInstrument.id))
            assertTrue(priced.isPayoutEnabled && priced.isCreditCardEnabled)

            // back on the overview: list, agree, and the listing is made
            shadowOf(overview).receiveResult(intent, shadowOf(pricing).resultCode, shadowOf(pricing).resultIntent)
            val list = overview.findViewById<View>(R.id.ok_button)
            assertTrue(list.isEnabled)
            list.performClick()
            val agree = overview.findViewById<View>(R.id.agree_button)
            waitFor { agree.visibility == View.VISIBLE }
            agree.performClick()
            val toSuccess = overview.started(ListingSuccessActivity::class.java)
            val kept = SellRoutes.LISTINGS.values.single()
            assertEquals(listOf("900101", "Balcony 104", "2", "95.00"),
                listOf("eventId", "section", "quantity").map { kept.sent[it].asString } + kept.pricePerTicket.toPlainString())
            assertEquals(listOf("7", "8"), kept.products().map { it.asJsonObject["seat"].asString })
            assertEquals(kept.id, (toSuccess.getSerializableExtra("NEW_LISTING_PARAM") as NewListing).listingId)
            val success = Robolectric.buildActivity(ListingSuccessActivity::class.java, toSuccess).setup().get()
            assertEquals(success.getString(R.string.listing_success_congrats_title),
                success.findViewById<TextView>(R.id.header_title_text_view).text.toString())
        }
    }
}
