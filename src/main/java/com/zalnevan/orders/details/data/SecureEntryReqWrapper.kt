/*
 * Nests the request under a BarcodeTokenRequest field for serialization.
 */
package com.zalnevan.orders.details.data

data class SecureEntryReqWrapper(val BarcodeTokenRequest: SecureEntryReq)
