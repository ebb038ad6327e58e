/*
 * Constants: an attempt cap, and a resend countdown's total length and tick interval.
 */
package com.zalnevan.feature.login.view.mfa

private const val MAX_ATTEMPTS = 5
private const val RESEND_COUNT_DOWN_DURATION = 30000L
private const val RESEND_COUNT_DOWN_INTERVAL = 1000L
