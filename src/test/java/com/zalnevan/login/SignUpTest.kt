package com.zalnevan.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalnevan.account.allFragments
import com.zalnevan.accountentry.profile.User
import com.zalnevan.feature.login.usecase.PasswordLogin
import com.zalnevan.feature.login.usecase.PasswordLoginResult
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.feature.login.view.showLoginDialog
import com.zalnevan.feature.login.view.signup.SignUpFragment
import com.zalnevan.feature.login.view.signup.SignUpViewModel
import com.zalnevan.loginview.R
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.LoginRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric

/**
 * Sign up: on the sign-up page (sign-in's sign-up link) a malformed email shows its inline error line; the user gives
 * email, password and phone (region suggested from the device's country); the account is registered and the new
 * user is signed in; the account then signs in with that password.
 */
@RunWith(HostRunner::class)
class SignUpTest {

    @Test
    fun signUpRegistersTheAccountAndSignsTheUserIn() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
                .also { it.get().setTheme(com.zalnevan.uikit.R.style.Theme_ZalneVan) }.setup().get()
            activity.supportFragmentManager.showLoginDialog { }
            // Looks the link up on each poll, since the dialog's view may not exist yet.
            val link = { activity.supportFragmentManager.findFragmentByTag("LoginHostFragment")?.view?.findViewById<TextView>(R.id.sign_up_tv) }
            waitFor { link()?.text is Spanned }
            // The sign-up link is a ClickableSpan inside the text, not a view of its own, so its
            // single span is invoked directly.
            link()!!.let { (it.text as Spanned).getSpans(0, it.text.length, ClickableSpan::class.java).single().onClick(it) }
            // Gives null until exactly one SignUpFragment among the activity's fragments has a
            // view.
            val page = { activity.allFragments().filterIsInstance<SignUpFragment>().singleOrNull()?.view }
            waitFor { page() != null }
            val email = page()!!.findViewById<EditText>(R.id.username_input)
            // Focus goes into the email field and then out to the password field. The error line
            // is only expected after focus has left the email field.
            email.requestFocus()
            email.setText("ben.example.com")
            page()!!.findViewById<EditText>(R.id.password_input).requestFocus()
            val error = page()!!.findViewById<TextView>(R.id.username_error_tv)
            waitFor { error.isShown }
            assertTrue(error.isShown)
            assertEquals("Enter a valid email address.", error.text.toString())

            // From here on the view model is driven without the page: setUp first, then a
            // suggested region for GB, then the fields.
            val vm = KoinJavaComponent.get<SignUpViewModel>(SignUpViewModel::class.java)
            vm.setUp(true, FlowType.DEFAULT)
            vm.loadSuggestedRegion("GB")
            // Waits for the region to load before filling the fields.
            waitFor { vm.region.value != null }
            vm.username = "ben@example.com"
            vm.password = "Seats4ever"
            vm.phoneNumber = "07911 123456"
            waitFor { vm.isSignUpButtonEnabled.value == true }
            assertEquals(true, vm.isSignUpButtonEnabled.value)
            vm.onSignUpClicked()
            waitFor { vm.signedUp.value != null || vm.pageError.value != null }
            assertNotNull(vm.signedUp.value)

            val account = LoginRoutes.ACCOUNTS.getValue("ben@example.com")
            // Worked number: with region GB, 07911 123456 is stored as +44 followed by its digits
            // 07911123456, keeping the leading zero.
            assertEquals("+4407911123456", account.phone)
            assertTrue(User.getInstance().isLoggedIn)
            assertEquals(account.guid, User.getInstance().userGuid)
            val signIn = KoinJavaComponent.get<PasswordLogin>(PasswordLogin::class.java)
            // Signing in afterwards with the same password shows the account was registered with
            // it.
            assertEquals(PasswordLoginResult.Success, call { signIn("ben@example.com", "Seats4ever") })
        }
    }
}
