/*
 * Pairs each refund kind, coupon or refund, with its string form.
 */
package com.zalnevan.orders.models

enum class RefundType(val value: String) {
    COUPON("Coupon"),
    REFUND("Refund")
}
