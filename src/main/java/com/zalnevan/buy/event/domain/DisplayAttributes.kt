/*
 * Carries three non-nullable flags, two of which control hiding the event date and time.
 */
package com.zalnevan.buy.event.domain

data class DisplayAttributes(val integratedEventInd: Boolean,
                        val hideEventDate: Boolean,
                        val hideEventTime: Boolean)
