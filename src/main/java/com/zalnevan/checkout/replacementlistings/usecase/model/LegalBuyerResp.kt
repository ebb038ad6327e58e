/*
 * Wraps one AttendeeTypeInfo result and exposes it under a second name.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

data class LegalBuyerResp(
    val results: AttendeeTypeInfo,
) {
    /**
     * Computed alias with no backing field, so it always returns the same object as results.
     */
    val attendeeTypeInfo: AttendeeTypeInfo
        get() = results
}
