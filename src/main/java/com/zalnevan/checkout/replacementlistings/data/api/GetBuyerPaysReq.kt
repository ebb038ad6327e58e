/*
 * Models the JSON body of the buyer-pays pricing call. The constructor takes only the listing
 * items and wraps them in a nested BuyerPaysReq.
 */
package com.zalnevan.checkout.replacementlistings.data.api

import com.zalnevan.network.ZalneVanRequest

class GetBuyerPaysReq(
    listingItems: List<ListingItemReq>
) : ZalneVanRequest() {
    /**
     * Only listings is filled in here. The other fields keep their defaults: null, or 6 for
     * orderSourceAppId.
     */
    val buyerPaysRequest: BuyerPaysReq = BuyerPaysReq(
        listings = listingItems
    )

    data class BuyerPaysReq(
        val paymentType: String? = null,
        val contactGuid: String? = null,
        val selectedDiscountIds: String? = null,
        val listings: List<ListingItemReq>,
        val paymentInfo: PaymentInfo? = null,
        val orderSourceAppId: Int = 6
    )

    data class ListingItemReq(
        val listingId: String?,
        val quantity: Int,
        val deliveryMethodId: String?
    )

    data class PaymentInfo(
        val paymentContactGuid: String
    )
}
