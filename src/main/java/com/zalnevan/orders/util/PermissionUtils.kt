/*
 * True only when every result is PERMISSION_GRANTED; an empty array gives true.
 */
@file:JvmName("PermissionUtils")

package com.zalnevan.orders.util

import android.content.pm.PackageManager

fun areAllPermissionsGranted(grantResults: IntArray): Boolean {
    grantResults.forEach { grantResult ->
        if (grantResult != PackageManager.PERMISSION_GRANTED) return false
    }
    return true
}
