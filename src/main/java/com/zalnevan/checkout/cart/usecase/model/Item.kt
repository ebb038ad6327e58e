/*
 * Data class for one cart entry, so equality and copy cover its listing, pricing, fulfillments and
 * event.
 */
package com.zalnevan.checkout.cart.usecase.model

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
    val legalRestrictions: LegalRestrictions,
) {
    /**
     * Sealed, so a when over status can cover both objects without an else branch.
     */
    sealed class ShoppingItemStatus {
        object Unavailable : ShoppingItemStatus()
        object Available : ShoppingItemStatus()
    }
}
