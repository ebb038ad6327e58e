/*
 * Holds one inventory listing's section, zone, pricing, seat and delivery data, and derives from
 * its section and zone names whether it counts as a zone ticket.
 */
package com.zalnevan.inventory.models

/**
 * Equality and copy cover every constructor property, including the three var ones. The nullable
 * ids have no defaults and must always be passed. A sectionName of "A1" with a null zoneName is
 * not a zone ticket, while "Floor" with "Floor" is.
 */
data class Listing(
    val listingId: String?, // id of the listing
    val sectionId: String?,
    val sectionName: String?,
    val ticketClass: String?,
    val businessGuid: String?,
    val zoneId: String?,
    val zoneName: String?,      //event zone info
    val price: AmountCurrency?,
    val faceValue: AmountCurrency?,
    val multipleListing: Boolean = false,
    val dirtyTicketInd: Boolean = false,
    val shouldHideSeats: Boolean = false,
    val valuePercentage: Float = 0.0f,
    val pRankPct: Float = 0.0f,
    val isGA: Int = 0,
    val splitVector: List<Int> = mutableListOf(),
    val listingAttributeList: List<String> = mutableListOf(),
    val listingAttributeCategoryList: List<String> = mutableListOf(),
    val deliveryTypeList: List<String> = mutableListOf(),
    val deliveryMethodList: List<String> = mutableListOf(),
    val seats: List<Seat> = mutableListOf(),
    var isCurrencyConversionApplied: Boolean,
    val sellerOwnInd: Int = 0,
    var sellerType: String?,
    var proSellerInfo: ProSellerInfo?
) {
    // If listing.sectionName is null or blank, OR if listing.zoneName = listing.sectionName, listing is a Zone Ticket.
    fun isZoneTicket(): Boolean = sectionName.isNullOrBlank() || sectionName == zoneName
}
