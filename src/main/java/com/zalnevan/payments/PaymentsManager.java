/*
 * Keeps a process-wide cache of a user's payment instruments and turns it into the filtered,
 * ordered list of instruments a screen can offer, using the server's list of accepted receivable
 * types. A load first fills the unfiltered cache from PaymentsServices, or reuses the cache when
 * it is not empty. For receivables it then asks for the supported types and builds a map from each
 * type to its card types, dropping types the client or Google Pay readiness cannot handle. It then
 * filters and sorts the instruments and settles the default instrument. Results and failures reach
 * callers only through PaymentsCallback or ReceivablesCallback. The receivable list, supported
 * map, default and selected id stay on the singleton between loads until they are replaced or
 * reset.
 */
package com.zalnevan.payments;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.network.APIError;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.payments.api.GetAllPayInstrResp;
import com.zalnevan.payments.api.GetReceivablesResp;
import com.zalnevan.payments.api.PaymentsServices;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;
import com.zalnevan.payments.models.ReceivableInstrument;
import com.zalnevan.payments.utils.ExpirationDateExt;
import com.zalnevan.payments.utils.PaymentInstrumentUtils;
import com.zalnevan.payments.utils.PaymentsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.text.StringsKt;

/**
 * Provides helper functions for providing data from the payments network layer in a more a more palatable way for controllers and other modules
 * to consume and control business logic for filtering payments etc.
 */
public class PaymentsManager {

    /**
     * The single shared instance, created by getInstance; all state below is shared by every
     * caller.
     */
    private static PaymentsManager INSTANCE = null;
    /**
     * Set and read only through its accessors; null means no selection, which is what
     * hasCurrentSelection reports.
     */
    private String mCurrentlySelectedPaymentInstrumentId;
    /**
     * Cache of every instrument from the last fetch, held as an unmodifiable view; while it is
     * empty, each load call goes back to the server.
     */
    private List<PaymentInstrument> mUnfilteredPayments;
    /**
     * Maps a receivable type to its accepted card type ids; each receivables load replaces it with
     * an unmodifiable map.
     */
    private Map<String, Set<String>> mSupportedReceivableInstruments;
    /**
     * Filtered, sorted instruments from the last receivables load, plus any appended through
     * addPaymentInstrument.
     */
    private List<PaymentInstrument> mReceivablePaymentInstruments;
    /**
     * Kept across reloads while an instrument with its id is still in the receivable list;
     * otherwise onReceivablesLoaded recomputes it.
     */
    private PaymentInstrument mDefaultReceivablePaymentInstrument;
    private ConfigDataStore configDataStore;

    /**
     * Receivable types the client can handle; server entries of any other type are skipped while
     * the supported map is built.
     */
    private static final Set<String> sClientSupportedReceivables = new HashSet<>();

    static {
        sClientSupportedReceivables.add(PaymentType.CREDIT_CARD.getValue());
        sClientSupportedReceivables.add(PaymentType.PAYPAL.getValue());
        sClientSupportedReceivables.add(PaymentType.BT_PAYPAL.getValue());
        sClientSupportedReceivables.add(PaymentType.BT_GOOGLE_PAYMENTS.getValue());
    }

