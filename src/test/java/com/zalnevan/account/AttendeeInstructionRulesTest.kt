package com.zalnevan.account

import com.zalnevan.contacts.models.AttendeeTypeInfo
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The "before you begin" text of the attendees form: the event's instruction names one of the app's disclaimers
 * by its middle number ("x.N.y"); numbers past the last disclaimer take the last, and what is not in that form is
 * shown as it was sent.
 */
@RunWith(HostRunner::class)
class AttendeeInstructionRulesTest {

    @Test
    fun theInstructionPicksTheDisclaimerItNames() {
        val context = RuntimeEnvironment.getApplication()
        val disclaimers = context.resources.getStringArray(com.zalnevan.contacts.R.array.attendees_disclaimer_type)
        fun message(instruction: String?) = AttendeeTypeInfo(instruction = instruction).getInstructionMessage(context)

        assertEquals(disclaimers[0], message(null))
        assertEquals(disclaimers[2], message("attendees.3.required"))
        assertEquals(disclaimers[7], message("attendees.12.required"))
        assertEquals("Bring your passport", message("Bring your passport"))
        assertEquals("attendees.three.required", message("attendees.three.required"))
    }
}
