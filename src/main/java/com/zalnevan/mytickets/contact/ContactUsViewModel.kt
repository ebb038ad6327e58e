/*
 * Turns a contact-us tap into analytics events and a help-center URL for observers to open.
 * onContactUsClicked runs in viewModelScope. It reports the tap to the tracking manager and to the
 * UXCam helper, then posts the config store's URL into a private MutableLiveData that is exposed
 * read-only as url. LiveData keeps its last value, so an observer that becomes active later still
 * receives the latest URL.
 */
package com.zalnevan.mytickets.contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.TrackAnalyticsEvent
import com.zalnevan.uxcamintegration.UxCamTrackingHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ContactUsViewModel(
    private val configDataStore: ConfigDataStore,
    private val uxCamTrackingHelper: UxCamTrackingHelper,
    private val zalneVanTrackManager: ZalneVanTrackManager
) : ViewModel() {

    private val _url = MutableLiveData<String>()
    val url: LiveData<String> get() = _url

    companion object {
        private const val FEATURE_NAME = "contact_us_card"
        private const val FEATURE_ACTION = "contact_us"
        private const val EVENT_NAME = "contact_card"
    }

    private fun trackContactUsClick() {
        val trackEvent = TrackAnalyticsEvent()
            .logName("use_feature")
            .addProperty("feature_name", FEATURE_NAME)
            .addProperty("action", FEATURE_ACTION)

        zalneVanTrackManager.trackAnalyticsEvent(trackEvent)
        uxCamTrackingHelper.trackEvent(EVENT_NAME)
    }

    /**
     * Returns the launched Job so a caller can wait for it or cancel it; tracking runs before the
     * URL is posted.
     */
    fun onContactUsClicked(): Job =
        viewModelScope.launch {
            trackContactUsClick()
            _url.postValue(configDataStore.getHelpCenterUrl())
        }
}
