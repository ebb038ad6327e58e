/*
 * Serializable value pairing a delivery method id with its estimated delivery time.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class DeliveryExpectation(
  val deliveryMethodId: String,
  val estimatedDeliveryDateTime: String
) : Serializable
