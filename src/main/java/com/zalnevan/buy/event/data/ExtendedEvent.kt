/*
 * Holds one event's data in read-only properties: identifiers, dates, links, a ticket count, and
 * nested lists and objects of other types.
 */
package com.zalnevan.buy.event.data

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property. Only id,
 * totalTicketCount, the single nested objects and the lists other than geos are non-null.
 */
data class ExtendedEvent(
    val id: String,
    val name: String?,
    val currencyCode: String?,
    val eventDateUTC: String?,
    val eventDateLocal: String?,
    val dateOnsale: String?,
    val timezone: String?,
    val localTimeZone: String?,
    val webURI: String?,
    val locale: String?,
    val totalTicketCount: Int,
    val buyerMessages: List<BuyerMessage>,
    val sellerMessages: List<SellerMessage>,
    val categories: List<Category>,
    val groupings: List<Grouping>,
    val performers: List<Performer>,
    val ancestors: Ancestor,
    val images: List<ImageWrapper>,
    val seatTraits: List<SeatTrait>,
    val eventAttributes: EventAttributes,
    val displayAttributes: DisplayAttributes,
    val mobileAttributes: MobileAttributes,
    val dynamicAttributes: List<BFEDynamicAttribute>,
    val venue: Venue,
    val sourceId: String?,
    val externalWebURI: String?,
    val geos: List<Geo>?,
)
