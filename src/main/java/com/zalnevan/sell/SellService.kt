/*
 * Retrofit interface for the seller sales and listings endpoints. Each call takes a header map and
 * fills the user GUID into the {userGuid} path segment, and results arrive as RxJava Observables.
 */
package com.zalnevan.sell

import io.reactivex.Observable

import com.zalnevan.api.domains.sales.GetMySalesResp
import com.zalnevan.sell.api.GetSellerListingsResp

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SellService {

    /**
     * With encoded = true, the query names and values are inserted as given, without Retrofit
     * URL-encoding them.
     */
    @GET(API_SALES)
    fun getMySales(
        @HeaderMap headers: Map<String, String>,
        @Path("userGuid") userGuid: String,
        @QueryMap(encoded = true) queries: Map<String, String>
    ): Observable<GetMySalesResp>

    @GET(API_SELLER_LISTINGS)
    fun getSellerListings(
        @HeaderMap headers: Map<String, String>,
        @Path("userGuid") userGuid: String,
        @Query(QUERY_FILTERS) statusFilter: String
    ): Observable<GetSellerListingsResp>

    companion object {
        private const val API_SELLER_LISTINGS = "/accountmanagement/listings/v1/seller/{userGuid}"
        private const val API_SALES = "/accountmanagement/sales/v1/seller/{userGuid}"
        private const val QUERY_FILTERS = "filters"
    }
}
