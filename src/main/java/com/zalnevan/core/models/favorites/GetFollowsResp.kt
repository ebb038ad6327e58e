/*
 * Wraps a single list of Follow items as one response object.
 */
package com.zalnevan.core.models.favorites

data class GetFollowsResp(
    val followList: List<Follow>
)
