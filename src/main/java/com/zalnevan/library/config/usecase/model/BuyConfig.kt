/*
 * Holds the buy-flow settings for one configuration level and resolves each through a fallback
 * chain. A value set on this instance wins. Otherwise the getter asks the parent linked by
 * withParent, whose own getter applies the same rule further up. A fixed default applies only when
 * no level sets the value. A null backing field means unset, so withParent must be called before
 * reads for inherited values to appear; earlier reads see only local values and defaults. Lists
 * default to empty, the two URLs and the redirect entry may stay null, and each Boolean has its
 * own default.
 */
package com.zalnevan.library.config.usecase.model

class BuyConfig:Config<BuyConfig>(){
    /**
     * Backing fields stay null unless set, and null is what makes every getter defer to the
     * parent, so an explicit empty list or false here overrides a parent's value instead of
     * inheriting it.
     */
    private var _eventIdsRedirectSite: List<String>? = null
    private var _forceMobileWebForOrdersEventIds: List<String>? = null
    private var _redirectToInternational: SHBuyRedirectToInternational? = null
    private var _requiresAcknowledgementToCheckout: List<SHBuyRequiresAcknowledgementToCheckout>? = null
    private var _sellerSelectedRestrictions: List<String>? = null
    private var _showBrokerLicenseUrl: String? = null
    private var _showFanProtectUrl: String? = null
    private var _showTicketFaceValue: Boolean? = null
    private var _isGiftCardOptionAvailable: Boolean? = null
    private var _showLocationDetailsInTaxLabel: Boolean? = null

    val eventIdsRedirectSite: List<String>
        get() {
            var eventIdsRedirectSite =_eventIdsRedirectSite
            if (eventIdsRedirectSite == null) {
                eventIdsRedirectSite = parentConfiguration?.eventIdsRedirectSite
                // The parent's getter never returns null, so this branch is reached only when no
                // parent is linked.
                if (eventIdsRedirectSite == null){
                    eventIdsRedirectSite = emptyList()
                }
            }
            return eventIdsRedirectSite
        }

    val forceMobileWebForOrdersEventIds: List<String>
        get() {
            var forceMobileWebForOrdersEventIds =_forceMobileWebForOrdersEventIds
            if (forceMobileWebForOrdersEventIds == null) {
                forceMobileWebForOrdersEventIds = parentConfiguration?.forceMobileWebForOrdersEventIds
                if (forceMobileWebForOrdersEventIds == null){
                    forceMobileWebForOrdersEventIds = emptyList()
                }
            }
            return forceMobileWebForOrdersEventIds
        }

    val redirectToInternational: BuyConfig.SHBuyRedirectToInternational?
        get() {
            // Unlike the lists, no default is applied here: when no level sets it, callers get
            // null and must handle that.
            return _redirectToInternational ?: parentConfiguration?.redirectToInternational
        }


    val requiresAcknowledgementToCheckout: List<BuyConfig.SHBuyRequiresAcknowledgementToCheckout>
        get() {
            var requiresAcknowledgementToCheckout =_requiresAcknowledgementToCheckout
            if (requiresAcknowledgementToCheckout == null) {
                requiresAcknowledgementToCheckout = parentConfiguration?.requiresAcknowledgementToCheckout
                if (requiresAcknowledgementToCheckout == null){
                    requiresAcknowledgementToCheckout = emptyList()
                }
            }
            return requiresAcknowledgementToCheckout
        }

    val sellerSelectedRestrictions: List<String>
        get() {
            var sellerSelectedRestrictions =_sellerSelectedRestrictions
            if (sellerSelectedRestrictions == null) {
                sellerSelectedRestrictions = parentConfiguration?.sellerSelectedRestrictions
                if (sellerSelectedRestrictions == null){
                    sellerSelectedRestrictions = emptyList()
                }
            }
            return sellerSelectedRestrictions
        }

    val showBrokerLicenseUrl: String?
        get() = _showBrokerLicenseUrl ?: parentConfiguration?.showBrokerLicenseUrl

    val showFanProtectUrl: String?
        get() = _showFanProtectUrl ?: parentConfiguration?.showFanProtectUrl

    /**
     * Worked example: with the own value null and the parent resolving to false, the result is
     * false; with no parent linked, the result is true.
     */
    val isGiftCardOptionAvailable: Boolean
        get() = _isGiftCardOptionAvailable ?: parentConfiguration?.isGiftCardOptionAvailable ?: true

    val isShowLocationDetailsInTaxLabel: Boolean
        get() = _showLocationDetailsInTaxLabel ?: parentConfiguration?.isShowLocationDetailsInTaxLabel ?: true

    /**
     * The default here is false, the opposite of the two flags above.
     */
    val isShowTicketFaceValue: Boolean
        get() = _showTicketFaceValue ?: parentConfiguration?.isShowTicketFaceValue ?: false

    class SHBuyRequiresAcknowledgementToCheckout {
        val groupingId = ""
        val eventId = ""
        val message = ""
    }

    class SHBuyRedirectToInternational {
        val url = ""
        val title = ""
        val message = ""
    }
}
