package com.zalnevan.myaddressesusecase.model

/**
 * An address.
 */
data class Address(
  val line1: String,
  val line2: String,
  val city: String,
  val state: String,
  val country: String,
  val zipOrPostalCode: String
)
