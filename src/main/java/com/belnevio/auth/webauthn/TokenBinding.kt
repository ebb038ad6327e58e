package com.belnevio.auth.webauthn

import kotlinx.serialization.Serializable

/** WebAuthn token binding of the client data: its status and, when present, its id. */
@Serializable
class TokenBinding(
    val status: String,
    val id: String? = null,
)
