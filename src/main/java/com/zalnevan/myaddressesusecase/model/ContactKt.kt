/*
 * Derives whether a contact's address has a usable first line.
 */
@file:JvmName("ContactKt")

package com.zalnevan.myaddressesusecase.model

val Contact.hasShippingAddress: Boolean
  get() {
    val addressLine = address?.line1 ?: ""
    // A missing address, a blank line, or the literal text "null" counts as no address.
    return addressLine.isNotBlank() && addressLine != "null"
  }
