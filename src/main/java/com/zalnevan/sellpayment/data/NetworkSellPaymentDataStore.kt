/*
 * Sends a direct deposit enrollment to the network API and turns the outcome into a result value.
 * The response id becomes Success, HTTP errors map by status code to Server or Other, and
 * cancellation is rethrown so coroutine cancellation still works.
 */
package com.zalnevan.sellpayment.data

import com.zalnevan.sellpayment.data.api.SellPaymentApi
import com.zalnevan.sellpayment.data.model.asRequestBody
import com.zalnevan.sellpayment.usecase.EnrollDirectDepositParam
import com.zalnevan.sellpayment.usecase.EnrollDirectDepositResult
import com.zalnevan.sellpayment.usecase.data.SellPaymentDataStore
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class NetworkSellPaymentDataStore(
    private val api: SellPaymentApi
) : SellPaymentDataStore {

    override suspend fun enrollDirectDeposit(
        param: EnrollDirectDepositParam
    ): EnrollDirectDepositResult {
        return try {
            val resp = api.enrollDirectDeposit(
                body = param.asRequestBody
            )
            EnrollDirectDepositResult.Success(
                accountTokenId = resp.id
            )
        } catch (e: HttpException) {
            // A 400 and any code outside 500..599 both give Other: 503 gives Server, 404 gives
            // Other.
            when (e.code()) {
                400 -> EnrollDirectDepositResult.Failure.Other
                in 500..599 -> EnrollDirectDepositResult.Failure.Server
                else -> EnrollDirectDepositResult.Failure.Other
            }
        } catch (e: CancellationException) {
            // Caught before the generic handler below, which would otherwise turn cancellation
            // into Other.
            throw e
        } catch (e: Exception) {
            // Any other non-HTTP exception, such as a failed connection, also becomes Other instead of
            // propagating.
            EnrollDirectDepositResult.Failure.Other
        }
    }

}
