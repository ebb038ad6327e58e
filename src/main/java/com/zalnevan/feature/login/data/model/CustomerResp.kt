/*
 * Customer part of an error reply, nesting the wrapper of error entries.
 */
package com.zalnevan.feature.login.data.model

internal data class CustomerResp(val errors: ErrorsResp)
