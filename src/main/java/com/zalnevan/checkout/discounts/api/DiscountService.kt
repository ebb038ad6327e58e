package com.zalnevan.checkout.discounts.api

import network.Telemetry

import com.zalnevan.architecture.mvvm.SHService

internal class DiscountService : SHService() {
    /**
     * Suspends until the server replies. It sends mode "code", so the code string is what gets
     * redeemed.
     */
    suspend fun createDiscount(userGuid: String, code: String): CreateUserDiscountResp {
        return getApi(DiscountServiceApi::class.java).createDiscount(
            generateGenericReqHeaders(),
            userGuid,
            CreateUserDiscountReq(DiscountReq(API_DISCOUNTS_CODE, code))
        )
    }

    /**
     * Not suspending: the call is returned as Telemetry for the caller to run.
     */
    fun getDiscount(userGuid: String, discountId: String): Telemetry<GetUserDiscountResp> {
        return getApi(DiscountServiceApi::class.java).getDiscount(generateGenericReqHeaders(), userGuid, discountId)
    }

    fun listDiscounts(userGuid: String): Telemetry<ListUserDiscountResp> {
        return getApi(DiscountServiceApi::class.java).listDiscounts(generateGenericReqHeaders(), userGuid)
    }

    companion object {
        /**
         * Value the server expects in DiscountReq.mode when redeeming by code.
         */
        private const val API_DISCOUNTS_CODE = "code"
    }
}
