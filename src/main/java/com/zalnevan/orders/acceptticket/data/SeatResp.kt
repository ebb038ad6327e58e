/*
 * Network seat entry, where row and seat may be null but count is required.
 */
package com.zalnevan.orders.acceptticket.data

import java.io.Serializable

data class SeatResp(val row: String?, val seat: String?, val count: Int): Serializable
