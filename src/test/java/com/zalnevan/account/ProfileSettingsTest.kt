package com.zalnevan.account

import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import com.zalnevan.feature.login.view.LoginHostFragment
import com.zalnevan.general.SettingsFragment
import com.zalnevan.profile.fragments.ProfileFragment
import com.zalnevan.profile.fragments.ProfileRootFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.LoginRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/**
 * The home screen's Profile tab (ProfileRootFragment) shows a signed-out user the sign-in entry, whose settings button
 * opens the settings page; a sign-in there shows the profile menu at once, and Sign out on its settings page closes
 * the page and the tab offers sign-in again.
 */
@RunWith(HostRunner::class)
class ProfileSettingsTest {

    @Test
    fun profileTabLeadsToSettingsAndLearnsOfSignInAndSignOutAtOnce() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            // These credentials must match the ones typed into the sign-in form below for the
            // sign-in to pass.
            LoginRoutes.register("ana@example.com", "Tickets2024")
            val home = openProfileTab()
            assertTrue(home.allFragments().any { it is ProfileRootFragment })
            assertTrue(home.allFragments().none { it is ProfileFragment })
            home.findViewById<View>(com.zalnevan.loginview.R.id.settings_btn).performClick()
            // openStarted(home) gives the page the click opened, and exactly one SettingsFragment
            // must be in it.
            val signedOutSettings = openStarted(home).allFragments().filterIsInstance<SettingsFragment>()
            assertEquals(1, signedOutSettings.size)
            // developer options are off: no debug entry
            assertEquals(View.GONE, signedOutSettings[0].requireView().findViewById<View>(R.id.layout_debug_menu).visibility)

            val login = com.zalnevan.loginview.R.id.login_btn
            // The sign-in form may not be in the view tree yet, so the test waits for its button
            // before typing.
            waitFor { home.findViewById<View>(login) != null }
            home.findViewById<EditText>(com.zalnevan.loginview.R.id.username_input).setText("ana@example.com")
            home.findViewById<EditText>(com.zalnevan.loginview.R.id.password_input).setText("Tickets2024")
            waitFor { home.findViewById<View>(login).isEnabled }
            assertTrue(home.findViewById<View>(login).isEnabled)
            home.findViewById<View>(login).performClick()
            // the home screen neither pauses nor resumes: the sign-in's broadcast brings the menu
            waitFor { home.allFragments().any { it is ProfileFragment } }
            val menu = home.allFragments().filterIsInstance<ProfileFragment>().single()
            val rows = menu.requireView().findViewById<ExpandableListView>(R.id.profile_menu_listview)
            // The settings row is taken to be the last group: with five groups it is index 4,
            // which is passed as both position and id.
            val settingsRow = rows.expandableListAdapter.groupCount - 1
            rows.performItemClick(null, settingsRow, settingsRow.toLong())
            val settings = openStarted(home)
            val signOut = settings.findViewById<View>(R.id.sign_out_btn)
            // isShown also needs every ancestor to be visible, so a hidden parent fails this check
            // too.
            assertTrue(signOut.isShown && signOut.isEnabled)
            signOut.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(com.zalnevan.uikit.R.id.sh_alert_positive).performClick()
            // Both conditions must hold together, because the page finishing alone does not show
            // that the tab has swapped back to sign-in.
            waitFor { settings.isFinishing && home.allFragments().any { it is LoginHostFragment } }
            assertTrue(settings.isFinishing)
            assertTrue(home.allFragments().none { it is ProfileFragment })
            assertTrue(home.allFragments().any { it is LoginHostFragment })
        }
    }
}
