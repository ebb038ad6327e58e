/*
 * Carries the fields for a ticket insurance quote as a ZalneVanRequest: listing and quantity
 * pairs, payment contact, event ids in one string, order source and total cost.
 */
package com.zalnevan.checkout.api.insurance

import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.network.ZalneVanRequest

data class TicketInsuranceQuoteRequest(
    val items: List<ListingQuantityPair>,
    val paymentContactGuid: String,
    val eventIds: String,
    val orderSourceId: String,
    val totalCost: AmountCurrency
) : ZalneVanRequest()
