/*
 * Three required values, attached optionally to an Item through its marCom field.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class MarComInfo(
    val marComPrefDefaultIndicator: Int,
    val marComMessage: String,
    val marComPartnerId: String
)
