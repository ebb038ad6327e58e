/*
 * Holds one listing as a data class of nullable fields, nesting price and face value as
 * AmountCurrencyResponse values and seats as SeatResponse items.
 */
package com.zalnevan.buy.event.data.listings

import com.zalnevan.inventory.models.ProSellerInfo

/**
 * Every property is nullable, so an absent field stays null; only sellerType and proSellerInfo are
 * var and can be reassigned after construction, and data-class equality compares all properties.
 */
data class ListingResponse(
        val listingId: String?,
        val sectionId: String?,
        val sectionName: String?,
        val ticketClass: String?,
        val businessGuid: String?,
        val zoneId: String?,
        val zoneName: String?,
        val price: AmountCurrencyResponse?,
        val faceValue: AmountCurrencyResponse?,
        val multipleListing: Boolean?,
        val dirtyTicketInd: Boolean?,
        val shouldHideSeats: Boolean?,
        val valuePercentage: Float?,
        val pRankPct: Float?,
        val isGA: Int?,
        val splitVector: List<Int>?,
        val listingAttributeList: List<String>?,
        val listingAttributeCategoryList: List<String>?,
        val deliveryTypeList: List<String>?,
        val deliveryMethodList: List<String>?,
        val seats: List<SeatResponse>?,
        val sellerOwnInd: Int?,
        var sellerType: String?,
    var proSellerInfo: ProSellerInfo?
)
