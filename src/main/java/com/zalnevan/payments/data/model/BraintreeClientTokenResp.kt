/*
 * Holds the client token id nested inside GetBraintreeClientTokenResp.
 */
package com.zalnevan.payments.data.model

internal data class BraintreeClientTokenResp(val id: String)
