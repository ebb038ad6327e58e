/*
 * Turns an order's groupings and categories into a product label. Category ids and stringified
 * grouping ids pick a CategoryPrint, whose printName is returned.
 */
package com.zalnevan.checkout.utils

import com.zalnevan.checkout.models.OrderSuccessItem

class ProductIdHelper() {

    fun build(
        groupings: List<OrderSuccessItem.Grouping>,
        categories: List<OrderSuccessItem.Category>,
    ): String {
        return createCategoryPrint(
            categoryIds = categories.map { it.id },
            groupingIds = groupings.map { it.id.toString() },
        ).printName()
    }
}
