/*
 * Lists the selection states of a discount, each with a fixed integer code.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

enum class DiscountState(  val `val`: Int) {
    AVAILABLE(0),
    UNAVAILABLE(1),
    SELECTED(2)
}
