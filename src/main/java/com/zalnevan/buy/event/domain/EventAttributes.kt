/*
 * Holds one optional event type string, and null is an accepted value.
 */
package com.zalnevan.buy.event.domain

data class EventAttributes (val eventType: String?)
