package com.belnevio.auth.webauthn

/** WebAuthn entity: what every relying-party or user entity has, a name. */
interface PublicKeyCredentialEntity {
    val name: String
}
