/*
 * Holds an event's attendee type details and turns a dotted, three-part instruction into a
 * localized disclaimer chosen by its middle number; otherwise it returns the instruction text.
 */
package com.zalnevan.contacts.models

import android.content.Context
import com.zalnevan.contacts.R
import java.io.Serializable

/**
 * Attendee type information of an event.
 */
data class AttendeeTypeInfo(
    val attendeeType: AttendeeType? = null,
    val instruction: String? = null,
    val attendeeScope: String? = null,
    val isLocalAddressRequired: Boolean = false
) : Serializable {

    companion object {
        const val ATTENDEES_TYPE_INDEX = 1
        const val MAX_ATTENDEE_TYPE_ID = 8
        const val SCOPE_ALL = "all"
        const val SCOPE_ONE = "one"
    }

    /**
     * A null instruction gives 1, so it still maps to the first disclaimer; "a.3.b" gives 3; any
     * other part count or a non-numeric middle gives -1.
     */
    private fun getAttendeeTypeId(): Int = with(instruction?.split('.')) {
        if (this == null) {
            ATTENDEES_TYPE_INDEX
        } else {
            if (this.size == 3) {
                try {
                    this[ATTENDEES_TYPE_INDEX].toInt()
                } catch (e: NumberFormatException) {
                    -1
                }
            } else {
                -1
            }
        }
    }

    fun getInstructionMessage(context: Context): String? {
        // An id of 0 or -1 falls back to the raw instruction; ids above 8 clamp to the last entry
        // (index 7), and id 3 maps to index 2.
        return if (getAttendeeTypeId() > 0) {
            context.resources.getStringArray(R.array.attendees_disclaimer_type)[
                if (getAttendeeTypeId() > MAX_ATTENDEE_TYPE_ID) {
                    MAX_ATTENDEE_TYPE_ID - 1
                } else {
                    getAttendeeTypeId() - 1
                }
            ]
        } else {
            instruction
        }
    }
}
