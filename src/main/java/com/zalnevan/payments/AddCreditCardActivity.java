/*
 * Runs the add or edit credit card screen, from card entry through Braintree tokenization, billing
 * contact selection, optional 3-D Secure verification and the create or update request, then
 * returns the instrument to the caller. A continue click builds a PaymentInstrument, gets a nonce
 * (by tokenizing the typed card, or by asking the server for the stored card's nonce in edit
 * mode), then opens ContactsActivity; the picked contact drives verification and the final
 * request. Progress is carried in shared fields (current instrument, nonce, contact, 3DS flag)
 * that each asynchronous callback reads and updates. Edit mode comes only from an instrument
 * passed in the launch intent.
 */
package com.zalnevan.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import org.koin.java.KoinJavaComponent;
import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.CardNonce;
import com.braintreepayments.api.ThreeDSecureListener;
import com.braintreepayments.api.ThreeDSecureResult;
import com.braintreepayments.api.ThreeDSecureResultCallback;
import com.zalnevan.accountentry.ZalneVanUserManager;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.contacts.ContactsActivity;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.APIError;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.payments.api.CreatePayInstrResp;
import com.zalnevan.payments.api.Get3DSRequiredResp;
import com.zalnevan.payments.api.GetPayInstrNonceResp;
import com.zalnevan.payments.api.PaymentsServices;
import com.zalnevan.payments.api.UpdateInstr3DSResultResp;
import com.zalnevan.payments.kit.CardType;
import com.zalnevan.payments.kit.ValidateCreditCard;
import com.zalnevan.payments.kit.views.FieldHolder;
import com.zalnevan.payments.models.CardDetails;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;
import com.zalnevan.payments.utils.ExpirationDateExt;
import com.zalnevan.payments.utils.PaymentsErrorUtils;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

/**
 * Registered as its own ThreeDSecureListener in handleBTToken, so 3-D Secure outcomes can arrive
 * here as well as through threeDSecureResultCallback; both routes lead to the same handlers.
 */
public class AddCreditCardActivity extends ZalneVanActivity implements ThreeDSecureListener {

    private static final String PARAM_EDITABLE_PAYMENT_INSTRUMENT = "param_editable_payment_instrument";

    private static final String PARAM_EVENT_CURRENCY = "param_currency";

    private static final String PARAM_BRAINTREE_TOKEN = "param_braintree_token";

    private static final String PARAM_FROM_SELLFLOW = "param_fromsellflow";

    /**
     * Extra key under which setResultAndReturn puts the resulting PaymentInstrument in the
     * RESULT_OK intent.
     */
    public static final String RESULT_PAYMENT_METHOD = "result_payment_method";

    /**
     * Result code set by signOutAndReturn after a locked-account error, letting the caller tell it
     * apart from RESULT_OK.
     */
    public static final int RESULT_CODE_USER_ACCOUNT_LOCKED = 100;

    /**
     * Set only in onCreate, when the launch intent carries an editable instrument; it picks the
     * branch in nearly every step of the flow.
     */
    private boolean mIsEditMode = false;

    /**
     * Starts as the edited instrument in edit mode, then is replaced by the one built on each
     * continue click; all later requests send this object.
     */
    private PaymentInstrument mPaymentInstrument;

    private FieldHolder mFieldHolder;

    private String mCardNumber;

    private String mLastFourDigits;

    /**
     * Nonce from tokenization or the stored-card request; fillInProgressPaymentInstrument copies
     * it into the card details and resets it to null.
     */
    private String mBTNonce = null;

    private boolean mRequireNationalId;

    /**
     * Whether the server asked for 3-D Secure; set by get3DSRequired responses and read in
     * verify3DSecureAndCreatePaymentInstrument.
     */
    private boolean mMerchant3DSRequired;

    private String mEventCurrency;

    private String mBtToken = null;

    /**
     * Contact picked in ContactsActivity; stays null until one is returned, and is attached to the
     * instrument in setResultAndReturn.
     */
    private CustomerContact mCustomerContact = null;

    /**
     * Stays null when no Braintree token was passed; tokenization and 3-D Secure are handed this
     * client through the view model.
     */
    private BraintreeClient braintreeClient = null;

