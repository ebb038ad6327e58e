/*
 * Serializable seat record whose selection flag can only become true when the ticket is
 * transferable.
 */
package com.zalnevan.orders.tickettransfer.data

import java.io.Serializable

data class Ticket(
        val seatId: String,
        val seat: String,
        val sectionId: String,
        val section: String,
        val row: String,
        val isTransferable: Boolean
) : Serializable {
    internal val rowId: String
        get() = "$section - $row"

    internal var isSelected: Boolean = false
        set(value) {
            // Setting true on a non-transferable ticket stores false instead, so such seats never
            // count as selected.
            field = if (isTransferable) {
                value
            } else {
                false
            }
        }
}
