package com.zalnevan.login

import com.zalnevan.accountentry.profile.User
import com.zalnevan.feature.login.view.SignInPageError
import com.zalnevan.feature.login.view.SignInViewModel
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.LoginRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/**
 * The sign-in page's rules: the button waits for a valid email and a password; a wrong password shows the
 * mismatch error and keeps the user signed out; repeated wrong passwords lock the account.
 */
@RunWith(HostRunner::class)
class WrongPasswordTest {

    @Test
    fun wrongPasswordShowsMismatchThenLocksTheAccount() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            LoginRoutes.register("gus@example.com", "Front8row")
            val vm = KoinJavaComponent.get<SignInViewModel>(SignInViewModel::class.java)
            vm.setUp("", true, FlowType.DEFAULT, false)
            vm.username = "gus@example"
            vm.password = "nope"
            // The button stays off for an email with no top-level part even when a password is
            // given. Correcting the email alone turns it on.
            assertEquals(false, vm.isLoginButtonEnabled.value)
            vm.username = "gus@example.com"
            assertEquals(true, vm.isLoginButtonEnabled.value)

            fun attempt(): SignInPageError? {
                // Clearing first stops the previous attempt's error from ending the wait at once.
                vm.pageError.value = null
                vm.onLoginButtonClicked()
                waitFor { vm.isLoading.value == false && vm.pageError.value != null }
                return vm.pageError.value
            }
            assertEquals(SignInPageError.UsernamePwdMismatched, attempt())
            assertFalse(User.getInstance().isLoggedIn)
            // Worked count: one wrong try above, MAX_PASSWORD_ATTEMPTS - 2 here, and the next one
            // makes MAX_PASSWORD_ATTEMPTS wrong tries in all. The lock is expected at that point.
            repeat(LoginRoutes.MAX_PASSWORD_ATTEMPTS - 2) { attempt() }
            assertTrue(attempt() is SignInPageError.MaxAttemptsExceeded)
            // Locked: the right password is refused too.
            vm.password = "Front8row"
            // With the account locked, the right password also gets MaxAttemptsExceeded and no
            // session.
            assertTrue(attempt() is SignInPageError.MaxAttemptsExceeded)
            assertFalse(User.getInstance().isLoggedIn)
        }
    }
}
