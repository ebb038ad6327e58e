/*
 * Resolves utility settings such as the call center number, site id, protected URLs, address state
 * flag and distance unit. Each comes from this object first, then from the parent configuration,
 * then from a default. The URL strings are read through getUrls, which yields one whole
 * SHUtilitiesUrl object.
 */
package com.zalnevan.library.config.usecase.model

class UtilitiesConfig : Config<UtilitiesConfig>() {
    private var callCenterPhoneNumber: String? = null
    private var siteId: String? = null
    private var urls: SHUtilitiesUrl? = null
    private var protectedUrls: SHProtectedUrlContainer? = null
    private var isAddressStateAvailable: Boolean? = null
    private var useMilesForDistance: Boolean? = null

    fun getCallCenterPhoneNumber(): String {
        return callCenterPhoneNumber
            ?: parentConfiguration?.getCallCenterPhoneNumber()
            ?: ""
    }

    val protectedUrl: Set<String>
        get() {
            // If protectedUrls is set, its android set wins, even when empty, because android is
            // never null. The parent is consulted only when protectedUrls itself is null.
            return protectedUrls?.let {
                it.android?.let { android ->
                    return@let android
                }
            } ?: parentConfiguration?.protectedUrl ?: emptySet()
        }

    fun getSiteId(): String {
        return siteId ?: parentConfiguration?.getSiteId() ?: "1"
    }

    fun getUrls(): SHUtilitiesUrl {
        // The URL object is taken whole. A child with urls set supplies every URL from it and
        // never mixes in fields from the parent's object.
        return urls ?: parentConfiguration?.getUrls() ?: SHUtilitiesUrl()
    }

    fun isAddressStateAvailable(): Boolean {
        return isAddressStateAvailable ?: parentConfiguration?.isAddressStateAvailable()
        ?: false
    }

    val isUseMilesForDistance: Boolean
        get() {
            return useMilesForDistance ?: parentConfiguration?.isUseMilesForDistance ?: false
        }

    val SHUtilitiesSellURL: String
        get() {
            return getUrls().sellUrl
        }

    val SHUtilitiesZalneVanWebpageURL: String
        get() {
            return getUrls().zalneVanWebpageUrl
        }

    val SHUtilitiesPaymentURL: String
        get() {
            return getUrls().paymentUrl
        }

    /**
     * Default URL values, used when no configuration in the chain provides a urls object; every
     * property is a read-only val.
     */
    class SHUtilitiesUrl {
        val zalneVanWebpageUrl: String = "https://www.tickets.example"
        val paymentUrl: String = "https://www.tickets.example/my/payments/"
        val profileUrl: String = ""
        val sellUrl: String = "https://sell.tickets.example/sell/"
        val eventUrl: String = "https://www.tickets.example/event/eventId"
        val sellEventUrl: String = "https://www.tickets.example/sell/sth/mevent?eventIds="
        val helpCenterUrlByLanguage: Map<String, String> = HashMap()
    }

    class SHProtectedUrlContainer {
        val android: Set<String> = emptySet()
    }
}
