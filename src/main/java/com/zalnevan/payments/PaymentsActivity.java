/*
 * Lets the user choose or add a receivable payment instrument and returns the chosen one to the
 * caller as the activity result. onCreate reads the launch extras, builds the list and footer
 * views, and hands the Braintree token to the view model. The Google Pay readiness answer then
 * triggers the instrument load from PaymentsManager, which fills the adapter and footer. A card is
 * added in AddCreditCardActivity. A PayPal account is vaulted through Braintree and becomes a
 * pending instrument that needs a contact with a shipping address before PaymentsServices can
 * create it. mPendingPaymentInstrument carries that PayPal flow across the contacts callback, the
 * add-contact screen and the create request; every successful path ends in onPaymentSelected.
 */
package com.zalnevan.payments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.braintreepayments.api.GooglePayIsReadyToPayCallback;
import com.braintreepayments.api.GooglePayListener;
import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.PayPalFlowStartedCallback;
import com.braintreepayments.api.PayPalListener;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.PayPalAccountNonce;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.data.LiveDataUtils;
import com.zalnevan.contacts.AddContactActivity;
import com.zalnevan.contacts.ContactsActivity;
import com.zalnevan.contacts.architecture.ContactsManager;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.contacts.models.ExternalCustomerContact;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.APIError;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.payments.adapters.PaymentInfoListAdapter;
import com.zalnevan.payments.api.CreatePayInstrResp;
import com.zalnevan.payments.api.PaymentsServices;
import com.zalnevan.payments.braintree.PaymentInstrumentExt;
import com.zalnevan.payments.kit.views.AddPaymentsFooter;
import com.zalnevan.payments.models.Event;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;
import com.zalnevan.payments.utils.PaymentsErrorUtils;
import com.zalnevan.payments.utils.PaymentsUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import org.apache.commons.lang3.StringUtils;
import org.koin.java.KoinJavaComponent;

public class PaymentsActivity extends ZalneVanActivity implements PayPalListener, GooglePayListener {

    /**
     * onActivityResult uses these codes to tell which child screen answered. Only the card, update
     * and create-contact codes have a branch there, so an OK result for
     * REQUEST_CODE_SELECTED_CONTACT leads to no action.
     */
    private static final int REQUEST_CODE_CREDIT_CARD = 200;
    private static final int REQUEST_CODE_UPDATE_CREDIT_CARD = 300;
    private static final int REQUEST_CODE_CREATE_CONTACT = 400;
    private static final int REQUEST_CODE_SELECTED_CONTACT = 500;

    /**
     * newIntent writes these extras and onCreate reads them back. The event travels as a JSON
     * string, not as a parcel.
     */
    private static final String ARG_EVENT = "arg_event";
    private static final String ARG_CURRENCY_CODE = "arg_currency_code";
    private static final String ARG_IS_ONE_TIME_PAYPAL_REQUIRED = "arg_is_one_time_paypal_required";
    private static final String ARG_LISTING_IDS = "arg_listing_ids";
    private static final String ARG_TOTAL_ORDER_AMOUNT = "arg_order_amount";
    private static final String ARG_BRAINTREE_TOKEN = "arg_braintree_token";

    /**
     * The caller reads the selected PaymentInstrument from the result intent under this key. The
     * locked-account code is passed on unchanged when a child screen returns it.
     */
    public static final String RESULT_PARAM_PAYMENT = "result_param_payment";
    public static final int RESULT_CODE_USER_ACCOUNT_LOCKED = 100;

    private AddPaymentsFooter mFooterView;
    private PaymentInfoListAdapter mAdapter;
    private String mCurrencyCode;
    private String mListingIds;

    private double mTotalOrderAmount;
    /**
     * Koin resolves this dialog when the activity is constructed. Only the view model's loading
     * observer uses it; every other step goes through ZalneVanProgressDialog.getInstance().
     */
    private final ZalneVanProgressDialog mProgressDialog = (ZalneVanProgressDialog) KoinJavaComponent.get(ZalneVanProgressDialog.class);
    private BraintreeClient braintreeClient;
    private String braintreeToken;
    private CompositeDisposable compositeDisposable;

