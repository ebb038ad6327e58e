/*
 * Holds the options for creating a WebAuthn public-key credential as a kotlinx.serialization
 * class, with the challenge bytes encoded by a custom serializer.
 */
package com.belnevio.auth.webauthn

import com.belnevio.auth.api.BytesAsBase64Serializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The class is open for subclassing, and each nullable option defaults to null so callers may omit
 * it.
 */
@Serializable
open class PublicKeyCredentialCreationOptions(
    val rp: PublicKeyCredentialRpEntity,
    val user: PublicKeyCredentialUserEntity,
    @Serializable(with = BytesAsBase64Serializer::class)
    val challenge: ByteArray,
    val pubKeyCredParams: List<PublicKeyCredentialParameters>,
    val timeout: Long? = null,
    val excludeCredentials: List<PublicKeyCredentialDescriptor>? = null,
    val authenticatorSelection: AuthenticatorSelectionCriteria? = null,
    val attestation: String? = null,
    val extensions: JsonObject? = null,
)
