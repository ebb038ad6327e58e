/*
 * Calls PayPal through PayPalAPI for Pay Later messages and for an OAuth access token, turning
 * each reply into a Success result and any exception into the Error result. Message requests send
 * JSON with the caller's user token. Token requests use form encoding, basic auth and the
 * client-credentials grant.
 */
package com.zalnevan.payments.datastore.paypal

import com.zalnevan.core.models.DataType
import com.zalnevan.network.headers.RequestHeader
import com.zalnevan.payments.usecase.PayPalDataStore
import com.zalnevan.payments.usecase.PayPalPayLaterMessagesResult
import com.zalnevan.payments.usecase.PayPalPayLaterTokenResult
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

class NetworkPayPalDataStore(
        private val payPalAPI: PayPalAPI
) :
        PayPalDataStore {
    override suspend fun getMessages(
            buyerCountryCode: String,
            currencyCode: String,
            price: Double,
            token: String
    ): PayPalPayLaterMessagesResult {
        return try {
            val headers = RequestHeader()
            headers.contentType(DataType.JSON)
            headers.appendUserToken(token)
            // The price is sent as plain decimal text rounded to the currency's minor units, e.g. 25.0 as "25.00" in USD.
            val amount = PayPalAmount(currencyCode, formatAmount(price, currencyCode))
            val reqBody = PayPalLaterMessagesBody(buyerCountryCode, amount)
            // A non-2xx reply makes Retrofit throw, and an empty messages list makes the mapping
            // throw; both end in Error below.
            val dto = payPalAPI.getMessages(headers, reqBody)
            PayPalPayLaterMessagesResult.Success(dto.mapToPayPalPayLaterInfo())
        } catch (e: Exception) {
            PayPalPayLaterMessagesResult.Error
        }
    }

    override suspend fun getToken(): PayPalPayLaterTokenResult {
        return try {
            val headers = RequestHeader()
            headers.contentType(DataType.FORM_URL_ENCODED)
            headers.appendBasicAuth("YOUR_PAYPAL_CLIENT_ID", "YOUR_PAYPAL_CLIENT_SECRET")
            val dto = payPalAPI.getToken(headers, DEFAULT_GRANT_TYPE)
            PayPalPayLaterTokenResult.Success(dto.token)
        } catch (e: Exception) {
            PayPalPayLaterTokenResult.Error
        }
    }

    /**
     * The scale is the currency's minor-unit count, clamped at 0 because Currency reports -1 for
     * codes such as XXX; with HALF_UP, 1234.5 in JPY becomes "1235". An unknown code throws here,
     * which getMessages turns into Error.
     */
    private fun formatAmount(price: Double, currencyCode: String): String =
            BigDecimal.valueOf(price)
                    .setScale(Currency.getInstance(currencyCode).defaultFractionDigits.coerceAtLeast(0), RoundingMode.HALF_UP)
                    .toPlainString()

    companion object {
        private const val DEFAULT_GRANT_TYPE = "client_credentials"
    }
}
