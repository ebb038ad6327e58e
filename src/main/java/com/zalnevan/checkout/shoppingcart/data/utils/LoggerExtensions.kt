/*
 * Logs unexpected cart failures, with overloads for GraphQL error responses, Apollo HTTP
 * exceptions and other exceptions. Each prefixes the calling method's name, and the exception
 * overloads send one ERROR message to both the external and internal logs.
 */
package com.zalnevan.checkout.shoppingcart.data.utils

import com.apollographql.apollo.exception.ApolloHttpException
import com.zalnevan.library.diagnostics.usecase.Logger
import com.zalnevan.library.diagnostics.usecase.Severity
import com.apollographql.apollo.api.Response

fun Logger.logUnexpectedErrors(tag: String, response: Response<*>, methodName: String) {
    // The summary carries only the first error's code; each full error is then logged internally
    // at DEBUG.
    external(Severity.WARNING, tag, "$methodName unexpected error: ${response.getErrorCode()}")
    response.errors?.forEach {
        internal(Severity.DEBUG, tag, it.toString())
    }
}

fun Logger.logUnexpectedErrors(tag: String, e: ApolloHttpException, methodName: String) =
    "$methodName unexpected error: ${e.code()} ${e.message()} ${e.rawResponse()}".let {
        external(Severity.ERROR, tag, it)
        internal(Severity.ERROR, tag, it)
    }

fun Logger.logUnexpectedErrors(tag: String, e: Exception, methodName: String) =
    "$methodName unexpected error: ${e.message}".let {
        external(Severity.ERROR, tag, it)
        internal(Severity.ERROR, tag, it)
    }
