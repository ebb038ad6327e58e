package com.zalnevan.sell

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.account.signedIn
import com.zalnevan.sell.api.CreateListingResp
import com.zalnevan.sell.api.GetSingleListingResp
import com.zalnevan.sell.api.SellerListingServices
import com.zalnevan.sell.fragments.SellFragment
import com.zalnevan.sell.model.SellItemOption
import com.zalnevan.sell.views.main.ListingDetailActivity
import com.zalnevan.sell.views.pricing.PricingGuidanceActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The Sell tab's count of a row. */
internal fun hubCount(option: SellItemOption): String {
    val home = openSellTab()
    val title = home.getString(option.mTitleResource)
    val rows = home.allFragments().filterIsInstance<SellFragment>().single().requireView()
        .findViewById<RecyclerView>(com.zalnevan.zalnevan.R.id.sell_recyclerview)
    var count: String? = null
    waitFor {
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        count = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(com.zalnevan.zalnevan.R.id.item_title_text).text == title }
            ?.findViewById<TextView>(com.zalnevan.zalnevan.R.id.item_count_text)?.text?.toString()
        count == "1"
    }
    return count ?: ""
}

/**
 * The Sell tab's active listings, for a seller with none, show their message. Selling a ticket: the listing that the
 * sell flow's overview sends (SellServices.createListing, with the event's details as the flow fetched them) is refused
 * at a price of zero and with a barcode missing, then kept by the stand-in; it shows in the seller's hub count and its
 * event's page. The hub's active-listings row opens the seller's listings, the listing opens listing detail, whose
 * price, tapped, opens pricing guidance (60 set, then next) and is sent as the listing's new price; it offers See event,
 * Delete and Deactivate, each labelled. Deactivate, confirmed Yes, takes it off sale (the active listings behind it then
 * show their message); the hub's deactivated-listings row opens it again, its detail offering Activate instead, and its
 * delete button, confirmed Yes, deletes it: the deactivated listings show theirs.
 */
@RunWith(HostRunner::class)
class SellListingTest {

    @Test
    fun aListingIsKeptShownEditedAndDeleted() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            EventRoutes.install(server)
            EventRoutes.listings(server)
            AppStart.pointAt(server)
            signedIn("s1")
            SellRoutes.seller("s1") // the signed-in seller's sales and listings
            // the seller's listings show that message, on the screen laid out at phone size
            fun showsMessage(screen: android.app.Activity, message: Int) = screen.findViewById<TextView>(R.id.no_listings_text_view).run {
                screen.window.decorView.run { measure(0, 0); layout(0, 0, 1080, 1920) }
                assertTrue(isShown && height > 0)
                assertEquals(screen.getString(message), text.toString())
            }
            showsMessage(listingsOpened(count = 0), R.string.mytickets_seller_listing_no_active_listings)
            assertEquals(CreateListingResp.INVALID_PRICE, sellListing("900101", "0", "BC-7", "BC-8").second)
            assertEquals("inventory.listings.invalidbarcode", sellListing("900101", "55", "BC-7", "").second)
            val id = sellListing("900101", "55", "BC-7", "BC-8").first!!.id
            // the event's start as the listing sends it (EventUtils reads the catalog's local date with its UTC offset)
            val start = server.catalog.start(server.catalog.find(server.catalog.events, "900101")).atZone(java.time.ZoneId.of("America/Chicago"))
            assertEquals(start.toInstant().toEpochMilli(), SellRoutes.LISTINGS[id]!!.sent.getAsJsonObject("event").get("date").asLong)

            assertEquals(listOf(id), SellRoutes.activeListings("900101").map { it.id })
            assertEquals(listOf("5103", id, "5101", "5102"), eventPageListings(server, "900101")) // cheapest first
            assertEquals("1", hubCount(SellItemOption.ACTIVE_LISTINGS))
            val kept = answer<GetSingleListingResp> { SellerListingServices.getSingleSellerListing(this, it, id) }.first!!.listing
            assertEquals("7,8", kept.seats)
            assertEquals(0, BigDecimal("55").compareTo(kept.priceEach.amount))

