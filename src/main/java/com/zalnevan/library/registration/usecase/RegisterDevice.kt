/*
 * Sends a device token to the registration data store, along with the latitude and longitude read
 * from the saved location preference. Calling it returns at once because the work runs on the IO
 * dispatcher, so the caller gets no result or completion signal.
 */
package com.zalnevan.library.registration.usecase

import com.zalnevan.library.registration.usecase.data.DeviceRegistrationDataStore
import com.zalnevan.location.preferences.LocationPreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RegisterDevice(private val deviceRegistrationDataStore: DeviceRegistrationDataStore) {
    operator fun invoke(token: String) {
        // Registers the token together with the stored location in the background
        GlobalScope.launch(Dispatchers.IO) {
            val locationPreference = LocationPreferenceManager.getLocationPreference()
            val latLng = locationPreference.latLng
            deviceRegistrationDataStore.registerDevice(token, latLng.latitude, latLng.longitude)
        }
    }
}
