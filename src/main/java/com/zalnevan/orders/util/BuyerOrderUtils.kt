/*
 * Extension helpers on BuyerOrder that pick delivery type ids, parse the order date and detect
 * general admission seating.
 */
@file:JvmName("BuyerOrderUtils")

package com.zalnevan.orders.util

import com.zalnevan.core.util.parseDate
import com.zalnevan.orders.models.BuyerOrder

import java.util.Date

/**
 * Group entries index into orderItems; with itemGroups [[2,3],[0]], position 1 reads
 * orderItems[0], and missing groups or an out-of-range position give "".
 */
fun BuyerOrder.deliveryTypeIdAtGroupPosition(position: Int): String {

    return if (itemGroups.isNullOrEmpty() ||
        position >= itemGroups.size
    ) "" else orderItems[itemGroups[position][0]].deliveryTypeId.toString()

}

val BuyerOrder.issueDate: Date?
    get() {
        return orderDate.parseDate(ORDER_DATE_PATTERN)
    }

/**
 * Matches the full name or the abbreviation exactly or as a substring, so "GA Floor" counts.
 */
val BuyerOrder.isGeneralAdmission: Boolean
    get() {
        return when (section) {
            null -> false

            GENERAL_ADMISSION_SECTION_NAME,
            GENERAL_ADMISSION_SECTION_ABBR -> true

            else -> section.contains(GENERAL_ADMISSION_SECTION_NAME) || section.contains(GENERAL_ADMISSION_SECTION_ABBR)
        }
    }

/**
 * One id per order item, in order; null orderItems gives an empty list.
 */
fun BuyerOrder.ticketDeliveryTypeIds(): List<String> {
    return orderItems?.map { orderItem ->
        orderItem.deliveryTypeId.toString() }
        ?: emptyList()
}

private const val ORDER_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
private const val GENERAL_ADMISSION_SECTION_NAME = "General Admission"
private const val GENERAL_ADMISSION_SECTION_ABBR = "GA"
