package com.zalnevan.network.request

/**
 * Most requests for user data that can be anonymous. Check for guest token availability before firing.
 */
class BasicUserGuestRequest: BasicUserRequest() {
    init {
        // Runs after BasicUserRequest init, adding the guest-token check to the user-token setup.
        check_guest_token = true
    }
}
