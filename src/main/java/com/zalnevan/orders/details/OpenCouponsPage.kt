/*
 * A functional interface taking a Context, callable directly as a function or lambda.
 */
package com.zalnevan.orders.details

import android.content.Context

fun interface OpenCouponsPage {
    operator fun invoke(context: Context)
}
