package com.zalnevan.checkout.replacementlistings.usecase.model

/**
 * The Listing class holds information about a listing, such as ID, section ID, name, ticket class,
 * zone, and so on.
 *
 * The price of a listing is represented as an AmountCurrency object.
 * A list of seats can also be associated with a listing.
 */
data class Listing(
        val listingId: String?,
        val sectionId: String?,
        val sectionName: String?,
        val ticketClass: String?,
        val businessGuid: String?,
        val zoneId: String?,
        val zoneName: String?,
        val price: AmountCurrency?,
        val faceValue: AmountCurrency?,
        val multipleListing: Boolean = false,
        val dirtyTicketInd: Boolean = false,
        val shouldHideSeats: Boolean = false,
        val valuePercentage: Float = 0f,
        val pRankPct: Float = 0F,
        val isGA: Int = 0,
        val splitVector: List<Int> = mutableListOf(),
        val listingAttributeList: List<String> = mutableListOf(),
        val listingAttributeCategoryList: List<String> = mutableListOf(),
        val deliveryTypeList: List<String> = mutableListOf(),
        val deliveryMethodList: List<String> = mutableListOf(),
        val seats: List<Seat> = mutableListOf(),
        var isCurrencyConversionApplied: Boolean
)
