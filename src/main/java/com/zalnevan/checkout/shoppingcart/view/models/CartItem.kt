package com.zalnevan.checkout.shoppingcart.view.models

import com.zalnevan.checkout.shoppingcart.usecase.model.BuyerMessage
import com.zalnevan.checkout.shoppingcart.usecase.model.Category
import com.zalnevan.checkout.shoppingcart.usecase.model.DynamicAttribute
import com.zalnevan.checkout.shoppingcart.usecase.model.Fulfillment
import com.zalnevan.checkout.shoppingcart.usecase.model.Grouping
import com.zalnevan.checkout.shoppingcart.usecase.model.LegalRestrictions
import com.zalnevan.checkout.shoppingcart.usecase.model.Listing
import com.zalnevan.checkout.shoppingcart.usecase.model.MarComInfo
import com.zalnevan.checkout.shoppingcart.usecase.model.Performer

/**
 * One cart entry as the view holds it. Equality and copy() cover every constructor field, so the
 * raw Double amounts and their preformatted String forms are held and compared separately; nothing
 * here keeps them in step.
 */
data class CartItem(
    val cartItemId: String,
    val listingId: String,
    val deliveryMethod: String,
    val city: String,
    val zipCode: String,
    val state: String?,
    val country: String?,
    val venueId: String,
    val venueName: String?,
    val dynamicAttributes: List<DynamicAttribute>,
    val eventId: String?,
    val eventName: String?,
    val eventImageUrl: String?,
    val eventTime: String?,
    val eventDate: String?,
    val eventDateUtc: String?,
    val eventCategories: List<Category>,
    val eventGroupings: List<Grouping>,
    val formattedEventDate: String?,
    val performers: List<Performer>,
    val sectionName: String,
    val seats: List<Seat>,
    val splitVector: List<String>,
    val fulfillmentWindows: List<Fulfillment>,
    val buyerMessages: List<BuyerMessage>,
    val listingTraits: List<Listing.Trait>,
    val quantity: Int,
    val formattedListingPrice: String,
    val amountPerListingItem: Double,
    val listingTotalAmount: Double,
    val feesAmount: Double,
    val totalPriceAmount: Double,
    val legalRestrictions: LegalRestrictions,
    val marComInfo: MarComInfo?,
    val currency: String?,
    val formattedTaxAmount: String,
    val formattedFeesAmount: String,
    val formattedTotalPrice: String
) {
    // Declared outside the constructor, so it is not part of equals/hashCode/toString/copy.
    var isChecked: Boolean = false

    /**
     * Compared by value across all four fields. Row, seat and section may each be null
     * independently of ga.
     */
    data class Seat(
        val row: String?,
        val seat: String?,
        val section: String?,
        val ga: Boolean
    )
}
