/*
 * Holds the account id and username from an AFA result, serialized under the name
 * "afa_result_response" as an AFAResponse.
 */
package com.belnevio.auth.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("afa_result_response")
data class AFAResultResponse(
    val data: Data
) : AFAResponse {
    /**
     * As a plain class, Data compares by reference, so equal AFAResultResponse instances share one
     * Data.
     */
    @Serializable
    class Data(
        // Encoded as a Base64 string
        @Serializable(with = BytesAsBase64Serializer::class)
        val userAccountId: ByteArray,
        val username: String
    )
}
