package com.zalnevan.checkout.cart.usecase.model

//These objects may not be present.
class LegalRestrictions(val localAddressInfo: LocalAddressInfo? = null,
                        val attendeeTypeInfo: AttendeeTypeInfo? = null)
