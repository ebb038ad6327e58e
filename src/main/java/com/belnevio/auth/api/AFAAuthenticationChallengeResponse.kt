/*
 * Carries the WebAuthn credential request options for an authentication challenge, plus an
 * optional user account id, as one kind of AFAResponse.
 */
package com.belnevio.auth.api

import com.belnevio.auth.webauthn.PublicKeyCredentialRequestOptions
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the class name when this type is identified in serialized form, for
 * example in polymorphic encoding.
 */
@Serializable
@SerialName("afa_authentication_challenge_response")
data class AFAAuthenticationChallengeResponse(
    val data: Data
) : AFAResponse {
    /**
     * userAccountId has a null default, so input may omit it, but decoding fails if getCredOptions
     * is missing.
     */
    @Serializable
    data class Data(
        val userAccountId: String? = null,
        val getCredOptions: PublicKeyCredentialRequestOptions
    )
}
