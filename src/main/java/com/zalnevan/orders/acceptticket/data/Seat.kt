/*
 * Internal seat with non-null row, seat and section strings, plus flags that default to false.
 */
package com.zalnevan.orders.acceptticket.data

data class Seat(val row: String, val seat: String, val section: String, val count: Int, val isPackingPass: Boolean = false,
        val isGA: Boolean = false)
