/*
 * Serializable open entity; name overrides PublicKeyCredentialEntity, id may be null.
 */
package com.belnevio.auth.webauthn

import kotlinx.serialization.Serializable

@Serializable
open class PublicKeyCredentialRpEntity(
    override val name: String, val id: String?,
) : PublicKeyCredentialEntity
