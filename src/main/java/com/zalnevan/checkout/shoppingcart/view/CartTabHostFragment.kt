package com.zalnevan.checkout.shoppingcart.view

private const val BUNDLE_SHOW_BACK_ICON_KEY = "showBackIcon"
private const val BUNDLE_FROM_TICKETS_KEY = "fromTicketDetails"
/**
 * Tab positions in the host: checkout first, buy later second.
 */
const val CHECKOUT_TAB_INDEX = 0
const val BUY_LATER_TAB_INDEX = 1
