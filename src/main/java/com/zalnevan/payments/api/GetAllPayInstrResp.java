/*
 * Unwraps a response that nests the payment instrument list inside paymentInstrumentv2.
 */
package com.zalnevan.payments.api;

import com.zalnevan.payments.models.PaymentInstrument;

import java.util.ArrayList;
import java.util.List;

public class GetAllPayInstrResp {

    private CustomerPaymentInstruments paymentInstrumentv2;

    /**
     * Reads through the wrapper by way of its static helper. It returns the wrapper's own list,
     * not a copy, so changes to the result change this response.
     */
    public List<PaymentInstrument> getPaymentInstrumentsList() {
        return CustomerPaymentInstruments.getPaymentInstruments(paymentInstrumentv2);
    }

    public class CustomerPaymentInstruments {
        private List<PaymentInstrument> paymentInstruments = new ArrayList<>();

        static List<PaymentInstrument> getPaymentInstruments(CustomerPaymentInstruments customerPaymentInstruments) {
            return customerPaymentInstruments.paymentInstruments;
        }
    }

}
