/*
 * Data holder for a recommendations result: a found count, an optional impression token and
 * events, all defaulting to empty.
 */
package com.zalnevan.api.domains.recommendations.core

import com.zalnevan.core.models.Event

data class GetEventRecommendationsResp(
    val numFound: Int = 0,
    val impressionToken: String? = null,
    val events: List<Event> = mutableListOf()
)
