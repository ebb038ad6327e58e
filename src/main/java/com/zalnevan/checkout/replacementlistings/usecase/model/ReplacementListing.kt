/*
 * Holds a replacement listing's fields, most of them nullable, and derives display strings from
 * its first delivery method and its first product.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

data class ReplacementListing(
    val id: String,
    val currency: String?,
    val eventId: String,
    val inhandDate: String?,
    val quantity: Int,
    val quantityRemain: Int?,
    val section: String?,
    val zalnevanMobileTicket: Int?,
    val scrubbedSectionName: String?,
    val deliveryOption: String?,
    val formattedPrice: String?,
    val splitOption: String?,
    val splitQuantity: Int?,
    val splitVector: String?,
    val businessGuid: String?,
    val hideSeats: Boolean?,
    val products: List<ReplacementProduct>?,
    val pricePerProduct: PricePerProduct?,
    val buyerSeesPerProduct: BuyerSeesPerProduct?,
    val deliveryMethods: List<ReplacementDeliveryMethod>?
) {
    /**
     * Reads only the first delivery method's name; a null or empty list, or a null name, gives an
     * empty string.
     */
    fun deliveryMethod(): String {
        return if (deliveryMethods.isNullOrEmpty()) {
            ""
        } else {
            deliveryMethods.get(0).name ?: ""
        }
    }

    /**
     * Follows the same rule for products: only the first product's row is read, with an
     * empty-string fallback.
     */
    fun row(): String {
        return if (products.isNullOrEmpty()) {
            ""
        } else {
            products.get(0).row ?: ""
        }
    }
}
