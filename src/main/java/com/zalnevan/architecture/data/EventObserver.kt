package com.zalnevan.architecture.data

import androidx.lifecycle.Observer

/**
 * An Observer for events wrapped in Live Data. Only calls the [onEventUnhandled] if the wrapped event's
 * content has not been handled yet.
 */
class EventObserver<T>(private val onEventUnhandled: (T) -> Unit) : Observer<Event<out T>> {

    /**
     * When contentIfNotHandled returns null, the callback is skipped, so an event already marked
     * handled is not delivered again.
     */
    override fun onChanged(event: Event<out T>) {
        event.contentIfNotHandled?.let(onEventUnhandled)
    }
}
