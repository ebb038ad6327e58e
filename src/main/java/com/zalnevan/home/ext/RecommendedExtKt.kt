package com.zalnevan.home.ext

import com.zalnevan.core.models.Event

/**
 * Appends rounds to this list: round i adds the i-th event of every performer group. Being
 * do-while, it runs once even when maxResults is 0. A round can add several events, so the size
 * may pass maxResults; trim with takeMaxResults. Example: with maxResults 3 and 5 performers,
 * round 0 adds 5.
 */
fun MutableList<Event>.filterRecommendedEvents(items: List<Event>, maxResults: Int) {
    var i = 0
    do {
        this.addAll(
            items
                .getByIndexGroupedByPerformerAndSorted(i)
        )
        ++i
    }
    // Stop at maxResults iterations, once the result reaches maxResults,
    // or when reaching the item size
    while(i < maxResults &&
        this.size < maxResults &&
        i < items.size)
}

/**
 * Regroups and re-sorts on every call. Groups keep first-seen order, and events with a null
 * performer id form one group. Groups with no event at index are skipped.
 */
fun List<Event>.getByIndexGroupedByPerformerAndSorted(index: Int): List<Event> {
    val eventList = mutableListOf<Event>()
    val map = mutableMapOf<String?, MutableList<Event>>()

    this.forEach { event ->
        // Grouping by main performer id
        map.getOrPut(event.mainPerformerId) { mutableListOf() }.add(event)
    }

    // Getting i event of each event performer group and add it to result list
    map.entries.forEach {
        eventList.addAll(
            // Sort first by apiAlgorithm and then by eventDateLocal to break ties
            it.value
                .sortedWith (
                    compareBy<Event>{event -> event.apiAlgorithm}.
                    thenBy { event -> event.eventDateLocal }
                )
                .takeIf { list -> list.isNotEmpty() && list.size > index }
                ?.let { list ->
                    listOf(list[index])
                } ?: listOf()
        )
    }

    return eventList
}

fun List<Event>.takeMaxResults(maxResults: Int) =
    take(maxResults)
