/*
 * Ticket list plus legal link; both default to empty when omitted.
 */
package com.zalnevan.orders.details.data

data class SecureEntryResp (
    val tickets: List<Ticket> = emptyList(),
    val legalLink: String = ""
)
