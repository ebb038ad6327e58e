/*
 * Attribute wrapper that holds a single, possibly null, recommendation value.
 */
package com.zalnevan.buy.event.data

data class BFEAttributes(
        val reco: BFEReco?
) {
}