    /**
     * Holds the instrument built from a PayPal nonce while contacts load and a contact may be
     * created. When it is null, no PayPal flow is running and the contact and create callbacks
     * return without acting.
     */
    private PaymentInstrument mPendingPaymentInstrument;
    /**
     * Contact details taken from the PayPal nonce. When the user has no address yet, they prefill
     * the add-contact screen.
     */
    private ExternalCustomerContact mPendingExternalContact;
    private Event mEvent;
    private final ErrorReporter errorReporter = (ErrorReporter) KoinJavaComponent.get(ErrorReporter.class);

    private final PaymentsViewModel mViewModel = (PaymentsViewModel) KoinJavaComponent.get(PaymentsViewModel.class);
    private GooglePayIsReadyToPayCallback isReadyGooglePayCallback;

    private PayPalFlowStartedCallback paypalVaultingResultCallback;

    /**
     * loadReceivables needs the readiness flag, so the instrument list is fetched only once Google
     * Pay readiness has been reported. If the readiness call throws, fetchPayments is not reached
     * from here.
     */
    public PaymentsActivity() {
        isReadyGooglePayCallback = (isReady, error) -> {
            mViewModel.setReadyGooglePay(isReady);
            fetchPayments();
        };
        // A successful vault is delivered through onPayPalSuccess, so this callback only handles a
        // failed start of the flow.
        this.paypalVaultingResultCallback = (error) -> {
            if (error != null) {
                handlePayPalVaultingError(error);
            }
        };
    }

    private void showErrorDialog() {
        showErrorDialog(getString(com.zalnevan.core.R.string.global_backend_error_try_later));
    }

    /**
     * <p>Shows error dialog with given message.</p>
     */
    private void showErrorDialog(final String message) {
        new ZalneVanAlertDialog.Builder(this)
                .message(message)
                .positive(com.zalnevan.core.R.string.global_ok, null)
                .show();
    }

