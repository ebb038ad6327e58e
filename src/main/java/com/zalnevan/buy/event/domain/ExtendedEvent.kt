/*
 * Holds one event's details as an immutable value: its identity, names, dates kept as plain
 * strings, ticket count, buyer and seller messages, classification, media, venue and time zones.
 */
package com.zalnevan.buy.event.domain

import com.zalnevan.buy.event.data.BFEDynamicAttribute
import com.zalnevan.inventory.models.SellerMessage

/**
 * Only id, the ticket count, the listing flag and every list except geos are non-null; data-class
 * equality and copy cover every field.
 */
data class ExtendedEvent(
    val id:String,
    val name:String?,
    val currencyCode:String?,
    val eventDateUTC:String?,
    val eventDateLocal:String?,
    val dateOnsale:String?,
    val locale:String?,
    val totalTicketCount:Int,
    val buyerMessages:List<BuyerMessage>,
    val sellerMessages: List<SellerMessage>,
    val categories:List<Category>,
    val groupings:List<Grouping>,
    val performers:List<Performer>,
    val ancestors:Ancestor?,
    val images:List<ImageWrapper>,
    val seatTraits:List<SeatTrait>,
    val eventAttributes:EventAttributes?,
    val displayAttributes:DisplayAttributes?,
    val dynamicAttributes:List<BFEDynamicAttribute>,
    val mobileListingNotAllowed:Boolean,
    val venue:Venue?,
    val sourceId:String?,
    val externalWebURI:String?,
    val geos:List<Geo>?,
    val timezone:String?,
    val localTimezone:String?)
