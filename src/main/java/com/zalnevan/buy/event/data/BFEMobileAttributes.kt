/*
 * Holds three nullable mobile flags; as a plain class it lacks data-class equality and copy.
 */
package com.zalnevan.buy.event.data

class BFEMobileAttributes (
        val enableApplePassbook: Boolean?,
        val mobileListingNotAllowed: Boolean? = false,
        val zalnevanMobileTicket: Boolean?
)
