/*
 * Carries four non-null flags for event integration and for hiding the event, its date and its
 * time.
 */
package com.zalnevan.buy.event.data

data class DisplayAttributes(
    val integratedEventInd: Boolean,
    val hiddenInd: Boolean,
    val hideEventDate: Boolean,
    val hideEventTime: Boolean
)
