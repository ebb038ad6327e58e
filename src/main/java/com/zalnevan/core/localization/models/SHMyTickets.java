/*
 * Holds the ticket option lists and flags of the my-tickets section, each resolved in three steps.
 * The getters return this object's value when it is set, or else ask the parent linked by
 * withParent. With no parent they give a root default. LocalizationConfiguration.withParent links
 * a country's section to the base section this way, so a country overrides only the fields it
 * sets.
 */
package com.zalnevan.core.localization.models;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The "SHMyTickets" section: which performers, groupings and venues may not print, email or must
 * share tickets as images, and the flags of the my-tickets screens. A null field defers to the
 * parent set by withParent; at the root the lists are empty and the flags false.
 */
public class SHMyTickets {
    /**
     * The types are boxed or nullable on purpose, so null can mean "not set here" as distinct from
     * an empty list or false.
     */
    private List<String> convertTicketToImageGroupings;
    private List<String> convertTicketToImagePerformers;
    private HashMap<String, String> eventDayOnlyCachePerformers;
    private List<String> hideEmailOptionGroupings;
    private List<String> hideEmailOptionPerformers;
    private List<String> hideEmailOptionVenues;
    private List<String> hidePrintOptionGroupings;
    private List<String> hidePrintOptionPerformers;
    private List<String> hidePrintOptionVenues;
    private Boolean showDeliveryDetailInfo;
    private Boolean showPaymentsOption;
    private Boolean showMobileTransferExtendedInfo;

    /** The parent configuration for defaulting. */
    private transient SHMyTickets mParentConfiguration;

    /**
     * Example: a country with no convertTicketToImageGroupings and a base listing ["g1"] gives
     * ["g1"]. If neither sets the list, the result is an empty immutable list, and any attempt to
     * add to it throws.
     */
    public List<String> getConvertTicketToImageGroupings() {
        return (convertTicketToImageGroupings == null) ?
                ((mParentConfiguration == null) ? Collections.emptyList()
                        : mParentConfiguration.getConvertTicketToImageGroupings()) : convertTicketToImageGroupings;
    }

    public List<String> getConvertTicketToImagePerformers() {
        return (convertTicketToImagePerformers == null) ?
                ((mParentConfiguration == null) ? Collections.emptyList()
                        : mParentConfiguration.getConvertTicketToImagePerformers()) : convertTicketToImagePerformers;
    }

    /** Performer id to cache rule; a new empty map at the root. */
    public HashMap<String, String> getEventDayOnlyCachePerformers() {
        // Writes to the map built at the root are lost, because each call builds a new one. When a
        // level sets the field, the caller gets that stored map itself.
        return (eventDayOnlyCachePerformers == null) ?
                ((mParentConfiguration == null) ? new HashMap<>()
                        : mParentConfiguration.getEventDayOnlyCachePerformers()) : eventDayOnlyCachePerformers;
    }

    public List<String> getHideEmailOptionGroupings() {
        return (hideEmailOptionGroupings == null) ?
                ((mParentConfiguration == null) ? Collections.emptyList()
                        : mParentConfiguration.getHideEmailOptionGroupings()) : hideEmailOptionGroupings;
    }

    public List<String> getHideEmailOptionPerformers() {
        return (hideEmailOptionPerformers == null) ?
                ((mParentConfiguration == null) ? Collections.emptyList()
                        : mParentConfiguration.getHideEmailOptionPerformers()) : hideEmailOptionPerformers;
    }

    public List<String> getHideEmailOptionVenues() {
        return (hideEmailOptionVenues == null) ?
                ((mParentConfiguration == null) ? Collections.emptyList()
                        : mParentConfiguration.getHideEmailOptionVenues()) : hideEmailOptionVenues;
    }

    public List<String> getHidePrintOptionGroupings() {
        return (hidePrintOptionGroupings == null) ?
                ((mParentConfiguration == null) ? Collections.emptyList()
                        : mParentConfiguration.getHidePrintOptionGroupings()) : hidePrintOptionGroupings;
    }

    public List<String> getHidePrintOptionPerformers() {
        return (hidePrintOptionPerformers == null) ?
                ((mParentConfiguration == null) ? Collections.emptyList()
                        : mParentConfiguration.getHidePrintOptionPerformers()) : hidePrintOptionPerformers;
    }

    public List<String> getHidePrintOptionVenues() {
        return (hidePrintOptionVenues == null) ?
                ((mParentConfiguration == null) ? Collections.emptyList()
                        : mParentConfiguration.getHidePrintOptionVenues()) : hidePrintOptionVenues;
    }

    /**
     * Example: a country with showDeliveryDetailInfo unset and a base set to true gives true. An
     * explicit false in the country wins over the base, because only null defers.
     */
    public boolean isShowDeliveryDetailInfo() {
        return (showDeliveryDetailInfo == null) ?
                ((mParentConfiguration == null) ? false
                        : mParentConfiguration.isShowDeliveryDetailInfo()) : showDeliveryDetailInfo;
    }

    public boolean isShowPaymentsOption() {
        return (showPaymentsOption == null) ?
                ((mParentConfiguration == null) ? false
                        : mParentConfiguration.isShowPaymentsOption()) : showPaymentsOption;
    }

    public boolean isShowMobileTransferExtendedInfo() {
        return (showMobileTransferExtendedInfo == null) ?
                ((mParentConfiguration == null) ? false
                        : mParentConfiguration.isShowMobileTransferExtendedInfo()) : showMobileTransferExtendedInfo;
    }

    /**
     * Sets the parent used by the getters for unset values.
     * @param shmt The parent instance.
     * @return This instance.
     */
    public SHMyTickets withParent(SHMyTickets shmt) {
        // No check stops a section from being its own parent or an ancestor's parent. Such a loop
        // would make a getter for an unset field recurse without end.
        mParentConfiguration = shmt;
        return this;
    }
}
