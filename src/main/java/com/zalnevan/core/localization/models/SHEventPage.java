/*
 * Resolves event page settings through a parent chain joined by withParent. A getter returns the
 * local field when it is non-null, otherwise the parent's value. At the root it returns a default:
 * 0, an empty string, a new empty list or false. The three string constants equal the names of the
 * three ribbon title fields.
 */
package com.zalnevan.core.localization.models;

import java.util.ArrayList;
import java.util.List;

public class SHEventPage {

    public static final String RIBBON_FEES_ESTIMATED_TITLE = "ribbonFeesEstimatedTitle";
    public static final String RIBBON_FEES_INCLUDED_TITLE = "ribbonFeesIncludedTitle";
    public static final String RIBBON_FEES_NOT_INCLUDED_TITLE = "ribbonFeesNotIncludedTitle";

    private List<String> instantDeliveryTypeIds;
    private Integer feesFilterMessage;
    private String ribbonFeesEstimatedTitle;
    private String ribbonFeesIncludedTitle;
    private String ribbonFeesNotIncludedTitle;
    private Boolean showTicketScore;
    private Boolean preselectIncludeFees;
    private Boolean showExcludeFeesMessage;

    /**
     * Marked transient, so Java serialization excludes it. Only withParent assigns it.
     */
    private transient SHEventPage mParentConfiguration;

    public int getFeesFilterMessage() {
        // The Integer field is unboxed to int. Example: local null and parent's local 3 returns 3.
        // With no value set anywhere in the chain, it returns 0.
        return feesFilterMessage == null
                ? (
                mParentConfiguration == null
                        ? 0
                        : mParentConfiguration.getFeesFilterMessage()
        )
                : feesFilterMessage;
    }

    public List<String> getInstantDeliveryTypeIds() {
        // Returns a new empty ArrayList on each root fallback, so edits to it are lost.
        if (instantDeliveryTypeIds == null) {
            return mParentConfiguration == null
                    ? new ArrayList<String>()
                    : mParentConfiguration.getInstantDeliveryTypeIds();
        } else {
            return instantDeliveryTypeIds;
        }
    }

    public String getRibbonFeesEstimatedTitle() {
        // The root default is the empty string, not null, so callers can use the result without a
        // null check. A locally set empty string also stops the lookup.
        if (ribbonFeesEstimatedTitle == null) {
            return mParentConfiguration == null
                    ? ""
                    : mParentConfiguration.getRibbonFeesEstimatedTitle();
        } else {
            return ribbonFeesEstimatedTitle;
        }
    }

    public String getRibbonFeesIncludedTitle() {
        // Same resolution as the estimated title, with the empty string as the root default.
        if (ribbonFeesIncludedTitle == null) {
            return mParentConfiguration == null
                    ? ""
                    : mParentConfiguration.getRibbonFeesIncludedTitle();
        } else {
            return ribbonFeesIncludedTitle;
        }
    }

    public String getRibbonFeesNotIncludedTitle() {
        // Same resolution again, falling back to the empty string at the root.
        if (ribbonFeesNotIncludedTitle == null) {
            return mParentConfiguration == null
                    ? ""
                    : mParentConfiguration.getRibbonFeesNotIncludedTitle();
        } else {
            return ribbonFeesNotIncludedTitle;
        }
    }

    public boolean isPreselectIncludeFees() {
        // An explicit local false overrides a parent's true, since only null defers.
        return preselectIncludeFees == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isPreselectIncludeFees()
        )
                : preselectIncludeFees;
    }

    public boolean isShowExcludeFeesMessage() {
        return showExcludeFeesMessage == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isShowExcludeFeesMessage()
        )
                : showExcludeFeesMessage;
    }

    public boolean isShowTicketScore() {
        return showTicketScore == null
                ? (
                mParentConfiguration == null
                        ? false
                        : mParentConfiguration.isShowTicketScore()
        )
                : showTicketScore;
    }

    /**
     * Replaces any earlier parent and returns this.
     */
    public SHEventPage withParent(SHEventPage parent) {
        mParentConfiguration = parent;
        return this;
    }
}
