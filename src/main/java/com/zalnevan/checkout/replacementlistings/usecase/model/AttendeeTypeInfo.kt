/*
 * Wraps an optional attendee type with instruction and scope text; every field has a default, so
 * an empty instance is valid.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class AttendeeTypeInfo(
    val attendeeType: AttendeeType? = null,
    val instruction: String? = null,
    val attendeeScope: String? = null,
    val isLocalAddressRequired: Boolean = false
) : Serializable
