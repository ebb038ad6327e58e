/*
 * Callback receiving the current and previous tab positions after a tab change.
 */
package com.zalnevan.checkout.cart.view

interface HomeTabbedListener {
    fun tabPositionUpdated(curr: Int, prev: Int)
}
