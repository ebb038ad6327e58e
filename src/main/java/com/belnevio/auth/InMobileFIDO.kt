package com.belnevio.auth

import com.belnevio.InMobileException

/** Passkey (FIDO2) registration and authentication against the account's FIDO server. */
interface InMobileFIDO {
    /** Chooses the kind of authenticator that registration asks for. */
    fun setup(authenticationMode: AuthenticationMode)

    fun startAuthentication(result: ByteArray)

    fun startRegistration(userAccountId: ByteArray, username: String, displayName: String)

    /** Which authenticators may hold the passkey. */
    enum class AuthenticationMode { CLOUD, EXTERNAL, SINGLE_DEVICE }

    /** Outcomes of the ceremonies, delivered while the activity is resumed. */
    interface Callback {
        fun registrationDidSucceed(userAccountId: ByteArray, username: String)
        fun registrationDidFail(exception: InMobileException)
        fun authenticationDidSucceed(userAccountId: ByteArray, username: String)
        fun authenticationDidFail(exception: InMobileException)
    }
}
