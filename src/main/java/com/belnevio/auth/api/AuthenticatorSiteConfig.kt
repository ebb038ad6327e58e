package com.belnevio.auth.api

/** The FIDO server's passkey URLs and relying party domain, read from inmobile.properties. */
data class AuthenticatorSiteConfig(
    val registrationURL: String,
    val authenticationURL: String,
    val relyingPartyDomain: String
)
