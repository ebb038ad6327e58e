/*
 * Holds order details page settings as a chain of configurations. Each getter returns its own
 * field when set, otherwise asks the parent given to withParent, and only at the top of the chain
 * uses a fixed default. The chain is walked on every call, so a parent set after construction
 * still changes later reads.
 */
package com.zalnevan.core.localization.models;

public class SHOrderDetailsPage {
    /**
     * Returned by getSeatsTogetherNumbersMessage when no configuration in the chain sets that
     * message.
     */
    public static final String DEFAULT_SEATS_TOGETHER_MESSAGE_ID = "inventory_listing_seats_together";
    public static final String SHOW_FEES_DISCLOSURE = "showFeesDisclosure";
    public static final String HIDE_FEES_DISCLOSURE = "hideFeesDisclosure";
    public static final String ADDITIONAL_DISCLOSURE = "showAdditionalDisclosure";

    /** Whether to hide fees in the order details page. */
    private Boolean hideFees;
    private String orderDetailsUrgencyMessage;
    private String seatsTogetherNumbersMessage;
    private String hideFeesDisclosure;
    private String showAdditionalDisclosure;
    private String showFeesDisclosure;
    private Boolean hideAttendeesDisclosure;
    /**
     * Boxed so that null can mean unset and defer to the parent, unlike a primitive int.
     */
    private Integer serviceFeesTitle;


    /** The parent configuration for defaulting. */
    private transient SHOrderDetailsPage mParentConfiguration;

    /**
     * Whether fees are hidden on the order details page.
     * @return Boolean value for hideFees.
     */
    public boolean isHideFees() {
        // Example: the child's hideFees is null and the parent's is true, so this returns true;
        // with no parent at all it returns false.
        return (hideFees == null) ?
                ((mParentConfiguration == null) ? false
                        : mParentConfiguration.isHideFees()) : hideFees;
    }

    public String getOrderDetailsUrgencyMessage() {
        return (orderDetailsUrgencyMessage == null) ?
                ((mParentConfiguration == null) ?  ""
                        : mParentConfiguration.getOrderDetailsUrgencyMessage())
                : orderDetailsUrgencyMessage;
    }

    public String getSeatsTogetherNumbersMessage() {
        return (seatsTogetherNumbersMessage == null) ?
                ((mParentConfiguration == null) ?  DEFAULT_SEATS_TOGETHER_MESSAGE_ID
                : mParentConfiguration.getSeatsTogetherNumbersMessage())
                : seatsTogetherNumbersMessage;
    }

    public String getShowFeesDisclosure() {
        // The text disclosure getters share one pattern and default to an empty string, never
        // null.
        return (showFeesDisclosure == null) ?
                ((mParentConfiguration == null) ?  ""
                                : mParentConfiguration.getShowFeesDisclosure())
                : showFeesDisclosure;
    }

    public String getHideFeesDisclosure() {
        return (hideFeesDisclosure == null) ?
                ((mParentConfiguration == null) ?  ""
                                : mParentConfiguration.getHideFeesDisclosure())
                : hideFeesDisclosure;
    }

    public String getShowAdditionalDisclosure() {
        return (showAdditionalDisclosure== null) ?
                ((mParentConfiguration == null) ?  ""
                                : mParentConfiguration.getShowAdditionalDisclosure())
                : showAdditionalDisclosure;
    }

    public boolean isHideAttendeesDisclosure() {
        return (hideAttendeesDisclosure == null) ?
                ((mParentConfiguration == null) ? false
                        : mParentConfiguration.isHideAttendeesDisclosure()) : hideAttendeesDisclosure;
    }

    /**
     * Unboxes the first non-null value found up the chain; when none is set it returns 0.
     */
    public int getServiceFeesTitle() {
        return (serviceFeesTitle == null) ?
                ((mParentConfiguration == null) ?  0
                        : mParentConfiguration.getServiceFeesTitle())
                : serviceFeesTitle;
    }

    /**
     * Sets the parent used by the getters for unset values.
     * @param shodp The parent instance.
     * @return This instance.
     */
    public SHOrderDetailsPage withParent(SHOrderDetailsPage shodp) {
        // Replaces any earlier parent; passing null makes every unset getter return its default.
        mParentConfiguration = shodp;
        return this;
    }
}
