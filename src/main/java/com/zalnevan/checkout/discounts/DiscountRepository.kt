package com.zalnevan.checkout.discounts

import bh.t_2

import com.zalnevan.checkout.api.GetBuyerPaysReq
import com.zalnevan.checkout.model.Discount
import com.zalnevan.checkout.models.BuyerPays

interface DiscountRepository {

    fun getDiscount(userGuid: String, discountId: String): t_2<Discount>
    fun refreshDiscounts(userGuid: String): t_2<List<Discount>>
    /**
     * This overload returns buyer-pays eligibility for listing items, not the per-user discount
     * list.
     */
    fun refreshDiscounts(
        requestItems: ArrayList<GetBuyerPaysReq.ListingItemReq>,
        paymentType: String?,
        contactId: String?
    ): t_2<BuyerPays>

    suspend fun createDiscount(userGuid: String, code: String): String
}
