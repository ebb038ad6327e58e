/*
 * Returns false at the first result that is not PERMISSION_GRANTED; an empty array gives true.
 */
@file:JvmName("PermissionUtils")

package com.zalnevan.checkout.utils

import android.content.pm.PackageManager

fun areAllPermissionsGranted(grantResults: IntArray): Boolean {
    for (result in grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}
