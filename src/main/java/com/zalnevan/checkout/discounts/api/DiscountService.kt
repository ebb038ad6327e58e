/*
 * Wraps the discount endpoints for callers. Each method gets the Retrofit API for
 * DiscountServiceApi, adds the generic request headers and passes the user's guid through.
 * Creation suspends and returns the raw response, while the read calls return Single values
 * without running them.
 */
package com.zalnevan.checkout.discounts.api

import io.reactivex.Single

import com.zalnevan.architecture.mvvm.SHService

class DiscountService : SHService() {
    /**
     * Wraps the raw code in a request whose mode is always "code".
     */
    suspend fun createDiscount(userGuid: String, code: String): CreateUserDiscountResp {
        return getApi(DiscountServiceApi::class.java).createDiscount(
            generateGenericReqHeaders(),
            userGuid,
            CreateUserDiscountReq(DiscountReq(API_DISCOUNTS_CODE, code))
        )
    }

    /**
     * Not suspending: the call is returned as a Single for the caller to run.
     */
    fun getDiscount(userGuid: String, discountId: String): Single<GetUserDiscountResp> {
        return getApi(DiscountServiceApi::class.java).getDiscount(generateGenericReqHeaders(), userGuid, discountId)
    }

    /**
     * Also hands back an unexecuted Single; the caller subscribes to run it.
     */
    fun listDiscounts(userGuid: String): Single<ListUserDiscountResp> {
        return getApi(DiscountServiceApi::class.java).listDiscounts(generateGenericReqHeaders(), userGuid)
    }

    companion object {
        private const val API_DISCOUNTS_CODE = "code"
    }
}
