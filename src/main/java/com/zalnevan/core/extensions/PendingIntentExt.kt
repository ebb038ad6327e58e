/*
 * Picks PendingIntent flags by API level: on Android 12 (S) and later it returns an explicit
 * immutable or mutable flag, which that level requires. Older versions get FLAG_UPDATE_CURRENT.
 */
@file:JvmName("PendingIntentExt")

package com.zalnevan.core.extensions

import android.app.PendingIntent
import android.os.Build

fun getPendingIntentFlag(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
}

fun getPendingIntentMutableFlag(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_MUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
}
