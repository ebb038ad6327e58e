/*
 * Declares a suspending Retrofit POST that sends the enrollment request as the body and decodes
 * the reply.
 */
package com.zalnevan.sellpayment.data.api

import com.zalnevan.sellpayment.data.model.EnrollDirectDepositReq
import com.zalnevan.sellpayment.data.model.EnrollDirectDepositResp
import retrofit2.http.Body
import retrofit2.http.POST

interface SellPaymentApi {
    /**
     * To Add Direct deposit bank
     *
     * @param body Request object
     */
    @POST(PATH_SELL_PAYMENT_BASE + "/legacy/enrollments")
    suspend fun enrollDirectDeposit(
        @Body body: EnrollDirectDepositReq
    ): EnrollDirectDepositResp

    companion object {
        /**
         * Joined with the route, this gives the full path
         * /payments/instruments/payable/legacy/enrollments.
         */
        private const val PATH_SELL_PAYMENT_BASE = "/payments/instruments/payable"
    }
}
