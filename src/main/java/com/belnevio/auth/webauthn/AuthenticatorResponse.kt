package com.belnevio.auth.webauthn

/**
 * The AuthenticatorResponse interface represents a response from the authenticator.
 *
 * @property clientDataJSON the client data JSON
 */
interface AuthenticatorResponse {
    /**
     * Raw bytes; implementing classes choose how they are serialized, e.g. base64.
     */
    val clientDataJSON: ByteArray
}
