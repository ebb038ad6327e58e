/*
 * Client token response, with the token id inside btClientToken.
 */
package com.zalnevan.payments.data.model

internal data class GetBraintreeClientTokenResp(
    val btClientToken: BraintreeClientTokenResp
)
