@file:JvmName("ContactKt")

package com.zalnevan.contacts.usecase.model

// A blank line1 or the literal text "null" counts as no shipping address.
val Contact.hasShippingAddress: Boolean
    get() = !(this.address?.line1 ?: "").run { isBlank() || equals("null") }
