package com.zalnevan.orders

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.zalnevan.account.send
import com.zalnevan.sell.eventPageListings
import com.zalnevan.sell.hubCount
import com.zalnevan.sell.listed
import com.zalnevan.sell.model.SellItemOption
import com.zalnevan.sell.models.NewListing
import com.zalnevan.sell.pastTapInterval
import com.zalnevan.sell.payoutAndCardChosen
import com.zalnevan.sell.pricingOpened
import com.zalnevan.sell.sellerReadyToSell
import com.zalnevan.sell.started
import com.zalnevan.sell.views.StatusTile
import com.zalnevan.sell.views.details.DetailsActivity
import com.zalnevan.sell.views.main.ListingOverviewActivity
import com.zalnevan.standin.CheckoutRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zalnevan.sell.R as SellR

/**
 * Sell from the ticket menu of a signed-in buyer's order (two seats of Balcony 104, row F): the relist action is
 * taken by the listing overview (delivery done); its details step offers the order's seats 7 and 8, of which 7 is
 * kept; pricing (its guidance for the order's section, 104) at $90 with the seller's PayPal payout and card; list and agree send the app's relist, which the
 * stand-in keeps as the buyer's listing of seat 7 at $90, shown on the Sell tab and on the event's page.
 */
@RunWith(HostRunner::class)
class OrderRelistTest {

    @Test
    fun aSignedInBuyersTicketIsRelistedFromItsMenu() {
        StandInServer.start(0).use { server ->
            val guid = "buyer-4"
            val card = sellerReadyToSell(server, guid)
            OrdersRoutes.install(server)
            CheckoutRoutes.rest(server)
            OrdersRoutes.forBuyer(server, guid)
            send(server, "POST", "/bfn/v1.4/AND/international/pibsf/v2/dueDiligence", JsonParser.parseString(
                """{"userID": "$guid", "userType": "Individual"}""").asJsonObject) // their seller information, sent before
            val (orderId, details) = openBoughtOrder(server, guid, card)

            // sell: the relist action, taken by the listing overview; delivery is done, the seats are next
            details.chooseInTicketMenu(R.plurals.mytickets_actions_sell)
            val relist = details.startedWith("com.zalnevan.RELIST_TICKET_REQUEST")
            val app = RuntimeEnvironment.getApplication()
            assertEquals(ListingOverviewActivity::class.java.name, app.packageManager.resolveActivity(relist, 0)!!.activityInfo.name)
            val overview = Robolectric.buildActivity(ListingOverviewActivity::class.java, relist).setup().get()
            assertEquals("completedDisabled", overview.findViewById<StatusTile>(SellR.id.delivery_tile_status_tile).type)
            waitFor { server.received("/user/customers/v1/$guid/paymentInstrumentsV2/").isNotEmpty() } // the overview's last read
            val seatsTile = overview.findViewById<StatusTile>(SellR.id.details_status_tile)
            assertEquals("enabled", seatsTile.type)
            pastTapInterval()
            seatsTile.performClick()
            val toSeats = overview.started(DetailsActivity::class.java)
            val seatsScreen = Robolectric.buildActivity(DetailsActivity::class.java, toSeats).setup().get()
            fun seats() = seatsScreen.findViewById<RecyclerView>(SellR.id.options_recycler_view)
            waitFor { (seats()?.childCount ?: 0) == 2 }
            assertEquals(listOf("7", "8"), (0..1).map { seats().getChildAt(it).findViewById<TextView>(SellR.id.option_text_view).text.toString() })
            seats().getChildAt(1).performClick() // seat 8 stays the buyer's
            val seatsDone = seatsScreen.findViewById<View>(SellR.id.ok_button)
            assertTrue(seatsDone.isEnabled)
            seatsDone.performClick()
            assertTrue(seatsScreen.isFinishing)
            shadowOf(overview).receiveResult(toSeats, shadowOf(seatsScreen).resultCode, shadowOf(seatsScreen).resultIntent)

            // pricing: $90 a ticket, then the seller's PayPal payout and card
            val (toPricing, pricing) = pricingOpened(overview, null)
            fun <T : View> view(id: Int): T? = pricing.findViewById(id)
            assertEquals("104", server.received("/bfn/v1.4/AND/sell/pricingrecommendation")[0].params()["sectionId"]) // the order's section
            val price = view<TextView>(SellR.id.price_edit_text)!!
            price.text = "90"
            price.onEditorAction(EditorInfo.IME_ACTION_DONE)
            waitFor { pricing.newListing!!.seatPrice == BigDecimal("90.00") }
            pastTapInterval()
            view<View>(SellR.id.next_button)!!.performClick()
            payoutAndCardChosen(pricing)

            // list and agree: the app's relist of seat 7, kept as the buyer's listing
            val toSuccess = listed(overview, toPricing, pricing)
            val sent = server.received("/inventory/listings/v2/relist").single().body.asJsonObject.getAsJsonArray("listings")[0].asJsonObject
            assertEquals(orderId, sent["orderId"].asString)
            val kept = SellRoutes.LISTINGS.values.single()
            assertEquals(listOf("Balcony 104", "F", "7"), listOf(kept.sent["section"].asString) +
                kept.products().single().asJsonObject.run { listOf(this["row"].asString, this["seat"].asString) })
            assertEquals(0, BigDecimal(90).compareTo(kept.pricePerTicket))
            assertEquals(kept.id, (toSuccess.getSerializableExtra("NEW_LISTING_PARAM") as NewListing).listingId)
            assertEquals("1", hubCount(SellItemOption.ACTIVE_LISTINGS))
            assertTrue(eventPageListings(server, "900101").contains(kept.id))
        }
    }
}
