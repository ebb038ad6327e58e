/*
 * Reads the opt-in notification from configuration once per call and emits it once, as a HomeItem
 * at the given position or as a failure.
 */
package com.zalnevan.home.usecase

import android.text.TextUtils
import android.webkit.URLUtil
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.home.HomeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetOptInNotification(private val configDataStore: ConfigDataStore) {

    operator fun invoke(position: Int = 5) : Flow<Result<HomeItem>> {
        val optInNotification = configDataStore.getOptInNotification()

        // Rejected when missing, when its message is null or empty, or when its image is not an
        // http or https URL.
        return if (optInNotification == null || TextUtils.isEmpty(optInNotification.message) || URLUtil.isNetworkUrl(optInNotification.image).not()) {
            flowOf(Result.failure(Exception("no opt in notification")))
        } else {
            flowOf(Result.success(HomeItem(data = optInNotification, type = HomeItem.OPT_IN_NOTIFICATION, position = position)))
        }
    }
}
