/*
 * Sealed set of five one-off events; an exhaustive when over OneShotEvent must handle each case.
 */
package com.zalnevan.sellpayment.view.directdeposit

sealed interface OneShotEvent {
    object HideKeyboard : OneShotEvent
    data class OpenWebPage(val url: String) : OneShotEvent
    data class DirectDepositEnrolled(val accountTokenId: String) : OneShotEvent
    /**
     * countryCode may be null, so handlers must cope with no country being given.
     */
    data class RequestContact(val countryCode: String?) : OneShotEvent
    object ClosePage : OneShotEvent
}
