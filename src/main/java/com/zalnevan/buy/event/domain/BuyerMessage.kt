/*
 * Wraps a single optional message string, so equality compares only that string.
 */
package com.zalnevan.buy.event.domain

data class BuyerMessage(val message: String?)
