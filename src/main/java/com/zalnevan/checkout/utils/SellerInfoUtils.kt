package com.zalnevan.checkout.utils

import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.inventory.BlendedManager

/**
 * Check whether or not we should be displaying seller info
 * based on seller type & seller config.
 */
fun BlendedManager?.isShowSellerInfoEnabled(configDataStore: ConfigDataStore) =
    isShowSellerInfoEnabled(this?.listing()?.sellerType, configDataStore)

/**
 * Check whether or not we should be displaying seller info
 * based on seller type & seller config.
 */
fun BlendedManager?.isShowSellerInfoEnabled(configDataStore: Lazy<ConfigDataStore>) =
    isShowSellerInfoEnabled(this?.listing()?.sellerType, configDataStore.value)

/**
 * Check whether or not we should be displaying seller info based on seller type and seller config.
 */
fun isShowSellerInfoEnabled(sellerType: String?, configDataStore: ConfigDataStore): Boolean {
    // Needs a non-blank seller type other than "PRIVATE" plus the config flag. A null manager or
    // listing gives false.
    return !sellerType.isNullOrBlank() && sellerType != "PRIVATE" && configDataStore.isShowSellerInfo()
}
