/*
 * Links the consent screens to the consent use cases. It reads the stored status into a ViewState
 * that Compose can observe, and writes a fixed or user-chosen status for each consent action. It
 * also logs screen_view events. No write updates viewState, which keeps the last loaded values
 * until loadConsentStatus runs again.
 */
package com.zalnevan.cookiesconsent.view

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.zalnevan.cookiesconsent.domain.GetCookieConsentStatusUseCase
import com.zalnevan.cookiesconsent.domain.ModifyCookieConsentStatusUseCase
import com.zalnevan.cookiesconsent.domain.model.CookieConsentStatus
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.TrackAnalyticsEvent

class CookiesConsentViewModel(
    private val getConsentStatsUseCase: GetCookieConsentStatusUseCase,
    private val modifyConsentUseCase: ModifyCookieConsentStatusUseCase,
    private val trackManager: ZalneVanTrackManager,
    configDataStore: ConfigDataStore
) : ViewModel() {

    /**
     * Both flags default to false, so the toggles show off until the first load.
     */
    data class ViewState(
        val trackingCookies: Boolean = false,
        val marketingCookies: Boolean = false
    )

    /**
     * Reads of viewState during composition are tracked, so setViewState recomposes the readers.
     */
    private val viewStateHolder = mutableStateOf(ViewState())
    val viewState get() = viewStateHolder.value

    /**
     * This is read once at construction, so later config changes are not picked up.
     */
    val privacyPolicyUrl = configDataStore.getPrivacyNoticeUrl()

    private fun setViewState(state: ViewState) {
        viewStateHolder.value = state
    }

    fun acceptAllCookies() {
        modifyConsentUseCase.invoke(
            CookieConsentStatus(
                true,
                true
            )
        )
    }

    fun acceptSelectedCookies(trackingCookies: Boolean, marketingCookies: Boolean) {
        modifyConsentUseCase.invoke(
            CookieConsentStatus(
                trackingCookies,
                marketingCookies
            )
        )
    }

    /**
     * This runs on every root composition and queries the use case each time. Because
     * mutableStateOf compares values structurally, reloading an unchanged status sets an equal
     * state and causes no further recomposition.
     */
    fun loadConsentStatus() {
        val status = getConsentStatsUseCase.invoke()
        setViewState(viewState.copy(
            trackingCookies = status.tracking,
            marketingCookies = status.marketing
        ))
    }

    fun rejectAllCookies() {
        modifyConsentUseCase.invoke(
            CookieConsentStatus(
                false,
                false
            )
        )
    }

    fun trackCookieConsentMainScreenEvent() {
        trackManager.trackAnalyticsEvent(TrackAnalyticsEvent().logName("screen_view").addProperty("screen_name", "cookie_consent_main"))
    }

    /**
     * This differs from the main-screen event only in the screen_name value.
     */
    fun trackCookieConsentPreferencesScreenEvent() {
        trackManager.trackAnalyticsEvent(TrackAnalyticsEvent().logName("screen_view").addProperty("screen_name", "cookie_consent_preferences"))
    }
}
