/*
 * One error entry, whose description is compared with codes such as USER_NOT_FOUND.
 */
package com.zalnevan.feature.login.data.model

internal data class ErrorResp(val errorDescription: String)
