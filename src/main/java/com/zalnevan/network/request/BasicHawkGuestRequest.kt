package com.zalnevan.network.request

/**
 * Use Hawk credentials for Authorization. Check for guest token availability before firing.
 */
class BasicHawkGuestRequest: BasicHawkRequest() {
    init {
        // Runs after the parent init blocks, adding the guest-token check to the Hawk setup.
        check_guest_token = true
    }
}
