package com.zalnevan.login

import com.zalnevan.accountentry.profile.User
import com.zalnevan.feature.login.usecase.PasswordLogin
import com.zalnevan.feature.login.usecase.PasswordLoginResult
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.feature.login.view.signup.SignUpViewModel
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

/**
 * Sign up: on the sign-up page the user gives email, password and phone (region suggested from the device's
 * country); the account is registered and the new user is signed in; the account then signs in with that password.
 */
@RunWith(HostRunner::class)
class SignUpTest {

    @Test
    fun signUpRegistersTheAccountAndSignsTheUserIn() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            val vm = KoinJavaComponent.get<SignUpViewModel>(SignUpViewModel::class.java)
            vm.setUp(true, FlowType.DEFAULT)
            vm.loadSuggestedRegion("GB")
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
            assertEquals("+4407911123456", account.phone)
            assertTrue(User.getInstance().isLoggedIn)
            assertEquals(account.guid, User.getInstance().userGuid)
            val signIn = KoinJavaComponent.get<PasswordLogin>(PasswordLogin::class.java)
            assertEquals(PasswordLoginResult.Success, call { signIn("ben@example.com", "Seats4ever") })
        }
    }
}
