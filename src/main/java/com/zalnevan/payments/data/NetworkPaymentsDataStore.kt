/*
 * Implements the payments data store over a Retrofit API: each suspend method switches to the IO
 * dispatcher, makes one API call and maps the response into the matching Success result. Any
 * exception raised inside that call becomes a Failure result rather than propagating. HTTP 5xx
 * responses map to Server, and everything else, including 4xx responses and non-HTTP errors, maps
 * to Other. Only the instrument listing builds query flags and request headers, while create and
 * update send a body built by asBody. The methods share no state beyond the injected API, so they
 * can be called in any order.
 */
package com.zalnevan.payments.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.zalnevan.network.request.BasicUserRequest
import com.zalnevan.payments.data.api.PaymentsApi
import com.zalnevan.payments.data.model.asBody
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrumentParam
import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrumentResult
import com.zalnevan.payments.usecase.GetBraintreeClientTokenResult
import com.zalnevan.payments.usecase.GetBuyerPaymentInstrumentsResult
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrumentParam
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrumentResult
import com.zalnevan.payments.usecase.data.PaymentsDataStore

import retrofit2.HttpException

internal class NetworkPaymentsDataStore(
    private val paymentsApi: PaymentsApi
) : PaymentsDataStore {

    /**
     * Query parameter names sent by getBuyerPaymentInstruments, each set to either "Y" or "N".
     */
    companion object {
        private const val QUERY_IS_ALLOW_PAYABLE = "isAllowPayable"
        private const val QUERY_IS_ALLOW_RECEIVABLE = "isAllowReceivable"
        private const val QUERY_RETURN_BT_ANDROID_PAY = "returnBTAndroidpay"
        private const val QUERY_RETURN_BT_APPLE_PAY = "returnBTApplepay"
        private const val QUERY_RETURN_BT_PAYPAL = "returnBTPaypal"
        private const val QUERY_RETURN_FULL_CONTACT = "returnFullContact"
        private const val QUERY_RETURN_ADYEN_SOFORT = "returnSofort"
        private const val QUERY_RETURN_ADYEN_IDEAL = "returnIdeal"
        private const val QUERY_RETURN_ADYEN_DOTPAY = "returnDotpay"
        private const val QUERY_RETURN_ADYEN_TRUSTLY = "returnTrustly"
        private const val QUERY_RETURN_AFFIRM = "returnAffirmXO"
        private const val QUERY_RETURN_SCA_PAYPAL = "returnSCAPaypal"
    }

    /**
     * On success the result carries the id returned in the response, not any value taken from the
     * parameter.
     */
    override suspend fun createBuyerPaymentInstrument(
        createPaymentInstrumentParam: CreateBuyerPaymentInstrumentParam
    ): CreateBuyerPaymentInstrumentResult = withContext(Dispatchers.IO) {
        try {
            val resp = paymentsApi.createBuyerPaymentInstrument(
                createPaymentInstrumentParam.asBody
            )
            CreateBuyerPaymentInstrumentResult.Success(paymentInstrumentId = resp.id)
        } catch (exc: Exception) {
            // The range 500..599 is inclusive, so a 503 yields Failure.Server, while a 404 or an
            // IOException yields Failure.Other.
            if (exc is HttpException && exc.code() in 500..599) {
                CreateBuyerPaymentInstrumentResult.Failure.Server
            } else {
                CreateBuyerPaymentInstrumentResult.Failure.Other
            }
        }
    }

    override suspend fun getBraintreeClientToken(
        currencyCode: String
    ): GetBraintreeClientTokenResult = withContext(Dispatchers.IO) {
        try {
            val resp = paymentsApi.getBraintreeClientToken(currencyCode)
            // The client token id is read from a nested object in the response.
            GetBraintreeClientTokenResult.Success(braintreeClientToken = resp.btClientToken.id)
        } catch (exc: Exception) {
            if (exc is HttpException && exc.code() in 500..599) {
                GetBraintreeClientTokenResult.Failure.Server
            } else {
                GetBraintreeClientTokenResult.Failure.Other
            }
        }
    }

    /**
     * The catch block wraps the whole body, so failures while building headers or queries are also
     * reported as Failure results.
     */
    override suspend fun getBuyerPaymentInstruments(
        userGuid: String,
        allowPayable: Boolean
    ): GetBuyerPaymentInstrumentsResult = withContext(Dispatchers.IO) {
        try {
            val queryParams = hashMapOf<String, String>()
            // The payable and receivable flags are always opposite. For example, allowPayable=true
            // sends isAllowPayable=Y and isAllowReceivable=N, and false sends the reverse.
            queryParams[QUERY_IS_ALLOW_PAYABLE] = if (allowPayable) "Y" else "N"
            queryParams[QUERY_IS_ALLOW_RECEIVABLE] = if (allowPayable) "N" else "Y"
            // These flags do not depend on the inputs: only Android Pay, PayPal and full contact
            // are requested with "Y", and every other method is sent as "N".
            queryParams[QUERY_RETURN_BT_ANDROID_PAY] = "Y"
            queryParams[QUERY_RETURN_BT_APPLE_PAY] = "N"
            queryParams[QUERY_RETURN_BT_PAYPAL] = "Y"
            queryParams[QUERY_RETURN_FULL_CONTACT] = "Y"
            queryParams[QUERY_RETURN_ADYEN_SOFORT] = "N"
            queryParams[QUERY_RETURN_ADYEN_IDEAL] = "N"
            queryParams[QUERY_RETURN_ADYEN_DOTPAY] = "N"
            queryParams[QUERY_RETURN_ADYEN_TRUSTLY] = "N"
            queryParams[QUERY_RETURN_AFFIRM] = "N"
            queryParams[QUERY_RETURN_SCA_PAYPAL] = "N"
            // A new BasicUserRequest supplies the headers on each call, and toMap copies the
            // mutable HashMap into a read-only Map for the API.
            val resp = paymentsApi.getPaymentInstruments(
                headers = BasicUserRequest().generateHeaders(),
                userGuid = userGuid,
                queries = queryParams.toMap()
            )
            GetBuyerPaymentInstrumentsResult.Success(
                paymentInstruments = resp.paymentInstrumentsList
            )
        } catch (exc: Exception) {
            if (exc is HttpException && exc.code() in 500..599) {
                GetBuyerPaymentInstrumentsResult.Failure.Server
            } else {
                GetBuyerPaymentInstrumentsResult.Failure.Other
            }
        }
    }

    override suspend fun updateBuyerPaymentInstrument(
        instrumentId: String,
        updateBuyerPaymentInstrumentParam: UpdateBuyerPaymentInstrumentParam
    ): UpdateBuyerPaymentInstrumentResult = withContext(Dispatchers.IO) {
        try {
            // The instrument id is passed separately from the body, and the Success result reports
            // the id returned by the server.
            val resp = paymentsApi.updateBuyerPaymentInstrument(
                instrumentId,
                updateBuyerPaymentInstrumentParam.asBody
            )
            UpdateBuyerPaymentInstrumentResult.Success(paymentInstrumentId = resp.id)
        } catch (exc: Exception) {
            if (exc is HttpException && exc.code() in 500..599) {
                UpdateBuyerPaymentInstrumentResult.Failure.Server
            } else {
                UpdateBuyerPaymentInstrumentResult.Failure.Other
            }
        }
    }
}
