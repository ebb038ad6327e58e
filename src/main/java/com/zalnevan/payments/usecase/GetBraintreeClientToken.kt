/*
 * Fetches a Braintree client token for a currency on the IO dispatcher. A null or blank currency,
 * a blank token and any thrown exception all become Failure.Other, so callers get a result value
 * instead of an exception.
 */
package com.zalnevan.payments.usecase

import com.zalnevan.payments.usecase.data.PaymentsDataStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class GetBraintreeClientToken(private val paymentsDataStore: PaymentsDataStore) {
    public suspend operator fun invoke(currencyCode: String?): GetBraintreeClientTokenResult = withContext(Dispatchers.IO) {
        try {
            // Null and whitespace-only codes are rejected before the store is called, and
            // currencyCode is non-null from here on.
            if (currencyCode.isNullOrBlank()) return@withContext GetBraintreeClientTokenResult.Failure.Other

            val result = paymentsDataStore.getBraintreeClientToken(currencyCode)

            // A blank token is treated as a failure
            if (result is GetBraintreeClientTokenResult.Success && result.braintreeClientToken.isBlank()) {
                return@withContext GetBraintreeClientTokenResult.Failure.Other
            }

            result
        } catch (e: Exception) {
            // Exceptions lose their type here, so Failure.Server reaches callers only when the
            // store returns it.
            GetBraintreeClientTokenResult.Failure.Other
        }
    }
}
