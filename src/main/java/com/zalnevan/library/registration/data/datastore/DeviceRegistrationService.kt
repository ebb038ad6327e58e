/*
 * Retrofit endpoint that posts a registration body with caller-supplied headers; the suspend call
 * returns nothing, so only a thrown exception signals failure.
 */
package com.zalnevan.library.registration.data.datastore

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

private const val API_DEVICE_REGISTRATION = "/bfn/v1.4/AND/device/registration"

interface DeviceRegistrationService {
  @POST(API_DEVICE_REGISTRATION)
  suspend fun registerDevice(
    @HeaderMap headers: Map<String, String>,
    @Body body: DeviceRegistrationReq
  )
}
