/*
 * Wraps a single nullable id, so a missing zone id stays null.
 */
package com.zalnevan.buy.event.data

data class ZoneInfoResp(
    val id: String?,
)
