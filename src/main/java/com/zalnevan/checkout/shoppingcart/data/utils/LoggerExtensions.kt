package com.zalnevan.checkout.shoppingcart.data.utils

import b7.c_2
import com.zalnevan.library.diagnostics.usecase.Logger
import com.zalnevan.library.diagnostics.usecase.Severity
import t6.o_2

/**
 * Only the first error's code goes to the external log; every error is logged internally at debug
 * level.
 */
fun Logger.logUnexpectedErrors(tag: String, response: o_2, methodName: String) {
    external(Severity.WARNING, tag, "$methodName unexpected error: ${response.getErrorCode()}")
    response.d()?.forEach {
        internal(Severity.DEBUG, tag, it.toString())
    }
}

fun Logger.logUnexpectedErrors(tag: String, e: c_2, methodName: String) =
    "$methodName unexpected error: ${e.a()} ${e.c()} ${e.d()}".let {
        external(Severity.ERROR, tag, it)
        internal(Severity.ERROR, tag, it)
    }

fun Logger.logUnexpectedErrors(tag: String, e: Exception, methodName: String) =
    "$methodName unexpected error: ${e.message}".let {
        external(Severity.ERROR, tag, it)
        internal(Severity.ERROR, tag, it)
    }
