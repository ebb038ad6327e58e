/*
 * Holds the id returned for a newly created payment instrument.
 */
package com.zalnevan.payments.api;

public class CreatePayInstrResp{

    public PaymentInstrumentResp paymentInstrumentv2;

    public class PaymentInstrumentResp{
        public String id;
    }
}
