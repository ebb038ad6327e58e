/*
 * Classifies a checkout page failure as either a server error or some other error.
 */
package com.zalnevan.checkout

sealed class CheckoutPageError {
    object Server : CheckoutPageError()
    object Other : CheckoutPageError()
}
