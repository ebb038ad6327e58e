/*
 * Pairs each event status with the lowercase string it is matched against.
 */
package com.zalnevan.orders.models

enum class EventStatus(val value: String) {
    CANCELLED("cancelled"),
    POSTPONED("postponed"),
    INACTIVE("inactive")
}
