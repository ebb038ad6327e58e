package com.zalnevan.account

import android.view.View
import com.zalnevan.general.SettingsFragment
import com.zalnevan.profile.fragments.ProfileFragment
import com.zalnevan.profile.fragments.ProfileRootFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The home screen's Profile tab (ProfileRootFragment) shows a signed-out user the sign-in entry, whose settings button opens the settings page. */
@RunWith(HostRunner::class)
class ProfileSettingsTest {

    @Test
    fun signedOutProfileTabLeadsToTheSettingsPage() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val home = openProfileTab()
            assertTrue(home.allFragments().any { it is ProfileRootFragment })
            assertTrue(home.allFragments().none { it is ProfileFragment })
            home.findViewById<View>(com.zalnevan.loginview.R.id.settings_btn).performClick()
            val settings = openStarted(home).allFragments().filterIsInstance<SettingsFragment>()
            assertEquals(1, settings.size)
            // developer options are off: no debug entry
            assertEquals(View.GONE, settings[0].requireView().findViewById<View>(R.id.layout_debug_menu).visibility)
        }
    }
}
