/*
 * Delivery method with id, name and estimated delivery time as text, each nullable.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

data class ReplacementDeliveryMethod(val id: Int?,
                          val name: String?,
                          val estimatedDeliveryTime: String?)
