/*
 * Fallback print with id -1 and an empty name, used when no known category id matches.
 */
package com.zalnevan.checkout.utils

class DummyCategory : CategoryPrint(-1) {
    override fun printName(): String = ""
}
