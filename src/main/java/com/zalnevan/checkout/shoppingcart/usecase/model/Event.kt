/*
 * Models an event with its venue, dates, categories, groupings, attributes, buyer messages,
 * performers and related events; the id, dates, time and image URL may be null.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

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
    val urlImage: String?,
    val dynamicAttributes: List<DynamicAttribute>,
    val relatedEvents: List<RelatedEvent>,
    val buyerMessages: List<BuyerMessage>,
    val performers: List<Performer>
) {

    /**
     * Summarizes a related event by id, name, formatted date, venue name and listing count.
     */
    class RelatedEvent(
        val id: String,
        val name: String,
        val formattedEventDate: String,
        val eventTypeImgUrl: String?,
        val venueName: String,
        val totalListings: Int
    )
}