    /**
     * A successful create copies the server id onto the pending instrument and finishes the
     * activity with it as the result. A failure shows the API error text and keeps the screen
     * open.
     */
    private final SHApiResponseListener<CreatePayInstrResp> mCreatePaymentInstrumentListener = new SHApiResponseListener<CreatePayInstrResp>() {
        @Override
        public void onSuccess(final CreatePayInstrResp response) {
            // With no pending instrument there is nothing to return, so the activity stays open.
            PaymentInstrument pendingPaymentInstrument = getPendingPaymentInstrument();
            if (pendingPaymentInstrument == null) {
                return;
            }

            pendingPaymentInstrument.setId(response.paymentInstrumentv2.id);
            onPaymentSelected(getPendingPaymentInstrument());
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            showErrorDialog(PaymentsErrorUtils.createPaymentsApiErrorMessage(PaymentsActivity.this, errorResponse.getApiError()));
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    /**
     * The card screen opens in edit mode. The update result reloads the whole list rather than
     * selecting the edited card.
     */
    private void editPaymentInstrument(final PaymentInstrument paymentInstrument) {
        Intent intent = AddCreditCardActivity.newIntent(this, mEvent.getCurrencyCode(),
                paymentInstrument, false, braintreeToken);
        startActivityForResult(intent, REQUEST_CODE_UPDATE_CREDIT_CARD);
    }

    /**
     * The preselected instrument passed to onReceivablesLoaded is ignored; only the supported
     * types and the list reach the views.
     */
    private final PaymentsManager.ReceivablesCallback mPaymentInstrumentsCallback = new PaymentsManager.ReceivablesCallback() {
        @Override
        public void onReceivablesLoaded(final Map<String, Set<String>> supportedInstruments, final List<PaymentInstrument> receivables, final PaymentInstrument selectedPaymentInstrument) {
            refreshContent(supportedInstruments, receivables);
        }

        @Override
        public void onFailure(APIError error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            showErrorDialog();
        }
    };

    /**
     * reset clears the manager's cached state before the reload. Currency and country are
     * upper-cased, so "usd" is sent as "USD". mEvent must be non-null here because getCountry is
     * called on it directly.
     */
    private void fetchPayments() {
        PaymentsManager.getInstance().reset();
        PaymentsManager.getInstance().loadReceivables(this, mViewModel.isOneTimePaypalRequired(), mViewModel.isReadyGooglePay(), new PaymentsManager.ReceivablesRequest(this, StringUtils.upperCase(mCurrencyCode), StringUtils.upperCase(mEvent.getCountry()), mPaymentInstrumentsCallback));
    }


    /**
     * Only the first contact that has a shipping address is used. For example, with contacts [no
     * address, address A, address B], A is attached.
     */
    private final ContactsManager.ContactsCallback mContactsCallback = new ContactsManager.ContactsCallback() {
        @Override
        public void onContactsLoaded(final List<CustomerContact> contacts) {
            CustomerContact populatedContact = null;
            boolean bHasAddress = false;
            for (CustomerContact contact : contacts) {
                if (contact.hasShippingAddress()) {
                    populatedContact = contact;
                    bHasAddress = true;
                    break;
                }
            }

            // This callback stays registered from onCreate to onDestroy, so a contact load that
            // the PayPal flow did not start lands here too. A null pending instrument ends it
            // before any screen opens or request is sent.
            PaymentInstrument pendingPaymentInstrument = getPendingPaymentInstrument();
            if (pendingPaymentInstrument == null) {
                return;
            }
            if (!bHasAddress) {
                // show add contact screen
                ZalneVanProgressDialog.getInstance().dismissDialog();
                Intent intent;

                // The form is prefilled with the PayPal-derived contact when one was built;
                // otherwise an empty add-contact form opens.
                if (mPendingExternalContact == null) {
                    intent = AddContactActivity.newIntent(PaymentsActivity.this, true, false);
                } else {
                    intent = AddContactActivity.newIntent(PaymentsActivity.this, mPendingExternalContact);
                }
                startActivityForResult(intent, REQUEST_CODE_CREATE_CONTACT);
            } else {
                // The create request needs the contact id, so it is set on the pending instrument
                // first. The progress dialog shown in handlePayPalNonce stays up until the create
                // response.
                pendingPaymentInstrument.setCustomerContactId(populatedContact.getId());
                PaymentsServices.createPaymentInstrument(PaymentsActivity.this, getPendingPaymentInstrument(), mCreatePaymentInstrumentListener);
            }
        }

        @Override
        public void onFetchContactsFailed(final APIError error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            showErrorDialog();
        }
    };

    /**
     * One BraintreeClient built from the token serves both the PayPal and the Google Pay clients
     * in the view model, with this activity as the listener for both. A null token is logged and
     * shown as an error, and the instrument list is not loaded.
     */
    private void handleBtToken(final String token) {
        if (token != null) {
            mViewModel.setBraintreePayPalClient(PaymentsActivity.this, braintreeClient = new BraintreeClient(PaymentsActivity.this, token, mViewModel.getDeeplinkScheme(PaymentsActivity.this)), this);
            mViewModel.setBraintreeGooglePayClient(PaymentsActivity.this, braintreeClient, this);

            // An exception from the readiness call follows the same path as onGooglePayFailure:
            // dismiss, log, show the generic error.
            try {
                mViewModel.isReadyGooglePay(PaymentsActivity.this, isReadyGooglePayCallback);
            } catch (Exception e) {
                handleIsReadyGooglePayError(e);
            }
        } else {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            errorReporter.logHandledException(new Exception("braintree.token.null.error"), null);
            showTokenErrorDialog();
        }
    }

    private void handleIsReadyGooglePayError(@NonNull final Exception error) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        errorReporter.logHandledException(error, null);
        showErrorDialog();
    }

    /**
     * Turns a vaulted PayPal account into a pending BT_PAYPAL instrument, then starts the contact
     * lookup that decides whether an address must be added first.
     */
    private void handlePayPalNonce(final PayPalAccountNonce paypalAccount) {
        String email = paypalAccount.getEmail();
        String paypalEmail;
        // The nonce email is kept only when it is non-empty and contains "@". An empty string or
        // "abc" falls back to the signed-in user's name.
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            paypalEmail = email;
        } else {
            paypalEmail = User.getInstance().getUserName();
        }

        // The nonce string is sent with the "RECEIVABLE" marker and the chosen email, in the
        // account's currency.
        String mPaymentMethodNonce = paypalAccount.getString();
        PaymentInstrument.BrainTreePaypalDetails paypalDetails = new PaymentInstrument.BrainTreePaypalDetails(mPaymentMethodNonce, "RECEIVABLE", paypalEmail);
        PaymentInstrument newPaymentInstrument = new PaymentInstrument.Builder(mCurrencyCode, PaymentType.BT_PAYPAL.getValue()).braintreePaypalDetails(paypalDetails).build();

        // The pending fields must be set before fetchContacts, because mContactsCallback reads
        // them when the contacts arrive.
        ZalneVanProgressDialog.getInstance().showDialog(PaymentsActivity.this);
        mPendingPaymentInstrument = newPaymentInstrument;
        mPendingExternalContact = PaymentInstrumentExt.buildCustomerContactFromPaypalNonce(paypalAccount, errorReporter);
        ContactsManager.getInstance().fetchContacts();
    }

