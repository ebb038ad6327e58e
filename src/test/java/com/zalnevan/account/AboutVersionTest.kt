/*
 * Drives the real screens in order. The home screen opens on its Profile tab, and its settings
 * button starts the settings page, which is built from the recorded intent. The App info row is
 * found by its text and tapped. Finally, the about fragment's version label is compared with the
 * installed package's versionName.
 */
package com.zalnevan.account

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnevan.general.AboutFragment
import com.zalnevan.general.SettingsFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The settings page's App info row opens the about page, whose version line names the installed version. */
@RunWith(HostRunner::class)
class AboutVersionTest {

    @Test
    fun appInfoShowsTheVersionLine() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val home = openProfileTab()
            home.findViewById<View>(com.zalnevan.loginview.R.id.settings_btn).performClick()
            val settingsPage = openStarted(home)
            // single() fails the test if the page holds no SettingsFragment or more than one.
            val settings = settingsPage.allFragments().filterIsInstance<SettingsFragment>().single()
            val appInfo = rowWithText(settings.requireView(), settingsPage.getString(R.string.settings_app_info))
            // a tap comes after the settings page has opened (ZalneVanActivity ignores taps within its tap delay)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            appInfo.performClick()
            // Runs what the tap posted to the main looper before the about fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle()
            val about = settingsPage.allFragments().filterIsInstance<AboutFragment>().single()
            val version = about.requireView().findViewById<TextView>(R.id.version_label).text.toString()
            // The expected version comes from the package manager rather than a constant, so the
            // test still passes after a version change.
            val installed = settingsPage.packageManager.getPackageInfo(settingsPage.packageName, 0).versionName
            assertEquals("Version $installed", version)
        }
    }

    /**
     * Searches depth first for the first TextView with exactly this text. A subtree without the
     * text throws, and runCatching turns that into null so the search moves on to the next
     * sibling. When nothing matches, the AssertionError names the text.
     */
    private fun rowWithText(view: View, text: String): View =
        if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { runCatching { rowWithText(g.getChildAt(it), text) }.getOrNull() } }
            ?: throw AssertionError("no \"$text\" in the settings page")
}
