/*
 * Request body holding the device id and tickets, a fixed device type and OS, and an NFC flag that
 * stays false.
 */
package com.zalnevan.orders.details.data

data class SecureEntryReq(val deviceId: String,
                          val tickets: List<Ticket>) {

    val deviceType = "NATIVE"

    val deviceOs = "ANDROID"

    var nfcCapableDevice: Boolean = false
        private set

}
