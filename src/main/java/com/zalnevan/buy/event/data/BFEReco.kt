/*
 * Holds two Boolean flags, and null on either one is a third state apart from true and false.
 */
package com.zalnevan.buy.event.data

data class BFEReco(
    val listingCoefficientInd: Boolean?,
    val showTicketRecoInd: Boolean?
)
