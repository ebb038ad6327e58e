/*
 * Holds one sale from the sales API and turns its raw fields into display text. Fields are filled
 * from JSON, with the key deliveryOption landing in fulfillmentType, and the no-arg constructor
 * sets the defaults for the lists and the courier id. getStatus converts the raw status string
 * into a SaleStatus on each call. The instance getDisplayStatus passes that status, the
 * fulfillment type and the two completion flags to the static getDisplayStatus, which picks a
 * string resource. getDisplayDeliveryOption picks a label from the fulfillment type alone. The
 * courier account id, courier name and tracking number are the only fields with setters.
 */
package com.zalnevan.sell.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.FulfillmentType;
import com.zalnevan.core.models.Links;
import com.zalnevan.core.models.buy.event.TicketTrait;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.sell.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * {@link Sale} serves as a data model for the {@link Sale} API response
 */
public class Sale implements Serializable {
    private String buyerEmail;
    private String buyerFirstName;
    private String buyerLastName;
    private String eventDate;
    private String eventDescription;
    private String eventId;
    private String listingId;
    private int quantity;
    /**
     * rows, section, seats and status start as empty strings, so a value the response leaves out
     * reads as "" instead of null.
     */
    private String rows = "";
    private String saleDate;
    private String inhandDate;
    private String saleId;
    private String fulfillmentMethodId;
    /**
     * Every fulfillment-type check in this class reads this field, whose value comes from the JSON
     * key deliveryOption.
     */
    @SerializedName("deliveryOption")
    private String fulfillmentType;
    private List<Links> links;
    private String section = "";
    private String seats = "";
    /**
     * An empty status matches no name in SaleStatus.fromString, so getStatus returns UNKNOWN for
     * it.
     */
    private String status = "";
    private List<TicketTrait> ticketTraits;
    /**
     * This flag and localAddressCompleted are boxed so that a missing value stays null, which the
     * isXxxRequiredAndNotCompleted methods treat as "not required".
     */
    private Boolean attendeeCompleted;
    private Boolean localAddressCompleted;
    private AmountCurrency pricePerTicket;
    private AmountCurrency payoutPerTicket;
    private boolean preDelivery;
    private String venueDescription;
    private String trackingUrl;
    private String trackingNumber;
    private long courierAccountId;
    private String courierName;
    private String courierSmallLogo;

    /**
     * Starts both lists empty, so loops such as the one in getSellerComments can run without a
     * null check when the response leaves these fields out.
     */
    public Sale() {
        ticketTraits = new ArrayList<>();
        links = new ArrayList<>();
        // Uses -1 rather than 0 as the starting value, until deserialization or
        // setCourierAccountId replaces it.
        courierAccountId = -1;
    }

    /**
     * StringUtils.equals is null-safe and case-sensitive, so a null type gives false and a
     * lowercase value does not match.
     */
    private static boolean isFulfilledInExtMobile(String fulfillmentType) {
        return StringUtils.equals("EXTERNAL_TRANSFER", fulfillmentType);
    }

