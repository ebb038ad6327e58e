/*
 * Builds a network request that carries one payment instrument, laid out flat in a private body
 * object held in the paymentInstrumentv2 field.
 */
package com.zalnevan.payments.api;

import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.payments.models.CardDetails;
import com.zalnevan.payments.models.PaymentInstrument;

public class CreatePayInstrReq extends ZalneVanRequest {

    /**
     * The only field this class adds to the request. Its name matches the one CreatePayInstrResp
     * and GetAllPayInstrResp use.
     */
    private final RequestBody paymentInstrumentv2;

    public CreatePayInstrReq(PaymentInstrument paymentInstrument) {
        super();
        paymentInstrumentv2 = new RequestBody(paymentInstrument);
    }


    private class RequestBody {

        private String id;
        private String currency;
        /**
         * Set to "ANDROID" for every request, not taken from the instrument.
         */
        public String appId = "ANDROID";
        private String defaultPaymentInd;
        private String paymentType;
        private String customerContactId;
        private CustomerContact customerContact;
        private CardDetails cardDetails;
        private PaymentInstrument.BrainTreePaypalDetails btPaypalDetails;
        private PaymentInstrument.CheckDetails checkDetails;
        private PaymentInstrument.PaypalDetails paypalDetails;
        private PaymentInstrument.BrainTreeGooglePaymentDetails btAndroidPayDetails;

        private RequestBody(PaymentInstrument paymentInstrument){
            id = paymentInstrument.getId();
            currency = paymentInstrument.getCurrency();
            defaultPaymentInd = paymentInstrument.getDefaultPaymentInd();
            // The payment type is stored in its string form, not as the enum.
            paymentType = paymentInstrument.getPaymentTypeAsString();
            customerContactId = paymentInstrument.getCustomerContactId();
            customerContact = paymentInstrument.getCustomerContact();
            // Every detail section is set whatever the payment type, so which ones hold values
            // depends on the instrument passed in.
            cardDetails = paymentInstrument.getCardDetails();
            btPaypalDetails = paymentInstrument.getBraintreePaypalDetails();
            checkDetails = paymentInstrument.getCheckDetails();
            paypalDetails = paymentInstrument.getPaypalDetails();
            btAndroidPayDetails = paymentInstrument.getBrainTreeGooglePaymentDetails();
        }
    }
}
