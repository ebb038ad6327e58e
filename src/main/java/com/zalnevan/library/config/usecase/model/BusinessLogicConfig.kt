/*
 * Resolves business-rule settings by checking this object's field, then the parent's resolved
 * value, and for flags it then defaults to false. Object and list settings are inherited whole: a
 * local pencil banner or source-id list replaces the parent's entirely, with no merging of their
 * members. The nested classes are plain holders for banner display rules and web-redirect
 * exclusions.
 */
package com.zalnevan.library.config.usecase.model

class BusinessLogicConfig : Config<BusinessLogicConfig>() {

    private val pencilBanner: SHBusinessLogicPencilBanner? = null

    private val showEventsWithSourceIds: List<String>? = null

    private val bypassHAWKAuthentication: Boolean? = null

    private val includeVATInServiceFee: Boolean? = null

    private val redirectEventToWeb: SHBusinessLogicRedirectEventToWeb? = null

    private val showSellerInfo: Boolean? = null

    private val showSellerInfoAsTrader: Boolean? = null

    private val showSellerInfoOrderPlaced: Boolean? = null

    private val splitVatIntoLocalAndCountry: Boolean? = null

    fun getPencilBanner(): SHBusinessLogicPencilBanner? {
        return pencilBanner ?: parentConfiguration?.getPencilBanner()
    }

    /**
     * A non-null empty list here still wins over the parent's list, since only null triggers the
     * fallback.
     */
    fun getShowEventsWithSourceIds(): List<String>? {
        return showEventsWithSourceIds ?: parentConfiguration?.getShowEventsWithSourceIds()
    }

    /**
     * Example: parent true and this object false gives false; parent true and this object unset
     * gives true; both unset gives false.
     */
    val isBypassHAWKAuthentication: Boolean
        get() = bypassHAWKAuthentication ?: parentConfiguration?.isBypassHAWKAuthentication ?: false

    val isIncludeVATInServiceFee: Boolean
        get() = includeVATInServiceFee ?: parentConfiguration?.isIncludeVATInServiceFee ?: false

    val isShowSellerInfo: Boolean
        get() = showSellerInfo ?: parentConfiguration?.isShowSellerInfo ?: false

    val isShowSellerInfoAsTrader: Boolean
        get() = showSellerInfoAsTrader ?: parentConfiguration?.isShowSellerInfoAsTrader ?: false

    val isShowSellerInfoOrderPlaced: Boolean
        get() = showSellerInfoOrderPlaced ?: parentConfiguration?.isShowSellerInfoOrderPlaced ?: false

    val isVatSplitIntoLocalAndCountry: Boolean
        get() = splitVatIntoLocalAndCountry ?: parentConfiguration?.isVatSplitIntoLocalAndCountry ?: false

    /**
     * Holds a banner's text, colour and link, plus lists of the categories, events, groups and
     * performers it is shown or not shown for.
     */
    class SHBusinessLogicPencilBanner {

        var bgColor: String? = null
        val categoriesNotShownFor: List<String>? = null
        val categoriesShownFor: List<String>? = null
        val eventsNotShownFor: List<String>? = null
        val eventsShownFor: List<String>? = null
        var expandedMessage: String? = null
        val groupsNotShownFor: List<String>? = null
        val groupsShownFor: List<String>? = null
        var id: String? = null
        val isShowOnExplore: Boolean = false
        var isShownOnHome: Boolean = false
        var link: String? = null
        val linkRange: List<Int>? = null
        var message: String? = null
        val performersNotShownFor: List<String>? = null
        val performersShownFor: List<String>? = null
    }

    class SHBusinessLogicRedirectEventToWeb {

        /**
         * Both maps default to empty rather than null, so lookups need no null check.
         */
        val excludedCountryCodes: Map<String, String> = emptyMap()
        val excludedSourcesIds: Map<String, String> = emptyMap()
    }
}
