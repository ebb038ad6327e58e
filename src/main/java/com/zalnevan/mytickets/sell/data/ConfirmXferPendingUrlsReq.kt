/*
 * Request body for confirming a transfer with seat URLs. Gson writes its field under the key
 * ConfirmationRequest.
 */
package com.zalnevan.mytickets.sell.data

import com.google.gson.annotations.SerializedName
import com.zalnevan.network.request.BasicHawkRequest

class ConfirmXferPendingUrlsReq(
    @SerializedName("ConfirmationRequest")
    val confirmationRequest: ConfirmationWithPendingUrlsRequest,
) : BasicHawkRequest()
