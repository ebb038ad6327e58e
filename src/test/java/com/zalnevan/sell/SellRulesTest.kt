/*
 * Checks two rule sets, each against fixed inputs. SellRepository queries a listings data store
 * once per status and folds the per-status counts and the sales count into one ListingCount.
 * PriceUtils maps prices to and from a 0–100 pricing bar across five price bounds, and sorts a
 * price into a price type.
 */
package com.zalnevan.sell

import com.zalnevan.core.models.mytickets.SellerListingStatus
import com.zalnevan.sell.util.PriceUtils
import com.zalnevan.sell.viewmodel.ListingStatusResponse
import io.reactivex.Observable
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the Sell tab and the pricing bar rest on. */
class SellRulesTest {

    /** Counts per status, as a seller's listings would give them. */
    private class Listings(private val byStatus: Map<SellerListingStatus, Int>, private val sales: Int) : SellListingsDataStore {
        /**
         * Records each status in the order it is queried, so the test can check the order of the
         * repository's calls.
         */
        val asked = mutableListOf<SellerListingStatus>()
        override fun getSellerListings(listingStatus: SellerListingStatus): Observable<ListingStatusResponse> {
            asked += listingStatus
            // A status missing from the map answers a count of 0.
            return Observable.just(ListingStatusResponse(listingStatus, byStatus[listingStatus] ?: 0))
        }

        override fun getSales(): Observable<Int> = Observable.just(sales)
    }

    @Test
    fun listingCountsGoEachToTheirStatus() {
        val store = Listings(
            mapOf(SellerListingStatus.ACTIVE to 3, SellerListingStatus.INACTIVE to 1,
                SellerListingStatus.EXPIRED to 4, SellerListingStatus.PENDING to 2), sales = 5
        )
        // blockingFirst waits for the first combined emission, so the count is only read once
        // every status and the sales have answered.
        val count = SellRepository(store).getListings().blockingFirst()
        assertEquals(ListingCount(active = 3, inactive = 1, expired = 4, pending = 2, sales = 5), count)
        // The repository must query in exactly this order; reordering its calls fails here.
        assertEquals(listOf(SellerListingStatus.ACTIVE, SellerListingStatus.INACTIVE, SellerListingStatus.EXPIRED,
            SellerListingStatus.PENDING), store.asked)
    }

    @Test
    fun pricingBarRunsInFourEqualStretchesBetweenTheBounds() {
        val points = listOf(10, 20, 40, 80, 160).map { BigDecimal(it) }
        val (min, lower, middle, higher, max) = points
        // A price below min clamps to the bar's 0.
        assertEquals(0, PriceUtils.getPricingBarValue(min, lower, middle, higher, max, BigDecimal(5)))
        assertEquals(25, PriceUtils.getPricingBarValue(min, lower, middle, higher, max, lower))
        assertEquals(50, PriceUtils.getPricingBarValue(min, lower, middle, higher, max, middle))
        // 60 lies halfway between middle (40) and higher (80), so it sits half a stretch past 50:
        // 50 + 12.5 = 62.5, shown as 63.
        assertEquals(63, PriceUtils.getPricingBarValue(min, lower, middle, higher, max, BigDecimal(60)))
        // A price above max clamps to 100.
        assertEquals(100, PriceUtils.getPricingBarValue(min, lower, middle, higher, max, BigDecimal(500)))
        assertEquals(BigDecimal(10), PriceUtils.getPriceValue(0, min, lower, middle, higher, max))
        // The inverse mapping: 75 is the start of the fourth stretch, so it returns the higher
        // bound exactly.
        assertEquals(BigDecimal(80), PriceUtils.getPriceValue(75, min, lower, middle, higher, max))
        assertEquals(BigDecimal(160), PriceUtils.getPriceValue(100, min, lower, middle, higher, max))
        assertEquals(BigDecimal(40), PriceUtils.getPriceValue(50, min, lower, middle, higher, max))
    }

    @Test
    fun priceTypeTellsTooLowSweetSpotInRangeAndTooHigh() {
        val (min, lower, middle, higher, max) = listOf(10, 20, 40, 80, 160).map { BigDecimal(it) }
        fun type(price: Int, enabled: Boolean = true) =
            PriceUtils.calculatePriceType(min, lower, middle, higher, max, BigDecimal(price), enabled)
        assertEquals(PriceUtils.TOO_LOW, type(15))
        assertEquals(PriceUtils.SWEET_SPOT, type(30))
        assertEquals(PriceUtils.IN_RANGE, type(60))
        assertEquals(PriceUtils.TOO_HIGH, type(90))
        // With enabled false, 90 reads IN_RANGE rather than TOO_HIGH.
        assertEquals(PriceUtils.IN_RANGE, type(90, enabled = false))
    }
}
