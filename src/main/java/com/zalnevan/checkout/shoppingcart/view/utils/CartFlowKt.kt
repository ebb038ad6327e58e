/*
 * Turns a nullable string into an enum constant by its exact constant name.
 */
package com.zalnevan.checkout.shoppingcart.view.utils

inline fun <reified T: Enum<T>> String?.asEnumOrDefault(defaultValue: T): T {
    // Only null falls back to the default; for example, "TICKET_DETAILS" matches, but
    // "cart_ticket_details" makes enumValueOf throw IllegalArgumentException.
    return if (this == null) defaultValue else enumValueOf(this)
}
