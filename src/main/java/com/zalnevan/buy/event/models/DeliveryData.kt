/*
 * Pairs a selection flag with a delivery type id string and resolves that id, on each read, into a
 * view-level ticket type through one mapper shared by all instances.
 */
package com.zalnevan.buy.event.models

import com.zalnevan.buy.filter.DeliveryMethodTicketTypeView
import com.zalnevan.core.models.buy.event.DeliveryMethodTicketType
import com.zalnevan.core.models.buy.event.DeliveryMethodTicketTypeMapper

import java.io.Serializable

class DeliveryData(var isSelected: Boolean, val deliveryTypeId: String) : Serializable {
    /**
     * Recomputed on every access with no caching; toInt() throws NumberFormatException for a
     * non-numeric id such as "abc".
     */
    private val deliveryMethodTicketType: DeliveryMethodTicketType?
        get() = mapper.getByDeliveryTypeOrNull(deliveryTypeId.toInt())

    val deliveryTicketType: DeliveryMethodTicketTypeView?
        get() {
            // Copying the getter result into a local lets the null check smart-cast it, which a
            // property with a custom getter does not allow.
            val deliveryMethodTicketType = deliveryMethodTicketType
            return if (deliveryMethodTicketType != null) DeliveryMethodTicketTypeView.getByDeliveryTypeOrNull(
                deliveryMethodTicketType
            ) else null
        }

    companion object {
        private val mapper = DeliveryMethodTicketTypeMapper()
    }
}
