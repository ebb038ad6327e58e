/*
 * Request body with a single field, the order id string.
 */
package com.zalnevan.inventory.api

data class GenerateLabelPDFBody(
    val orderId: String
)
