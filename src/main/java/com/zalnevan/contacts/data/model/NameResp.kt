/*
 * A first and last name from a response; either may be null.
 */
package com.zalnevan.contacts.data.model

data class NameResp(
    val firstName: String?,
    val lastName: String?,
)
