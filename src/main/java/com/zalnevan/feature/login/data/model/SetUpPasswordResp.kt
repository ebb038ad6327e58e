/*
 * Password-setup response holding an email, defaulting to an empty string.
 */
package com.zalnevan.feature.login.data.model

data class SetUpPasswordResp(val email: String = "")
