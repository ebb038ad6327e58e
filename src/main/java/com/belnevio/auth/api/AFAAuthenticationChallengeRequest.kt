package com.belnevio.auth.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Step 1 of authentication: asks the FIDO server for the credential options of the user.
 */
@Serializable
@SerialName("afa_authentication_challenge_request")
internal class AFAAuthenticationChallengeRequest(
    val data: Data
) : AFARequest {
    @Serializable
    class Data(
        val afaToken: String,
        @Serializable(with = BytesAsBase64Serializer::class)
        val userAccountId: ByteArray
    )
}