    /**
     * These Koin lookups run at construction, before onCreate, so the dependencies must already be
     * registered when the activity is created.
     */
    private ConfigDataStore mConfigDataStore = KoinJavaComponent.get(ConfigDataStore.class);

    private ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    private AddCreditCardViewModel mViewModel = KoinJavaComponent.get(AddCreditCardViewModel.class);

    private boolean fromSellFlow;

    private ZalneVanTrackManager zalneVanTrackManager = KoinJavaComponent.get(ZalneVanTrackManager.class);

    /**
     * The editable instrument extra is only added when non-null, because onCreate enters edit mode
     * just from the presence of that extra.
     */
    public static Intent newIntent(Context context, String eventCurrency,
                                   PaymentInstrument editablePaymentInstrument, boolean fromSellFlow, String btToken) {
        Intent intent = new Intent(context, AddCreditCardActivity.class);
        if (editablePaymentInstrument != null) {
            intent.putExtra(PARAM_EDITABLE_PAYMENT_INSTRUMENT,
                    editablePaymentInstrument);
        }
        intent.putExtra(PARAM_EVENT_CURRENCY, eventCurrency);
        intent.putExtra(PARAM_FROM_SELLFLOW, fromSellFlow);
        intent.putExtra(PARAM_BRAINTREE_TOKEN, btToken);
        return intent;
    }

    public static Intent newIntent(Context context, String eventCurrency, String btToken) {
        return newIntent(context, eventCurrency, null, false, btToken);
    }

    public static Intent newIntent(Context context, String eventCurrency, boolean fromSellFlow, String btToken) {
        return newIntent(context, eventCurrency, null, fromSellFlow, btToken);

    }

    /**
     * Valid fields start the build-and-tokenize chain; otherwise a generic "can't verify card"
     * alert is shown.
     */
    private final View.OnClickListener mContinueClickedListener = view -> {
        if (areFieldsValid()) {
            createPaymentInstrumentAndAddBillingAddress();
        } else {
            new ZalneVanAlertDialog.Builder(
                    AddCreditCardActivity.this).message(
                    R.string.payment_error_cant_verify_card).positive(
                    com.zalnevan.core.R.string.global_ok, null).show();
        }
    };

    /**
     * Clears the progress dialog first, then dispatches; result and error are checked separately,
     * so if both were set each handler would run.
     */
    private ThreeDSecureResultCallback threeDSecureResultCallback = (result, error) -> {
        ZalneVanProgressDialog.getInstance().dismissDialog();

        if (result != null) {
            handle3DSecureResult(result);
        }

        if (error != null) {
            handle3DSecureError(error);
        }
    };

    /**
     * A successful tokenization hands its nonce string to the shared continuation used by every
     * nonce source.
     */
    private void handleCreditCardNonceResult(CardNonce nonce) {
        setBraintreeNonceAndContinue(nonce.getString());
    }

