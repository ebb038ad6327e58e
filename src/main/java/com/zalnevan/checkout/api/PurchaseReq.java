/*
 * Request body for placing an order, built by CartServices in one of two ways: from ready-made
 * order items, or from a set of order item ids that is expanded into one item per id for a single
 * listing. Both constructors set the same common fields, turn each Discount into a DiscountReq,
 * attach insurance only when a transaction id is present, and choose a PaymentInfoReq shape from
 * the payment instrument's type. The payment contact guid is added to the payment info unless a
 * localization kill switch disables it.
 */
package com.zalnevan.checkout.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalnevan.checkout.model.Discount;
import com.zalnevan.checkout.models.MarketingTerms;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.payments.kit.CardType;
import com.zalnevan.payments.models.PaymentInstrument;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * API request model to place an order.
 */

public class PurchaseReq extends ZalneVanRequest {

    private String userGuid;

    /**
     * Gson writes this field under the key X-SH-Device-ID in the JSON body.
     */
    @SerializedName("X-SH-Device-ID")
    private String deviceId;

    /**
     * Both constructors set this to 6, and it has no setter.
     */
    private int orderSourceId;
    private String shstore;
    private String contactGuid;
    private AmountCurrency totalPrice;
    private String accertifyDeviceRefId;

    /**
     * Null unless an insurance transaction id is passed; in that case it pairs the id with the
     * opt-in status.
     */
    private InsuranceInfo insuranceInfo;
    private PaymentInfoReq paymentInfo;
    private List<OrderItemReq> orderItems;
    /**
     * Null rather than empty when no discounts are passed.
     */
    private List<DiscountReq> discounts;
    private boolean bypassDoubleBuy;
    private boolean localAddressProvided;

    public PurchaseReq(String userGuid,
                       String contactGuid,
                       String deviceId,
                       String shstore,
                       List<OrderItemReq> orderItem,
                       List<Discount> discount,
                       AmountCurrency totalPrice,
                       PaymentInstrument paymentInstrument,
                       String securityCode,
                       String accertifyDeviceRefId,
                       String deviceInformation,
                       boolean buyerConfirmsDuplicate,
                       boolean localAddressProvided,
                       String insuranceTransactionId,
                       int insuranceOptInStatusId,
                       String paymentContactId,
                       String nonce3ds) {
        this.userGuid = userGuid;
        this.deviceId = deviceId;
        this.orderSourceId = 6;
        this.contactGuid = contactGuid;
        this.totalPrice = totalPrice;
        this.accertifyDeviceRefId = accertifyDeviceRefId;
        // The payment info is built before the contact guid is set on it; getPaymentInfoReq
        // returns a new object on every path, so it is never null here.
        this.paymentInfo = getPaymentInfoReq(paymentInstrument, securityCode, deviceInformation, nonce3ds);

        // Unlike in GetBuyerPaysReq, the id is set without a null check; a null id leaves the
        // field null.
        if (!LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch()
                .isKillPaymentContactIdForBuy()) {
            this.paymentInfo.setPaymentContactGuid(paymentContactId);
        }

        // The caller's list is stored as is, not copied.
        this.orderItems = orderItem;

        // For example, two discounts give two DiscountReq entries, each holding the discount id
        // and its type's integer value; null or empty input leaves discounts null.
        if (discount != null && !discount.isEmpty()) {
            this.discounts = new ArrayList<>();
            for (Discount d : discount)
            {
                this.discounts.add(new DiscountReq(d.getId(), d.getType().getValue()));
            }
        }

        this.bypassDoubleBuy = buyerConfirmsDuplicate;
        this.localAddressProvided = localAddressProvided;

        // The opt-in status is sent only together with a transaction id.
        if(insuranceTransactionId != null) {
            insuranceInfo = new InsuranceInfo(insuranceTransactionId, insuranceOptInStatusId);
        }
        this.shstore = shstore;
    }

    /**
     * Sets the same common fields as the first constructor and differs only in building orderItems
     * from ids instead of taking a list.
     */
    public PurchaseReq(String userGuid,
                       String deviceId,
                       Set<String> orderItemIds,
                       String contactGuid,
                       String eventId,
                       String listingId,
                       int quantity,
                       String shstore,
                       List<Discount> discount,
                       AmountCurrency totalPrice,
                       PaymentInstrument paymentInstrument,
                       MarketingTerms marketingTerms,
                       String securityCode,
                       String accertifyDeviceRefId,
                       String deviceInformation,
                       boolean buyerConfirmsDuplicate,
                       boolean localAddressProvided,
                       String insuranceTransactionId,
                       int insuranceOptInStatusId,
                       String paymentContactId,
                       String nonce3ds) {
        this.userGuid = userGuid;
        this.deviceId = deviceId;
        this.orderSourceId = 6;
        this.contactGuid = contactGuid;
        this.totalPrice = totalPrice;
        this.accertifyDeviceRefId = accertifyDeviceRefId;
        this.paymentInfo = getPaymentInfoReq(paymentInstrument, securityCode, deviceInformation, nonce3ds);

        if (!LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch()
                .isKillPaymentContactIdForBuy()) {
            this.paymentInfo.setPaymentContactGuid(paymentContactId);
        }


        // For ids {a, b} with quantity 2, this produces two OrderItemReq entries, each for the
        // same listing and event with quantity 2, in the set's iteration order. An empty set gives
        // an empty list, and a null set throws.
        this.orderItems = new ArrayList<>();
        for (String orderId : orderItemIds){
            // The partner id comes from marketingTerms when it is present and is null otherwise.
            this.orderItems.add(new OrderItemReq(listingId, eventId, orderId, quantity,
                        marketingTerms != null ? marketingTerms.marComPartnerId : null));
        }

        if (discount != null && !discount.isEmpty()) {

            this.discounts = new ArrayList<>();
            for (Discount d : discount)
            {
                this.discounts.add(new DiscountReq(d.getId(), d.getType().getValue()));
            }
        }

        this.bypassDoubleBuy = buyerConfirmsDuplicate;
        this.localAddressProvided = localAddressProvided;
        if(insuranceTransactionId != null) {
            insuranceInfo = new InsuranceInfo(insuranceTransactionId, insuranceOptInStatusId);
        }
        this.shstore = shstore;
    }

