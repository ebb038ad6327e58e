/*
 * Holds the error code from a failed password-setup response body.
 */
package com.zalnevan.feature.login.data.model

internal data class SetUpPasswordErrorResp(val error: String = "")
