/*
 * Wraps a cause, adding a fixed prefix to the given message.
 */
package com.zalnevan.home

class HomeFragmentError(message: String, t: Throwable) :
        Exception("HomeFragmentError happened. Message = $message", t)
