/*
 * Turns any Throwable into a RequestException whose errorString is one of the RequestStatus codes.
 * Only an HTTP error with a readable body can yield a specific code. Everything else becomes
 * UNKNOWN_ERROR.
 */
package com.zalnevan.checkout.discounts

import retrofit2.HttpException

class RequestException(val errorString: String) : RuntimeException() {

    companion object {

        private fun createError(errorString: String) : RequestException = RequestException(errorString)

        private fun createUnknownError() : RequestException {
            return createError(RequestStatus.UNKNOWN_ERROR)
        }

        fun create(e: Throwable): RequestException = when (e) {
            is HttpException -> {
                e.response()?.errorBody()?.string()?.let { err: String ->
                    return createError(when {
                        err.contains(RequestStatus.RESOURCE_NOT_FOUND) -> RequestStatus.RESOURCE_NOT_FOUND
                        err.contains("INVALID_INPUT") -> RequestStatus.RESOURCE_NOT_FOUND
                        err.contains(RequestStatus.CODE_ALREADY_USED) -> RequestStatus.CODE_ALREADY_USED
                        err.contains(RequestStatus.CODE_INACTIVE) -> RequestStatus.CODE_INACTIVE
                        err.contains(RequestStatus.CODE_EXPIRED) -> RequestStatus.CODE_EXPIRED
                        else -> return createUnknownError()
                    })
                }
                // Reached when the response or its error body is null.
                createUnknownError()
            }
            else -> createUnknownError()
        }
    }
}
