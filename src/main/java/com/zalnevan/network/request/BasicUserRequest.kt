package com.zalnevan.network.request

import com.zalnevan.network.ZalneVanRequest

/**
 * Most requests for user data uses this as it provides an Authorization header with the user token.
 *
 * Use the overloaded constructor to build this requests with hawk credentials if needed
 *
 */
open class BasicUserRequest @JvmOverloads constructor(requiresHawkCredentials: Boolean = false): ZalneVanRequest() {
    init {
        // Hawk is opt-in; @JvmOverloads gives Java callers a no-argument constructor too.
        requires_hawk_credentials = requiresHawkCredentials
        requires_user_token = true
        // Only the user token is requested; the app token is switched off.
        requires_app_token = false
    }
}
