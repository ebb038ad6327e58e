/*
 * Body returned by the recommended-events call: match count, impression token and events.
 */
package com.zalnevan.discover.recommendations.data

internal data class GetEventRecommendationsResp(
    val numFound: Int,
    val impressionToken: String,
    val events: List<APIEvent>
)
