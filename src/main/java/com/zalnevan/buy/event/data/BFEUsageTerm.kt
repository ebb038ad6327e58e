/*
 * Holds one usage term's id and text, both of them nullable.
 */
package com.zalnevan.buy.event.data

data class BFEUsageTerm(
        val id: String?,
        val usageTerm: String?
)
