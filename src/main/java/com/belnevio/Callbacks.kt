package com.belnevio

/** Result of an asynchronous SDK call: either the result or the exception is set. */
interface InMobileCallback {
    fun onComplete(result: Any?, exception: InMobileException?)
}

/** Result of an asynchronous SDK call that answers with a string-keyed map. */
interface InMobileStringObjectMapCallback {
    fun onComplete(map: MutableMap<String, Any>?, exception: InMobileException?)
}

/** Result of an MMEWrapper call: the flag tells whether it succeeded. */
interface MMEWrapperCallback {
    fun onComplete(success: Boolean, result: Map<String, Any?>?, exception: InMobileException?)
}
