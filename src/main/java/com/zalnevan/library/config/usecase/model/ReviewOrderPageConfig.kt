/*
 * Holds review-order page settings, where each getter returns this config's own value when set,
 * otherwise asks parentConfiguration recursively, and ends at 0, an empty string or false.
 */
package com.zalnevan.library.config.usecase.model

class ReviewOrderPageConfig : Config<ReviewOrderPageConfig>() {

    private var serviceFeesTitle: Int? = null
    fun getServiceFeesTitle(): Int =
        serviceFeesTitle ?: parentConfiguration?.getServiceFeesTitle() ?: 0

    private var reviewOrderUrgencyMessage: String? = null
    fun getReviewOrderUrgencyMessage(): String =
        reviewOrderUrgencyMessage ?: parentConfiguration?.getReviewOrderUrgencyMessage() ?: ""

    private var disableLocalAddress: Boolean? = null
    val isDisableLocalAddress: Boolean
        get() = disableLocalAddress ?: parentConfiguration?.isDisableLocalAddress ?: false

    private var fanCode: String? = null
    fun getFanCode(): String = fanCode ?: parentConfiguration?.getFanCode() ?: ""

    private var hideAttendeesDisclosure: Boolean? = null
    val isHideAttendeesDisclosure: Boolean
        get() = hideAttendeesDisclosure
            ?: parentConfiguration?.isHideAttendeesDisclosure ?: false

    private var pricingDisclosure: Int? = null
    /**
     * A pricingDisclosure of 0 set here is kept, since only null triggers the fallback; a value
     * unset everywhere also yields 0, so the two cases cannot be told apart.
     */
    fun getPricingDisclosure(): Int = pricingDisclosure ?: parentConfiguration?.getPricingDisclosure() ?: 0
}
