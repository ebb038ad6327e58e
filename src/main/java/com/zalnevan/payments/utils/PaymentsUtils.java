/*
 * Groups payment helpers that read shared singletons: the signed-in User for a default contact,
 * the localization kill-switch configuration for filtering payment methods, and Braintree-related
 * calls for client tokens and device data. Token fetching is asynchronous and reports through
 * BTClientTokenReceivedListener. The other helpers return their result directly and leave their
 * inputs unchanged.
 */
package com.zalnevan.payments.utils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.contacts.models.ExternalCustomerContact;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.payments.api.GetBraintreeClientTokenResp;
import com.zalnevan.payments.api.PaymentsServices;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides util functionality for payments
 */
public class PaymentsUtils {

    /**
     * The email is filled from the user name, and the first and last names come from the same User
     * singleton at call time.
     */
    public static ExternalCustomerContact buildCustomerContactFromDefaultInformation() {
        ExternalCustomerContact customerContact = new ExternalCustomerContact();
        customerContact.setEmail(User.getInstance().getUserName());
        customerContact.setName(new CustomerContact.Name(
                User.getInstance().getUserFirstName(), User.getInstance().getUserLastName()));
        return customerContact;
    }

    /**
     * Returns at once; the listener is called later from the service callback. The currency is
     * passed through to the token request.
     */
    public static void fetchBTClientToken(Object tag, final BTClientTokenReceivedListener listener, String currency) {
        PaymentsServices.getBraintreeClientToken(tag, new SHApiResponseListener<GetBraintreeClientTokenResp>() {
            @Override
            public void onSuccess(GetBraintreeClientTokenResp response) {
                // Only the id of the returned token object is handed on.
                listener.onBTClientTokenReceived(response.btClientToken.id);
            }

            @Override
            public void onFailure(SHApiErrorResponse errorResponse) {
                // The error response is dropped, so the listener learns only that the fetch
                // failed.
                listener.onBTClientTokenFailedToFetch();
            }
        }, currency);
    }

    /**
     * Declares only correlation_id, so when Gson reads into it, every other key of the device data
     * is dropped.
     */
    private class BTDeviceData {
        @SerializedName("correlation_id")
        private String mCorrelationId;
    }

    /**
     * Reduces device-data JSON to its correlation_id, so {"correlation_id":"c1","other":"x"}
     * becomes {"correlation_id":"c1"}. Null input, malformed JSON, or input that Gson parses to
     * null all return null.
     */
    public static String processBTDeviceData(String deviceData) {
        if (deviceData == null) return null;

        try {
            BTDeviceData btDeviceData = ZalneVanGson.getInstance().fromJson(deviceData, BTDeviceData.class);
            if (btDeviceData != null) {
                return ZalneVanGson.getInstance().toJson(btDeviceData);
            }
        } catch (JsonSyntaxException ex) {
            // malformed device data is treated as absent
        }

        return null;
    }

    public interface BTClientTokenReceivedListener {
        void onBTClientTokenReceived(String btClientToken);
        void onBTClientTokenFailedToFetch();
    }

    /**
     * Returns a copy of the options with disabled methods removed. Credit cards lose their
     * kill-switched card types; PAYPAL, BT_PAYPAL and BT_GOOGLE_PAYMENTS are dropped when their
     * switch is on; and any other type is always dropped. Example: card types {A, B} with B in the
     * card kill switch and PayPal not switched off give {A}, with PayPal's set unchanged.
     */
    public static Map<String, Set<String>> getNonKillSwitchedPaymentMethods(Map<String, Set<String>> paymentOptions) {
        // This is a shallow copy: keys are edited here while the loop walks the original key set,
        // and sets for methods other than credit card are still the caller's objects.
        Map<String, Set<String>> paymentInputFields = new HashMap<>(paymentOptions);
        Set<String> paymentMethods = paymentOptions.keySet();

        for (String paymentMethod : paymentMethods) {
            switch (PaymentType.fromString(paymentMethod)) {
                case CREDIT_CARD: {
                    Set<String> availableCreditCards = paymentOptions.get(paymentMethod);
                    // A new set is built so the caller's card set is left untouched.
                    Set<String> availableNonKillSwitchedCCCardTypes = new HashSet<>(availableCreditCards);
                    List<String> killSwitchedCCCardTypes = LocalizationConfigurationHelper
                            .getLocalizationConfiguration().getSHKillSwitch().isKillCreditCard();
                    for (String card : availableCreditCards) {
                        if (killSwitchedCCCardTypes.contains(card)) {
                            availableNonKillSwitchedCCCardTypes.remove(card);
                        }
                    }
                    paymentInputFields.put(paymentMethod, availableNonKillSwitchedCCCardTypes);
                    continue;
                }
                case PAYPAL:
                    if (!LocalizationConfigurationHelper
                            .getLocalizationConfiguration().getSHKillSwitch().isKillPayPal()) {
                        continue;
                    }
                    break;
                case BT_PAYPAL:
                    if (!LocalizationConfigurationHelper
                            .getLocalizationConfiguration().getSHKillSwitch().isKillBTPayPal()) {
                        continue;
                    }
                    break;
                case BT_GOOGLE_PAYMENTS:
                    if (!LocalizationConfigurationHelper
                            .getLocalizationConfiguration().getSHKillSwitch().isKillBTGooglePay()) {
                        continue;
                    }
                    break;
                default:
                    break;
            }
            // Reached only through break, which includes the default case, so unrecognized types
            // never survive.
            paymentInputFields.remove(paymentMethod);
        }

        return paymentInputFields;
    }

    /**
     * Returns the first instrument whose type matches, or null when none does or the list is
     * empty; paymentType must be non-null because equals is called on it.
     */
    public static PaymentInstrument getPaymentTypeFromAvailableInstruments(List<PaymentInstrument>
                                                                                   instruments,
                                                                           PaymentType paymentType) {
        for (PaymentInstrument instrument : instruments) {
            if (paymentType.equals(instrument.getPaymentType())) {
                return instrument;
            }
        }
        return null;
    }

    /**
     * Credit cards always count as receivable. The three PayPal-style types count only when their
     * details exist with mode RECEIVABLE, ignoring case, and every other type returns false. A
     * null payment type makes the switch throw NullPointerException.
     */
    public static boolean isReceivableInstrument(PaymentInstrument instrument) {
        boolean addInstrument = false;
        switch (instrument.getPaymentType()) {
            case PAYPAL:
                if (instrument.getPaypalDetails() != null
                        && "RECEIVABLE".equalsIgnoreCase(instrument.getPaypalDetails().getMode())) {
                    addInstrument = true;
                }
                break;
            case BT_PAYPAL:
                if (instrument.getBraintreePaypalDetails() != null
                        && "RECEIVABLE".equalsIgnoreCase(instrument.getBraintreePaypalDetails().getMode())) {
                    addInstrument = true;
                }
                break;
            case BT_GOOGLE_PAYMENTS:
                if (instrument.getBrainTreeGooglePaymentDetails() != null
                        && "RECEIVABLE".equalsIgnoreCase(instrument.getBrainTreeGooglePaymentDetails().getMode())) {
                    addInstrument = true;
                }
                break;
            case CREDIT_CARD:
                addInstrument = true;
                break;
            default:
                break;
        }
        return addInstrument;
    }
}
