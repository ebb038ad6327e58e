/*
 * Converts an API event to the use-case Event, carrying over only its id.
 */
@file:JvmName("GetEventRecommendationsRespKt")

package com.zalnevan.discover.recommendations.data

import com.zalnevan.discover.recommendations.usecase.Event

internal fun APIEvent.toModel(): Event = Event(id)
