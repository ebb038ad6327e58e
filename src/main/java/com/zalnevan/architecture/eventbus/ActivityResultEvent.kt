package com.zalnevan.architecture.eventbus

import android.content.Intent

/**
 * Posted on the RxBus by an activity's onActivityResult, so started fragments get the result too.
 */
class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)
