/*
 * Request body that carries the code under the JSON key code.
 */
package com.zalnevan.feature.orderlookup.data.model

import com.google.gson.annotations.SerializedName

internal data class ValidateOrderLookUpCodeReq(@SerializedName("code") val orderLookupCode: String)
