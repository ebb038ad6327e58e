/*
 * Describes a credential by its two identifiers, its authenticator response and type, plus two
 * nullable members for mediation and extension results.
 */
package com.belnevio.auth.webauthn

import kotlinx.serialization.json.JsonObject

interface PublicKeyCredential {
    val id: String
    val rawId: ByteArray
    val response: AuthenticatorResponse
    val type: String
    val conditionalMediationAvailable: Boolean?
    val getClientExtensionResults: JsonObject?
}
