package com.zalnevan.discover.recommendations.data

import com.zalnevan.core.models.Ancestor
import com.zalnevan.core.models.BuyerMessage
import com.zalnevan.core.models.Category
import com.zalnevan.core.models.DisplayAttributes
import com.zalnevan.core.models.Grouping
import com.zalnevan.core.models.ImageWrapper
import com.zalnevan.core.models.MobileAttributes
import com.zalnevan.core.models.TicketInfo
import com.zalnevan.core.models.Venue
import com.zalnevan.core.models.buy.event.SeatTrait

/**
 * APIEvent returned from the server
 */
data class APIEvent(
    val id: String,
    val name: String,
    val description: String,
    val eventDateLocal: String,
    val eventDateUTC: String,
    val venueName: String,
    val venue: Venue,
    val city: String,
    val state: String?,
    val ticketInfo: TicketInfo,
    val ancestors: Ancestor,
    val primaryPerformer: String,
    val locale: String,
    val displayAttributes: DisplayAttributes,
    val mobileAttributes: MobileAttributes,
    val images: List<ImageWrapper>,
    val categories: List<Category>,
    val groupings: List<Grouping>,
    val buyerMessages: List<BuyerMessage>,
    val seatTraits: List<SeatTrait>,
    val timezone: String,
    val currencyCode: String,
    val isFavorited: Boolean,
)
