/*
 * Wraps a single integer rule id, referenced from LegalRestrictions.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class LocalAddressInfo(
    val ruleId: Int
)
