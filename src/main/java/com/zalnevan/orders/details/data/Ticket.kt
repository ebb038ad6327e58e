/*
 * Seat data for one ticket; Gson reads the JSON key "id" into seatId, while entryPortal and token
 * may be null.
 */
package com.zalnevan.orders.details.data

import com.google.gson.annotations.SerializedName

data class Ticket (

    @SerializedName("id")
    val seatId: String = "",

    val section: String = "",

    val row: String = "",

    val seat: String = "",

    val entryPortal: String? = null,

    val token: String? = null

)
