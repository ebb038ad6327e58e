/*
 * Holds one detailed listing as read-only properties: event and section details, total and
 * remaining quantity, four price amounts, seller identifiers, ticket options, and lists of traits,
 * products and delivery methods. Implementing Serializable lets a whole listing pass through Java
 * serialization as one object.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import com.zalnevan.core.models.buy.event.TicketTrait
import java.io.Serializable

/**
 * As a data class, equality and hashing compare every constructor property, lists included.
 * Serializing an instance only succeeds if each nested AmountCurrency, TicketTrait, Product and
 * DeliveryMethod value is serializable too.
 */
data class DetailedListingResp(
    val id: String,
    val status: String,
    val eventId: String,
    val eventDescription: String,
    val eventDate: String,
    val eventTimezone: String,
    val venueConfigSectionId: String,
    val section: String,
    val scrubbedSectionName: String,
    val quantity: Int,
    val quantityRemain: Int,
    val preDelivered: Boolean,
    val inhandDate: String,
    val pricePerProduct: AmountCurrency,
    val faceValue: AmountCurrency,
    val buyerSeesPerProduct: AmountCurrency,
    val payoutPerProduct: AmountCurrency,
    val splitOption: String,
    val splitVector: String,
    val contactGuid: String,
    val businessGUID: String,
    val ticketMedium: Int,
    val ticketClass: String,
    val zalnevanMobileTicket: Int,
    val primaryTicket: Boolean,
    val hideSeats: Boolean,
    val ticketTraits: List<TicketTrait>,
    val products: List<Product>,
    val deliveryMethods: List<DeliveryMethod>
) : Serializable
