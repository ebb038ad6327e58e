package com.belnevio.auth.webauthn

import com.belnevio.auth.api.BytesAsBase64Serializer
import kotlinx.serialization.Serializable

/**
 * WebAuthn public key credential descriptor.
 */
@Serializable
open class PublicKeyCredentialDescriptor(
    val type: String,

    @Serializable(BytesAsBase64Serializer::class)
    val id: ByteArray,

    val transports: List<String>? = null
)
