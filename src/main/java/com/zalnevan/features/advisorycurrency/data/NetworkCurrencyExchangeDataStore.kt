/*
 * Fetches exchange rates over the network. It picks the token by environment, builds the request
 * and calls the service off the main thread. Failures come back as result values instead of being
 * thrown to the caller.
 */
package com.zalnevan.features.advisorycurrency.data

import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrencyExchangeDataStore
import com.zalnevan.features.advisorycurrency.usecase.results.CurrencyExchangeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class NetworkCurrencyExchangeDataStore(
    private val currencyExchangeService: CurrencyExchangeService,
    private val isDevEnvironment: Boolean
) : CurrencyExchangeDataStore {

    override suspend fun getCurrencyExchange(
        fromCurrency: String,
        toCurrency: String
    ): CurrencyExchangeResult {
        val authToken = when (isDevEnvironment) {
            true -> CurrencyExchangeRequest.TOKEN_DEV
            false -> CurrencyExchangeRequest.TOKEN_PROD
        }

        // Runs the network call on the IO dispatcher so that callers can invoke this from the main
        // thread.
        return withContext(Dispatchers.IO) {
            val request = CurrencyExchangeRequest()
                .authHeader(authToken)
                .fromCurrency(fromCurrency)
                .toCurrency(toCurrency)

            return@withContext try {
                val currencyExchange = currencyExchangeService.getCurrencyExchange(
                    request.header, request.form
                )
                CurrencyExchangeResult.Success(currencyExchange)
            } catch (e: Exception) {
                // Retrofit throws HttpException for non-2xx responses, and these map to Server.
                // Any other exception, such as a connection or parsing error, becomes Other.
                when (e) {
                    is HttpException -> CurrencyExchangeResult.Error.Server
                    else -> CurrencyExchangeResult.Error.Other
                }
            }
        }
    }
}
