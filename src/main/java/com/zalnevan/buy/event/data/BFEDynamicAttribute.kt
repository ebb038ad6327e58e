/*
 * Holds one dynamic attribute; ExtendedEvent receives these objects as they are, unconverted.
 */
package com.zalnevan.buy.event.data

data class BFEDynamicAttribute (
	val dataType: String?,
	val locale: String?,
	val name: String?,
	val status: String?,
	val type: String?,
	val value: String?
)
