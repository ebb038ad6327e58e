/*
 * Outer request body that nests the device registration payload under one field.
 */
package com.zalnevan.library.registration.data.datastore

data class DeviceRegistrationReq(
  val deviceRegistration: DeviceRegistrationWrapper
)
