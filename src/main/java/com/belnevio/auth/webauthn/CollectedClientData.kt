/*
 * Models client data as a serializable class in which only crossOrigin may be null, while
 * tokenBinding is required.
 */
package com.belnevio.auth.webauthn

import kotlinx.serialization.Serializable

@Serializable
class CollectedClientData (
    val type: String,
    val challenge: String,
    val origin: String,
    val crossOrigin: Boolean?,
    val tokenBinding: TokenBinding,
)
