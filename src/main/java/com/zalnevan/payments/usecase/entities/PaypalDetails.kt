/*
 * Holds a PayPal instrument's mode and its nullable email, external token and entity name.
 */
package com.zalnevan.payments.usecase.entities

data class PaypalDetails(val mode: String, val emailAddress: String?, val externalPaymentInstrumentToken: String?, val entityName: String?) {

    companion object {

        /**
         * These strings have the same values as AndroidPayDetails, but are declared separately.
         */
        const val MODE_PAYABLE = "PAYABLE"
        const val MODE_RECEIVABLE = "RECEIVABLE"

    }

}
