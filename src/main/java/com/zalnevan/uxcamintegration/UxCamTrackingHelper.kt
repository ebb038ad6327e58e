/*
 * Forwards custom events with parameters, and screen-name tags, directly to UXCam.
 */
package com.zalnevan.uxcamintegration

import com.uxcam.UXCam

class UxCamTrackingHelper {

    /**
     * Lets Java callers omit params, which then defaults to an empty map.
     */
    @JvmOverloads
    fun trackEvent(event: String, params: Map<String, Any> = emptyMap()) {
        UXCam.logEvent(event, params)
    }

    fun trackScreenView(screenName: String) {
        UXCam.tagScreenName(screenName)
    }
}
