/*
 * Maps a selected fulfillment window to the ticket fulfillment type shown for it. The injected
 * mapper classifies the delivery method's type id, and physical tickets are then split further by
 * ticket medium.
 */
package com.zalnevan.checkout.utils

import com.zalnevan.core.models.buy.event.DeliveryMethodTicketType
import com.zalnevan.core.models.buy.event.DeliveryMethodTicketTypeMapper
import com.zalnevan.inventory.models.FulfillmentWindow

class TicketFulfillmentTypeHelper internal constructor(private val mapper: DeliveryMethodTicketTypeMapper) {

    fun fulfillmentTypeToDisplay(selectedFulfillmentWindow: FulfillmentWindow): TicketFulfillmentType? {
        return when (mapper.getByDeliveryTypeOrNull(selectedFulfillmentWindow.deliveryMethod.typeId)) {
            DeliveryMethodTicketType.PHYSICAL -> {
                // Only an exact, case-sensitive "SeasonCard" medium gives SEASON_CARD; any other
                // value gives PHYSICAL.
                if (selectedFulfillmentWindow.fulfillmentMethod.ticketMedium.equals("SeasonCard")) {
                    TicketFulfillmentType.SEASON_CARD
                } else {
                    TicketFulfillmentType.PHYSICAL
                }
            }
            // Any mapper result other than the three handled here, including null, makes the
            // method return null.
            DeliveryMethodTicketType.INSTANT_DOWNLOAD -> TicketFulfillmentType.INSTANT_DOWNLOAD
            DeliveryMethodTicketType.E_TICKET -> TicketFulfillmentType.E_TICKET
            else -> null
        }
    }
}
