/*
 * Holds event type and logistics path; only the event type reaches the domain model.
 */
package com.zalnevan.buy.event.data

data class BFEEventAttributes (
	val eventType: String?,
	val logisticsPath: String?
)
