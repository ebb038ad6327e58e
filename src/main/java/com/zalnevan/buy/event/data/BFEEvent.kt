/*
 * Holds one event record as plain values: scalar fields, date strings, and nested objects and
 * lists of other types from this package. Nothing here validates or converts any value; dates and
 * times stay as unparsed strings, so callers must parse them.
 */
package com.zalnevan.buy.event.data

/**
 * Every property is nullable and none has a default, so each constructor call must pass every
 * argument, using null where a value is absent. As a data class, equals, hashCode and copy cover
 * every property, including the nested lists.
 */
data class  BFEEvent(
    val ancestors: BFEAncestors?,
    val buyerMessages: List<BFEBuyerMessage>?,
    val sellerMessages: List<BFESellerMessage>?,
    val bobId: String?,
    val categories: List<BFECategory>?,
    val currencyCode: String?,
    val dateLastChance: String?,
    val displayAttributes: BFEDisplayAttributes?,
    val dynamicAttributes: List<BFEDynamicAttribute>?,
    val eTicketAllowed: Boolean?,
    val earlyInHandShipmentDisallowed: Boolean?,
    val eventAttributes: BFEEventAttributes?,
    val eventDateLocal: String?,
    val eventDateUTC: String?,
    val dateOnsale: String?,
    val eventPackageType: String?,
    val eventPackageTypeId: String?,
    val expiredInd: Boolean?,
    val externalEntityId: String?,
    val externalSourceId: String?,
    val geography: BFEGeography?,
    val groupings: List<BFEGrouping>?,
    val id: String?,
    val images: List<BFEImage>?,
    val localTimeZone: String?,
    val locale: String?,
    val mobileAttributes: BFEMobileAttributes?,
    val name: String?,
    val performers: List<BFEPerformer>?,
    val privateEvent: Boolean?,
    val seatTraits: List<BFESeatTrait>?,
    val seoMeta: SeoMeta?,
    val seoURI: String?,
    val seoURIs: List<BFESeoURI>?,
    val status: String?,
    val templateId: String?,
    val timezone: String?,
    val trueOnSaleDate: String?,
    val unknownEventDateIndicator: Boolean?,
    val unknownEventTimeIndicator: Boolean?,
    val venue: BFEVenue?,
    val webURI: String?,
    val sourceId: String?,
    val externalWebURI: String?,
    val geos: List<BFEGeo>?

)
