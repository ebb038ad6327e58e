/*
 * Both parts default to null, so LegalRestrictions() carries neither restriction.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class LegalRestrictions(
    val localAddressInfo: LocalAddressInfo? = null,
    val attendeeTypeInfo: AttendeeTypeInfo? = null
)