    public boolean isFulfilledInExtMobile() {
        return isFulfilledInExtMobile(fulfillmentType);
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public String getBuyerFirstName() {
        return buyerFirstName;
    }

    public String getBuyerLastName() {
        return buyerLastName;
    }

    /**
     * Reformats saleDate from the full timestamp pattern to a date-only pattern, keeping only the
     * year-month-day part. saleDate is expected to follow the first pattern.
     */
    public String getConvertedSaleDate() {
        return DateTimeUtils.formatDate(saleDate, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
    }

    public long getCourierAccountId() {
        return courierAccountId;
    }

    public String getCourierName() {
        return courierName;
    }

    public String getCourierSmallLogo() {
        return courierSmallLogo;
    }

    /**
     * Tests the fulfillment type against each delivery family in a fixed order, and the first
     * match decides the label. A type that matches no check returns "" without calling
     * context.getString.
     */
    public String getDisplayDeliveryOption(Context context) {
        int resId;
        if (FulfillmentType.isUPS(fulfillmentType)) {
            // The localization configuration flag chooses between two labels for UPS: true gives
            // the tracked-delivery label, false gives the shipping heading.
            boolean showUPSAsTracked = LocalizationConfigurationHelper
                    .getLocalizationConfiguration().getSHSell().getShowUPSDeliveryOptionAsTrackedDelivery();

            if (showUPSAsTracked) {
                resId = R.string.seller_listing_tracked_delivery;
            } else {
                resId = R.string.seller_listing_ship_heading;
            }
        } else if (FulfillmentType.isCourierShipping(fulfillmentType)) {
            resId = R.string.delivery_method_delivery_service_title;
        } else if (FulfillmentType.isPdf(fulfillmentType)) {
            resId = R.string.seller_listing_pdf_heading;
        } else if (FulfillmentType.isBarcode(fulfillmentType)) {
            resId = R.string.barcodes_heading;
        } else if (FulfillmentType.isLMS(fulfillmentType)) {
            resId = R.string.mytickets_sales_heading_lms;
        } else if (FulfillmentType.isFlashSeat(fulfillmentType)) {
            resId = R.string.mytickets_sales_flash_seat;
        } else if (FulfillmentType.isLocalDelivery(fulfillmentType)) {
            resId = R.string.handdelivery_hd_title;
        } else if (isFulfilledInExtMobile(fulfillmentType)) {
            resId = R.string.mytickets_sales_ext_mobile;
        } else {
            return "";
        }

        return context.getString(resId);
    }

    /**
     * Passes this sale's own data to the static overload. The status is parsed again on every
     * call.
     */
    public String getDisplayStatus(Context context) {
        return getDisplayStatus(context, fulfillmentType, getStatus(),
                isAttendeeRequiredAndNotCompleted(), isLocalAddressRequiredAndNotCompleted());
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Parses the stored string on each call. For example, "12" gives 12. A null or non-numeric
     * value throws NumberFormatException.
     */
    public int getFulfillmentMethodId() {
        return Integer.parseInt(fulfillmentMethodId);
    }

    public String getFulfillmentType() {
        return fulfillmentType;
    }

    public String getInhandDate() {
        return inhandDate;
    }

    public List<Links> getLinks() {
        return links;
    }

    public String getListingId() {
        return listingId;
    }

    public AmountCurrency getPayoutPerTicket() {
        return payoutPerTicket;
    }

    public AmountCurrency getPricePerTicket() {
        return pricePerTicket;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getRows() {
        return rows;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public String getSaleId() {
        return saleId;
    }

    public String getSeats() {
        return seats;
    }

    public String getSection() {
        return section;
    }

    /**
     * Joins the names of the traits whose type equals "3", ignoring case, and puts a newline after
     * each one. For example, two matching traits named A and B give "A\nB\n", with a trailing
     * newline. If no trait matches, the result is empty. Each trait's type must be non-null,
     * because equalsIgnoreCase is called on it.
     */
    public String getSellerComments() {
        StringBuilder comments = new StringBuilder();

        for (TicketTrait ticketTrait : ticketTraits) {
            if (ticketTrait.getType().equalsIgnoreCase("3")) {
                comments.append(ticketTrait.getName());
                comments.append("\n");
            }
        }

        return comments.toString();
    }

    public SaleStatus getStatus() {
        return SaleStatus.fromString(status);
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getVenueDescription() {
        return venueDescription;
    }

    /**
     * BooleanUtils.isFalse is true only for Boolean.FALSE. A null flag gives false, so an absent
     * field counts as nothing outstanding, while an explicit false gives true.
     */
    public boolean isAttendeeRequiredAndNotCompleted() {
        return BooleanUtils.isFalse(attendeeCompleted);
    }

    /**
     * Follows the same null rule as isAttendeeRequiredAndNotCompleted, applied to
     * localAddressCompleted.
     */
    public boolean isLocalAddressRequiredAndNotCompleted() {
        return BooleanUtils.isFalse(localAddressCompleted);
    }

    public boolean isPdf() {
        return FulfillmentType.isPdf(fulfillmentType);
    }

    public boolean isPreDelivered() {
        return preDelivery;
    }

    public void setCourierAccountId(long courierAccountId) {
        this.courierAccountId = courierAccountId;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    /**
     * Checks run in order of precedence: a missing attendee first, then a missing local address,
     * then the first matching fulfillment family, whose switch maps the status. If both flags are
     * true, the attendee message wins. The same status can read differently per family. For
     * example, SHIPPED gives the delivered text for barcodes but "" for PDF. saleStatus must be
     * non-null whenever a family switch is reached, because a switch on a null enum throws
     * NullPointerException.
     */
    public static String getDisplayStatus(Context context, String fulfillmentType, SaleStatus saleStatus,
                                          boolean isAttendeeRequiredAndNotCompleted, boolean isLocalAddressNotCompleted) {
        int resId;

        if (isAttendeeRequiredAndNotCompleted) {
            resId = R.string.myaccount_sales_status_no_attendee;
        } else if (isLocalAddressNotCompleted) {
            resId = R.string.myaccount_sales_status_no_local_address;
        } else if (FulfillmentType.isAnyShippingType(fulfillmentType)) {
            switch (saleStatus) {
                case UNSHIPPED:
                    resId = R.string.mytickets_sales_print_shipping_label;
                    break;
                case SHIPPED:
                    resId = R.string.mytickets_sales_shipped_in_transit;
                    break;
                case DELIVERED:
                case FULFILLED:
                    resId = R.string.myaccount_sales_delivered;
                    break;
                case CANCELLED:
                    resId = R.string.mytickets_sales_cancelled;
                    break;
                case ONHOLD:
                    resId = R.string.myaccount_sales_issue_reported;
                    break;
                case SUBSOFFERED:
                    resId = R.string.mytickets_sales_issue_reported;
                    break;
                case PENDING:
                    resId = R.string.myaccount_sales_status_pending;
                    break;
                case DELIVERYEXCEPTION:
                    resId = R.string.myaccount_sales_status_deliveryexception;
                    break;
                // Returns at once with "" instead of setting resId, so no string lookup happens.
                case CONFIRMED:
                    return "";
                case PENDINGREVIEW:
                    resId = R.string.myaccount_sales_status_pending_review;
                    break;
                default:
                    resId = R.string.mytickets_sales_NA;
            }
        } else if (FulfillmentType.isBarcode(fulfillmentType)) {
            switch (saleStatus) {
                case SUBSOFFERED:
                    resId = R.string.mytickets_sales_issue_reported;
                    break;
                case UNSHIPPED:
                    resId = R.string.mytickets_sales_enter_barcodes;
                    break;
                case SHIPPED:
                case DELIVERED:
                case FULFILLED:
                    resId = R.string.myticketssales_delivered;
                    break;
                case CONFIRMED:
                case DELIVERYEXCEPTION:
                case PENDING:
                    return "";
                case CANCELLED:
                    resId = R.string.myaccount_sales_cancelled;
                    break;
                case ONHOLD:
                    resId = R.string.myaccount_sales_issue_reported;
                    break;
                case PENDINGREVIEW:
                    resId = R.string.myaccount_sales_status_pending_review;
                    break;
                default:
                    resId = R.string.mytickets_sales_NA;
            }
        } else if (FulfillmentType.isPdf(fulfillmentType)) {
            switch (saleStatus) {
                case SUBSOFFERED:
                    resId = R.string.mytickets_sales_issue_reported;
                    break;
                case UNSHIPPED:
                    resId = R.string.myaccount_sales_uploaded_pdf_files;
                    break;
                case DELIVERED:
                case FULFILLED:
                    resId = R.string.myticketssales_delivered;
                    break;
                case CONFIRMED:
                case SHIPPED:
                case DELIVERYEXCEPTION:
                case PENDING:
                    return "";
                case CANCELLED:
                    resId = R.string.myaccount_sales_cancelled;
                    break;
                case ONHOLD:
                    resId = R.string.myaccount_sales_issue_reported;
                    break;
                case PENDINGREVIEW:
                    resId = R.string.myaccount_sales_status_pending_review;
                    break;
                default:
                    resId = R.string.mytickets_sales_NA;
            }
        } else if (FulfillmentType.isLMS(fulfillmentType)) {
            switch (saleStatus) {
                case SUBSOFFERED:
                    resId = R.string.mytickets_sales_issue_reported;
                    break;
                case UNSHIPPED:
                    resId = R.string.myaccount_sales_deliver_tickets_to_LMS;
                    break;
                case DELIVERED:
                case FULFILLED:
                case PENDING:
                    resId = R.string.myaccount_sales_tickets_at_LMS_center;
                    break;
                case CANCELLED:
                    resId = R.string.myaccount_sales_cancelled;
                    break;
                case ONHOLD:
                    resId = R.string.myaccount_sales_issue_reported;
                    break;
                case CONFIRMED:
                case SHIPPED:
                case DELIVERYEXCEPTION:
                    return "";
                case PENDINGREVIEW:
                    resId = R.string.myaccount_sales_status_pending_review;
                    break;
                default:
                    resId = R.string.mytickets_sales_NA;
            }
        } else if (FulfillmentType.isLocalDelivery(fulfillmentType)) {
            switch (saleStatus) {
                case CONFIRMED:
                case DELIVERED:
                    resId = R.string.sales_request_verification_status_added;
                    break;
                case UNSHIPPED:
                    resId = R.string.sales_request_verification_status_waiting_verification;
                    break;
                case SHIPPED:
                    resId = R.string.sales_request_verification_status_verifying;
                    break;
                default:
                    resId = R.string.mytickets_sales_NA;
            }
        } else if (isFulfilledInExtMobile(fulfillmentType)) {
            switch (saleStatus) {
                case SUBSOFFERED:
                case ONHOLD:
                    resId = R.string.myaccount_sales_issue_reported;
                    break;
                case SHIPPED:
                case DELIVERED:
                case FULFILLED:
                    resId = R.string.mytickets_sale_status_transferred;
                    break;
                case CANCELLED:
                    resId = R.string.myaccount_sales_cancelled;
                    break;
                case PENDING:
                    resId = R.string.mytickets_sale_status_untransferred;
                    break;
                default:
                    resId = R.string.mytickets_sale_status_untransferred;
            }
        } else {
            resId = R.string.mytickets_sales_NA;
        }

        // Every branch that wants an empty result has already returned, so resId is always set
        // when this line runs.
        return context.getString(resId);
    }
}
