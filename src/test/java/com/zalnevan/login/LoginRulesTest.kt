package com.zalnevan.login

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.data.model.asPasswordLoginFailure
import com.zalnevan.feature.login.data.model.asPasswordLoginMfaChallenge
import com.zalnevan.feature.login.usecase.data.PasswordLoginDataStoreResult
import com.zalnevan.feature.login.usecase.getUnformattedCountryCallingCode
import com.zalnevan.feature.login.usecase.getUnformattedPhoneNumber
import com.zalnevan.feature.login.usecase.isValidEmail
import com.zalnevan.feature.login.usecase.model.VerificationOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules the login jobs rest on that need no app: the email rule, phone clean-up, and reading the server's errors. */
class LoginRulesTest {

    @Test
    fun emailRuleAcceptsAddressesOnly() {
        assertTrue("ana@example.com".isValidEmail())
        assertTrue("ana.b+tickets@mail.example.co.uk".isValidEmail())
        // An address with no top-level part after the domain is refused, as are one with a space
        // and the empty string.
        assertFalse("ana@example".isValidEmail())
        assertFalse("ana example@example.com".isValidEmail())
        assertFalse("".isValidEmail())
    }

    @Test
    fun phoneIsSentAsDigits() {
        // Only digits are kept. "+44" gives 44, and "(020) 7946-0000" loses its brackets, space
        // and dash but keeps its leading zero, giving 02079460000.
        assertEquals("44", getUnformattedCountryCallingCode("+44"))
        assertEquals("02079460000", getUnformattedPhoneNumber("(020) 7946-0000"))
    }

    @Test
    fun signInErrorsAreReadFromTheBody() {
        val gson = ZalneVanGson.getInstance()
        // Only BAD_REQUEST and EXCEED_LIMIT map to failures. Any other error code, and a body that
        // is not JSON at all, give null instead of throwing.
        assertEquals(PasswordLoginDataStoreResult.Failure.UsernamePasswordMismatched, """{"error":"BAD_REQUEST"}""".asPasswordLoginFailure(gson))
        assertEquals(PasswordLoginDataStoreResult.Failure.MaxAttemptsExceeded, """{"error":"EXCEED_LIMIT"}""".asPasswordLoginFailure(gson))
        assertNull("""{"error":"SOMETHING_ELSE"}""".asPasswordLoginFailure(gson))
        assertNull("not json".asPasswordLoginFailure(gson))
    }

    @Test
    fun mfaChallengeOffersEmailThenEachPhone() {
        val body = """{"auth_id":"a1","auth_status":"MFA_NEED_CHALLENGE","customerContact":{
            "emailAddress":{"masked":"a***@example.com","encrypted":"e1"},
            "phone":[{"masked":"****0123","encrypted":"p1"},{"masked":"****0456","encrypted":"p2"}]}}"""
        // The options come out with the email first, then one Sms per phone entry in array order.
        // Each option pairs the masked text with its encrypted value.
        val challenge = body.asPasswordLoginMfaChallenge(ZalneVanGson.getInstance())!!
        assertEquals("a1", challenge.authId)
        assertEquals(
            listOf(VerificationOption.Email("a***@example.com", "e1"), VerificationOption.Sms("****0123", "p1"),
                VerificationOption.Sms("****0456", "p2")),
            challenge.verificationOptions
        )
        // A status other than MFA_NEED_CHALLENGE gives null, even when an auth_id is present.
        assertNull("""{"auth_id":"a1","auth_status":"OK"}""".asPasswordLoginMfaChallenge(ZalneVanGson.getInstance()))
    }
}
