/*
 * Resolves business-logic settings by walking a chain of SHBusinessLogic objects linked with
 * withParent. Every getter returns the local field when it is non-null, else recurses into the
 * parent, and only the root supplies a default. The nested types hold grouped values: an advisory
 * currency switch with its list, a pencil banner's text, link and inclusion and exclusion lists,
 * and two string maps for redirecting to web. Each is returned whole and never merged with the
 * parent's copy. The chain must end in an object with no parent, since every getter recurses until
 * it reaches one.
 */
package com.zalnevan.core.localization.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SHBusinessLogic {

    private Boolean bypassHAWKAuthentication;
    private Boolean includeVATInServiceFee;
    private Boolean showSellerInfo;
    private Boolean showSellerInfoAsTrader;
    private Boolean showSellerInfoOrderPlaced;
    private Boolean splitVatIntoLocalAndCountry;
    private SHBusinessLogicAdvisoryCurrency advisoryCurrency;
    private SHBusinessLogicPencilBanner pencilBanner;
    private SHBusinessLogicRedirectEventToWeb redirectEventToWeb;
    private List<String> showEventsWithSourceIds;

    /**
     * Marked transient, so Java serialization leaves it out. It is written only by withParent.
     */
    private transient SHBusinessLogic mParentConfiguration;

    public SHBusinessLogicAdvisoryCurrency getAdvisoryCurrency() {
        // A fresh SHBusinessLogicAdvisoryCurrency is built on each root fallback, so its show flag
        // is false and its currency list is empty. Changes to that instance are not kept.
        if (advisoryCurrency == null) {
            return mParentConfiguration == null
                    ? new SHBusinessLogicAdvisoryCurrency()
                    : mParentConfiguration.getAdvisoryCurrency();
        } else {
            return advisoryCurrency;
        }
    }

    public SHBusinessLogicPencilBanner getPencilBanner() {
        // Unlike the other object getters, this one falls back to null at the root, so callers
        // must check the result before use.
        if (pencilBanner == null) {
            return mParentConfiguration == null
                    ? null
                    : mParentConfiguration.getPencilBanner();
        } else {
            return pencilBanner;
        }
    }

    public SHBusinessLogicRedirectEventToWeb getRedirectEventToWeb() {
        if (redirectEventToWeb == null) {
            return mParentConfiguration == null
                    ? new SHBusinessLogicRedirectEventToWeb()
                    : mParentConfiguration.getRedirectEventToWeb();
        } else {
            return redirectEventToWeb;
        }
    }

    public List<String> getShowEventsWithSourceIds() {
        // The root fallback is a new empty ArrayList on each call, so adding to it does not change
        // the configuration. A list that is set but empty is returned as is and does not defer to
        // the parent.
        if (showEventsWithSourceIds == null) {
            return mParentConfiguration == null
                    ? new ArrayList<String>()
                    : mParentConfiguration.getShowEventsWithSourceIds();
        } else {
            return showEventsWithSourceIds;
        }
    }

    public boolean isBypassHAWKAuthentication() {
        // Example: local null, parent's local true, and no grandparent returns the parent's true.
        // If the local value were false, false is returned without consulting the parent.
        return bypassHAWKAuthentication == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isBypassHAWKAuthentication()
        )
                : bypassHAWKAuthentication;
    }

    public boolean isIncludeVATInServiceFee() {
        return includeVATInServiceFee == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isIncludeVATInServiceFee()
        )
                : includeVATInServiceFee;
    }

    public boolean isShowSellerInfo() {
        return showSellerInfo == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isShowSellerInfo()
        )
                : showSellerInfo;
    }

    public boolean isShowSellerInfoAsTrader() {
        return showSellerInfoAsTrader == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isShowSellerInfoAsTrader()
        )
                : showSellerInfoAsTrader;
    }

    public boolean isShowSellerInfoOrderPlaced() {
        // Written with && instead of a nested ternary, but it resolves the same way: the local
        // value if set, otherwise the parent's, otherwise false.
        return showSellerInfoOrderPlaced == null
                ? (
                !(mParentConfiguration == null) && mParentConfiguration.isShowSellerInfoOrderPlaced()
        )
                : showSellerInfoOrderPlaced;
    }

    /**
     * The accessor name differs from the field, but it reads splitVatIntoLocalAndCountry.
     */
    public boolean isVatSplitIntoLocalAndCountry() {
        return splitVatIntoLocalAndCountry == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isVatSplitIntoLocalAndCountry()
        )
                : splitVatIntoLocalAndCountry;
    }

    /**
     * Replaces any earlier parent and returns this, so the call can be chained right after
     * construction.
     */
    public SHBusinessLogic withParent(SHBusinessLogic parent) {
        mParentConfiguration = parent;
        return this;
    }

    /**
     * Has no setters, so an instance built by the implicit constructor reads as hidden with no
     * currencies. Collections.emptyList is immutable, so callers cannot add to the returned list.
     */
    public static class SHBusinessLogicAdvisoryCurrency {

        private boolean show = false;
        private List<String> currencies = Collections.emptyList();

        public List<String> getCurrencies() {
            return currencies;
        }

        public boolean isShow() {
            return show;
        }
    }

    /**
     * Plain holder for banner content. None of its getters supplies a default, so any string or
     * list here may be null when it is not set. Only id, message, expandedMessage, link, bgColor
     * and home have setters.
     */
    public static class SHBusinessLogicPencilBanner {

        private String id;
        private String message;
        private String expandedMessage;
        private List<Integer> linkRangeInMessage;
        private String link;
        private String bgColor;
        private boolean home;
        private boolean explore;

        private List<String> categoryInclusions;

        /**
         * The getter names differ from the fields: each ShownFor getter returns an inclusion list
         * and each NotShownFor getter returns the matching exclusion list.
         */
        public List<String> getCategoriesShownFor() {
            return categoryInclusions;
        }

        private List<String> categoryExclusions;

        public List<String> getCategoriesNotShownFor() {
            return categoryExclusions;
        }

        private List<String> eventInclusions;

        public List<String> getEventsShownFor() {
            return eventInclusions;
        }

        private List<String> eventExclusions;

        public List<String> getEventsNotShownFor() {
            return eventExclusions;
        }

        private List<String> performerInclusions;

        public List<String> getPerformersShownFor() {
            return performerInclusions;
        }

        private List<String> performerExclusions;

        public List<String> getPerformersNotShownFor() {
            return performerExclusions;
        }

        private List<String> groupInclusions;

        public List<String> getGroupsShownFor() {
            return groupInclusions;
        }

        private List<String> groupExclusions;

        public List<String> getGroupsNotShownFor() {
            return groupExclusions;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getExpandedMessage() {
            return expandedMessage;
        }

        public void setExpandedMessage(String expandedMessage) {
            this.expandedMessage = expandedMessage;
        }

        /**
         * Returns the linkRangeInMessage list directly, with no check of its size or contents.
         */
        public List<Integer> getLinkRange() {
            return linkRangeInMessage;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public boolean isShownOnHome() {
            return home;
        }

        /**
         * Sets the home flag read by isShownOnHome. The explore flag has no setter.
         */
        public void setIsShownOnHome(boolean on) {
            this.home = on;
        }

        public boolean isShowOnExplore() {
            return explore;
        }
    }

    public static class SHBusinessLogicRedirectEventToWeb {
        private Map<String, String> excludedCountryCodes;

        public Map<String, String> getExcludedCountryCodes() {
            return excludedCountryCodes;
        }

        private Map<String, String> excludedSourceIds;

        /**
         * Returns excludedSourceIds. Note the extra s in the getter name.
         */
        public Map<String, String> getExcludedSourcesIds() {
            return excludedSourceIds;
        }

        /**
         * Starts both maps empty, so an instance made here returns non-null maps. This includes
         * the root fallback in getRedirectEventToWeb.
         */
        public SHBusinessLogicRedirectEventToWeb() {
            excludedCountryCodes = new HashMap<String, String>();
            excludedSourceIds = new HashMap<String, String>();
        }

    }
}
