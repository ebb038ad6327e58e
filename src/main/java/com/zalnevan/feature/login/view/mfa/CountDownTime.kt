/*
 * Length of a countdown and the spacing between its ticks, in milliseconds.
 */
package com.zalnevan.feature.login.view.mfa

data class CountDownTime(
        val durationInMillis: Long,
        val intervalInMillis: Long
)
