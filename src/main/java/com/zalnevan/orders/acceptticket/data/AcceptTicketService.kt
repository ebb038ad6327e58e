/*
 * Fetches a sale's grouped tickets over Retrofit and keeps only the entries marked with a valid
 * URL. loadGroupedTicketsBySaleId builds guest headers, gets the shared API instance, executes the
 * call synchronously and passes the response to parseResponse.
 */
package com.zalnevan.orders.acceptticket.data

import com.zalnevan.architecture.mvvm.SHService
import com.zalnevan.network.ZalneVanRequest
import com.zalnevan.network.request.BasicHawkGuestRequest
import com.zalnevan.network.retrofit.RetrofitServices
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path

open class AcceptTicketService : SHService() {

    /**
     * A null body yields an empty list, and any non-success status throws a RuntimeException that
     * propagates to the caller.
     */
    private fun parseResponse(response: Response<GroupUrlResp>): List<TicketResp> {
        if (response.isSuccessful) {
            val tickets = mutableListOf<TicketResp>()
            val ticketUrl = response.body()

            ticketUrl?.groupUrlResponse?.filter { it.validUrl }?.forEach {
                tickets.add(it)
            }
            return tickets
        } else throw RuntimeException()
    }

    fun createLoadGroupedTicketsRequest() = BasicHawkGuestRequest()

    /**
     * Volatile so the fast path in getApi sees an instance published by another thread.
     */
    @Volatile
    private var _api: AcceptTicketApi? = null

    fun getApi(): AcceptTicketApi {
        _api?.let { return it }
        return synchronized(this) {
            // Rechecked inside the lock so that two threads racing past the first check create
            // only one API.
            _api?.let { return@synchronized it }
            val newApi = RetrofitServices.getApi(AcceptTicketApi::class.java)
            _api = newApi
            newApi
        }
    }

    open fun loadGroupedTicketsBySaleId(saleId: String): List<TicketResp> {
        val bearerRequest: ZalneVanRequest = createLoadGroupedTicketsRequest()
        val api = getApi()
        val headers = bearerRequest.generateHeaders()
        // execute() blocks the calling thread until the response arrives.
        return parseResponse(api.getOrderMobileUrlsForGroupBySaleId(headers, saleId).execute())
    }

    companion object {

        private const val API_SALE_PATH = "/bfn/v1.4/AND/mytickets/fulfillment/orderMobileUrlsForGroup/sale/{saleId}"
    }

    interface AcceptTicketApi {
        @GET(API_SALE_PATH)
        fun getOrderMobileUrlsForGroupBySaleId(@HeaderMap headers: Map<String, String>,
                @Path("saleId")
                saleId: String): Call<GroupUrlResp>
    }
}
