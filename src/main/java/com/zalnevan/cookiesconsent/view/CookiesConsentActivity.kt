/*
 * Runs the cookie consent flow as two Compose screens inside one activity. It gets one view model,
 * loads the stored consent status, and starts on the first disclaimer, from which the user can go
 * on to the preferences screen. Each accept, reject or save action writes the choice through the
 * view model and then finishes the activity. The privacy link opens a custom tab, using a webview
 * fallback. Each screen-view event is sent from inside its destination's composable, so it fires
 * on every composition of that destination and not just once per visit.
 */
package com.zalnevan.cookiesconsent.view

import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback
import com.zalnevan.uikit.compose.theme.ZalneVanTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CookiesConsentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing true keeps the content inside the system bars instead of drawing edge to edge.
        WindowCompat.setDecorFitsSystemWindows(window, true)

        setContent {
            val navController = rememberNavController()
            val cookieConsentActivity = this@CookiesConsentActivity
            // The view model is scoped to this activity, so both destinations share one instance
            // and one view state.
            val viewModel =
                cookieConsentActivity.getViewModel<CookiesConsentViewModel>()

            // Runs on every composition of the root content
            viewModel.loadConsentStatus()

            ZalneVanTheme {
                // Route strings must match the composable registrations exactly, because a
                // mismatch fails at navigation time.
                NavHost(
                    navController = navController,
                    startDestination = "FIRST_DISCLAIMER") {
                    composable("FIRST_DISCLAIMER") {
                        viewModel.trackCookieConsentMainScreenEvent()
                        // The handler for managing preferences pushes the preferences route onto
                        // the back stack, so pressing back returns here. The privacy URL comes
                        // from config and is parsed on every click.
                        CookieConsentFirstScreen(
                            acceptAll = {
                                viewModel.acceptAllCookies()
                                finish()
                            },
                            rejectAll = {
                                viewModel.rejectAllCookies()
                                finish()
                            },
                            onPrivacyPolicyClick = {
                                CustomTabActivityHelper.openCustomTab(
                                    this@CookiesConsentActivity,
                                    CustomTabActivityHelper.buildStandardZalneVanCustomTab(this@CookiesConsentActivity),
                                    Uri.parse(viewModel.privacyPolicyUrl),
                                    WebviewFallback()
                                )
                            },
                            manageCustomPreferencesHandler =
                                {
                                    navController.navigate("MANAGE_PREFERENCES")
                                })
                    }

                    composable("MANAGE_PREFERENCES") {
                        viewModel.trackCookieConsentPreferencesScreenEvent()
                        // The toggles start from the loaded view state. Because loadConsentStatus
                        // runs at the root before the NavHost, the stored values are in place
                        // before this screen reads them.
                        CookiesConsentManagePreferencesScreen(
                            analyticsCookiesInitialState = viewModel.viewState.trackingCookies,
                            marketingCookiesInitialState = viewModel.viewState.marketingCookies,
                            acceptAll = {
                                viewModel.acceptAllCookies()
                                finish()
                            },
                            rejectAll = {
                                viewModel.rejectAllCookies()
                                finish()
                            },
                            acceptSelectedCookies = { tracking, marketing ->
                                viewModel.acceptSelectedCookies(tracking, marketing)
                                finish()
                            })
                    }
                }
            }
        }
    }
}
