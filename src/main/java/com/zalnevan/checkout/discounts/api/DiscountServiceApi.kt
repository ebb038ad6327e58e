/*
 * Retrofit declarations for the customer discounts endpoints. Every call takes a caller-supplied
 * header map and puts userGuid into the path.
 */
package com.zalnevan.checkout.discounts.api

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

internal interface DiscountServiceApi {
    /**
     * Suspending POST whose body carries both the mode and the code.
     */
    @POST("/user/customers/v1/{userGuid}/discounts/")
    suspend fun createDiscount(
        @HeaderMap headers: Map<String, String>,
        @Path("userGuid") userGuid: String,
        @Body request: CreateUserDiscountReq
    ): CreateUserDiscountResp

    /**
     * Fetches one discount; the discountId argument fills the {discountID} segment.
     */
    @GET("/user/customers/v1/{userGuid}/discounts/{discountID}")
    fun getDiscount(
        @HeaderMap headers: Map<String, String>,
        @Path("userGuid") userGuid: String,
        @Path("discountID") discountID: String
    ): Single<GetUserDiscountResp>

    /**
     * The query string is fixed in the path, so callers cannot change the mode.
     */
    @GET("/user/customers/v1/{userGuid}/discounts/all?mode=cs-discount")
    fun listDiscounts(
        @HeaderMap headers: Map<String, String>,
        @Path("userGuid") userGuid: String
    ): Single<ListUserDiscountResp>
}
