/*
 * Opens the guest form with an empty email and access code, then takes GuestOrderFindViewModel
 * from Koin and calls its rule methods directly, without the form's views.
 */
package com.zalnevan.orders

import com.zalnevan.orders.guest.GuestOrderFindViewModel
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/** The guest order form's rules: a six-letter-or-digit access code, an email address, a phone sent as digits. */
@RunWith(HostRunner::class)
class GuestOrderFormRulesTest {

    @Test
    fun formRules() {
        StandInServer.start(0).use { server ->
            openGuestOrderFind(server, "", "")
            val vm = KoinJavaComponent.get<GuestOrderFindViewModel>(GuestOrderFindViewModel::class.java)
            assertTrue(vm.isAccessCodeValid("AB12cd"))
            // Five characters are too few.
            assertFalse(vm.isAccessCodeValid("AB12c"))
            // Six characters fail when one of them is not a letter or digit.
            assertFalse(vm.isAccessCodeValid("AB12c!"))
            assertTrue(vm.isEmailValid("a@b.co"))
            // A domain with no dot fails.
            assertFalse(vm.isEmailValid("a@b"))
            assertFalse(vm.isEmailValid(null))
            // Parentheses, spaces and dashes are dropped, leaving only the digits.
            assertEquals("1234", vm.toPurePhoneNumber("(12) 3-4"))
            // Only punctuation and spaces, with no digits, is not a valid phone number.
            assertFalse(vm.isPhoneNumberValid("( ) -"))
        }
    }
}
