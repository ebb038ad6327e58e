/*
 * Wrapper that holds the list of error entries under the field error.
 */
package com.zalnevan.feature.login.data.model

internal data class ErrorsResp(val error: List<ErrorResp>)
