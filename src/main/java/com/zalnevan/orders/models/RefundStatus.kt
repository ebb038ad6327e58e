/*
 * Pairs each refund status with its string form, such as In-Progress.
 */
package com.zalnevan.orders.models

enum class RefundStatus(val value: String) {
    IN_PROGRESS("In-Progress"),
    ISSUED("Issued")
}
