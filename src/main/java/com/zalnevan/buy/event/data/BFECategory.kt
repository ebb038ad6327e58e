/*
 * Holds an event category; mapping keeps only its id, using -1 when absent.
 */
package com.zalnevan.buy.event.data

data class BFECategory (
	val cleanName: String?,
	val id: Int?,
	val locale: String?,
	val name: String?,
	val seoSchemaName: String?,
	val seoURI: String?,
	val url: String?,
	val webURI: String?
)
