package com.zalnevan.payments.datastore.paypal

import com.zalnevan.core.models.DataType
import com.zalnevan.network.headers.RequestHeader
import com.zalnevan.payments.usecase.PayPalDataStore
import com.zalnevan.payments.usecase.PayPalPayLaterMessagesResult
import com.zalnevan.payments.usecase.PayPalPayLaterTokenResult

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
            // The price is sent as Kotlin's Double text, e.g. 25.0 as "25.0" and 1e7 as "1.0E7".
            val amount = PayPalAmount(currencyCode, "$price")
            val reqBody = PayPalLaterMessagesBody(buyerCountryCode, amount)
            val dto = payPalAPI.getMessages(headers, reqBody)
            PayPalPayLaterMessagesResult.Success(dto.mapToPayPalPayLaterInfo())
        } catch (e: Exception) {
            PayPalPayLaterMessagesResult.Error
        }
    }

    /**
     * Requests a token with the client-credentials grant, sent as a form with basic auth.
     */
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

    companion object {
        private const val DEFAULT_GRANT_TYPE = "client_credentials"
    }
}
