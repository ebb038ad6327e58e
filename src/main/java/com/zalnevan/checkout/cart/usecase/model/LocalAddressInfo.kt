/*
 * Carries only the integer ruleId; LegalRestrictions holds it as an optional field.
 */
package com.zalnevan.checkout.cart.usecase.model

class LocalAddressInfo(val ruleId: Int)
