/*
 * Returns the flag drawable for a currency code, or null when the code is not listed.
 */
package com.zalnevan.buy.event.ui

class CurrencyFlagHelper {
    fun getCurrencyFlagRes(currencyCode: String): Int? {
        return CurrencyEntity.fromCode(currencyCode)?.flagRes
    }
}
