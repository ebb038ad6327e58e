/*
 * Print for category 174 that always names the product Theater.
 */
package com.zalnevan.checkout.utils

internal class TheaterCategory : CategoryPrint(174) {

    override fun printName(): String = "Theater"
}