            // the Sell tab's active-listings row opens the seller's listings: the listing, by its event's day
            val (listings, toDetail, detail) = listingDetailOpened()
            val list = listings.findViewById<ListView>(R.id.seller_listings_list)
            assertTrue(AppStart.describe(list.adapter.getView(1, null, list)).contains("\$55.00"))
            assertEquals("", listings.findViewById<TextView>(R.id.no_listings_text_view).text.toString()) // no message above them

            // listing detail: its seats and price; the price tapped opens pricing guidance, 60 is set and sent
            waitFor { detail.findViewById<TextView>(R.id.price_each_value)?.text?.isNotEmpty() == true }
            val price = detail.findViewById<TextView>(R.id.price_each_value)
            assertEquals("7, 8", detail.findViewById<TextView>(R.id.seats_value).text.toString())
            assertTrue(price.text.toString(), price.text.endsWith("\$55.00")) // in the event's currency (US$ outside the US)
            pastTapInterval()
            price.performClick()
            val toPricing = detail.started(PricingGuidanceActivity::class.java)
            val pricing = Robolectric.buildActivity(PricingGuidanceActivity::class.java, toPricing).setup().get()
            waitFor { pricing.findViewById<View>(R.id.price_edit_text) != null }
            val edit = pricing.findViewById<TextView>(R.id.price_edit_text)
            edit.text = "60"
            edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
            waitFor { pricing.newListing!!.seatPrice?.compareTo(BigDecimal("60")) == 0 }
            pastTapInterval()
            pricing.findViewById<View>(R.id.next_button).performClick()
            waitFor { pricing.isFinishing }
            shadowOf(detail).receiveResult(toPricing, shadowOf(pricing).resultCode, shadowOf(pricing).resultIntent)
            waitFor { price.text.endsWith("\$60.00") }
            assertTrue(price.text.toString(), price.text.endsWith("\$60.00"))
            assertEquals(0, BigDecimal("60").compareTo(SellRoutes.LISTINGS[id]!!.pricePerTicket))

            // an active listing of an event with no partner, by barcodes: no enter barcodes, scan nor activate, each labelled
            assertEquals(listOf("See event", "Delete", "Deactivate listing"), detailButtons(detail))
            // deactivate, confirmed Yes: the screen closes, the seller's active listings and its event's page drop it
            fun closedBy(button: Int, screen: ListingDetailActivity, status: String) {
                val tapped = screen.findViewById<View>(button)
                assertTrue(tapped.visibility == View.VISIBLE && tapped.isEnabled)
                pastTapInterval()
                tapped.performClick()
                pickInDialog(screen.getString(com.zalnevan.core.R.string.global_yes))
                waitFor { screen.isFinishing }
                assertEquals(status, SellRoutes.LISTINGS[id]!!.status)
            }
            closedBy(R.id.deactivate_button, detail, "INACTIVE")
            shadowOf(listings).receiveResult(toDetail, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
            showsMessage(listings, R.string.mytickets_seller_listing_no_active_listings)
            assertEquals(emptyList<Any>(), SellRoutes.activeListings("900101"))
            assertEquals(listOf("5103", "5101", "5102"), eventPageListings(server, "900101"))

            // the deactivated-listings row: the listing's detail offers activate instead; delete, confirmed Yes, deletes it
            val (deactivated, toInactive, inactive) = listingDetailOpened(2)
            waitFor { inactive.findViewById<TextView>(R.id.price_each_value)?.text?.isNotEmpty() == true }
            assertEquals(listOf("See event", "Delete", "Activate listing"), detailButtons(inactive))
            closedBy(R.id.delete_button, inactive, "DELETED")
            shadowOf(deactivated).receiveResult(toInactive, shadowOf(inactive).resultCode, shadowOf(inactive).resultIntent)
            showsMessage(deactivated, R.string.mytickets_seller_listing_no_deactivated_listings)
        }
    }
}
