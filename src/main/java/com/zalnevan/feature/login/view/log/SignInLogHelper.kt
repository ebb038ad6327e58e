/*
 * Sends sign-in analytics to three destinations: a tagged Analytics event with store and profile
 * fields, a "login" event through the track manager, and a UxCam "login" event. Both tracking
 * dependencies come from Koin on first use, so the container must provide them before a success is
 * logged. logSignInBrazeEvent stands alone, while logSignInSuccess feeds the manager first and
 * then the private UxCam method with the same method value.
 */
package com.zalnevan.feature.login.view.log

import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.TrackAnalyticsEvent
import com.zalnevan.tracking.analytics.Analytics
import com.zalnevan.tracking.analytics.AnalyticsEventBuilder
import com.zalnevan.uxcamintegration.UxCamTrackingHelper
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import java.util.HashMap

class SignInLogHelper : KoinComponent {
    // Resolved lazily from the root DI scope using the container's default lazy mode
    private val zalneVanTrackManager: ZalneVanTrackManager by lazy(KoinPlatformTools.defaultLazyMode()) {
        this.getKoin().get(
            ZalneVanTrackManager::class,
            null,
            null
        )
    }

    /**
     * Resolved the same way as zalneVanTrackManager, on first use in logSignInUxCamEvent.
     */
    private val uxCamTrackingHelper: UxCamTrackingHelper by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get(UxCamTrackingHelper::class, null, null)
    }

    /**
     * Builds one EventSignInView event. storeCountry fills both store_country and
     * original_store_country. A null method falls back to "ticketco", so the method property is
     * always set, while the name, email, language and guid properties are passed on as given, null
     * or not.
     */
    fun logSignInBrazeEvent(
        storeId: String,
        storeCountry: String,
        userFirstName: String?,
        userLastName: String?,
        userEmail: String?,
        userGuid: String?,
        language: String?,
        method: String? = null,
    ) {

        Analytics.log(
            AnalyticsEventBuilder()
                .forTag("EventSignInView")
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

    fun logSignInSuccess(
        method: String = "ticketco",
        guid: String?
    ) {
        // The same guid fills both user_id and visit_guid, so a null guid leaves both empty. With
        // the default method, the event carries method "ticketco".
        val trackAnalyticsEvent = TrackAnalyticsEvent()
            .logName("login")
            .addProperty("screen_name", "login")
            .addProperty("method", method)
            .addProperty("user_id", guid)
            .addProperty("visit_guid", guid)
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent)
        // Called only after the manager event, with the identical method, so both destinations
        // record the same method string.
        logSignInUxCamEvent(method)
    }

    private fun logSignInUxCamEvent(
        method: String
    ) {
        // A single-entry map. Its value is never null here because method is a non-null String.
        val properties: HashMap<String, String> = HashMap()
        properties["method"] = method
        uxCamTrackingHelper.trackEvent("login", properties)
    }

}
