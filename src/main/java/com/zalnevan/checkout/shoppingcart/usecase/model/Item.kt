/*
 * Value-equal cart entry combining listing, pricing, event, fulfillment options and legal
 * restrictions; only currency and marCom are nullable.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

data class Item(
    val cartItemId: String,
    val listingId: String,
    val currency: String?,
    val quantity: Int,
    val deliveryMethod: String,
    val status: ShoppingItemStatus,
    val listing: Listing,
    val pricing: Pricing,
    val fulfillment: List<Fulfillment>,
    val marCom: MarComInfo?,
    val event: Event,
    val legalRestrictions: LegalRestrictions
) {
    /**
     * Sealed with two singleton cases, so a when over it needs no else.
     */
    sealed class ShoppingItemStatus {
        object Available : ShoppingItemStatus()
        object Unavailable : ShoppingItemStatus()
    }
}
