/*
 * Holds display flags for an event; mapping keeps three flags, treating null as false.
 */
package com.zalnevan.buy.event.data

data class BFEDisplayAttributes (
	val hiddenInd: Boolean?,
	val hideEventDate: Boolean?,
	val hideEventTime: Boolean?,
	val integratedEventInd: Boolean?,
	val locale: String?,
	val title: String?
)
