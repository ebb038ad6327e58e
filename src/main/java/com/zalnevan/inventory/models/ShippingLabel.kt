/*
 * Ties a non-null order id to non-null label content.
 */
package com.zalnevan.inventory.models

data class ShippingLabel(
    val orderId: String,
    val labelContent: String
)
