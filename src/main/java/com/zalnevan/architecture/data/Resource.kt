/*
 * Wraps an optional payload with a status; the companion factories each fix the status so callers
 * pass only data.
 */
package com.zalnevan.architecture.data

data class Resource<out T>(
    val status: Status,
    val data: T? = null,
    val code: String = ""
) {

    companion object {
        fun <T> success(data: T? = null): Resource<T> {
            return Resource(Status.SUCCESS, data)
        }

        /**
         * Only this factory sets code; success and loading keep the empty default.
         */
        fun <T> error(data: T? = null, code: String = ""): Resource<T> {
            return Resource(Status.ERROR, data, code)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data)
        }
    }
}
