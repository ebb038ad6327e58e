/*
 * Base for categories, each keyed by an id and supplying a printable name.
 */
package com.zalnevan.checkout.utils

abstract class CategoryPrint(private val categoryId: Int) {

    abstract fun printName(): String
}