    private PaymentsManager() {
        configDataStore = (ConfigDataStore) KoinJavaComponent.get(ConfigDataStore.class);
        mUnfilteredPayments = new ArrayList<>();
        mSupportedReceivableInstruments = new HashMap<>();
        mReceivablePaymentInstruments = new ArrayList<>();
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static PaymentsManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PaymentsManager();
        }
        return INSTANCE;
    }

    /**
     * Appends without filtering, sorting or checking for a duplicate id; the next receivables load
     * replaces the list and drops the entry.
     */
    public void addPaymentInstrument(PaymentInstrument newPaymentInstrument) {
        mReceivablePaymentInstruments.add(newPaymentInstrument);
    }

    public String getCurrentlySelectedPaymentInstrumentId() {
        return mCurrentlySelectedPaymentInstrumentId;
    }

    public PaymentInstrument getDefaultReceivablePaymentInstrument() {
        return mDefaultReceivablePaymentInstrument;
    }

    /**
     * Returns the internal list itself, so changes made by the caller are seen by the manager.
     */
    public List<PaymentInstrument> getReceivablePaymentInstruments() {
        return mReceivablePaymentInstruments;
    }

    public Map<String, Set<String>> getSupportedReceivableInstruments() {
        return mSupportedReceivableInstruments;
    }

    public boolean hasCurrentSelection() {
        return (mCurrentlySelectedPaymentInstrumentId != null);
    }

    /**
     * Fetches only when the cache is empty, so a server reply with no instruments leaves it empty
     * and the next call fetches again; a null callback is allowed on both paths.
     */
    public void loadAllInstruments(Object observer, PaymentsCallback paymentsCallback) {
        if (mUnfilteredPayments.isEmpty()) {
            PaymentsServices.getPaymentInstruments(observer, new SHApiResponseListener<GetAllPayInstrResp>() {
                @Override
                public void onSuccess(GetAllPayInstrResp response) {
                    onUnfilteredInstrumentsLoaded(response.getPaymentInstrumentsList(), paymentsCallback);
                }

                @Override
                public void onFailure(SHApiErrorResponse errorResponse) {
                    if (paymentsCallback != null) {
                        paymentsCallback.onFailure(errorResponse.getApiError());
                    }
                }
            });
        } else {
            onUnfilteredInstrumentsLoaded(mUnfilteredPayments, paymentsCallback);
        }
    }

    /**
     * loadReceivables
     *
     * @param observer              observer for the API calls
     * @param shouldSkipCache       boolean, passed only to the payment instruments request, not to the subsequent getSupportedReceivables call.
     * @param isGooglePayReady      boolean, Google Pay stays available only if true
     * @param receivablesRequest    ReceivablesRequest - includes googlePayCheckActivity, payment currencyCode, eventCountryCode and ReceivablesCallback
     */
    public void loadReceivables(Object observer,
                                boolean shouldSkipCache,
                                boolean isGooglePayReady,
                                ReceivablesRequest receivablesRequest) {

        final ReceivablesCallback receivablesCallback = receivablesRequest.getCallback();
        // shouldSkipCache affects only this fetch; when the cache already holds instruments, no
        // request is made and the flag is ignored.
        if (mUnfilteredPayments.isEmpty()) {
            PaymentsServices.getPaymentInstruments(observer, shouldSkipCache, new SHApiResponseListener<GetAllPayInstrResp>() {
                @Override
                public void onSuccess(GetAllPayInstrResp response) {
                    // Caches the list with no PaymentsCallback, so nothing is notified until the
                    // receivables step finishes.
                    onUnfilteredInstrumentsLoaded(response.getPaymentInstrumentsList(), null);
                    fetchAvailableReceivables(observer, response.getPaymentInstrumentsList(), receivablesRequest, isGooglePayReady);
                }

                @Override
                public void onFailure(SHApiErrorResponse errorResponse) {
                    // A failure here ends the load, and the supported-receivables request is never
                    // made.
                    if (receivablesCallback != null) {
                        receivablesCallback.onFailure(errorResponse.getApiError());
                    }
                }
            });
        } else {
            onUnfilteredInstrumentsLoaded(mUnfilteredPayments, null);
            fetchAvailableReceivables(observer, mUnfilteredPayments, receivablesRequest, isGooglePayReady);
        }
    }

    /**
     * Clears both instrument lists so the next load fetches again; the selected id, default
     * instrument and supported map are kept.
     */
    public void reset() {
        mUnfilteredPayments = new ArrayList<>();
        mReceivablePaymentInstruments = new ArrayList<>();
    }

    public void setCurrentlySelectedPaymentInstrumentId(String id) {
        mCurrentlySelectedPaymentInstrumentId = id;
    }

    public void setDefaultReceivablePaymentInstrument(PaymentInstrument instrument) {
        mDefaultReceivablePaymentInstrument = instrument;
    }

    /**
     * A null instrument is ignored, but contact is dereferenced, so it must not be null; the
     * instrument is changed in place and then swapped into the receivable list.
     */
    public void updateBillingAddress(PaymentInstrument paymentInstrument, CustomerContact contact) {
        if (paymentInstrument != null) {
            paymentInstrument.setCustomerContactId(contact.getId());
            paymentInstrument.setCustomerContact(contact);
            updatePaymentInstrument(paymentInstrument);
        }
    }

    /**
     * Replaces the first entry whose id equals the given one, with null ids also matching through
     * Objects.equals; does nothing when no entry matches and leaves the unfiltered cache
     * untouched.
     */
    public void updatePaymentInstrument(PaymentInstrument instrument) {
        for (int i = 0; i < mReceivablePaymentInstruments.size(); i++) {
            if (Objects.equals(mReceivablePaymentInstruments.get(i).getId(), instrument.getId())) {
                mReceivablePaymentInstruments.set(i, instrument);
                break;
            }
        }
    }

    private void fetchAvailableReceivables(Object observer,
                                           List<PaymentInstrument> payments,
                                           ReceivablesRequest receivablesRequest,
                                           boolean isGooglePayReady) {

        // payments is the list just cached, and on failure the cache stays filled, so a retry
        // skips the instrument fetch.
        PaymentsServices.getSupportedReceivables(observer, receivablesRequest, new SHApiResponseListener<GetReceivablesResp>() {
            @Override
            public void onSuccess(GetReceivablesResp receivablesResp) {
                processAvailableReceivables(payments, receivablesResp.getReceivableInstrument(), receivablesRequest, isGooglePayReady);
            }

            @Override
            public void onFailure(SHApiErrorResponse errorResponse) {
                if (receivablesRequest.getCallback() != null){
                    receivablesRequest.getCallback().onFailure(errorResponse.getApiError());
                }
            }
        });
    }

    // Only if it's credit card instrument, check expiration
    private PaymentInstrument filterExpiredCreditCard(PaymentInstrument instrument) {
        // Returns null for an instrument that ExpirationDateExt.isExpiredCC reports as expired, so
        // an expired card is never made the default; a null input passes through.
        if (instrument != null && ExpirationDateExt.isExpiredCC(instrument)) {
            return null;
        }
        return instrument;
    }

    private void filterSupportedInstruments(List<PaymentInstrument> unFilteredPayments,
                                            Map<String, Set<String>> supported,
                                            String currencyCode,
                                            ReceivablesCallback receivablesCallback) {
        // Stores the map PaymentsUtils.getNonKillSwitchedPaymentMethods returns for the built map,
        // so this view, not the raw map, is both the filter below and what the callback receives.
        mSupportedReceivableInstruments = Collections.unmodifiableMap(PaymentsUtils.getNonKillSwitchedPaymentMethods(supported));

        List<PaymentInstrument> validList = new ArrayList<>();
        for (PaymentInstrument instrument : unFilteredPayments) {
            PaymentType paymentType = instrument.getPaymentType();
            // An instrument is kept only if its type is a key of the stored map, is not
            // UNRECOGNIZED and passes PaymentsUtils.isReceivableInstrument; a credit card must
            // also have its card type value in that type's set. Example: with the credit card key
            // mapped to a set holding only X, a card of type Y is dropped, while a PayPal
            // instrument passes with no card check.
            if (mSupportedReceivableInstruments.containsKey(paymentType.getValue()) &&
                    !PaymentType.UNRECOGNIZED.equals(paymentType) &&
                    PaymentsUtils.isReceivableInstrument(instrument) &&
                    (!(PaymentType.CREDIT_CARD.equals(paymentType)) || (mSupportedReceivableInstruments.get(paymentType.getValue())
                            .contains(instrument.getCardDetails().getCardType().getValue())))) {
                validList.add(instrument);
            }
        }
        // Sorting happens before onReceivablesLoaded, so the stored list and the callback see the
        // same order.
        Collections.sort(validList, new PaymentInstrumentComparator());
        onReceivablesLoaded(mSupportedReceivableInstruments, validList, receivablesCallback);
    }

    // Find first available default payment instrument
    private PaymentInstrument findDefault(List<PaymentInstrument> instruments) {
        // Returns the first flagged default in list order, and after sorting that order puts
        // Google Pay and PayPal ahead of cards; returns null when none qualifies.
        for (PaymentInstrument instrument : instruments) {
            if (instrument.isDefault() && isValidPaymentInstrument(instrument)) {
                return instrument;
            }
        }
        return null;
    }

    /**
     * Checked against the newly stored list, so a default removed by filtering counts as invalid.
     */
    private boolean isDefaultPaymentInstrumentValid() {
        return (mDefaultReceivablePaymentInstrument != null &&
                PaymentInstrumentUtils.containsId(mReceivablePaymentInstruments, mDefaultReceivablePaymentInstrument.getId()));
    }

    private boolean isValidPaymentInstrument(PaymentInstrument instrument) {
        return true;
    }

    private void onReceivablesLoaded(Map<String, Set<String>> supported,
                                     List<PaymentInstrument> receivable,
                                     ReceivablesCallback receivablesCallback) {
        // Must be assigned before the validity check, which looks up the default's id in this
        // field.
        mReceivablePaymentInstruments = receivable;
        if (!isDefaultPaymentInstrumentValid()) {
            // If the first flagged default is an expired card, the default becomes null rather
            // than falling back to a later entry.
            mDefaultReceivablePaymentInstrument = filterExpiredCreditCard(findDefault(receivable));
        }
        if (receivablesCallback != null) {
            receivablesCallback.onReceivablesLoaded(supported, mReceivablePaymentInstruments, mDefaultReceivablePaymentInstrument);
        }
    }

    private void onUnfilteredInstrumentsLoaded(List<PaymentInstrument> instruments, PaymentsCallback paymentsCallback) {
        // Wraps the list read-only; PaymentsCallback receives this view, so callers cannot change
        // the cache through it.
        mUnfilteredPayments = Collections.unmodifiableList(instruments);
        if (paymentsCallback != null) {
            paymentsCallback.onPaymentsLoaded(mUnfilteredPayments);
        }
    }

    /**
     *
     * @param unFilteredPaymentInstruments  List<PaymentInstrument>, unfiltered payment instruments
     * @param supportedReceivables          List<ReceivableInstrument>, available supported instruments
     * @param receivablesRequest            ReceivablesRequest, data object to support internal processes
     * @param isGooglePayReady              boolean, disable googlePay payment availability if false
     */
    private void processAvailableReceivables(List<PaymentInstrument> unFilteredPaymentInstruments,
                                             List<ReceivableInstrument> supportedReceivables,
                                             ReceivablesRequest receivablesRequest,
                                             boolean isGooglePayReady) {
        // Builds a map from receivable type to card type ids. Example: entries for credit card
        // with A, credit card with B and PayPal with no card id give credit card mapped to {A, B}
        // and PayPal mapped to an empty set.
        Map<String, Set<String>> supported = new HashMap<>();
        for (ReceivableInstrument receivableInstrument : supportedReceivables) {
            String receivableType = receivableInstrument.getReceivableType();
            if (sClientSupportedReceivables.contains(receivableType)) {
                Set<String> cards;
                // Reuses the set from an earlier entry of the same type, so repeated entries merge
                // instead of overwriting each other.
                if (supported.containsKey(receivableType)) {
                    cards = supported.get(receivableType);
                } else {
                    cards = new HashSet<>();
                }
                //Only add CC support if it's credit card instrument
                if (PaymentType.CREDIT_CARD.equals(PaymentType.fromString(receivableType))
                        && !TextUtils.isEmpty(receivableInstrument.getCcTypeId())) {
                    cards.add(receivableInstrument.getCcTypeId());
                }
                supported.put(receivableType, cards);
            }
        }
        // A null or blank currency code falls back to GBP.
        final String currencyCode = receivablesRequest.getCurrencyCode() != null && !StringsKt.isBlank(receivablesRequest.getCurrencyCode())
                ? receivablesRequest.getCurrencyCode() :
                "GBP";
        ReceivablesCallback receivablesCallback = receivablesRequest.getCallback();
        //Remove Google Pay support if there is no check activity or Google Pay is not ready.
        if (supported.containsKey(PaymentType.BT_GOOGLE_PAYMENTS.getValue())
                && (receivablesRequest.getGooglePayCheckActivity() == null || !isGooglePayReady)) {
            // Google Pay is dropped when there is no activity to check it with or isGooglePayReady
            // is false, which also removes its instruments in the filter step.
            supported.remove(PaymentType.BT_GOOGLE_PAYMENTS.getValue());
        }
        filterSupportedInstruments(unFilteredPaymentInstruments, supported, currencyCode, receivablesCallback);
    }

    /**
     * A class to hold all data needed to make getReceivables request
     */
    public static class ReceivablesRequest {

        private AppCompatActivity mGooglePayCheckActivity;
        private String mCurrencyCode;
        private ReceivablesCallback mCallback;
        private String mEventCountryCode;

        /**
         * Stores the values unchanged; the callback may be null, and every path checks it before
         * calling, but the request itself must not be null since loadReceivables reads its
         * callback first.
         */
        public ReceivablesRequest(AppCompatActivity appCompatActivity,
                                  String currencyCode,
                                  String eventCountryCode,
                                  ReceivablesCallback callback) {
            mGooglePayCheckActivity = appCompatActivity;
            mCurrencyCode = currencyCode;
            mCallback = callback;
            mEventCountryCode = eventCountryCode;
        }

        public ReceivablesCallback getCallback() {
            return mCallback;
        }

        public String getCurrencyCode() {
            return mCurrencyCode;
        }

        public String getEventCountryCode() {
            return mEventCountryCode;
        }

        public AppCompatActivity getGooglePayCheckActivity() {
            return mGooglePayCheckActivity;
        }
    }

    /**
     * Used by loadAllInstruments; onPaymentsLoaded receives the cached unmodifiable list.
     */
    public interface PaymentsCallback {
        void onPaymentsLoaded(List<PaymentInstrument> payments);
        void onFailure(APIError error);
    }

    /**
     * Receives the stored supported map, the filtered sorted list and the default, which may be
     * null.
     */
    public interface ReceivablesCallback {
        void onReceivablesLoaded(Map<String, Set<String>> supported,
                                 List<PaymentInstrument> receivable,
                                 PaymentInstrument defaultPaymentInstrument);
        void onFailure(APIError error);
    }

    /**
     * Orders Google Pay first, then PayPal and BT PayPal, then the rest by id with null ids last.
     * Example: card b, PayPal z, Google Pay and card a sort to Google Pay, PayPal z, card a, card
     * b. Only the sign of the 4 and 2 results matters to the sort.
     */
    private class PaymentInstrumentComparator implements Comparator<PaymentInstrument> {
        @Override
        public int compare(PaymentInstrument o1, PaymentInstrument o2) {
            if (PaymentType.BT_GOOGLE_PAYMENTS.equals(o1.getPaymentType()) && PaymentType.BT_GOOGLE_PAYMENTS.equals(o2.getPaymentType())) {
                return 0;
            }

            if (PaymentType.BT_GOOGLE_PAYMENTS.equals(o2.getPaymentType())) {
                return 4;
            }

            if (PaymentType.BT_GOOGLE_PAYMENTS.equals(o1.getPaymentType())) {
                return -1;
            }

            if ((PaymentType.BT_PAYPAL.equals(o1.getPaymentType()) || PaymentType.PAYPAL.equals(o1.getPaymentType()))
                    && !(PaymentType.BT_PAYPAL.equals(o2.getPaymentType()) || PaymentType.PAYPAL.equals(o2.getPaymentType()))) {
                return -1;
            }

            if ((PaymentType.BT_PAYPAL.equals(o2.getPaymentType()) || PaymentType.PAYPAL.equals(o2.getPaymentType()))
                    && !(PaymentType.BT_PAYPAL.equals(o1.getPaymentType()) || PaymentType.PAYPAL.equals(o1.getPaymentType()))) {
                return 2;
            }

            // Reached when both instruments are PayPal types or neither is, so two PayPal
            // instruments are also ordered by id.
            if (o1.getId() == null) {
                return 1;
            }
            if (o2.getId() == null) {
                return -1;
            }

            return o1.getId().compareTo(o2.getId());
        }
    }
}
