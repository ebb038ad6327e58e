package com.belnevio.auth.webauthn

import com.belnevio.auth.api.BytesAsBase64Serializer
import kotlinx.serialization.Serializable

/**
 * The AuthenticatorAttestationResponse interface represents the response from the authenticator for
 * a registration request.
 *
 * @property clientDataJSON the client data JSON, serialized as base64
 * @property attestationObject the attestation object, serialized as base64
 * @property transports the list of supported authenticator transports. This is optional.
 */
@Serializable
open class AuthenticatorAttestationResponse(
    @Serializable(with = BytesAsBase64Serializer::class)
    override val clientDataJSON: ByteArray,
    @Serializable(with = BytesAsBase64Serializer::class)
    val attestationObject: ByteArray,
    val transports: List<String> = emptyList(),
) : AuthenticatorResponse
