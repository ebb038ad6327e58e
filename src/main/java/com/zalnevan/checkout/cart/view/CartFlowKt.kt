/*
 * Turns a nullable string into an enum constant by exact, case-sensitive name match, returning the
 * default on null or no match.
 */
@file:JvmName("CartFlowKt")

package com.zalnevan.checkout.cart.view

inline fun <reified T : Enum<T>> String?.asEnumOrDefault(defaultValue: T): T = try {
    if (this == null) defaultValue else enumValues<T>().first { it.name == this }
} catch (e: NoSuchElementException) {
    defaultValue
}
