/*
 * Maps numeric delivery type ids to constants, each carrying a string resource for its display
 * label, and resolves an id back to its constant.
 */
package com.zalnevan.inventory.models

import com.zalnevan.core.R

/**
 * deliveryTypeId is the key that the lookup matches; stringID is a string resource id from the
 * core module's R class.
 */
enum class DeliveryTypeEnum(val deliveryTypeId: Int, val stringID: Int) {
    /**
     * ANY uses -1, outside the 1 to 16 range of the other constants, so only an id of -1 resolves
     * to it.
     */
    ANY(-1, R.string.event_page_delivery_type_any),
    ELECTRONIC(1, R.string.event_page_delivery_type_e_download),
    INSTANT_DOWNLOAD(2, R.string.event_page_delivery_type_e_instant_download),
    FEDEX(3, R.string.event_type_delivery_type_fedex),
    PICKUP(4, R.string.event_page_delivery_type_pickup),
    UPS(5, R.string.event_page_delivery_type_ups),
    ROYAL_MAIL(6, R.string.event_type_delivery_type_royal_mail),
    DEUTSCHE_POST(7, R.string.event_type_delivery_type_deutsche_post),
    MOBILE_ID(8, R.string.event_type_delivery_type_mobile_id),
    MOBILE_TICKET(9, R.string.event_type_delivery_type_mobile_ticket),
    MOBILE_TRANSFER(10, R.string.event_type_delivery_type_mobile_transfer),
    DELIVERY_SERVICE(11, R.string.event_type_delivery_type_courier),
    MOBILE_TICKET_INSTANT(12, R.string.event_type_delivery_type_mobile_ticket_instant),
    MOBILE_ID_NON_INSTANT(13, R.string.event_type_delivery_type_mobile_non_instant),
    ELECTRONIC_AND_MOBILE_TICKET(14, R.string.event_type_delivery_type_electronic_and_mobile),
    ELECTRONIC_AND_MOBILE_TICKET_INSTANT(
        15,
        R.string.event_type_delivery_type_electronic_and_mobile_instant
    ),
    PICKUP_IN_PERSON(16, R.string.event_type_delivery_type_pick_up_in_person);

    companion object {
        @JvmStatic
        fun getByDeliveryTypeOrNull(_deliveryTypeID: Int?): DeliveryTypeEnum? {
            // Scans constants in declaration order; a null or unknown id such as 0 or 17 returns
            // null.
            return values().firstOrNull { it.deliveryTypeId == _deliveryTypeID }
        }
    }
}
