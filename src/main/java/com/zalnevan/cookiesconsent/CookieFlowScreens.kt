/*
 * Two values naming the steps of the cookie consent flow.
 */
package com.zalnevan.cookiesconsent

internal enum class CookieFlowScreens {
    FIRST_DISCLAIMER, MANAGE_PREFERENCES
}
