/*
 * Holds the user's two consent answers: tracking and marketing.
 */
package com.zalnevan.cookiesconsent.domain.model

data class CookieConsentStatus(val tracking: Boolean, val marketing: Boolean)
