/*
 * Read-only event model combining venue, categories, performers, buyer messages and related
 * events; its dates stay unparsed, nullable strings.
 */
package com.zalnevan.checkout.cart.usecase.model

class Event(
    val id: String?,
    val name: String,
    val categories: List<Category>,
    val dateUtc: String?,
    val dateLocal: String?,
    val time: String?,
    val formattedDate: String?,
    val groupings: List<Grouping>,
    val venue: Venue,
    val dynamicAttributes: List<DynamicAttribute>,
    val urlImage: String?,
    val relatedEvents: List<RelatedEvent>,
    val buyerMessages: List<BuyerMessage>,
    val performers: List<Performer>,
) {
    /**
     * Compact summary of another event, with display fields and a listing count.
     */
    class RelatedEvent(
        val id: String,
        val name: String,
        val formattedEventDate: String,
        val eventTypeImgUrl: String?,
        val venueName: String,
        val totalListings: Int,
    )
}
