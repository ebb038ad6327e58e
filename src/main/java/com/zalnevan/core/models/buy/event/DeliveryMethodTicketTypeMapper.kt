/*
 * Maps a numeric delivery type ID to a ticket category by checking which of three fixed ID lists
 * contains it.
 */
package com.zalnevan.core.models.buy.event

internal class DeliveryMethodTicketTypeMapper {
    private val instantDownloadIds = listOf(2, 12)
    private val eTicketIds = listOf(1, 9, 10)
    private val physicalIds = listOf(5, 11, 16)

    /**
     * The lists do not overlap, so the branch order does not matter; an ID in none of them, such
     * as 3, returns null.
     */
    fun getByDeliveryTypeOrNull(deliveryTypeID: Int) = when (deliveryTypeID) {
        in instantDownloadIds -> DeliveryMethodTicketType.INSTANT_DOWNLOAD
        in eTicketIds -> DeliveryMethodTicketType.E_TICKET
        in physicalIds -> DeliveryMethodTicketType.PHYSICAL
        else -> null
    }
}
