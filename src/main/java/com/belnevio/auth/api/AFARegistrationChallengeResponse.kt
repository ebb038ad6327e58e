/*
 * Serializable response that wraps a user account id and WebAuthn credential creation options
 * under one data field.
 */
package com.belnevio.auth.api

import com.belnevio.auth.webauthn.PublicKeyCredentialCreationOptions
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name serves as the type discriminator when this class is encoded polymorphically as
 * AFAResponse.
 */
@Serializable
@SerialName("afa_registration_challenge_response")
public class AFARegistrationChallengeResponse(
    public val data: Data
): AFAResponse {

    /**
     * Both properties lack defaults, so decoding fails if either is missing.
     */
    @Serializable
    public data class Data(
        public val userAccountId: String,
        public val createCredOptions: PublicKeyCredentialCreationOptions
    )
}
