/*
 * Runs the confirmation calls synchronously through a lazily created Retrofit API. Each method
 * builds or receives a request body, derives headers from that body and executes the call. It
 * throws ConfirmXferException unless the HTTP response is successful and its orderStatus equals
 * STATUS_CONFIRM_SUCCESS. The api getter creates SaleDetailsApi on first use and then reuses it.
 */
package com.zalnevan.mytickets.sell.data

import com.zalnevan.network.retrofit.RetrofitServices

class SaleDetailsService {
    private var _api: SaleDetailsApi? = null

    @Throws(ConfirmXferException::class)
    fun confirmTransfer(saleId: String) {
        val confirmXferReq = createConfirmXferReq()
        val call =
            api.confirmXfer(saleId, confirmXferReq.generateHeaders(), confirmXferReq)
        // execute() blocks the calling thread until the reply arrives.
        val response = call.execute()
        if (!response.isSuccessful) {
            throw ConfirmXferException()
        }
        val responseBody = response.body()
        // A null body, a null status or any other status string all count as failure, because the
        // comparison must be exactly true.
        if (responseBody?.orderStatus?.equals(ConfirmXferResp.STATUS_CONFIRM_SUCCESS) != true) {
            throw ConfirmXferException()
        }
    }

    @Throws(ConfirmXferException::class)
    fun confirmTransfer(saleId: String, requestBody: ConfirmXferPendingUrlsReq) {
        val call =
            api.confirmXfer(saleId, requestBody.generateHeaders(), requestBody)
        val response = call.execute()
        if (!response.isSuccessful) {
            throw ConfirmXferException()
        }
        val responseBody = response.body()
        // The URL reply is checked against the same status constant as the plain reply. Its
        // mobileUrls are not read.
        if (responseBody?.orderStatus?.equals(ConfirmXferResp.STATUS_CONFIRM_SUCCESS) != true) {
            throw ConfirmXferException()
        }
    }

    /**
     * Uses ConfirmationReq's default confirmation number.
     */
    fun createConfirmXferReq() = ConfirmXferReq(ConfirmationReq())

    val api: SaleDetailsApi
        get() {
            // The field is read once so the non-null case skips the lock. The second null check
            // inside the lock stops a caller that waited from creating another instance.
            var localInstance = _api
            if (localInstance == null) {
                synchronized(this) {
                    if (_api == null) {
                        _api =
                            RetrofitServices.getApi(SaleDetailsApi::class.java)
                    }
                    // The cast and the later !! rely on _api having just been set inside the lock.
                    localInstance = _api as SaleDetailsApi
                }
            }
            return localInstance!!
        }
}
