/*
 * Carries a finished credential registration as one serializable request, holding a token, the
 * user account id and the attestation result.
 */
package com.belnevio.auth.api

import com.belnevio.auth.webauthn.PublicKeyCredentialForAttestation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When sent as an AFARequest, this serial name tags the JSON so the decoder can pick this class.
 */
@Serializable
@SerialName("afa_registration_result_request")
data class AFARegistrationResultRequest(
    val data: Data,
) : AFARequest {
    /**
     * The user account id bytes are written as Base64 text rather than as a JSON number array.
     */
    @Serializable
    class Data(
        val afaToken: String,

        @Serializable(with = BytesAsBase64Serializer::class)
        val userAccountId: ByteArray,

        val createCredResult: PublicKeyCredentialForAttestation,
    )
}
