package com.zalnevan.core.models

/**
 * Category name derived from the event's grouping IDs, falling back to its category IDs.
 */
val Event.gcf: String
get() = groupingIds.run {
    // First matching grouping ID wins; category IDs are checked only when none match, and no match
    // gives "".
    when {
        contains("81") -> "MLB"
        contains("121") -> "NFL"
        contains("115") -> "NBA"
        contains("144") -> "NHL"
        contains("122") -> "College Football"
        contains("8148") -> "College Baseball"
        else -> {
            categoryIds.run {
                when {
                    contains("1") -> "Concert"
                    contains("174") -> "Theater"
                    contains("28") -> "All Other Sports"
                    else -> ""
                }
            }
        }
    }
}
