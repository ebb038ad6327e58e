/*
 * Checks that rejecting all cookies through the consent activity's view model saves both kinds as
 * refused. Koin gets the consent module and an always-on consent flag before the test. The test
 * builds and resumes the activity, calls the view model directly instead of tapping the UI, and
 * reads the result back from PreferenceManager.
 */
package com.zalnevan.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.zalnevan.core.PreferenceManager
import com.zalnevan.cookiesconsent.di.cookiesConsentModule
import com.zalnevan.cookiesconsent.domain.GetCookieConsentStatusUseCase
import com.zalnevan.cookiesconsent.domain.ShouldShowCookieConsentUseCase
import com.zalnevan.cookiesconsent.domain.model.CookieConsentStatus
import com.zalnevan.cookiesconsent.view.CookiesConsentActivity
import com.zalnevan.cookiesconsent.view.CookiesConsentViewModel
import com.zalnevan.library.config.usecase.FeatureManager
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Cookie consent: rejecting all keeps both kinds off. */
@RunWith(HostRunner::class)
class CookiesConsentRejectTest {

    /** The remote flag source (Firebase Remote Config here) with showCookieConsent switched on. */
    private class Flags(private val showCookieConsent: Boolean) : FeatureManager {
        /**
         * Answers the constructor's value only for SHOW_COOKIE_CONSENT; for any other key it hands
         * back the caller's default.
         */
        override fun getFeatureBooleanValue(key: String, defaultValue: Boolean) =
            if (key == FeatureManager.SHOW_COOKIE_CONSENT) showCookieConsent else defaultValue
        /**
         * Double, string and JSON lookups always fall back to the caller's default.
         */
        override fun getFeatureDoubleValue(key: String, defaultValue: Double) = defaultValue
        override fun getFeatureStringValue(key: String, defaultValue: String) = defaultValue
        override fun getFeatureJsonValue(key: String, defaultValue: Map<String, Any>) = defaultValue
    }

    /**
     * Loaded before each test so that the activity, its view model and PreferenceManager all
     * resolve from the same Koin context.
     */
    @Before
    fun joinModules() {
        // until home-discover joins ZalneVanApp's module list
        loadKoinModules(listOf(cookiesConsentModule, module { single<FeatureManager> { Flags(true) } }))
    }

    private fun composeViewIn(view: View): Boolean =
        view is ComposeView || (view is ViewGroup && (0 until view.childCount).any { composeViewIn(view.getChildAt(it)) })

    @Test
    fun rejectingAllKeepsBothOff() {
        // setup() takes the activity through create, start and resume, so its view model exists
        // before it is fetched.
        val activity = Robolectric.buildActivity(CookiesConsentActivity::class.java).setup().get()
        // getViewModel returns the view model scoped to this activity, the same one its screen
        // uses, so the call acts as the reject button would.
        activity.getViewModel<CookiesConsentViewModel>().rejectAllCookies()
        // PreferenceManager is read from the global Koin context, where the reject call wrote its
        // values.
        val prefs = KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java)
        // Tracking is read through a getter method, but marketing through a property.
        assertFalse(prefs.getTrackingCookiesConsentStatus())
        assertFalse(prefs.marketingCookiesConsentStatus)
        // Rejecting also marks the consent as experienced, not only the two kinds as off.
        assertTrue(prefs.hasExperiencedCookiesConsent())
    }
}
