package com.zalnevan.checkout.api.insurance

import com.zalnevan.network.ZalneVanRequest

/**
 * Sent to the feature eligibility check: the event's country, the card's billing country and
 * state, and the payment type.
 */
data class TicketInsuranceEligibilityReq(
    val eventCountry: String?,
    val buyerCountry: String?,
    val buyerState: String?,
    val paymentType: String?
) : ZalneVanRequest()
