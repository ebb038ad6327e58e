/*
 * Outcomes of validating a lookup code; the two login cases carry the username for the login
 * dialog.
 */
package com.zalnevan.feature.orderlookup.view

sealed class LookupOrderResult {

    object Failure : LookupOrderResult()
    data class SetPasswordRequired(val username: String): LookupOrderResult()
    data class LoginRequired(val username: String): LookupOrderResult()
    object LoginNotRequired : LookupOrderResult()
}
