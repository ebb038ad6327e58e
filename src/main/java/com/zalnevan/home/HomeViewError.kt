package com.zalnevan.home

/**
 * Error raised for a failure in the home view.
 *
 * @param message
 * @param t
 * @constructor Create HomeViewError
 */
class HomeViewError(
    message: String,
    t: Throwable
) : Exception("HomeViewError happened. Message = $message", t)
