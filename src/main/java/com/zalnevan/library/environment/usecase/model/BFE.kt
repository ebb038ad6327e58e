/*
 * Groups the string constants that name each BFE; LEGACY's value is BFN rather than its own name.
 */
package com.zalnevan.library.environment.usecase.model

object BFE {
    const val IDENTITY = "identity"
    const val LEGACY = "BFN"
    const val MY_ACCOUNT = "my_account"
    const val SELL = "sell"
    const val CHECKOUT = "checkout"
}
