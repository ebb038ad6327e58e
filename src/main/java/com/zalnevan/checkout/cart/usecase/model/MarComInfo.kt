/*
 * Groups the Int marComPrefDefaultIndicator with the non-null marComMessage and marComPartnerId
 * strings.
 */
package com.zalnevan.checkout.cart.usecase.model

class MarComInfo(val marComPrefDefaultIndicator: Int, val marComMessage: String, val marComPartnerId: String)
