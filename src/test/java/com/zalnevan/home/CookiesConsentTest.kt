/*
 * Follows a first run through the cookie consent disclaimer. It checks that the disclaimer is due,
 * builds the activity, and looks for Compose content showing the title. It then taps accept-all
 * and checks that the activity finishes, that the disclaimer is no longer due, and that both kinds
 * are stored as accepted. Koin is given the consent module and a FeatureManager whose consent flag
 * is on, and the main looper is run after each step so Compose settles.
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

/** Cookie consent: accepting all on the first-run disclaimer is kept and honoured. */
@RunWith(HostRunner::class)
class CookiesConsentTest {

    /** The remote flag source (Firebase Remote Config here) with showCookieConsent switched on. */
    private class Flags(private val showCookieConsent: Boolean) : FeatureManager {
        /**
         * Returns the configured value only for the consent key; every other key yields its
         * default.
         */
        override fun getFeatureBooleanValue(key: String, defaultValue: Boolean) =
            if (key == FeatureManager.SHOW_COOKIE_CONSENT) showCookieConsent else defaultValue
        /**
         * All non-boolean lookups return the supplied default unchanged.
         */
        override fun getFeatureDoubleValue(key: String, defaultValue: Double) = defaultValue
        override fun getFeatureStringValue(key: String, defaultValue: String) = defaultValue
        override fun getFeatureJsonValue(key: String, defaultValue: Map<String, Any>) = defaultValue
    }

    /**
     * Koin is extended before each test, so ShouldShowCookieConsentUseCase and the activity share
     * one set of definitions.
     */
    @Before
    fun joinModules() {
        // until home-discover joins ZalneVanApp's module list
        loadKoinModules(listOf(cookiesConsentModule, module { single<FeatureManager> { Flags(true) } }))
    }

    /**
     * Walks the view tree depth first: a view counts if it is a ComposeView itself or if any child
     * of a ViewGroup does; a plain View that is not a ComposeView yields false.
     */
    private fun composeViewIn(view: View): Boolean =
        view is ComposeView || (view is ViewGroup && (0 until view.childCount).any { composeViewIn(view.getChildAt(it)) })

    @Test
    fun acceptingAllOnTheDisclaimerIsKeptAndClosesIt() {
        // The use case is kept and invoked again after the choice, so the same instance reads both
        // the before and the after state.
        val shouldShow = KoinJavaComponent.get<ShouldShowCookieConsentUseCase>(ShouldShowCookieConsentUseCase::class.java)
        // With the flag on and no choice stored yet, the disclaimer must be due.
        assertTrue(shouldShow())

        val activity = Robolectric.buildActivity(CookiesConsentActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // Proves the disclaimer is rendered by Compose before its texts are read from the tree.
        assertTrue(composeViewIn(root))
        // The failure message is the list of texts found, which shows what was on screen when the
        // title was missing.
        assertTrue(ComposeTree.texts(root).toString(),
            ComposeTree.texts(root).contains(activity.getString(com.zalnevan.cookiesconsent.R.string.cookie_consent_title)))

        // Accept-all is found by its localized label, then the looper runs so the click's effects
        // apply.
        ComposeTree.click(root, activity.getString(com.zalnevan.cookiesconsent.R.string.cookie_consent_accept_all_option))
        shadowOf(Looper.getMainLooper()).idle()

        // Accepting closes the disclaimer's activity.
        assertTrue(activity.isFinishing)
        // Once a choice is stored, the disclaimer is no longer due.
        assertFalse(shouldShow())
        // Accept-all stores both consent kinds as true.
        assertEquals(CookieConsentStatus(true, true),
            KoinJavaComponent.get<GetCookieConsentStatusUseCase>(GetCookieConsentStatusUseCase::class.java)())
    }
}
