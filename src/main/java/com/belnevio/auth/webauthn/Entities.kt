package com.belnevio.auth.webauthn

import com.belnevio.auth.api.BytesAsBase64Serializer
import kotlinx.serialization.Serializable

/** WebAuthn user entity: the account's name, its opaque id and its display name. */
@Serializable
open class PublicKeyCredentialUserEntity(
    val name: String,
    @Serializable(with = BytesAsBase64Serializer::class)
    val id: ByteArray,
    val displayName: String
)

/** WebAuthn request options of an authentication ceremony. */
@Serializable
open class PublicKeyCredentialRequestOptions(
    @Serializable(with = BytesAsBase64Serializer::class)
    val challenge: ByteArray,
    val timeout: Long? = null,
    val rpId: String? = null,
    val allowCredentials: List<PublicKeyCredentialDescriptor>? = null,
    val userVerification: String? = null
)

/** WebAuthn authenticator selection criteria of a registration ceremony. */
@Serializable
open class AuthenticatorSelectionCriteria(
    val authenticatorAttachment: String? = null,
    val residentKey: String? = null,
    val requireResidentKey: Boolean? = null,
    val userVerification: String? = null
)
