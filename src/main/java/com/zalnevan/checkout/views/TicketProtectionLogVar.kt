/*
 * A plain mutable holder pairing an event id, an event name and a listing-ids string.
 */
package com.zalnevan.checkout.views

class TicketProtectionLogVar(
    var eventId: String,
    var eventName: String,
    var originalListingIds: String
)
