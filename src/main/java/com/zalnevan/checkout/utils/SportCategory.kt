/*
 * Names a sports product by league from its grouping ids. Leagues are checked in a fixed order and
 * the first one present wins, so groupings 121 and 81 together give MLB.
 */
package com.zalnevan.checkout.utils

internal class SportCategory(private val groupingIds: List<String>) : CategoryPrint(28) {
    /**
     * Ids are compared as exact strings, so "081" would not match MLB; if none match, the name is
     * All Other Sports.
     */
    override fun printName(): String = when {
        groupingIds.contains(MLB) -> "MLB"
        groupingIds.contains(NFL) -> "NFL"
        groupingIds.contains(NBA) -> "NBA"
        groupingIds.contains(NHL) -> "NHL"
        groupingIds.contains(MLS) -> "MLS"
        groupingIds.contains(COLLEGE_FOOTBALL) -> "College Football"
        groupingIds.contains(COLLEGE_BASKETBALL) -> "College Basketball"
        groupingIds.contains(COLLEGE_BASEBALL) -> "College Baseball"
        else -> "All Other Sports"
    }

    private companion object {
        private const val MLB = "81"
        private const val NFL = "121"
        private const val NBA = "115"
        private const val NHL = "144"
        private const val MLS = "142"
        private const val COLLEGE_FOOTBALL = "122"
        private const val COLLEGE_BASKETBALL = "333"
        private const val COLLEGE_BASEBALL = "8148"
    }
}
