/*
 * Resolves buy-flow settings through a parent chain joined by withParent. Each getter returns the
 * local value when it is non-null and otherwise defers to the parent, with the root falling back
 * to a fixed default. Collection defaults are new empty instances on each call, and the two URL
 * getters fall back to null. The gift card option and the location details in the tax label
 * default to true, while the other flags default to false. Nested types carry per-event
 * acknowledgement entries and a string id map.
 */
package com.zalnevan.core.localization.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SHBuy {

    private HashMap<String, List<String>> availablePaymentMethods;
    private List<String> eventIdsRedirectSite;
    private Boolean redirectInternationalEventsToWeb;
    private Boolean isGiftCardOptionAvailable;
    private Boolean showTicketFaceValue;
    private Boolean showMobileTransferDestination;
    private Boolean showDeliveryMethodIcon;
    private Boolean showDeliveryMethodMobileTransferMessage;
    private String showFanProtectUrl;
    private String showBrokerLicenseUrl;
    private String showCovidUrl;
    private Boolean showLocationDetailsInTaxLabel;
    private List<SHBuyRequiresAcknowledgementToCheckout> requiresAcknowledgementToCheckout;
    private List<String> sellerSelectedRestrictions;
    private List<String> forceMobileWebForOrdersEventIds;

    /**
     * Marked transient, so Java serialization skips it. It is only set through withParent.
     */
    private transient SHBuy mParentConfiguration;

    public HashMap<String, List<String>> getAvailablePaymentMethods() {
        // A map that is set is returned whole, not merged with the parent's, so a child defining
        // one key hides every key the parent defines. The root fallback is a new empty HashMap on
        // each call.
        if (availablePaymentMethods == null) {
            return mParentConfiguration == null
                    ? new HashMap<String, List<String>>()
                    : mParentConfiguration.getAvailablePaymentMethods();
        } else {
            return availablePaymentMethods;
        }
    }

    public List<String> getEventIdsRedirectSite() {
        if (eventIdsRedirectSite == null) {
            return mParentConfiguration == null
                    ? new ArrayList<String>()
                    : mParentConfiguration.getEventIdsRedirectSite();
        } else {
            return eventIdsRedirectSite;
        }
    }

    public List<String> getForceMobileWebForOrdersEventIds() {
        if (forceMobileWebForOrdersEventIds == null) {
            return mParentConfiguration == null
                    ? new ArrayList<String>()
                    : mParentConfiguration.getForceMobileWebForOrdersEventIds();
        } else {
            return forceMobileWebForOrdersEventIds;
        }
    }

    public Boolean getRedirectInternationalEventsToWeb() {
        // Returns a boxed Boolean. The root yields Boolean.FALSE, and every level returns either
        // its non-null field or the parent's result, so the value is never null.
        if (redirectInternationalEventsToWeb == null) {
            return mParentConfiguration == null
                    ? Boolean.FALSE
                    : mParentConfiguration.getRedirectInternationalEventsToWeb();
        } else {
            return redirectInternationalEventsToWeb;
        }
    }

    public List<SHBuyRequiresAcknowledgementToCheckout> getRequiresAcknowledgementToCheckout() {
        // Example: a child list [] and a parent list with one entry gives no entries, because the
        // empty list is non-null and stops the lookup.
        if (requiresAcknowledgementToCheckout == null) {
            return mParentConfiguration == null
                    ? new ArrayList<SHBuyRequiresAcknowledgementToCheckout>()
                    : mParentConfiguration.getRequiresAcknowledgementToCheckout();
        } else {
            return requiresAcknowledgementToCheckout;
        }
    }

    public List<String> getSellerSelectedRestrictions() {
        if (sellerSelectedRestrictions == null) {
            return mParentConfiguration == null
                    ? new ArrayList<String>()
                    : mParentConfiguration.getSellerSelectedRestrictions();
        } else {
            return sellerSelectedRestrictions;
        }
    }

    public String getShowBrokerLicenseUrl() {
        // The root fallback is null, so the URL is absent unless some level sets it, and callers
        // must handle null.
        if (showBrokerLicenseUrl == null) {
            return mParentConfiguration == null
                    ? null
                    : mParentConfiguration.getShowBrokerLicenseUrl();
        } else {
            return showBrokerLicenseUrl;
        }
    }

    public String getShowFanProtectUrl() {
        if (showFanProtectUrl == null) {
            return mParentConfiguration == null
                    ? null
                    : mParentConfiguration.getShowFanProtectUrl();
        } else {
            return showFanProtectUrl;
        }
    }

    public boolean isIsGiftCardOptionAvailable() {
        // Defaults to true at the root, unlike most flags here, so a chain that never sets it
        // reports the option as available.
        return isGiftCardOptionAvailable == null
                ? (
                mParentConfiguration == null
                        ? true
                        : mParentConfiguration.isIsGiftCardOptionAvailable()
        )
                : isGiftCardOptionAvailable;
    }

    public boolean isShowDeliveryMethodIcon() {
        return showDeliveryMethodIcon == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isShowDeliveryMethodIcon()
        )
                : showDeliveryMethodIcon;
    }

    public boolean isShowDeliveryMethodMobileTransferMessage() {
        return showDeliveryMethodMobileTransferMessage == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isShowDeliveryMethodMobileTransferMessage()
        )
                : showDeliveryMethodMobileTransferMessage;
    }

    public boolean isShowLocationDetailsInTaxLabel() {
        // Also defaults to true at the root when no level sets it.
        return showLocationDetailsInTaxLabel == null
                ? (
                mParentConfiguration == null
                        ? true
                        : mParentConfiguration.isShowLocationDetailsInTaxLabel()
        )
                : showLocationDetailsInTaxLabel;
    }

    public boolean isShowMobileTransferDestination() {
        return showMobileTransferDestination == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isShowMobileTransferDestination()
        )
                : showMobileTransferDestination;
    }

    public boolean isShowTicketFaceValue() {
        return showTicketFaceValue == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isShowTicketFaceValue()
        )
                : showTicketFaceValue;
    }

    /**
     * Overwrites any earlier parent and returns this for chaining.
     */
    public SHBuy withParent(SHBuy parent) {
        mParentConfiguration = parent;
        return this;
    }

    /**
     * Entry in the acknowledgement list. The constructor sets all three strings to empty, so the
     * getters return non-null for instances it builds, and there are no setters.
     */
    public static class SHBuyRequiresAcknowledgementToCheckout {
        private String eventId;
        private String groupingId;
        private String message;

        public SHBuyRequiresAcknowledgementToCheckout() {
            eventId = "";
            groupingId = "";
            message = "";
        }

        public String getEventId() {
            return eventId;
        }

        public String getGroupingId() {
            return groupingId;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Exposes its map as a public mutable field that callers read and write directly.
     */
    public static class ProductIdMap {
        public HashMap<String, String> idMap = new HashMap<String, String>();
    }

}
