/*
 * Response body whose jwt value the data store returns on success.
 */
package com.zalnevan.accountentry.token.data

data class ExchangeTokenResp(
    val jwt: String = "",
)
