/*
 * Maps item kinds to numeric ids; SEAT, with id 1, is the only kind.
 */
package com.zalnevan.checkout.cart.usecase.model

enum class ItemType(
    val id: Int,
) {
    SEAT(1)
}
