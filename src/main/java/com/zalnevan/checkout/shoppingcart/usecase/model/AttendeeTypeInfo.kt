/*
 * Pairs an attendee scope and instruction with an optional rule id and attendee type.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class AttendeeTypeInfo(
    val attendeeScope: String,
    val ruleId: Int?,
    val instruction: String,
    val attendeeType: AttendeeType?
)
