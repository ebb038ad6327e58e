package com.zalnevan.login

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.zalnevan.feature.orderlookup.view.showOrderLookupDialog
import com.zalnevan.accountentry.profile.User
import com.zalnevan.loginview.R
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.LoginRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * Guest order lookup: the order's lookup code (from the guest's email) opens the lookup; the guest account has no
 * password yet, so the login dialog asks for one; the guest sets it and is signed in.
 */
@RunWith(HostRunner::class)
class GuestOrderLookupTest {

    @Test
    fun lookupCodeLetsTheGuestSetAPasswordAndSignIn() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            val code = LoginRoutes.placeGuestOrder("dana@example.com")
            // As HomeTabbedActivity does for an order lookup link (its tabs come with home-discover), on a screen of
            // the app's theme.
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
                .also { it.get().setTheme(com.zalnevan.uikit.R.style.Theme_ZalneVan) }.setup().get()
            var orderOpened = false
            activity.supportFragmentManager.showOrderLookupDialog(code) { orderOpened = true; Unit }
            val login = { activity.supportFragmentManager.findFragmentByTag("LoginHostFragment") as DialogFragment? }
            waitFor { login()?.view?.findViewById<EditText>(R.id.password_et) != null }
            val page = login()!!.requireView()
            assertEquals("dana@example.com", page.findViewById<EditText>(R.id.username_et).text.toString())
            page.findViewById<EditText>(R.id.password_et).setText("Guest2pass")
            page.findViewById<EditText>(R.id.confirmed_password_et).setText("Guest2pass")
            val setUp = page.findViewById<android.view.View>(R.id.set_up_btn)
            waitFor { setUp.isEnabled }
            setUp.performClick()
            waitFor { User.getInstance().isLoggedIn && orderOpened }
            assertTrue(orderOpened)
            val account = LoginRoutes.ACCOUNTS.getValue("dana@example.com")
            assertEquals("Guest2pass", account.password)
            assertTrue(User.getInstance().isLoggedIn)
            assertEquals(account.guid, User.getInstance().userGuid)
        }
    }
}
