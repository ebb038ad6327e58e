/*
 * Holds one product's row, seat, type and ga flag, each nullable.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

data class ReplacementProduct(
    val row: String?,
    val seat: String?,
    val productType: String?,
    val ga: Boolean?
)
