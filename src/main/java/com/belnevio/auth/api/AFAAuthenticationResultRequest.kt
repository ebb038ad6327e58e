/*
 * Serializable request that sends a WebAuthn assertion result with an AFA token and account id;
 * its serial name labels it in serialized output.
 */
package com.belnevio.auth.api

import com.belnevio.auth.webauthn.PublicKeyCredentialForAssertion
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("afa_authentication_result_request")
internal data class AFAAuthenticationResultRequest(
    val data: Data
): AFARequest {
    /**
     * Payload fields; the account id bytes are written as a Base64 string, not a number array.
     */
    @Serializable
    class Data(
        val afaToken: String,
        @Serializable(with = BytesAsBase64Serializer::class)
        val userAccountId: ByteArray,
        val getCredResult: PublicKeyCredentialForAssertion
    )
}
