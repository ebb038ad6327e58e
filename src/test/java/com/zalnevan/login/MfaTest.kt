package com.zalnevan.login

import com.zalnevan.accountentry.profile.User
import com.zalnevan.feature.login.usecase.PasswordLogin
import com.zalnevan.feature.login.usecase.PasswordLoginResult
import com.zalnevan.feature.login.usecase.SendVerificationOption
import com.zalnevan.feature.login.usecase.SendVerificationOptionResult
import com.zalnevan.feature.login.usecase.VerifyVerificationCode
import com.zalnevan.feature.login.usecase.VerifyVerificationCodeResult
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.usecase.model.VerificationOption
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
 * Two-step verification: the password sign-in of an account with MFA gets a challenge; a code is sent by SMS; a
 * wrong code is refused, the code that was sent signs the user in.
 */
@RunWith(HostRunner::class)
class MfaTest {

    /**
     * Resolves a dependency from the app's Koin graph by its reified class, so each use case is
     * the one the app itself builds.
     */
    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    @Test
    fun codeSentBySmsCompletesTheSignIn() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            val account = LoginRoutes.register("cleo@example.com", "Encore2025")
            // Phone and mfa are set on the registered account before signing in, because the
            // challenge's SMS option is built from them.
            account.phone = "+447700900123"
            account.mfa = true

            // The cast fails the test if the result is anything but a challenge, and no session
            // may exist yet.
            val challenge = call { koin<PasswordLogin>()("cleo@example.com", "Encore2025") } as PasswordLoginResult.MfaChallenge
            assertFalse(User.getInstance().isLoggedIn)
            val sms = challenge.verificationOptions.filterIsInstance<VerificationOption.Sms>().single()
            // Worked number: +447700900123 has 13 characters, so it is masked as 9 asterisks
            // followed by the last four digits, 0123.
            assertEquals("*********0123", sms.maskedPhone)
            assertEquals(1, challenge.verificationOptions.filterIsInstance<VerificationOption.Email>().size)

            assertEquals(SendVerificationOptionResult.Success, call { koin<SendVerificationOption>()(challenge.authId, sms) })
            val code = LoginRoutes.lastCodeSentTo("+447700900123")
            val credentials = SavedCredentials.Password("cleo@example.com", "Encore2025")
            val verify = koin<VerifyVerificationCode>()
            val wrong = if (code == "000000") "111111" else "000000"
            assertEquals(VerifyVerificationCodeResult.Failure.CodeInvalid, call { verify(challenge.authId, wrong, credentials) })
            assertFalse(User.getInstance().isLoggedIn)

            // The right code under the same authId ends the flow with the session of the
            // registered account.
            assertEquals(VerifyVerificationCodeResult.Success, call { verify(challenge.authId, code, credentials) })
            assertTrue(User.getInstance().isLoggedIn)
            assertEquals(account.guid, User.getInstance().userGuid)
        }
    }
}
