/*
 * Resolves one flag for the order status page: its own value if set, otherwise the parent's,
 * otherwise false.
 */
package com.zalnevan.library.config.usecase.model

class OrderStatusPageConfig : Config<OrderStatusPageConfig>() {

    private var showFanProtectGuaranteeImage: Boolean? = null
    val isShowFanProtectGuaranteeImage: Boolean
        get() = showFanProtectGuaranteeImage
            ?: parentConfiguration?.isShowFanProtectGuaranteeImage ?: false
}
