/*
 * A sale allows confirming transfer when some link's rel equals sale.ACK_BTN ignoring case; null
 * links give false.
 */
@file:JvmName("SaleDetailsUtils")

package com.zalnevan.mytickets.sell

import com.zalnevan.sell.models.Sale

private const val SALE_ACK_BUTTON = "sale.ACK_BTN"

fun Sale.isConfirmXferEnabled(): Boolean {
    return links?.find { SALE_ACK_BUTTON.equals(it?.rel, ignoreCase = true) } != null
}
