/*
 * Defines the discount data source: Rx Singles fetch one discount, the user's discount list, or
 * buyer-pays eligibility for listing items, and a suspend call creates a discount from a code.
 */
package com.zalnevan.checkout.discounts

import io.reactivex.Single

import com.zalnevan.checkout.api.GetBuyerPaysReq
import com.zalnevan.checkout.model.Discount
import com.zalnevan.checkout.models.BuyerPays

interface DiscountRepository {

    fun getDiscount(userGuid: String, discountId: String): Single<Discount>
    fun refreshDiscounts(userGuid: String): Single<List<Discount>>
    fun refreshDiscounts(
        requestItems: ArrayList<GetBuyerPaysReq.ListingItemReq>,
        paymentType: String?,
        contactId: String?
    ): Single<BuyerPays>

    suspend fun createDiscount(userGuid: String, code: String): String
}
