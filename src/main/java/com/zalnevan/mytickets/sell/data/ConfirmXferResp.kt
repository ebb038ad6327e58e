/*
 * Reply to a plain confirmation. STATUS_CONFIRM_SUCCESS is the only orderStatus the service
 * accepts, for both request kinds.
 */
package com.zalnevan.mytickets.sell.data

class ConfirmXferResp(val saleId: String, val orderStatus: String) {
    companion object {
        const val STATUS_CONFIRM_SUCCESS = "Scanned : In Transit"
    }
}
