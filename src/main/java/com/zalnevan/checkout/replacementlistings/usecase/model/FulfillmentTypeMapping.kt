/*
 * Sorts numeric fulfillment type ids into four categories, each saying whether an address is
 * needed and whether the ticket is downloadable; the companion fills its id table once when the
 * class loads and answers lookups through getMappingById.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.util.HashMap

enum class FulfillmentTypeMapping (
    val requiresAddress: Boolean,
    val downloadableTicket: Boolean) {


    /**
     * Fallback for unmapped ids; it asks for an address.
     */
    UNKNOWN(true, false),
    ELECTRONIC(false, true),
    SHIPPING(true, false),
    PICKUP(false, false);

    fun isDownloadable(): Boolean {
        return mDownloadableTicket
    }

    fun requiresAddress(): Boolean {
        return mRequiresAddress
    }

    /**
     * The two getters read these copies of the constructor values.
     */
    private var mRequiresAddress: Boolean = requiresAddress
    private var mDownloadableTicket: Boolean = downloadableTicket

    companion object {
        private val sDescriptors = HashMap<Int, FulfillmentTypeMapping>()

        init {
            sDescriptors[1] = ELECTRONIC
            sDescriptors[2] = ELECTRONIC
            sDescriptors[8] = ELECTRONIC
            sDescriptors[10] = ELECTRONIC
            sDescriptors[12] = ELECTRONIC
            sDescriptors[3] = SHIPPING
            sDescriptors[6] = SHIPPING
            sDescriptors[7] = SHIPPING
            sDescriptors[4] = PICKUP
            sDescriptors[5] = PICKUP
            sDescriptors[9] = PICKUP
        }

        /**
         * Id 6 gives SHIPPING, while 0, 11 or any negative id gives UNKNOWN.
         */
        fun getMappingById(id: Int): FulfillmentTypeMapping {
            return sDescriptors[id] ?: UNKNOWN
        }
    }
}
