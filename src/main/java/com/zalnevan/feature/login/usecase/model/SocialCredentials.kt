/*
 * Holds a user ID and access token from social sign-in. Each subclass passes a fixed provider to
 * the base class, so callers can read provider from any instance without checking its subtype.
 */
package com.zalnevan.feature.login.usecase.model

sealed class SocialCredentials(
    open val userId: String,
    open val accessToken: String,
    val provider: IdentityProvider
) {
    /**
     * Generated equality also compares the concrete class, so Google and Facebook instances with
     * the same ID and token are not equal.
     */
    data class Google(
        override val userId: String,
        override val accessToken: String
    ) : SocialCredentials(
        userId,
        accessToken,
        IdentityProvider.GOOGLE
    )

    data class Facebook(override val userId: String, override val accessToken: String) : SocialCredentials(
        userId,
        accessToken,
        IdentityProvider.FACEBOOK
    )
}
