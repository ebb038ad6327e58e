/*
 * Sends sign-up analytics: a tagged Analytics event with store and profile fields, "screen_view"
 * and "sign_up" events through the track manager, and a UxCam screen view and "sign_up" event. The
 * manager and the UxCam helper are resolved from Koin lazily, each on its first use.
 * logSignUpSuccess reaches only the track manager. A caller must call logSignUpUxCamEvent
 * separately for UxCam to record the sign-up.
 */
package com.zalnevan.feature.login.view.log

import android.content.Context
import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.TrackAnalyticsEvent
import com.zalnevan.tracking.analytics.Analytics
import com.zalnevan.tracking.analytics.AnalyticsEventBuilder
import com.zalnevan.tracking.utils.getEncodeBase64
import com.zalnevan.uxcamintegration.UxCamTrackingHelper
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import java.util.HashMap

class SignUpLogHelper(private val context: Context) : KoinComponent {
    // Resolved lazily from the root DI scope using the container's default lazy mode
    private val zalneVanTrackManager: ZalneVanTrackManager by lazy(KoinPlatformTools.defaultLazyMode()) {
        this.getKoin().get(
            ZalneVanTrackManager::class,
            null,
            null
        )
    }

    /**
     * Builds one EventSignUpView event. It has the same property set as the sign-in event:
     * storeCountry is sent twice, and a null method becomes "ticketco".
     */
    fun logSignUpBrazeEvent(
        storeId: String,
        storeCountry: String,
        userFirstName: String?,
        userLastName: String?,
        userEmail: String?,
        userGuid: String?,
        language: String?,
        method: String? = null
    ) {

        Analytics.log(
            AnalyticsEventBuilder()
                .forTag("EventSignUpView")
                .addProperty("store_id", storeId)
                .addProperty("store_country", storeCountry)
                .addProperty("visit_platform", "sh-android")
                .addProperty("first_name", userFirstName)
                .addProperty("last_name", userLastName)
                .addProperty("email", userEmail)
                .addProperty("language", language)
                .addProperty("visit_guid", userGuid)
                .addProperty("original_store_country", storeCountry)
                .addProperty("method", method ?: "ticketco")
                .build()
        )
    }

    /**
     * Although declared below other members, this is still resolved lazily, on the first call to
     * logSignUpScreenView or logSignUpUxCamEvent.
     */
    private val uxCamTrackingHelper: UxCamTrackingHelper by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get(UxCamTrackingHelper::class, null, null)
    }

    fun logSignUpScreenView() {
        val trackAnalyticsEvent = TrackAnalyticsEvent()
            .logName("screen_view")
            .addProperty("screen_name", "sign_up")
        // The UxCam screen view is sent before the manager event. Both use the screen name
        // "sign_up".
        uxCamTrackingHelper.trackScreenView("sign_up")
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent)
    }

    fun logSignUpSuccess(
        isSocialMethod: Boolean,
        socialMethod: String? = null,
        guid: String?,
        email: String?,
        firstName: String?,
        lastName: String?
    ) {
        val trackAnalyticsEvent = TrackAnalyticsEvent()
            .logName("sign_up")
            .addProperty("screen_name", "sign_up")
            .addProperty("method", if (isSocialMethod) socialMethod else "ticketco")
            .addProperty("user_id", guid)
            .addProperty("visit_guid", guid)
            .addProperty("visit_email", email?.let { it.getEncodeBase64() } ?: null)
            .addProperty(
                "visit_first_name",
                firstName?.let { it.getEncodeBase64() } ?: null
            )
            .addProperty(
                "visit_last_name",
                lastName?.let { it.getEncodeBase64() } ?: null
            )
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent)
    }

    fun logSignUpUxCamEvent(
        method: String
    ) {
        // The method is recorded under the same "method" key as in the sign-in UxCam event, but
        // the event name is "sign_up".
        val properties: HashMap<String, String> = HashMap()
        properties["method"] = method
        uxCamTrackingHelper.trackEvent("sign_up", properties)
    }
}
