/*
 * Names the lookup form's events: a text edit for each of the three fields, and focus loss for the
 * email and access code fields.
 */
package com.zalnevan.orders.guest

enum class GuestOrderFindFormEvent {
    EMAIL_TEXT_CHANGE,
    EMAIL_UNFOCUSED,
    ACCESS_CODE_TEXT_CHANGE,
    ACCESS_CODE_UNFOCUSED,
    PHONE_NUMBER_TEXT_CHANGE
}
