/*
 * Holds one buyer message; mapping keeps only its message text.
 */
package com.zalnevan.buy.event.data

data class BFEBuyerMessage (
	val header: String?,
	val messageType: String?,
	val message: String?
)
