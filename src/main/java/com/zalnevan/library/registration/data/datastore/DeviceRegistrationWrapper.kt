/*
 * Device registration payload; customerId defaults to null, and coordinates travel as strings.
 */
package com.zalnevan.library.registration.data.datastore

data class DeviceRegistrationWrapper(
  val deviceToken: String,
  val customerId: String? = null,
  val deviceType: String,
  val geo_lat: String,
  val geo_lang: String,
)
