/*
 * Builds the update-instrument request body. It copies fields from a PaymentInstrument into a
 * nested wrapper and adds card or Google Pay details depending on the payment type. The String
 * constructor fills only psd2Valid and leaves every other wrapper field null. Headers come from
 * the inherited generateHeaders, which PaymentsServices.updatePaymentInstrument uses together with
 * this object as the body.
 */
package com.zalnevan.payments.api;

import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.payments.kit.CardType;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;

public class UpdatePayInstrReq extends ZalneVanRequest {

    /**
     * This is the only field; each constructor assigns it a new wrapper.
     */
    private PaymentInstrumentWrapper paymentInstrumentv2;

    public UpdatePayInstrReq(PaymentInstrument paymentInstrument) {
        convertModelToReq(paymentInstrument);
    }

    /**
     * Only psd2Valid is set here; currency, paymentType and every details field stay null.
     */
    public UpdatePayInstrReq(String psd2Valid) {
        paymentInstrumentv2 = new PaymentInstrumentWrapper();
        paymentInstrumentv2.psd2Valid = psd2Valid;
    }

    /**
     * paymentInstrument and its getPaymentType() must be non-null, because getValue and equals are
     * called on the type without checks.
     */
    private void convertModelToReq(PaymentInstrument paymentInstrument) {
        paymentInstrumentv2 = new PaymentInstrumentWrapper();
        paymentInstrumentv2.currency = paymentInstrument.getCurrency();
        paymentInstrumentv2.paymentType = paymentInstrument.getPaymentType().getValue();
        paymentInstrumentv2.customerContactId = paymentInstrument.getCustomerContactId();
        paymentInstrumentv2.customerContact = paymentInstrument.getCustomerContact();
        // For CREDIT_CARD, getCardDetails() must be non-null; its security code, expiration date
        // and BT nonce are copied into a new CardDetailsReq.
        if (paymentInstrument.getPaymentType().equals(PaymentType.CREDIT_CARD)) {
            paymentInstrumentv2.cardDetails =
                    new CardDetailsReq(paymentInstrument.getCardDetails().getSecurityCode(),
                            paymentInstrument.getCardDetails().getExpirationDate(),
                            paymentInstrument.getCardDetails().getBtNonce());
        } else if (paymentInstrument.getPaymentType().equals(PaymentType.BT_GOOGLE_PAYMENTS)) {
            // The card type name from the Google Pay details is converted through
            // CardType.fromName, and its getValue result is sent.
            CardType bfxCardType = CardType.fromName(paymentInstrument
                    .getBrainTreeGooglePaymentDetails().getCardType());
            AndroidpayDetails details = new AndroidpayDetails(bfxCardType.getValue());
            paymentInstrumentv2.btandroidpayDetails = details;
        }

        // Check and PayPal details are copied for every payment type, so non-matching types carry
        // whatever the model returns.
        paymentInstrumentv2.checkDetails = paymentInstrument.getCheckDetails();
        paymentInstrumentv2.paypalDetails = paymentInstrument.getPaypalDetails();
    }

    /**
     * This is a non-static inner class, so creating it needs an enclosing UpdatePayInstrReq
     * instance.
     */
    public class PaymentInstrumentWrapper {

        public String currency;
        public String paymentType;
        public CardDetailsReq cardDetails;
        public PaymentInstrument.CheckDetails checkDetails;
        public PaymentInstrument.PaypalDetails paypalDetails;
        public AndroidpayDetails btandroidpayDetails;
        public String customerContactId;
        public CustomerContact customerContact;
        public String psd2Valid;
    }

    /**
     * Final fields are set once in the constructor and hold only what the update sends for a card.
     */
    public class CardDetailsReq {
        
        public final String securityCode;
        public final PaymentInstrument.ExpirationDate expirationDate;
        public final String btNonce;

        public CardDetailsReq(String securityCode, PaymentInstrument.ExpirationDate expirationDate, String btNonce) {
            this.securityCode = securityCode;
            this.expirationDate = expirationDate;
            this.btNonce = btNonce;
        }
    }

    public class AndroidpayDetails {

        public final String cardType;

        public AndroidpayDetails(String cardType) {
            this.cardType = cardType;
        }
    }

}
