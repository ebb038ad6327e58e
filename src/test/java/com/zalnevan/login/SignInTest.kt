package com.zalnevan.login

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.zalnevan.feature.login.view.showLoginDialog
import com.zalnevan.accountentry.AccountEntryPreferenceManager
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.util.KeyStoreUtils
import com.zalnevan.loginview.R
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.LoginRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * Sign in: a login request opens the login dialog (LoginHelper.showLoginDialog); the user signs in with email and
 * password, which the app keeps encrypted with the key pair it has the device's key store make for that user.
 */
@RunWith(HostRunner::class)
class SignInTest {

    @Test
    fun signInFromTheLoginDialogStartsTheSession() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            val account = LoginRoutes.register("ana@example.com", "Tickets2024")
            // As HomeTabbedActivity does for a login request (its tabs come with home-discover), on a screen of
            // the app's theme.
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
                .also { it.get().setTheme(com.zalnevan.uikit.R.style.Theme_ZalneVan) }.setup().get()
            var signedInAction = false
            activity.supportFragmentManager.showLoginDialog { signedInAction = true; Unit }
            val host = { activity.supportFragmentManager.findFragmentByTag("LoginHostFragment") as DialogFragment? }
            waitFor { host()?.view?.findViewById<EditText>(R.id.password_input) != null }
            val page = host()!!.requireView()
            page.findViewById<EditText>(R.id.username_input).setText(" ana@example.com ")
            page.findViewById<EditText>(R.id.password_input).setText("Tickets2024")
            val login = page.findViewById<android.view.View>(R.id.login_btn)
            waitFor { login.isEnabled }
            assertTrue(login.isEnabled)
            login.performClick()
            waitFor { User.getInstance().isLoggedIn && host() == null }
            assertEquals(account.guid, User.getInstance().userGuid)
            val sent = server.received("/identity/bfe/native/login/password/v1/direct").single().body.asJsonObject
            assertEquals("ana@example.com", sent.get("username").asString)
            // The app's Accertify data store has no vendor server keys here, so no ref id goes with the sign-in.
            assertEquals("", sent.get("accertifyRefId").asString)
            assertEquals(null, host())
            assertTrue(signedInAction)
            // the password is kept encrypted (KeyStoreUtils' RSA key pair, under the user name) and reads back
            val kept = AccountEntryPreferenceManager.getPassword()
            assertTrue(kept.isNotEmpty())
            assertNotEquals("Tickets2024", kept)
            assertEquals("Tickets2024", KeyStoreUtils("ana@example.com", activity).decryptString("ana@example.com", kept))
        }
    }
}
