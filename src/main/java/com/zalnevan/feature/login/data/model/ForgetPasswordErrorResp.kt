/*
 * Outer shape of a forgotten-password error body: customer, then errors, then entries.
 */
package com.zalnevan.feature.login.data.model

internal data class ForgetPasswordErrorResp(val customer: CustomerResp)
