/*
 * Contract for registering a device token with coordinates, reporting the outcome as a Result.
 */
package com.zalnevan.library.registration.usecase.data

interface DeviceRegistrationDataStore {

    suspend fun registerDevice(deviceToken: String, latitude: Double, longitude: Double): Result<Unit>
}
