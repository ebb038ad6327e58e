/*
 * Two-way outcome: Failure carries no data, while Success wraps an AttendeeTypeInfo for the
 * caller.
 */
package com.zalnevan.checkout.replacementlistings.usecase

import com.zalnevan.checkout.replacementlistings.usecase.model.AttendeeTypeInfo

sealed class GetLegalBuyerResult {

    object Failure : GetLegalBuyerResult()
    data class Success(val attendeeTypeInfo: AttendeeTypeInfo) : GetLegalBuyerResult()
}
