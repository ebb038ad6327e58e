@file:JvmName("LiveDataUtils")

package com.zalnevan.architecture.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Extension method for [LiveData]. Allows to directly add [EventObserver] to the [LiveData]
 */
fun <T> LiveData<Event<T>>.observeUnhandled(owner: LifecycleOwner, onEventUnhandled: (T) -> Unit) =
    observe(owner, EventObserver(onEventUnhandled))
