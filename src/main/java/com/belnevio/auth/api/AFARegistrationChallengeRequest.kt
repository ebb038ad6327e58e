/*
 * Declares a serializable AFARequest, named "afa_registration_challenge_request", that wraps a
 * token and user account details in a nested Data payload.
 */
package com.belnevio.auth.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("afa_registration_challenge_request")
class AFARegistrationChallengeRequest(
    val data: Data
) : AFARequest {
    /**
     * userAccountId holds raw bytes but is serialized as Base64 text through
     * BytesAsBase64Serializer.
     */
    @Serializable
    class Data(
        val afaToken: String,
        @Serializable(with = BytesAsBase64Serializer::class)
        val userAccountId: ByteArray,
        val username: String,
        val displayName: String
    )
}
