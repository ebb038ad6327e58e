/*
 * Pairs each ticket delivery method with the string and drawable resource IDs used to show it, one
 * singleton per method; the companion lookup turns the model enum into its display entry.
 */
package com.zalnevan.buy.filter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalnevan.core.models.buy.event.DeliveryMethodTicketType
import com.zalnevan.sell.R

sealed class DeliveryMethodTicketTypeView(
    @StringRes val displayNameKey: Int,
    @DrawableRes val icon: Int
) {
    data object ETicket : DeliveryMethodTicketTypeView(R.string.status_tile_delivery_type_e_ticket, com.zalnevan.zalnevan.R.drawable.ic_type_e_ticket)
    data object Physical : DeliveryMethodTicketTypeView(R.string.status_tile_delivery_type_physical, com.zalnevan.zalnevan.R.drawable.ic_type_physical_ticket)
    data object InstantDownload : DeliveryMethodTicketTypeView(com.zalnevan.core.R.string.event_page_delivery_type_e_instant_download, com.zalnevan.uikit.R.drawable.ic_instant_download_ticket)

    companion object {
        /**
         * This always returns an entry. The when has no else branch, so it must cover every enum
         * constant, and a newly added constant stops compilation until it is mapped here.
         */
        @JvmStatic
        fun getByDeliveryTypeOrNull(deliveryType: DeliveryMethodTicketType): DeliveryMethodTicketTypeView =
            when (deliveryType) {
                DeliveryMethodTicketType.E_TICKET -> ETicket
                DeliveryMethodTicketType.PHYSICAL -> Physical
                DeliveryMethodTicketType.INSTANT_DOWNLOAD -> InstantDownload
            }
    }
}
