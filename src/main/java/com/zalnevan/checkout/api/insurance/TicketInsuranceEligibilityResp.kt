package com.zalnevan.checkout.api.insurance

/**
 * Whether ticket insurance can be offered for the event's country, the buyer's billing country and
 * state, and the payment type.
 */
data class TicketInsuranceEligibilityResp(val isEligible: Boolean)
