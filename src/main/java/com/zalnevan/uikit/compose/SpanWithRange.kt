/*
 * Holds a span object with the start and end positions it covers.
 */
package com.zalnevan.uikit.compose

internal data class SpanWithRange(
    val what: Any,
    val start: Int,
    val end: Int,
)
