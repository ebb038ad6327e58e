/*
 * Fetches a seller's listings and sales from SellService and reduces each response to a count.
 * Each call builds headers from the current user token and reads the user GUID from the User
 * singleton at call time. It then maps the response to a list size and subscribes on the injected
 * scheduler, which defaults to the RxJava IO scheduler.
 */
package com.zalnevan.sell

import io.reactivex.Observable
import io.reactivex.Scheduler

import com.zalnevan.accountentry.profile.User
import com.zalnevan.api.domains.sales.GetMySalesResp
import com.zalnevan.core.models.mytickets.SellerListingStatus
import com.zalnevan.network.NetworkUtils
import com.zalnevan.network.headers.RequestHeader
import com.zalnevan.sell.viewmodel.ListingStatusResponse

import io.reactivex.schedulers.Schedulers

private const val PREFIX_STATUS_FILTER = "STATUS:"
private const val QUERY_SORT = "sort"
private const val QUERY_START = "start"
private const val QUERY_NO_CONFIRM_BTN = "noConfirmBtn"
private const val PARAM_SORT_SALE_DATE = "SALEDATE desc"

class NetworkSellListingsDataStore(
    private val sellApiService: SellService,
    private val ioScheduler: Scheduler = Schedulers.io(),
) : SellListingsDataStore {

    override fun getSales(): Observable<Int> {
        val headers = RequestHeader().appendUserToken(NetworkUtils.getUserToken())
        val userGuid = User.getInstance().userGuid
        // The count is only the size of the sale list in this one response, which starts at offset
        // zero with the newest sale date first.
        return sellApiService.getMySales(
            headers,
            userGuid,
            mapOf(
                QUERY_START to "0",
                QUERY_SORT to PARAM_SORT_SALE_DATE,
                QUERY_NO_CONFIRM_BTN to "true"
            )
        )
            .map { response: GetMySalesResp ->
                response.sales.sale.size
            }.subscribeOn(ioScheduler)
    }

    override fun getSellerListings(listingStatus: SellerListingStatus): Observable<ListingStatusResponse> {
        val headers = RequestHeader().appendUserToken(NetworkUtils.getUserToken())
        val userGuid = User.getInstance().userGuid
        return sellApiService.getSellerListings(headers, userGuid, listingStatus.status.toFilter())
            .map {
                // Pairs the requested status with the size of the returned listing list, so
                // callers can tell the results apart.
                ListingStatusResponse(listingStatus, it.listings.size)
            }
            .subscribeOn(ioScheduler)
    }

    /**
     * Prefixes the status text, so a status string "X" becomes the filter "STATUS:X".
     */
    private fun String.toFilter() = PREFIX_STATUS_FILTER + this
}
