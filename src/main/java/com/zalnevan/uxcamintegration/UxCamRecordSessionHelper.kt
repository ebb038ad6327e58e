/*
 * Wraps UXCam's global opt-in, opt-out, user identity and session-start calls. It reads the device
 * id and the first-run flag from PreferenceManager and logs a first-open event through
 * UxCamTrackingHelper. startSessionIfPossible reads the current opt-in status, so opting in or out
 * must happen before it is called.
 */
package com.zalnevan.uxcamintegration

import com.zalnevan.core.PreferenceManager
import com.uxcam.UXCam
import com.uxcam.datamodel.UXConfig

class UxCamRecordSessionHelper(
    private val config: UXConfig,
    private val preferenceManager: PreferenceManager,
    private val uxCamTrackingHelper: UxCamTrackingHelper
) {

    fun optInRecording() {
        UXCam.optInOverall()
    }

    fun optOutRecording() {
        UXCam.optOutOverall()
    }

    fun setUserIdentity(userId: String?) {
        if(userId != null) {
            UXCam.setUserIdentity(userId)
        } else {
            // A null user id falls back to the stored device id, so a user identity is always set.
            UXCam.setUserIdentity(preferenceManager.getSHDeviceId())
        }
    }

    fun startSessionIfPossible() {
        if(UXCam.optInOverallStatus()) {
            UXCam.startWithConfiguration(config)

            // This is logged on every session start for which getIsFirstTime still returns true.
            if(preferenceManager.getIsFirstTime()) {
                uxCamTrackingHelper.trackEvent(FIRST_TIME_EVENT)
            }
        } else {
            //cancelling current session if user opt out recording
            UXCam.cancelCurrentSession()
            UXCam.deletePendingUploads()
        }
    }
}

private const val FIRST_TIME_EVENT = "first_open"
