/*
 * Request body for the buyer-pays pricing call. The constructor fills one nested BuyerPaysReq with
 * the payment type, contact, discount ids, listing items and, when allowed, a payment contact.
 * CartServices builds this object and uses it both for headers, through generateHeaders, and as
 * the body.
 */
package com.zalnevan.checkout.api;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.network.ZalneVanRequest;

import java.util.ArrayList;
import java.util.List;

public class GetBuyerPaysReq extends ZalneVanRequest {

    /**
     * public constructor
     */
    public GetBuyerPaysReq(final List<ListingItemReq> listingItems,
                           final String paymentType,
                           final String contactGuid,
                           final String selectedDiscountIds,
                           final String paymentContactId) {
        // Whether a user token is required follows the login state at construction time, not at
        // the time the request is sent.
        requires_user_token = User.getInstance().isLoggedIn();

        //initialize top level objects
        buyerPaysRequest = new BuyerPaysReq();

        // set payment type
        buyerPaysRequest.setPaymentType(paymentType);

        // set contact guid
        buyerPaysRequest.setContactGuid(contactGuid);

        // set selected Discount Ids
        buyerPaysRequest.setSelectedDiscountIds(selectedDiscountIds);

        // init listing items
        buyerPaysRequest.listings = new ArrayList<>(listingItems.size());
        // The listings are copied into a new list, so later changes to the caller's list don't
        // alter the request; a null listingItems throws at size().
        buyerPaysRequest.listings.addAll(listingItems);

        // paymentInfo stays null unless the kill switch for payment contact ids is off and an id
        // was given; when both hold, it carries only the contact guid.
        if (!LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch()
                .isKillPaymentContactIdForBuy() && paymentContactId != null) {
            buyerPaysRequest.setPaymentInfo(new PaymentInfo());
            buyerPaysRequest.getPaymentInfo().setPaymentContactGuid(paymentContactId);
        }

    }

    class BuyerPaysReq {
        List<ListingItemReq> listings;
        private String paymentType = null;
        /**
         * Fixed at 6 with no setter, so every request sends the same value.
         */
        private int orderSourceAppId = 6;
        private String contactGuid;
        private PaymentInfo paymentInfo;
        private String selectedDiscountIds;

        void setContactGuid(String contactGuid) {
            this.contactGuid = contactGuid;
        }

        PaymentInfo getPaymentInfo() {
            return this.paymentInfo;
        }

        void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        void setSelectedDiscountIds(String selectedDiscountIds) {
            this.selectedDiscountIds = selectedDiscountIds;
        }

        void setPaymentInfo(PaymentInfo paymentInfo) {
            this.paymentInfo = paymentInfo;
        }
    }

    public static class PaymentInfo {
        private String paymentContactGuid;

        void setPaymentContactGuid(String paymentContactGuid) {
            this.paymentContactGuid = paymentContactGuid;
        }

    }

    public static class ListingItemReq {
        private String listingId;
        private int quantity;
        private String deliveryMethodId;

        public ListingItemReq(String listingId, int quantity, String deliveryMethodId) {
            this.listingId = listingId;
            this.quantity = quantity;
            this.deliveryMethodId = deliveryMethodId;
        }

    }

    /**
     * The only instance field this class declares; it holds everything the constructor sets.
     */
    private BuyerPaysReq buyerPaysRequest;

}
