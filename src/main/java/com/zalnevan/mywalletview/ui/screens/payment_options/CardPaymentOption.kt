/*
 * Holds one fixed PaymentInstrument sample, a default credit card entry with canned card details,
 * for code that needs a payment option without loading data.
 */
package com.zalnevan.mywalletview.ui.screens.payment_options

import com.zalnevan.payments.usecase.entities.CardDetails
import com.zalnevan.payments.usecase.entities.ExpirationDate
import com.zalnevan.payments.usecase.entities.PaymentInstrument
import com.zalnevan.payments.usecase.entities.PaymentType

internal class CardPaymentOption {

    companion object {
        /**
         * Built once, when the companion is first accessed, and shared by every caller. The
         * trailing arguments are positional, so reordering PaymentInstrument's constructor
         * parameters after cardDetails silently changes their meaning.
         */
        val paymentOptionMock = PaymentInstrument(
            id = "",
            defaultPaymentInd = true,
            paymentType = PaymentType.creditcard,
            bookOfBusinessId = "",
            customerContactId = "",
            cardDetails = CardDetails(
                cardType = "1", expirationDate = ExpirationDate(
                    "07",
                    "22"
                ), lastFourDigits = "1234", lockedFlag = "N", psd2Valid = "S"
            ),
            null,
            null,
            0,
            0,
            0,
            0,
            0,
        )
    }
}
