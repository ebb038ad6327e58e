/*
 * Serializable WebAuthn registration credential whose rawId bytes are derived from its base64url
 * id string.
 */
package com.belnevio.auth.webauthn

import java.util.Base64
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class PublicKeyCredentialForAttestation(
    override val id: String,
    override val type: String,
    override val conditionalMediationAvailable: Boolean? = false,
    override val getClientExtensionResults: JsonObject?,
    override val response: AuthenticatorAttestationResponse
) : PublicKeyCredential {

    // Credential id decoded from its base64url form, computed on first access
    override val rawId: ByteArray by lazy {
        // Invalid base64url characters throw IllegalArgumentException here, and lazy retries the
        // decode on each later access.
        Base64.getUrlDecoder().decode(id)
    }
}
