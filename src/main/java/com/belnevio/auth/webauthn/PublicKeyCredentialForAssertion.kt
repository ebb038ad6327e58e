package com.belnevio.auth.webauthn

import java.util.Base64

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
/**
 * id: The id property get the base64url encoding of the rawID        value, for convenience.
 * rawId: The bytes decoded from the base64url id, computed on first access.
 */
class PublicKeyCredentialForAssertion(
    override val id: String,
    override val type: String,
    override val conditionalMediationAvailable: Boolean? = false,
    override val getClientExtensionResults: JsonObject?,
    override val response: AuthenticatorAssertionResponse
) : PublicKeyCredential {
    /**
     * Delegated, so it has no backing field and stays out of serialized JSON; the id is decoded
     * only once, on first read.
     */
    override val rawId: ByteArray by lazy {
        // Invalid base64url in id throws IllegalArgumentException here, on first access, not when
        // the object is built.
        Base64.getUrlDecoder().decode(id)
    }
}
