/*
 * Holds a seller name and whether it is shown under trader wording.
 */
package com.zalnevan.checkout.views

data class SellerInformationUIModel(
    val sellerName: String,
    val showSellerInfoAsTrader: Boolean
)
