/*
 * A serializable ArrayList of PaymentInstrument with two static filters that split a list into
 * payable and receivable instruments. Each filter returns a new list in input order, leaves the
 * input unchanged, and classifies by parsed PaymentType, consulting the PayPal mode only for
 * PayPal entries.
 */
package com.zalnevan.payments.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentInstrumentList extends ArrayList<PaymentInstrument> implements Serializable
{
    public PaymentInstrumentList()
    {
        //no-args constructor
    }

    public PaymentInstrumentList(List<PaymentInstrument> instruments)
    {
        addAll(instruments);
    }

    /**
     * Keeps PayPal instruments whose mode equals "PAYABLE" ignoring case, plus every ACH and CHECK
     * instrument; PayPal entries need non-null PaypalDetails for the mode read.
     */
    public static PaymentInstrumentList getPaymentsPayable(PaymentInstrumentList paymentsReceivables)
    {
        PaymentInstrumentList paymentsPayables = new PaymentInstrumentList();

        for (PaymentInstrument instrument : paymentsReceivables)
        {
            if ((PaymentType.PAYPAL.equals(instrument.getPaymentType())
                    && PaymentMethodMode.MODE_PAYABLE
                        .equalsIgnoreCase(instrument.getPaypalDetails().getMode())) ||
                    (PaymentType.ACH.equals(instrument.getPaymentType())) ||
                    (PaymentType.CHECK.equals(instrument.getPaymentType())))
            {
                paymentsPayables.add(instrument);
            }
        }
        return paymentsPayables;
    }

    /**
     * Keeps PayPal instruments in "RECEIVABLE" mode plus every type other than CHECK, PAYPAL and
     * ACH, so credit cards, large-seller checks, Braintree types and UNRECOGNIZED land here; a
     * PayPal entry in any other mode appears in neither list.
     */
    public static PaymentInstrumentList getPaymentsReceivable(PaymentInstrumentList paymentsPayables)
    {
        PaymentInstrumentList paymentsReceivables = new PaymentInstrumentList();

        for (PaymentInstrument instrument : paymentsPayables)
        {
            if ((PaymentType.PAYPAL.equals(instrument.getPaymentType())
                    && PaymentMethodMode.MODE_RECEIVABLE
                        .equalsIgnoreCase(instrument.getPaypalDetails().getMode())) ||
                    (!PaymentType.CHECK.equals(instrument.getPaymentType()) &&
                            !PaymentType.PAYPAL.equals(instrument.getPaymentType()) &&
                            !PaymentType.ACH.equals(instrument.getPaymentType())))
            {
                paymentsReceivables.add(instrument);
            }
        }
        return paymentsReceivables;
    }
}
