package com.zalnevan.login

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.zalnevan.accountentry.profile.User
import com.zalnevan.feature.login.usecase.SetUpPassword
import com.zalnevan.feature.login.usecase.SetUpPasswordResult
import com.zalnevan.feature.orderlookup.view.showOrderLookupDialog
import com.zalnevan.loginview.R
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.LoginRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric

/**
 * Password set-up with a one-time code (the login request the order lookup makes for a guest account opens it):
 * mismatched passwords are caught before any request, a weak one is refused by the server and shown inline, and the
 * code sets a password once.
 */
@RunWith(HostRunner::class)
class SetUpPasswordTest {

    @Test
    fun setUpShowsMismatchAndWeakPasswordInlineAndTakesTheCodeOnce() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            val code = LoginRoutes.placeGuestOrder("lee@example.com")
            // A bare AppCompatActivity hosts the dialogs. Its theme is set before setup, so the
            // views inflate with the app's theme.
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
                .also { it.get().setTheme(com.zalnevan.uikit.R.style.Theme_ZalneVan) }.setup().get()
            // The empty callback means opening the order is not checked here.
            activity.supportFragmentManager.showOrderLookupDialog(code) { }
            val login = { activity.supportFragmentManager.findFragmentByTag("LoginHostFragment") as DialogFragment? }
            // The password field appearing in the LoginHostFragment dialog marks the set-up page
            // as ready.
            waitFor { login()?.view?.findViewById<EditText>(R.id.password_et) != null }
            val page = login()!!.requireView()
            val error = page.findViewById<TextView>(R.id.inline_error_tv)
            val sent = { server.received("/identity/bfe/native/login/password/v1/create") }
            fun submit(password: String, confirmed: String) {
                page.findViewById<EditText>(R.id.password_et).setText(password)
                page.findViewById<EditText>(R.id.confirmed_password_et).setText(confirmed)
                waitFor { page.findViewById<android.view.View>(R.id.set_up_btn).isEnabled }
                page.findViewById<android.view.View>(R.id.set_up_btn).performClick()
            }
            // If the text never matches within waitFor's 10 s limit, the assertion that follows
            // reports the text actually shown.
            fun shows(message: Int) = activity.getString(message).also { m -> waitFor { error.text.toString() == m } }
            submit("Guest2pass", "Guest2pas")
            assertEquals(shows(R.string.set_up_password_error_passwords_mismatched), error.text.toString())
            // The mismatch is caught on the device: not one create request has been sent.
            assertEquals(0, sent().size)
            submit("short", "short")
            assertEquals(shows(R.string.set_up_password_error_password_unqualified), error.text.toString())
            assertEquals(code, sent().single().body.asJsonObject.get("code").asString)
            assertNull(LoginRoutes.ACCOUNTS.getValue("lee@example.com").password)
            submit("Guest2pass", "Guest2pass")
            // Success both signs the user in and dismisses the dialog, so both are waited for.
            waitFor { User.getInstance().isLoggedIn && login() == null }
            assertEquals(LoginRoutes.ACCOUNTS.getValue("lee@example.com").guid, User.getInstance().userGuid)
            // The code is spent: a second set-up with it fails and the password stays.
            val setUp = KoinJavaComponent.get<SetUpPassword>(SetUpPassword::class.java)
            // The spent code now gives Failure.Other. The call runs through call, off the main
            // thread.
            assertEquals(SetUpPasswordResult.Failure.Other, call { setUp(code, "Other2pass") })
            assertEquals("Guest2pass", LoginRoutes.ACCOUNTS.getValue("lee@example.com").password)
        }
    }
}
