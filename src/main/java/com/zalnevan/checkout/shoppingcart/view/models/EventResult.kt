/*
 * Sealed outcome with two payload-free states, None and Result.
 */
package com.zalnevan.checkout.shoppingcart.view.models

sealed class EventResult {
    object None: EventResult()
    object Result: EventResult()
}
