/*
 * Three ticket delivery categories that DeliveryMethodTicketTypeMapper maps numeric IDs onto.
 */
package com.zalnevan.core.models.buy.event

enum class DeliveryMethodTicketType {
    PHYSICAL,
    INSTANT_DOWNLOAD,
    E_TICKET
}
