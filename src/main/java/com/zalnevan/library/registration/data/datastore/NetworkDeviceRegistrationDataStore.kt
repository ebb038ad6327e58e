/*
 * Registers a device token with the server on the IO dispatcher and reports the outcome as a
 * Result. It fills the payload from the token, the current user's guid, a fixed device type and
 * the coordinates, then wraps it and posts it with headers from BasicHawkRequest.
 */
package com.zalnevan.library.registration.data.datastore

import com.zalnevan.accountentry.profile.User
import com.zalnevan.library.registration.usecase.data.DeviceRegistrationDataStore
import com.zalnevan.network.request.BasicHawkRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val DEVICE_TYPE = "ANDROID"

class NetworkDeviceRegistrationDataStore(
  private val service: DeviceRegistrationService
) : DeviceRegistrationDataStore {

  override suspend fun registerDevice(
    deviceToken: String,
    latitude: Double,
    longitude: Double
  ): Result<Unit> = withContext(Dispatchers.IO) {
    val deviceRegistrationWrapper = DeviceRegistrationWrapper(
      deviceToken = deviceToken,
      customerId = User.getInstance().getUserGuid(),
      deviceType = DEVICE_TYPE,
      geo_lat = latitude.toString(),
      geo_lang = longitude.toString(),
    )
    val deviceRegistrationReq = DeviceRegistrationReq(deviceRegistrationWrapper)
    // Only header generation and the network call are guarded; an exception while building the
    // payload propagates instead of becoming a failure Result.
    try {
      val headers: Map<String, String> = BasicHawkRequest().generateHeaders()
      service.registerDevice(headers, deviceRegistrationReq)
      Result.success(Unit)
    } catch (e: Exception) {
      Result.failure(e)
    }
  }
}
