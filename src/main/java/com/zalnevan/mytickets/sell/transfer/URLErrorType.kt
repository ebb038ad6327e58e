/*
 * Two URL error cases: the URL is invalid or empty.
 */
package com.zalnevan.mytickets.sell.transfer

enum class URLErrorType {
    INVALID_URL,
    EMPTY_URL
}
