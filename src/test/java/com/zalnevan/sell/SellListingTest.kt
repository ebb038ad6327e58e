package com.zalnevan.sell

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.account.signedIn
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.inventory.api.DoListingActionResp
import com.zalnevan.inventory.api.InventoryServices
import com.zalnevan.inventory.api.ListingAction
import com.zalnevan.sell.api.CreateListingResp
import com.zalnevan.sell.api.GetSingleListingResp
import com.zalnevan.sell.api.SellerListingServices
import com.zalnevan.sell.fragments.SellFragment
import com.zalnevan.sell.model.SellItemOption
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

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
 * Selling a ticket: the listing that the sell flow's overview sends (SellServices.createListing, with the event's
 * details as the flow fetched them) is refused at a price of zero and with a barcode missing, then kept by the
 * stand-in; it shows in the seller's hub count and reads back from listing detail, whose price edit and delete
 * (InventoryServices.applyActionToListing) change it; its event's page offers it until it is deleted.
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
            assertEquals(CreateListingResp.INVALID_PRICE, sellListing("900101", "0", "BC-7", "BC-8").second)
            assertEquals("inventory.listings.invalidbarcode", sellListing("900101", "55", "BC-7", "").second)
            val id = sellListing("900101", "55", "BC-7", "BC-8").first!!.id

            assertEquals(listOf(id), SellRoutes.activeListings("900101").map { it.id })
            assertEquals(listOf("5103", id, "5101", "5102"), eventPageListings(server, "900101")) // cheapest first
            assertEquals("1", hubCount(SellItemOption.ACTIVE_LISTINGS))
            val kept = answer<GetSingleListingResp> { SellerListingServices.getSingleSellerListing(this, it, id) }.first!!.listing
            assertEquals("7,8", kept.seats)
            assertEquals(0, BigDecimal("55").compareTo(kept.priceEach.amount))

            answer<DoListingActionResp> { InventoryServices.applyActionToListing(this, ListingAction.ACTION_EDIT_PRICE, id, null,
                AmountCurrency(BigDecimal("60"), "USD"), null, null, it, false) }
            assertEquals(0, BigDecimal("60").compareTo(SellRoutes.LISTINGS[id]!!.pricePerTicket))
            answer<DoListingActionResp> { InventoryServices.applyActionToListing(this, ListingAction.ACTION_DELETE, id, null,
                null, null, null, it, null) }
            assertEquals("DELETED", SellRoutes.LISTINGS[id]!!.status)
            assertEquals(emptyList<Any>(), SellRoutes.activeListings("900101"))
            assertEquals(listOf("5103", "5101", "5102"), eventPageListings(server, "900101"))
        }
    }
}
