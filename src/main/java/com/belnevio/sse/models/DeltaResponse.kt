/*
 * Holds a version-to-version delta as plain data; GroupDeltas nests three optional sections, each
 * with additions and deletions.
 */
package com.belnevio.sse.models

import com.belnevio.MalwareCategory

data class DeltaResponse (
    val previousVersion: String,
    val currentVersion: String,
    val type: String?,
    val groupDeltas: GroupDeltas,
){


    data class DeltaApplications (
        val additions: List<MalwareCategory> = emptyList(),
        val deletions: List<MalwareCategory> = emptyList(),
    )

    /**
     * Both maps default to null, unlike the empty lists of DeltaApplications, so callers must
     * handle an absent side.
     */
    data class DeltaApps (
        val additions: Map<String, List<String>>? = null,
        val deletions: Map<String, List<String>>? = null,
    )

    data class GroupDeltas (
        val applications: DeltaApplications? = null,
        val apps: DeltaApps? = null,
        val dexApps: DeltaApps? = null
    )

}
