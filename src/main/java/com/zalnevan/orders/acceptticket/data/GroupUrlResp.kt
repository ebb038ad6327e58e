/*
 * Response body wrapping the list of ticket entries returned for a sale.
 */
package com.zalnevan.orders.acceptticket.data

import java.io.Serializable

data class GroupUrlResp(val groupUrlResponse: List<TicketResp>): Serializable
