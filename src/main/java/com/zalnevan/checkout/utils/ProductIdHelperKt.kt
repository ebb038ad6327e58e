/*
 * Takes the first match in the order sports, concerts, theater, so ids 28 and 1 together give
 * SportCategory; no match gives DummyCategory.
 */
@file:JvmName("ProductIdHelperKt")

package com.zalnevan.checkout.utils

// Category ids: 28 sports, 1 concerts, 174 theater
internal fun createCategoryPrint(
    categoryIds: List<Int>,
    groupingIds: List<String>,
): CategoryPrint {
    return when {
        28 in categoryIds -> SportCategory(groupingIds)
        1 in categoryIds -> ConcertCategory()
        174 in categoryIds -> TheaterCategory()
        else -> DummyCategory()
    }
}
