/*
 * Lists the app's pages as plain enum constants without routes or arguments.
 */
package com.zalnevan.mywalletview.ui.navigation

enum class Pages {
    PAYMENT_OPTIONS,
    ADD_PAYMENT_OPTION,
    ADD_CREDIT_CARD,
    PAYMENTS_HISTORY,
    COUPONS
}