    /**
     * The device information argument arrives here as macAddress and becomes deviceInfo for every
     * type except credit card, which omits it. A null paymentInstrument throws at the switch.
     */
    private PaymentInfoReq getPaymentInfoReq(PaymentInstrument paymentInstrument, String securityCode, String
            macAddress, String nonce3ds) {
        // Types other than the three cases below fall through to the generic three-field
        // constructor at the end.
        switch(paymentInstrument.getPaymentType()) {
            case CREDIT_CARD:
                // Card payments send the card type, the security code and the 3DS nonce, and no
                // device info.
                return new PaymentInfoReq(paymentInstrument.getId(),
                        paymentInstrument.getPaymentType().getValue(),
                        paymentInstrument.getCardDetails().getCardType(),
                        securityCode,
                        nonce3ds);
            // Google payments put the Braintree nonce in btAndroidPayNonce through the four-string
            // constructor.
            case BT_GOOGLE_PAYMENTS:
                return new PaymentInfoReq(paymentInstrument.getId(),
                        paymentInstrument.getPaymentType().getValue(),
                        macAddress,
                        paymentInstrument.getBrainTreeGooglePaymentDetails().getBrainTreeGooglePaymentsNonce());
            case BT_PAYPAL:
                //instantiate with information in payment instrument
                PaymentInfoReq requestInfo = new PaymentInfoReq(paymentInstrument.getId(),
                        paymentInstrument.getPaymentType().getValue(),
                        macAddress);

                //enhance request with one-time nonce in case of new PayPal account
                PaymentInstrument.BrainTreePaypalDetails paypalDetails = paymentInstrument.getBraintreePaypalDetails();
                // Without PayPal details, or when the account isn't one-time, no PayPal nonce is
                // sent.
                if(paypalDetails != null && paypalDetails.isOneTimePaypal()) {
                    requestInfo.setBtPaypalNonce(paypalDetails.getNonce());
                }

                return requestInfo;
        }
        return new PaymentInfoReq(paymentInstrument.getId(),
                paymentInstrument.getPaymentType().getValue(),
                macAddress);
    }

    private class InsuranceInfo {
        private String transactionId;
        private int optInStatusId;

        public InsuranceInfo(String transactionId, int optInStatusId) {
            this.transactionId = transactionId;
            this.optInStatusId = optInStatusId;
        }
    }

    private class DiscountReq {
        private String id;
        private int type;

        public DiscountReq(String id, int type)
        {
            this.id = id;
            this.type = type;
        }
    }

    /**
     * Payment section of the body; which fields get filled depends on the constructor that
     * getPaymentInfoReq chooses.
     */
    private class PaymentInfoReq {
        private static final String ANDROID_CLIENT_ID = "mweb";
        private String paymentInstrumentGuid;
        private String paymentType;
        private String deviceInfo;
        private String clientId = null;
        private String cvv;
        private String paymentContactGuid;
        private String callbackURL;
        private String cardType;
        private String btPaypalNonce;
        private String btAndroidPayNonce;

        /**
         * Starts true on every instance, whichever constructor is used.
         */
        private boolean bt3DSEnabled = true;
        private String bt3DSNonce;

        public PaymentInfoReq(String paymentInstrumentGuid, String paymentType, CardType cardType, String securityCode,
                              String nonce3ds) {
            this.paymentInstrumentGuid = paymentInstrumentGuid;
            this.paymentType = paymentType;
            // A null cardType throws here.
            this.cardType = cardType.getValue();
            this.bt3DSNonce = nonce3ds;
            // Exactly one of cvv and clientId is set: a null or empty security code sends clientId
            // "mweb" instead, so "" leaves cvv null.
            if (!TextUtils.isEmpty(securityCode)) {
                this.cvv = securityCode;
            } else {
                this.clientId = ANDROID_CLIENT_ID;
            }
        }

        void setPaymentContactGuid(String paymentContactGuid) {
            this.paymentContactGuid = paymentContactGuid;
        }

        /**
         * Used for PayPal and for payment types that have no case of their own.
         */
        public PaymentInfoReq(String paymentInstrumentGuid, String paymentType, String deviceInfo) {
            this.paymentInstrumentGuid = paymentInstrumentGuid;
            this.paymentType = paymentType;
            this.deviceInfo = deviceInfo;
        }

        public PaymentInfoReq(String paymentInstrumentGuid, String paymentType, String deviceInfo, String callbackURL, boolean bt3DSEnabled) {
            this.paymentInstrumentGuid = paymentInstrumentGuid;
            this.paymentType = paymentType;
            this.deviceInfo = deviceInfo;
            this.callbackURL = callbackURL;
        }

        /**
         * Used for Google payments, with the Braintree nonce as the last argument.
         */
        public PaymentInfoReq(String paymentInstrumentGuid, String paymentType, String deviceInfo, String btAndroidPayNonce) {
            this.paymentInstrumentGuid = paymentInstrumentGuid;
            this.paymentType = paymentType;
            this.deviceInfo = deviceInfo;
            this.btAndroidPayNonce = btAndroidPayNonce;
        }

        /**
         * Method to set a one-time nonce in case of new PayPal account
         */
        public void setBtPaypalNonce(String nonce) {
            this.btPaypalNonce = nonce;
        }

    }
}
