/*
 * Normalizes card expiry strings: months are left-padded to two characters, and four-character
 * years keep their last two.
 */
package com.zalnevan.mywalletview.ext

fun String.formatExpirationMonth(): String {
    return this.padStart(2, '0')
}

fun String.formatExpirationYear(): String {
    return if (this.length == 4) {
        this.drop(2)
    } else {
        this
    }
}
