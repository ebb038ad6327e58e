/*
 * Request for a new payment instrument, one subclass per method: each holds the user GUID, a
 * currency code and an optional contact GUID and nonce, and OneTimePaypal adds an optional email.
 */
package com.zalnevan.payments.usecase

sealed class CreateBuyerPaymentInstrumentParam(
    open val userGuid: String,
) {
    class GooglePay(
        userGuid: String,
        val currencyCode: String,
        val contactGuid: String? = null,
        val nonce: String? = null,
    ) : CreateBuyerPaymentInstrumentParam(userGuid)
    class OneTimePaypal(
        userGuid: String,
        val currencyCode: String,
        val contactGuid: String? = null,
        val nonce: String? = null,
        val email: String? = null,
    ) : CreateBuyerPaymentInstrumentParam(userGuid)
}
