/*
 * Describes a seating section, where the metas and supported locale lists are nullable and can
 * hold null entries.
 */
package com.zalnevan.buy.event.data

data class BFESeatingSection(
    val generalAdmission: Boolean?,
    val id: String?,
    val metas: List<String?>?,
    val name: String?,
    val supportedLocales: List<String?>?
)
