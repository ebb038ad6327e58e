/*
 * Holds one cart entry as immutable values: the listing, its event, venue and performers, the
 * seats, and the price as both raw Double amounts and ready-formatted strings.
 */
package com.zalnevan.checkout.cart.view

import com.zalnevan.checkout.cart.usecase.model.BuyerMessage
import com.zalnevan.checkout.cart.usecase.model.Category
import com.zalnevan.checkout.cart.usecase.model.DynamicAttribute
import com.zalnevan.checkout.cart.usecase.model.Fulfillment
import com.zalnevan.checkout.cart.usecase.model.Grouping
import com.zalnevan.checkout.cart.usecase.model.LegalRestrictions
import com.zalnevan.checkout.cart.usecase.model.Listing
import com.zalnevan.checkout.cart.usecase.model.MarComInfo
import com.zalnevan.checkout.cart.usecase.model.Performer

/**
 * As a data class, equals, hashCode and copy cover every constructor property, with lists compared
 * element by element. Changing a field such as quantity needs copy, and nothing here recomputes
 * the formatted strings from the Double amounts.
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
    val eventCategories: List<Category>,
    val eventId: String?,
    val eventName: String,
    val eventImageUrl: String?,
    val eventTime: String?,
    val eventDate: String?,
    val eventDateUtc: String?,
    val eventGroupings: List<Grouping>,
    val formattedEventDate: String?,
    val performers: List<Performer>,
    val sectionName: String,
    val seats: List<Seat>,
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
    val formattedTotalPrice: String,
) {
    /**
     * Row, seat and section are each nullable, so callers must handle a seat lacking any of them,
     * while ga is always a non-null flag.
     */
    data class Seat(val row: String?, val seat: String?, val section: String?, val ga: Boolean)
}