    /**
     * A tokenization failure is logged and continued with a null nonce, which
     * setBraintreeNonceAndContinue treats as failure: edit mode returns, add mode shows an error
     * dialog.
     */
    private void handleCreditCardNonceError(Exception e) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        errorReporter.logHandledException(e, null);
        setBraintreeNonceAndContinue(null);
    }

    /**
     * Uses the raw digits in mCardNumber and the expiry of mPaymentInstrument, so
     * onPaymentInstrumentReady must have stored both first; a synchronous exception takes the same
     * path as an asynchronous error.
     */
    private void tokenizeCreditCard() {
        try {
            mViewModel.tokenizeCreditCard(braintreeClient, mCardNumber, ExpirationDateExt.getBraintreeFormat(mPaymentInstrument.getCardDetails().getExpirationDate()), (cardNonce, error) -> {
                if (cardNonce != null) {
                    handleCreditCardNonceResult(cardNonce);
                }
                if (error != null) {
                    handleCreditCardNonceError(error);
                }
            });
        } catch (Exception e) {
            handleCreditCardNonceError(e);
        }
    }

    /**
     * 3-D Secure runs only when the server required it and the remote kill switch is off;
     * otherwise the request is sent at once. The verification amount is fixed at "0.00", and its
     * result continues in handle3DSecureResult, not in createPaymentInstrument.
     */
    private void verify3DSecureAndCreatePaymentInstrument(final CustomerContact customerContact, final boolean isNationalIdRequired) {
        ZalneVanProgressDialog.getInstance().showDialog(this);

        if (mMerchant3DSRequired && !mConfigDataStore.isKill3DSCreditCard()) {
            try {
                mViewModel.verify3DSecure(this, mBTNonce, customerContact, "0.00", threeDSecureResultCallback);

            } catch (Exception e) {
                handle3DSecureError(e);
            }
        } else {
            createPaymentInstrument(customerContact, isNationalIdRequired);
        }
    }


    /**
     * Errors are logged and shown; the progress dialog is dismissed only when OK is tapped, and
     * only edit mode then returns the unchanged instrument, while add mode stays on screen.
     */
    private void handle3DSecureError(Exception e) {
        errorReporter.logHandledException(e, null);

        new ZalneVanAlertDialog.Builder(
                AddCreditCardActivity.this).message(
                R.string.payment_3ds_error_something_went_wrong)
                .cancellable(true)
                .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> {
                    ZalneVanProgressDialog.getInstance().dismissDialog();

                    if (mIsEditMode) {
                        setResultAndReturn();
                    }
                })
                .show();
    }

    /**
     * The verified nonce is stored on the card details before reporting it, so that
     * fillInProgressPaymentInstrument later keeps it instead of the tokenization nonce.
     */
    private void handle3DSecureResult(ThreeDSecureResult braintreeResult) {
        if (braintreeResult != null) {
            String nonce = braintreeResult.getTokenizedCard().getString();

            mPaymentInstrument.getCardDetails().setBtNonce(nonce);
            updatePayInst3DSResult(nonce);
        }
    }

    /**
     * Builds a PaymentInstrument from the entered card data and passes it on together with the
     * card number and its last four digits.
     */
    private void createPaymentInstrumentAndAddBillingAddress() {
        // Whitespace is stripped from the typed number, e.g. "4111 1111 1111 1111" becomes
        // "4111111111111111", so tokenization gets bare digits.
        String cardNumber = mFieldHolder.getCardNumHolder().getCardField().getText().toString()
                .replaceAll("\\s", "");
        String lastFourDigits = mFieldHolder.getCardNumHolder().getCardField().getLast4Digits();
        final CardType cardType = mFieldHolder.getCardIcon().getCardType();

        PaymentInstrument.ExpirationDate expDate = new PaymentInstrument.ExpirationDate(
                mFieldHolder.getExpirationEditText().getMonth(),
                mFieldHolder.getExpirationEditText().getYear());

        // The CardDetails id argument is left null; in edit mode identity is carried by the
        // instrument id copied below.
        CardDetails cardDetails = new CardDetails(null, mFieldHolder
                .getCVVEditText().getText().toString(), cardType, mFieldHolder
                .getCardNumHolder().getCardField().getLast4Digits(),
                expDate);


        PaymentInstrument paymentInstrument = new PaymentInstrument.Builder(mEventCurrency, PaymentType.CREDIT_CARD.getValue())
                .cardDetails(cardDetails).build();
        // Copying the existing id keeps the edit-mode check in onPaymentInstrumentReady true, so
        // edits skip tokenization and go straight to contact selection.
        if (mIsEditMode && mPaymentInstrument != null) {
            paymentInstrument.setId(mPaymentInstrument.getId());
        }
        onPaymentInstrumentReady(paymentInstrument, cardNumber, lastFourDigits);
    }


    /**
     * An edit of a saved instrument drops any old nonce and asks for a billing contact; a new card
     * first needs a nonce, whose result arrives in setBraintreeNonceAndContinue.
     */
    public void onPaymentInstrumentReady(PaymentInstrument paymentInstrument, String cardNumber, String lastFourDigits) {
        mPaymentInstrument = paymentInstrument;
        mCardNumber = cardNumber;
        mLastFourDigits = lastFourDigits;
        if (mIsEditMode && !TextUtils.isEmpty(mPaymentInstrument.getId())) {
            mBTNonce = null;
            addBillingAddress();
        } else {
            ZalneVanProgressDialog.getInstance().showDialog(this);
            getCreditCardNonce();
        }
    }

    /**
     * Fills in any remaining fields, then sends an update payment instrument request in edit mode
     * or a create payment instrument request otherwise.
     *
     *
     * @param customerContact is an object that represents an Address.
     * @param isNationalIdRequired whether the whole contact is attached instead of only its id
     */
    private void createPaymentInstrument(CustomerContact customerContact, boolean isNationalIdRequired) {
        // The fill step must come first because both requests send mPaymentInstrument with its
        // contact and nonce; the answer is handled by mUpdatePaymentListener or
        // mCreatePaymentListener.
        ZalneVanProgressDialog.getInstance().showDialog(this);
        fillInProgressPaymentInstrument(customerContact, isNationalIdRequired);
        // now we execute the request
        if (mIsEditMode) {
            PaymentsServices.updatePaymentInstrument(this, mPaymentInstrument, mUpdatePaymentListener);
        } else {
            PaymentsServices.createPaymentInstrument(this, mPaymentInstrument, mCreatePaymentListener);
        }
    }

    /**
     * Edit mode reports the result against the existing instrument, add mode sends only the nonce;
     * the 3DS type is chosen from edit mode and fromSellFlow, e.g. adding a card in the sell flow
     * sends LISTING_ADD_CARD.
     */
    private void updatePayInst3DSResult(String nonce) {

        ZalneVanProgressDialog.getInstance().showDialog(this);

        if (mIsEditMode) {
            PaymentsServices.updatePaymentInstrument3DSResult(this, mPaymentInstrument, nonce, fromSellFlow ? PaymentsServices.ThreeDSType.LISTING_MODIFY_CARD.getType() : PaymentsServices.ThreeDSType.MODIFY_CARD.getType(), mUpdate3DSResultListener);
        } else {
            PaymentsServices.updatePaymentInstrument3DSResult(this, nonce, fromSellFlow ? PaymentsServices.ThreeDSType.LISTING_ADD_CARD.getType() : PaymentsServices.ThreeDSType.ADD_CARD.getType(), mUpdate3DSResultListener);

        }
    }


    /**
     * Fills in the customer contact and, if not yet set, the Braintree nonce of the payment method.
     *
     *
     * @param customerContact is an object that represents an Address.
     * @param isNationalIdRequired whether the whole contact is attached instead of only its id
     */
    private void fillInProgressPaymentInstrument(CustomerContact customerContact, boolean isNationalIdRequired) {
        // With a national id the whole contact (holding that id) is attached; otherwise only the
        // contact id is sent.
        if (isNationalIdRequired) {
            mPaymentInstrument.setCustomerContact(customerContact);
        } else {
            mPaymentInstrument.setCustomerContactId(customerContact.getId());
        }
        // A nonce set by handle3DSecureResult wins over mBTNonce, which is only used when no nonce
        // is present yet.
        if (mPaymentInstrument.getCardDetails().getBtNonce() == null) {
            mPaymentInstrument.getCardDetails().setBtNonce(mBTNonce);
        }

        // Reset after use so a later pass through the flow cannot send a stale nonce.
        mBTNonce = null;
    }

    private void addBillingAddress() {

        // Request code 1007 must match the check in onActivityResult; the flow argument follows
        // fromSellFlow.
        startActivityForResult(ContactsActivity.newIntent(this, fromSellFlow ? ContactsActivity.ContactsFlow.SELL : ContactsActivity.ContactsFlow.CHECKOUT, true, true, true), 1007);


    }

    /**
     * Edit mode skips the card number check because the field holds a masked placeholder, not a
     * real number.
     */
    private boolean areFieldsValid() {
        if (!mIsEditMode && !ValidateCreditCard.isValid(mFieldHolder
                .getCardNumHolder().getCardField()
                .getParsedCardNumber())) {
            return false;
        }
        ZalneVanAlertDialog.Builder dialogBuilder;
        int messageRes;
        // The expiration text must be exactly five characters, the "MM/YY" form, e.g. "07/27";
        // populateFieldsForEdition produces this same shape.
        if (mFieldHolder.getExpirationEditText().getText()
                .toString().length() != 5) {
            dialogBuilder = new ZalneVanAlertDialog.Builder(this);
            messageRes = R.string.payment_error_credit_card_expiration_date;
        } else {
            // The CVV length has to equal FieldHolder.CVV_MAX_LENGTH exactly to pass.
            if (mFieldHolder.getCVVEditText()
                    .getText().length() == FieldHolder.CVV_MAX_LENGTH) {
                return true;
            }
            dialogBuilder = new ZalneVanAlertDialog.Builder(this);
            messageRes = R.string.payment_error_credit_card_security_code;
        }
        dialogBuilder.message(messageRes).positive(com.zalnevan.core.R.string.global_ok, null);
        return false;
    }

    /**
     * Single continuation for every nonce source: tokenization, the stored-card request, and
     * handleBTToken when no Braintree token was given. An empty or null nonce ends the flow; a
     * valid one leads to 3-D Secure in edit mode or to a 3DS-required check in add mode.
     */
    private void setBraintreeNonceAndContinue(String braintreeNonce) {
        this.mBTNonce = braintreeNonce;

        ZalneVanProgressDialog.getInstance().dismissDialog();

        if (TextUtils.isEmpty(mBTNonce)) {
            if (mIsEditMode) {
                setResultAndReturn();
            } else {
                showErrorDialog(null);
            }


        } else {
            if (mIsEditMode) {
                // In edit mode this is reached from mUpdatePaymentListener after the server
                // required 3DS, so the contact picked earlier is reused rather than asking again.
                verify3DSecureAndCreatePaymentInstrument(mCustomerContact, mRequireNationalId);
            } else {
                ZalneVanProgressDialog.getInstance().showDialog(this);
                // No instrument id exists yet, so the check sends the nonce instead; the answer
                // sets the 3DS flag before contact selection, because
                // verify3DSecureAndCreatePaymentInstrument reads it after the contact returns.
                PaymentsServices.get3DSRequired(this, null, mBTNonce, mEventCurrency, fromSellFlow ? PaymentsServices.ThreeDSType.SELLER_ADD_CARD.getType() : PaymentsServices.ThreeDSType.BUYER_ADD_CARD.getType(), new SHApiResponseListener<Get3DSRequiredResp>() {
                    @Override
                    public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                        showErrorDialog(null);
                    }

                    @Override
                    public void onResponse() {
                        ZalneVanProgressDialog.getInstance().dismissDialog();
                    }

                    @Override
                    public void onSuccess(Get3DSRequiredResp getPayInstr3DSReqResp) {
                        mMerchant3DSRequired = getPayInstr3DSReqResp.is3DSRequired;
                        addBillingAddress();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact picker result is handled; a cancel or an unselected contact leaves the
        // screen as it is.
        if (requestCode == 1007) {
            if (resultCode == Activity.RESULT_OK) {
                // Without an instrument in progress there is nothing to attach a contact to, so
                // the screen closes without a result.
                if (this.mPaymentInstrument == null) {
                    finish();
                    return;
                }
                boolean isContactSelected = data
                        .getBooleanExtra("result_param_contact_selected",
                                false);
                if (isContactSelected) {
                    mCustomerContact = (CustomerContact) data.getSerializableExtra("result_param_contact");
                    String nationalID = data.getStringExtra("result_param_nationa_id");
                    mRequireNationalId = data.getBooleanExtra("result_param_require_nationa_id", false);
                    // The national id is copied onto the contact only when the picker says it is
                    // required and one was entered.
                    if (mRequireNationalId && !TextUtils.isEmpty(nationalID)) {
                        mCustomerContact.setNationalId(nationalID);
                    }
                    verify3DSecureAndCreatePaymentInstrument(mCustomerContact, mRequireNationalId);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit_card);
        setupToolbar(R.string.ab_title_add_credit_card);

        // The presence of the extra alone switches on edit mode; newIntent adds it only for a
        // non-null instrument.
        if (getIntent().hasExtra(PARAM_EDITABLE_PAYMENT_INSTRUMENT)) {
            mPaymentInstrument = (PaymentInstrument) getIntent()
                    .getSerializableExtra(PARAM_EDITABLE_PAYMENT_INSTRUMENT);
            mIsEditMode = true;
        }
        mEventCurrency = getIntent().getStringExtra(PARAM_EVENT_CURRENCY);
        fromSellFlow = getIntent().getBooleanExtra(PARAM_FROM_SELLFLOW, false);
        mBtToken = getIntent().getStringExtra(PARAM_BRAINTREE_TOKEN);
        // Views are set up before populateFieldsForEdition, which writes into the field holder.
        setupViews();

        if (mPaymentInstrument != null) {
            populateFieldsForEdition();
        }

        // Done last because with no token it calls setBraintreeNonceAndContinue(null) right away,
        // which finishes the activity in edit mode and shows an error dialog in add mode.
        setupViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen views are tracked only when adding a card, named by flow: "sell_add_credit_card"
        // or "add_credit_card".
        if (!mIsEditMode) {
            String screenName = fromSellFlow ? "sell_add_credit_card" : "add_credit_card";
            trackScreenView(User.getInstance().getUserGuid(), screenName);
        }
    }

    @Override
    public void onThreeDSecureFailure(Exception e) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        handle3DSecureError(e);
    }

    @Override
    public void onThreeDSecureSuccess(ThreeDSecureResult result) {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        handle3DSecureResult(result);
    }

    /**
     * Edit mode disables auto update and card number focus and shows the edit image, so only
     * expiry and CVV can be changed.
     */
    private void setupViews() {
        mFieldHolder = findViewById(R.id.field_holder);
        mFieldHolder.setAutoUpdateEnabled(!mIsEditMode);
        mFieldHolder.setContinueClickListener(mContinueClickedListener);
        mFieldHolder.setEditModeImageVisibility(mIsEditMode);
        mFieldHolder.setEditModeCardNumberFocusable(!mIsEditMode);
    }

    private void setupViewModel() {
        handleBTToken(mBtToken);
    }

    private void handleBTToken(String token) {
        if (token != null) {
            // The view model provides the deep-link scheme and registers this activity as the 3-D
            // Secure listener on the new client.
            braintreeClient = new BraintreeClient(this, token, mViewModel.getDeeplinkScheme(this));
            mViewModel.setBraintree3DSecureClient(this, braintreeClient, this);
        } else {
            braintreeClient = null;
            setBraintreeNonceAndContinue(null);
        }
    }

    /**
     * Gets the nonce for the payment instrument in edit mode, otherwise tokenizes the entered card.
     */
    private void getCreditCardNonce() {
        // Edit mode asks the server for the stored card's nonce, since the full number is not
        // available; add mode tokenizes the typed number.
        if (mIsEditMode) {
            getPaymentInstrumentNonce();
        } else {
            tokenizeCreditCard();
        }
    }

    /**
     * Requests a nonce for the existing payment instrument in edit mode.
     */
    private void getPaymentInstrumentNonce() {
        ZalneVanProgressDialog.getInstance().showDialog(this);
        PaymentsServices.getPaymentInstrumentNonce(this, mPaymentInstrument,
                new SHApiResponseListener<GetPayInstrNonceResp>() {
                    @Override
                    public void onSuccess(GetPayInstrNonceResp response) {
                        // The server's nonce joins the same continuation as a tokenized one.
                        setBraintreeNonceAndContinue(response.nonce);

                    }

                    @Override
                    public void onFailure(SHApiErrorResponse response) {
                        // A failure ends the edit by returning the instrument as it stands.
                        setResultAndReturn();
                    }

                    @Override
                    public void onResponse() {
                        ZalneVanProgressDialog.getInstance().dismissDialog();
                    }
                }, mEventCurrency);

    }

    /**
     * Sets the Result for the Activity, and finishes the Activity.
     */
    private void setResultAndReturn() {
        // Always returns RESULT_OK, even from error paths in edit mode; the contact attached may
        // be null if none was picked.
        Intent data = new Intent();
        mPaymentInstrument.setCustomerContact(mCustomerContact);
        data.putExtra(RESULT_PAYMENT_METHOD, mPaymentInstrument);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Populates the CardDetails on edit mode
     */
    private void populateFieldsForEdition() {
        mFieldHolder.getCVVEditText().requestFocus();

        String month = mPaymentInstrument.getCardDetails()
                .getExpirationDate().getMonth();
        // One-digit months are padded and the year cut to its last two digits, e.g. month "7" and
        // year "2027" give "07/27", five characters as areFieldsValid requires; the year must have
        // at least four characters.
        if (month.length() == 1) {
            month = "0" + month;
        }
        String year = mPaymentInstrument.getCardDetails()
                .getExpirationDate().getYear();
        String expirationDate = month
                + "/"
                + year.substring(2, 4);
        mFieldHolder.getExpirationEditText().setText(expirationDate);
        CardType cardType = mPaymentInstrument.getCardDetails()
                .getCardType();
        // American Express gets a 4-digit CVV, all other types 3.
        if (cardType == CardType.AMERICAN_EXPRESS) {
            mFieldHolder.setCVVMaxLength(4);
        } else {
            mFieldHolder.setCVVMaxLength(3);
        }
        String cardNumber = mPaymentInstrument.getCardDetails()
                .getLastFourDigits();
        StringBuilder str = new StringBuilder();
        // Eleven spaces plus "****" and the last four digits fill a masked 19-character field,
        // e.g. "1234" gives "           ****1234".
        for (int i = 0; i < 11; i++) {
            str.append(" ");
        }
        str.append("****")
                .append(cardNumber);
        cardNumber = str.toString();
        mFieldHolder.getCardNumHolder().getCardField()
                .setText(cardNumber);
        mFieldHolder.getCardIcon().setCardType(cardType);
    }

    private void showErrorDialog(final APIError error) {
        // The message comes from the API error; a null error gives PaymentsErrorUtils' default
        // text.
        final String str = PaymentsErrorUtils.createPaymentsApiErrorMessage(AddCreditCardActivity.this, error);
        ZalneVanAlertDialog.Builder dialogBuilder = new ZalneVanAlertDialog.Builder(
                AddCreditCardActivity.this).message(str)
                .cancellable(false)
                .positive(com.zalnevan.core.R.string.global_ok, null);
        // For a locked account, OK is replaced by a call-center button and cancel, but only when a
        // dial intent can be handled; any dismissal then signs the user out.
        if (PaymentsErrorUtils.userAccountIsLocked(error)) {
            if (ApplicationUtils.safeToUseImplicitIntent(this, new Intent(
                    android.content.Intent.ACTION_DIAL))) {
                dialogBuilder
                        .positive(
                                R.string.payment_error_account_locked_call,
                                (dialog, which) -> ApplicationUtils.openTelephonyDial(AddCreditCardActivity.this,
                                        LocalizationConfigurationHelper
                                                .getLocalizationConfiguration()
                                                .getSHUtilities().getCallCenterPhoneNumber()))
                        .negative(com.zalnevan.core.R.string.global_cancel, null);
            }
            dialogBuilder.dismissListener(dialog -> {
                signOutAndReturn();
            });
        }
        dialogBuilder.show();
    }

    /**
     * Logs out before finishing so the caller receives RESULT_CODE_USER_ACCOUNT_LOCKED with no
     * active session.
     */
    private void signOutAndReturn() {
        ZalneVanUserManager.getInstance().logOutCurrentUserSession();
        setResult(RESULT_CODE_USER_ACCOUNT_LOCKED);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest intent, not the
        // launch one.
        setIntent(intent);
    }

    /**
     * Handles the report of a 3-D Secure outcome. A valid result returns in edit mode or, when
     * adding, sends the create request, where a non-null national id on the contact stands in for
     * the "required" flag.
     */
    private final SHApiResponseListener<UpdateInstr3DSResultResp> mUpdate3DSResultListener =
            new SHApiResponseListener<UpdateInstr3DSResultResp>() {
                @Override
                public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                    errorReporter.logHandledException(
                            new Exception(
                                    "mUpdatePaymentListener fail on update 3ds result"),
                            null);
                    showErrorDialog(null);
                }

                @Override
                public void onResponse() {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }

                @Override
                public void onSuccess(UpdateInstr3DSResultResp updateInstrResp) {
                    if (updateInstrResp.isValid) {
                        if (mIsEditMode) {
                            setResultAndReturn();
                        } else {
                            AddCreditCardActivity.this.createPaymentInstrument(mCustomerContact, mCustomerContact.getNationalId() != null);
                        }
                    } else {
                        // An invalid result shows an error; only edit mode returns, so an add can
                        // be retried from the form.
                        new ZalneVanAlertDialog.Builder(
                                AddCreditCardActivity.this).message(
                                R.string.payment_3ds_error_something_went_wrong).cancellable(true).positive(com.zalnevan.core.R.string.global_ok,
                                (dialog, which) -> {
                                    if (mIsEditMode) {
                                        setResultAndReturn();
                                    }
                                }).show();
                    }
                }
            };

    /**
     * Create response: success copies the new server id onto the instrument before it is returned
     * to the caller.
     */
    private final SHApiResponseListener<CreatePayInstrResp> mCreatePaymentListener =
            new SHApiResponseListener<CreatePayInstrResp>() {

                @Override
                public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                    // clears the tokens when new ones have to be created
                    APIError apiError = null;
                    if (shApiErrorResponse != null) {
                        apiError = shApiErrorResponse.getApiError();
                    }
                    // When the error says new tokens are needed, the card token and nonce are
                    // cleared from the stored instrument before the error dialog appears.
                    if (PaymentsErrorUtils.requiresToCreateNewTokens(apiError)) {
                        mPaymentInstrument.getCardDetails().setCCToken(null);
                        mPaymentInstrument.getCardDetails().setBtNonce(null);
                    }
                    showErrorDialog(apiError);
                }

                @Override
                public void onResponse() {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }

                @Override
                public void onSuccess(CreatePayInstrResp createPayInstrResp) {
                    mPaymentInstrument.setId(createPayInstrResp.paymentInstrumentv2.id);
                    setResultAndReturn();
                }
            };

    private final SHApiResponseListener<Void> mUpdatePaymentListener =
            new SHApiResponseListener<Void>() {
                @Override
                public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                    APIError apiError = null;
                    if (shApiErrorResponse != null) {
                        apiError = shApiErrorResponse.getApiError();
                    }
                    // Update failures only show the error dialog; the activity stays open in both
                    // the locked and unlocked cases, apart from the sign-out on a locked account.
                    showErrorDialog(apiError);                }

                @Override
                public void onResponse() {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }

                @Override
                public void onSuccess(Void unused) {
                    // With 3DS disabled remotely the edited instrument is returned at once;
                    // otherwise the server is asked, by instrument id, whether the changed card
                    // needs verification.
                    if (mConfigDataStore.isKill3DSCreditCard()) {
                        setResultAndReturn();
                    } else {
                        ZalneVanProgressDialog.getInstance().showDialog(AddCreditCardActivity.this);
                        PaymentsServices.get3DSRequired(AddCreditCardActivity.this, mPaymentInstrument.getId(), null, mEventCurrency, fromSellFlow ? PaymentsServices.ThreeDSType.SELLER_MODIFY_CARD.getType() : PaymentsServices.ThreeDSType.BUYER_MODIFY_CARD.getType(), new SHApiResponseListener<Get3DSRequiredResp>() {
                            @Override
                            public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                                // A failed check is not treated as fatal; the update already
                                // succeeded, so the instrument is returned.
                                setResultAndReturn();
                            }

                            @Override
                            public void onResponse() {
                                ZalneVanProgressDialog.getInstance().dismissDialog();
                            }

                            @Override
                            public void onSuccess(Get3DSRequiredResp getPayInstr3DSReqResp) {
                                // If required, the flag is set and a fresh stored-card nonce is
                                // fetched; this leads through setBraintreeNonceAndContinue and 3-D
                                // Secure to updatePayInst3DSResult, which returns on success.
                                if (getPayInstr3DSReqResp.is3DSRequired) {
                                    mMerchant3DSRequired = true;
                                    getCreditCardNonce();
                                } else {
                                    setResultAndReturn();
                                }
                            }
                        });
                    }
                }
            };
    /**
     * Sends a "screen_view" event in which the user guid is used both as "user_id" and as
     * "visit_guid".
     */
    public void trackScreenView(String userId, String screenName) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("screen_view").
                addProperty("screen_name", screenName).
                addProperty("user_id", userId).
                addProperty("visit_guid", userId);
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }
}