    private void handlePayPalVaultingError(@NonNull final Exception error) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        errorReporter.logHandledException(error, null);
        showErrorDialog();
    }

    /**
     * Stores the instrument as the manager's default receivable, returns it under
     * RESULT_PARAM_PAYMENT with RESULT_OK, and closes the screen.
     */
    private void onPaymentSelected(final PaymentInstrument paymentInstrument) {
        PaymentsManager.getInstance().setDefaultReceivablePaymentInstrument(paymentInstrument);
        Intent result = new Intent();
        result.putExtra(RESULT_PARAM_PAYMENT, paymentInstrument);
        setResult(RESULT_OK, result);
        finish();
    }

    private PaymentInstrument getPendingPaymentInstrument() {
        return mPendingPaymentInstrument;
    }

    /**
     * Only RESULT_OK is dispatched by request code. The locked-account code is passed up to the
     * caller and closes this screen; any other result goes to the superclass.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CREDIT_CARD) { // credit-card added
                // The card screen returns the new instrument as a Serializable under
                // "result_payment_method", and it is selected right away.
                onPaymentSelected((PaymentInstrument) data.getSerializableExtra("result_payment_method"));
            } else if (requestCode == REQUEST_CODE_UPDATE_CREDIT_CARD) {
                fetchPayments();
            } else if (requestCode == REQUEST_CODE_CREATE_CONTACT) { // contact created
                // The new contact comes back as a JSON string and is parsed with the shared Gson
                // instance.
                CustomerContact contact = ZalneVanGson.getInstance().fromJson(data.getStringExtra("result_param_contact"),
                        CustomerContact.class);
                if (getPendingPaymentInstrument() != null) {
                    ZalneVanProgressDialog.getInstance().showDialog(PaymentsActivity.this);
                    // The create request goes out only when the JSON parsed to a contact, so the
                    // pending instrument can receive its id.
                    if (null != contact) {
                        PaymentInstrument pendingPaymentInstrument = getPendingPaymentInstrument();
                        pendingPaymentInstrument.setCustomerContactId(contact.getId());
                        PaymentsServices.createPaymentInstrument(PaymentsActivity.this, getPendingPaymentInstrument(), mCreatePaymentInstrumentListener);
                    }
                }
            }
        } else if (resultCode == RESULT_CODE_USER_ACCOUNT_LOCKED) {
            setResult(RESULT_CODE_USER_ACCOUNT_LOCKED);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The footer's add buttons start the card and PayPal flows. The view model is handed to the
     * footer, and the adapter's click stream is subscribed here.
     */
    private void setupViews() {
        mFooterView = findViewById(R.id.add_payment_footer);
        mFooterView.setClickable(false);
        mFooterView.setOnAddCreditCardListener(v -> proceedToAddCreditCard());
        mFooterView.setOnAddPayPalListener(v -> proceedWithPayPal());
        mFooterView.setPaymentsViewModel(mViewModel);
        mAdapter = new PaymentInfoListAdapter(this);
        RecyclerView listView = findViewById(R.id.payments_listview);
        listView.setAdapter(mAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        SthubhubDividerItemDecoration dividerItemDecoration = new SthubhubDividerItemDecoration(
                this,
                ContextCompat.getColor(this, com.zalnevan.uikit.R.color.uikit_grey2),
                1f,
                16f);
        listView.addItemDecoration(dividerItemDecoration);
        // The disposable set is created only when absent, so it holds the adapter subscription
        // until onDestroy disposes it.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // Clicks are split by event type. Edit events open the card editor for that instrument;
        // payment events go to the view model, which reports a selection back through
        // getOnPaymentSelected or asks for a contact page.
        compositeDisposable.add(mAdapter.getSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(it -> Observable.merge(it.ofType(PaymentInfoListAdapter.EditClickEvent.class)
                        .doOnNext(event -> editPaymentInstrument(event.getPaymentInstrument())),
                        it.ofType(PaymentInfoListAdapter.PaymentEvent.class)
                                .doOnNext(event -> mViewModel.onPaymentInstrumentSelected(event.getPaymentInstrument()))
                )).subscribe());
    }

    /**
     * Used when the token is missing. Pressing OK also dismisses the progress dialog, in case it
     * is still shown.
     */
    private void showTokenErrorDialog() {
        new ZalneVanAlertDialog.Builder(this)
                .message(getString(com.zalnevan.core.R.string.global_backend_error_try_later))
                .positive(com.zalnevan.core.R.string.global_ok, new ZalneVanAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(final ZalneVanAlertDialog dialog, final int which) {
                        ZalneVanProgressDialog.getInstance().dismissDialog();
                    }
                })
                .show();
    }

    /**
     * The progress dialog is dismissed before the views are filled, because fetchPayments is
     * started while onCreate's dialog is showing.
     */
    private void refreshContent(final Map<String, Set<String>> supportedTypes, final List<PaymentInstrument> availableInstrument) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        setItems(supportedTypes, availableInstrument);
    }

    /**
     * The event is serialized to JSON so it fits in a string extra; onCreate parses it back into
     * an Event with the same Gson instance.
     */
    public static Intent newIntent(final Context context, final Event event, final String currencyCode, final String listingIds, double totalOrderAmount, final boolean isOneTimePaypalRequired, final String braintreeToken) {
        Intent intent = new Intent(context, PaymentsActivity.class);
        intent.putExtra(ARG_EVENT, ZalneVanGson.getInstance().toJson(event));
        intent.putExtra(ARG_CURRENCY_CODE, currencyCode);
        intent.putExtra(ARG_LISTING_IDS, listingIds);
        intent.putExtra(ARG_TOTAL_ORDER_AMOUNT, totalOrderAmount);
        intent.putExtra(ARG_IS_ONE_TIME_PAYPAL_REQUIRED, isOneTimePaypalRequired);
        intent.putExtra(ARG_BRAINTREE_TOKEN, braintreeToken);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);
        setupToolbar(R.string.ab_title_payment);
        // The extras are read before setupViews and handleBtToken, because both use the token, the
        // currency and mEvent.
        mEvent = ZalneVanGson.getInstance().fromJson(getIntent().getStringExtra(ARG_EVENT), Event.class);
        mCurrencyCode = getIntent().getStringExtra(ARG_CURRENCY_CODE);
        mListingIds = getIntent().getStringExtra(ARG_LISTING_IDS);
        mTotalOrderAmount = getIntent().getDoubleExtra(ARG_TOTAL_ORDER_AMOUNT, 0d);
        braintreeToken = getIntent().getStringExtra(ARG_BRAINTREE_TOKEN);
        setupViews();
        handleBtToken(braintreeToken);
        setUpViewModel(getIntent().getBooleanExtra(ARG_IS_ONE_TIME_PAYPAL_REQUIRED, false));

        List<PaymentInstrument> receivables = PaymentsManager.getInstance().getReceivablePaymentInstruments();
        Map<String, Set<String>> supportedTypes = PaymentsManager.getInstance().getSupportedReceivableInstruments();
        // Cached manager data is shown right away only when both the type map and the list are
        // non-empty. If either is empty, for example an empty list, the screen stays blank until
        // the fetch returns.
        if (!(supportedTypes.isEmpty() || receivables.isEmpty())) {
            setItems(supportedTypes, receivables);
        }
        // The dialog stays up until refreshContent or an error path dismisses it.
        ZalneVanProgressDialog.getInstance().showDialog(PaymentsActivity.this);
        // The callback is registered so that contact loads started by the PayPal flow reach
        // mContactsCallback; onDestroy removes it.
        ContactsManager.getInstance().addCallback(mContactsCallback);
    }

    @Override
    protected void onDestroy() {
        // The contacts callback is removed and the adapter subscription disposed, so neither can
        // reach this activity after it is destroyed.
        ContactsManager.getInstance().removeCallback(mContactsCallback);
        if (this.compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * A Google Pay failure is logged and shown with the same generic error as a failed readiness
     * check.
     */
    @Override
    public void onGooglePayFailure(@NonNull Exception exception) {
        handleIsReadyGooglePayError(exception);
    }

    @Override
    public void onGooglePaySuccess(@NonNull PaymentMethodNonce paymentMethodNonce) {

    }

    /**
     * Wires the view model's one-off events to navigation, selection, loading and error UI, then
     * passes the currency, country and PayPal flag to the view model.
     */
    private void setUpViewModel(boolean isOneTimePaypalRequired) {
        LiveDataUtils.observeUnhandled(mViewModel.getOpenAddContactPage(), this, unit -> {
            Intent intent = AddContactActivity.newIntent(PaymentsActivity.this, true, false);
            startActivityForResult(intent, REQUEST_CODE_CREATE_CONTACT);
            return Unit.INSTANCE;
        });

        LiveDataUtils.observeUnhandled(mViewModel.getOnPaymentSelected(), this, paymentInstrument -> {
            onPaymentSelected(paymentInstrument);
            return Unit.INSTANCE;
        });

        // The view model's loading state drives the Koin-provided dialog: true shows it, false
        // dismisses it.
        LiveDataUtils.observeUnhandled(mViewModel.isLoading(), this, isLoading -> {
            if (isLoading) {
                mProgressDialog.showDialog(PaymentsActivity.this);
            } else {
                mProgressDialog.dismissDialog();
            }
            return Unit.INSTANCE;
        });

        LiveDataUtils.observeUnhandled(mViewModel.getPageError(), this, paymentsPageError -> {
            showErrorDialog();
            return Unit.INSTANCE;
        });


        // The contact list opens in the CHECKOUT flow; its OK result has no branch in
        // onActivityResult.
        LiveDataUtils.observeUnhandled(mViewModel.getOpenContactsPage(), this, unit -> {
            Intent intent = ContactsActivity
                    .newIntent(PaymentsActivity.this, ContactsActivity.ContactsFlow.CHECKOUT, true, true, true);
            startActivityForResult(intent, REQUEST_CODE_SELECTED_CONTACT);
            return Unit.INSTANCE;
        });

        // Unlike fetchPayments, this guards against a missing event and uses an empty country
        // instead.
        String country = (mEvent != null)? mEvent.getCountry() : "";
        mViewModel.setUp(mCurrencyCode, country, isOneTimePaypalRequired);
    }

    @Override
    public void onPayPalSuccess(@NonNull final PayPalAccountNonce paypalAccount) {
        handlePayPalNonce(paypalAccount);
    }

    @Override
    public void onPayPalFailure(@NonNull final Exception error) {
        handlePayPalVaultingError(error);
    }

    /**
     * The new card's result arrives under REQUEST_CODE_CREDIT_CARD and is selected directly.
     */
    private void proceedToAddCreditCard() {
        Intent intent = AddCreditCardActivity.newIntent(this, mEvent.getCurrencyCode(), braintreeToken);
        startActivityForResult(intent, REQUEST_CODE_CREDIT_CARD);
    }

    /**
     * When the loaded list already has a BT_PAYPAL instrument, that one is returned and no vault
     * flow runs. Otherwise the vault request starts, and its outcome arrives in onPayPalSuccess or
     * onPayPalFailure.
     */
    private void proceedWithPayPal() {
        PaymentInstrument preSavedPaypal = PaymentsUtils.getPaymentTypeFromAvailableInstruments(PaymentsManager.getInstance().getReceivablePaymentInstruments(), PaymentType.BT_PAYPAL);
        if (preSavedPaypal == null) {
            ZalneVanProgressDialog.getInstance().showDialog(PaymentsActivity.this);
            // An exception from starting the vault follows the same path as a failed vault, so the
            // progress dialog shown above is dismissed.
            try {
                mViewModel.requestPayPalVault(PaymentsActivity.this);
            } catch (Exception e) {
                handlePayPalVaultingError(e);
            }
        } else {
            onPaymentSelected(preSavedPaypal);
        }
    }

    /**
     * The footer gets its own copy of the type map, a shallow HashMap copy whose Set values are
     * still shared. The adapter and the footer both receive the same instrument list.
     */
    private void setItems(final Map<String, Set<String>> availableTypes, final List<PaymentInstrument> paymentInstruments) {
        Map<String, Set<String>> availableTypesCopy = new HashMap<>(availableTypes);
        mAdapter.setNewItems(paymentInstruments);
        mFooterView.refreshForPayments(availableTypesCopy, paymentInstruments);
    }
}
