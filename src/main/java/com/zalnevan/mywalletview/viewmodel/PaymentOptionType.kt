/*
 * Audience a payment option is added for; ViewState defaults to FOR_BUYERS.
 */
package com.zalnevan.mywalletview.viewmodel

enum class PaymentOptionType {
    FOR_BUYERS,
    FOR_SELLERS
}
