/*
 * Category with id 1 whose printed name is always Concert.
 */
package com.zalnevan.checkout.utils

class ConcertCategory: CategoryPrint(1) {
    override fun printName(): String {
        return "Concert"
    }
}
