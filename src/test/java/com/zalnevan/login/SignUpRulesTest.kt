package com.zalnevan.login

import com.zalnevan.feature.login.usecase.SignUp
import com.zalnevan.feature.login.usecase.SignUpParam
import com.zalnevan.feature.login.usecase.SignUpResult
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.LoginRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/** Sign-up's rules: a malformed email never leaves the app; a weak password and a taken email are refused. */
@RunWith(HostRunner::class)
class SignUpRulesTest {

    @Test
    fun weakPasswordAndTakenEmailAreRefused() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            LoginRoutes.register("hal@example.com", "Balcony77")
            val signUp = KoinJavaComponent.get<SignUp>(SignUp::class.java)
            // Only the email and password vary. The phone, region and other arguments stay fixed
            // for every call.
            fun param(email: String, password: String) = SignUpParam(email, password, "44", "7700900123", false, "GB", "1")

            assertEquals(SignUpResult.Failure.InvalidUsername, call { signUp(param("hal.example.com", "Balcony77")) })
            // The malformed email was refused before any register request was sent.
            assertEquals(0, server.received("/identity/bfe/native/customer/register/v2").size)
            assertEquals(SignUpResult.Failure.InvalidPassword, call { signUp(param("ivy@example.com", "short")) })
            assertEquals(SignUpResult.Failure.AccountExisted, call { signUp(param("HAL@example.com", "Balcony77")) })
            assertEquals(setOf("hal@example.com"), LoginRoutes.ACCOUNTS.keys)
        }
    }
}
