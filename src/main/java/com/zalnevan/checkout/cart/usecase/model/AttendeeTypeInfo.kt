package com.zalnevan.checkout.cart.usecase.model

/**
 * ruleId and attendeeType may be null; scope and instruction may not.
 */
class AttendeeTypeInfo(
    val attendeeScope: String, // Attendees scope
    val ruleId: Int?, // Rule identifier
    val instruction: String, // Rule instructions
    val attendeeType: AttendeeType?, // Associated attendee type
)
