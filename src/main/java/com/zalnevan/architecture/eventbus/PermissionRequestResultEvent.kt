package com.zalnevan.architecture.eventbus

/**
 * Posted on the RxBus by an activity's onRequestPermissionsResult, so started fragments get it too.
 */
class PermissionRequestResultEvent(
    val requestCode: Int,
    val permissions: Array<String>,
    val grantResults: IntArray
)
