/*
 * Holds an in-memory guest guid and access token; clear() empties both together.
 */
package com.zalnevan.network

import kotlin.jvm.JvmStatic

object GuestUser {

    @JvmStatic
    var guid = ""

    @JvmStatic
    var accessToken = ""

    @JvmStatic
    fun clear() {
        guid = ""
        accessToken = ""
    }
}
