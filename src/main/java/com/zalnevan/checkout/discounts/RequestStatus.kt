/*
 * Models request state as Error, Success or Loading, and holds the code strings that
 * RequestException matches in server error bodies and stores in errorString.
 */
package com.zalnevan.checkout.discounts

sealed class RequestStatus {
    class Error(val errorString: String) : RequestStatus()
    object Success : RequestStatus()
    object Loading : RequestStatus()

    companion object {
        const val UNKNOWN_ERROR = "UNKNOWN_ERROR"
        const val RESOURCE_NOT_FOUND = "RESOURCE_NOT_FOUND"
        const val CODE_ALREADY_USED = "PROMOTIONAL_CODE_ALREADYUSED"
        const val CODE_INACTIVE = "PROMOCODE_INACTIVE"
        const val CODE_EXPIRED = "PROMOCODE_EXPIRED"
    }
}
