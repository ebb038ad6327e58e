/*
 * Serializable value holding one delivery method's ids, names, instructions and icon key.
 * Serializing it also serializes its LmsLocation field.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class DeliveryMethod(
  val id: String,
  val name: String,
  val deliveryTypeId: Int,
  val deliveryTypeName: String,
  val shortAppInstruction: String,
  val longAppInstruction: String,
  val shortInstruction: String,
  val lmsLocation: LmsLocation,
  val iconKey: String
) : Serializable
