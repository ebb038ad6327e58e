package com.zalnevan.api.domains.recommendations.core

import com.zalnevan.core.models.Performer

/**
 * The BFN browse answer for recommended performers: the performers stand in results.groups,
 * results.numFound counts all that match.
 */
data class GetPerformersRecommendationsResp(val results: Results = Results()) {
    data class Results(val numFound: Int = 0, val groups: List<Performer> = mutableListOf())
}
