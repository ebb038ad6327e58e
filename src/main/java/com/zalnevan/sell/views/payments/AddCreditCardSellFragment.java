/*
 * Lets a seller pick a saved credit card and, unless config turns 3-D Secure off, verifies it
 * before handing it to the host activity. A card tap stores the card and calls check3DS, which
 * fetches a Braintree nonce and asks the server whether 3-D Secure is needed. If not, the card is
 * reported at once. If so, verify3DSecure runs the challenge through the view model, and its
 * result, via callback or listener, is posted back with updatePaymentInstrument3DSResult before
 * the card is reported. Any failure dismisses the progress dialog, shows a general error alert and
 * logs through ErrorReporter.
 */
package com.zalnevan.sell.views.payments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.ThreeDSecureListener;
import com.braintreepayments.api.ThreeDSecureResult;
import com.braintreepayments.api.ThreeDSecureResultCallback;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.R;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.payments.api.Get3DSRequiredResp;
import com.zalnevan.payments.api.GetPayInstrNonceResp;
import com.zalnevan.payments.api.PaymentsServices;
import com.zalnevan.payments.api.UpdateInstr3DSResultResp;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionTile;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;

/**
 * This fragment is for add credit card from seller
 */
public class AddCreditCardSellFragment extends ZalneVanFragment implements ThreeDSecureListener {

    /**
     * Set in onAttach and cleared in onDetach; the response listeners call it, so they expect the
     * fragment to still be attached.
     */
    private OnFragmentInteractionListener mListener;

    private OptionTile mAddCreditCardTile;
    /**
     * The card last tapped; later steps of the 3-D Secure chain read it rather than taking it as a
     * parameter.
     */
    private PaymentInstrument mPaymentInstrument;
    private static final String EVENT_CURRENCY_PARAM = "EVENT_PARAM";
    private String mCurrencyCode;
    private static final String BRAINTREE_TOKEN_PARAM = "BRAINTREE_TOKEN_PARAM";

    public static final String NEW_LISTING_PARAM = "NEW_LISTING_PARAM";

    private String btToken;

    private SellLogHelper sellLogHelper;
    private ConfigDataStore configDataStore;

    /**
     * Nonce saved by check3DS so mGet3DSRequiredListener can pass it to verify3DSecure.
     */
    private String mBTNonce;

    private BraintreeClient braintreeClient;

    private AddCreditCardSellViewModel viewModel;

    private ErrorReporter errorReporter;

    /**
     * Dependencies come from Koin at construction, so Koin must be started before any instance is
     * created, including when the system recreates the fragment.
     */
    public AddCreditCardSellFragment() {
        sellLogHelper = (SellLogHelper) KoinJavaComponent.get(SellLogHelper.class);
        configDataStore = (ConfigDataStore) KoinJavaComponent.get(ConfigDataStore.class);
        viewModel = (AddCreditCardSellViewModel) KoinJavaComponent.get(AddCreditCardSellViewModel.class);
        errorReporter = (ErrorReporter) KoinJavaComponent.get(ErrorReporter.class);
    }

    public static AddCreditCardSellFragment newInstance(ArrayList<PaymentInstrument> paymentInstruments,
                                                        String currencyCode, String braintreeToken) {
        Bundle args = new Bundle();
        // This literal key must match the one read back in onCreateView.
        args.putSerializable("PAYMENT_INSTRUMENT_LIST_PARAM", paymentInstruments);
        args.putString(EVENT_CURRENCY_PARAM, currencyCode);
        args.putString(BRAINTREE_TOKEN_PARAM, braintreeToken);
        AddCreditCardSellFragment fragment = new AddCreditCardSellFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Result and exception are checked separately, so each one that is present is handled; the
     * progress dialog is dismissed first in either case.
     */
    private ThreeDSecureResultCallback threeDSecureResultCallback = (threeDSecureResult, exception) -> {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        if (threeDSecureResult != null) {
            handle3DSecureResult(threeDSecureResult);
        }

        if (exception != null) {
            handle3DSecureError(exception);
        }
    };

    private final SHApiResponseListener<Get3DSRequiredResp> mGet3DSRequiredListener =
            new SHApiResponseListener<Get3DSRequiredResp>() {
                @Override
                public void onSuccess(Get3DSRequiredResp result) {
                    // When 3-D Secure is needed the dialog stays up until the challenge callback
                    // dismisses it.
                    if (result.is3DSRequired) {
                        verify3DSecure(mBTNonce);
                    } else {
                        ZalneVanProgressDialog.getInstance().dismissDialog();
                        mListener.onCreditcardPaymentInstrumentAdded(mPaymentInstrument);
                    }
                }

                @Override
                public void onFailure(SHApiErrorResponse response) {
                    handleCommonError();
                    errorReporter.logHandledException(new Exception(response.getResponseBody()), null);
                }
            };

    private void handle3DSecureError(Exception exception) {
        handleCommonError();
        errorReporter.logHandledException(exception, null);
    }

    /**
     * The nonce string of the tokenized card is what gets stored against the payment instrument.
     */
    private void handle3DSecureResult(ThreeDSecureResult result) {
        updatePayInst3DSResult(result.getTokenizedCard().getString());
    }

    private final SHApiResponseListener<UpdateInstr3DSResultResp> mUpdate3DSResultListener =
            new SHApiResponseListener<UpdateInstr3DSResultResp>() {
                @Override
                public void onSuccess(UpdateInstr3DSResultResp result) {
                    mListener.onCreditcardPaymentInstrumentAdded(mPaymentInstrument);
                }

                @Override
                public void onFailure(SHApiErrorResponse response) {
                    errorReporter.logHandledException(new Exception("mUpdatePaymentListener fail on update 3ds result"), null);
                    handleCommonError();
                }
            };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mAddCreditCardTile is assigned in onCreateView, which runs before this callback.
        mAddCreditCardTile.setOnClickListener(clickedView -> {
            mListener.openAddCreditCard();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a clearer message when the host does not implement the listener.
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.zalnevan.sell.R.layout.fragment_add_credit_card_sell, container, false);
        mAddCreditCardTile = view.findViewById(com.zalnevan.sell.R.id.add_credit_card_option_tile);
        RecyclerView creditCardRV = view.findViewById(com.zalnevan.sell.R.id.credit_card_recycle_view);

        // Without arguments no adapter is set and btToken stays null, so setupViewModel reports
        // the token error.
        if (getArguments() != null) {
            mCurrencyCode = getArguments().getString(EVENT_CURRENCY_PARAM);
            btToken = getArguments().getString(BRAINTREE_TOKEN_PARAM);
            ArrayList<PaymentInstrument> list = (ArrayList<PaymentInstrument>) getArguments().getSerializable("PAYMENT_INSTRUMENT_LIST_PARAM");
            creditCardRV.setAdapter(new CreditCardAdapter(list, CreditCardAdapter.InstrumentType.CREDIT_CARD_INSTRUMENT_TYPE,
                    (paymentInstrument) -> {
                        mPaymentInstrument = paymentInstrument;
                        // The config switch bypasses the whole nonce and 3-D Secure chain and
                        // reports the card immediately.
                        if (configDataStore.isKill3DSListing()) {
                            mListener.onCreditcardPaymentInstrumentAdded(paymentInstrument);
                        } else {
                            check3DS(paymentInstrument);
                        }
                    }, getFragContext()));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getFragContext());
            // Stacking from the end anchors the list to the bottom of the view.
            linearLayoutManager.setStackFromEnd(true);
            creditCardRV.setLayoutManager(linearLayoutManager);
        }
        // Must run after btToken is read from the arguments, since it builds the Braintree client
        // from it.
        setupViewModel();
        return view;
    }


    private void setupViewModel() {
        handleBTToken(btToken);
    }

    /**
     * Shows the progress dialog, which stays up across both requests until a success or error path
     * dismisses it.
     */
    private void check3DS(PaymentInstrument paymentInstrument) {
        // first get nonce for this payment instrument
        ZalneVanProgressDialog.getInstance().showDialog(getContext());
        PaymentsServices.getPaymentInstrumentNonce(this, paymentInstrument, new SHApiResponseListener<GetPayInstrNonceResp>() {
            @Override
            public void onSuccess(GetPayInstrNonceResp result) {
                // Stored before the 3-D Secure check, which needs it if a challenge follows.
                mBTNonce = result.nonce;
                // get 3DS required
                PaymentsServices.get3DSRequired(AddCreditCardSellFragment.this, paymentInstrument.getId(),
                        result.nonce, mCurrencyCode, PaymentsServices.ThreeDSType.SELLER_SELECT_CARD.getType(), mGet3DSRequiredListener);
            }

            @Override
            public void onFailure(SHApiErrorResponse response) {
                handleCommonError();
                errorReporter.logHandledException(new Exception(response.getResponseBody()), null);
            }
        }, mCurrencyCode);
    }

    /**
     * Passes the chosen card's customer contact and a fixed amount of 0.00. Exceptions thrown
     * synchronously take the same error path as asynchronous failures.
     */
    private void verify3DSecure(String braintreeNonce) {
        try {
            viewModel.verify3DSecure(getActivity(), braintreeNonce, mPaymentInstrument.getCustomerContact(), "0.00", threeDSecureResultCallback);
        } catch (Exception e) {
            handle3DSecureError(e);
        }
    }

    /**
     * Posts the 3-D Secure result with the LISTING_SELECT_CARD type; mUpdate3DSResultListener
     * reports the card on success.
     */
    private void updatePayInst3DSResult(String threeDSResult) {
        PaymentsServices.updatePaymentInstrument3DSResult(this, mPaymentInstrument, threeDSResult,
                PaymentsServices.ThreeDSType.LISTING_SELECT_CARD.getType(),
                mUpdate3DSResultListener);
    }

    /**
     * A non-null token creates the Braintree client with the view model's deep link scheme and
     * registers this fragment as the 3-D Secure listener. A null token clears the client, shows
     * the error alert and logs.
     */
    private void handleBTToken(String braintreeToken) {
        if (braintreeToken != null) {
            braintreeClient = new BraintreeClient(getContext(), braintreeToken, viewModel.getDeeplinkScheme(getActivity()));
            viewModel.setBraintree3DSecureClient(this, braintreeClient, this);
        } else {
            braintreeClient = null;
            handleCommonError();
            errorReporter.logHandledException(new Exception("braintree.token.null.error"), null);
        }
    }

    /**
     * Shared by every failure path: closes any open progress dialog, then shows a general error
     * alert with a plain OK button.
     */
    private void handleCommonError() {
        ZalneVanProgressDialog.getInstance().dismissDialog();
        new ZalneVanAlertDialog.Builder(getContext())
                .message(com.zalnevan.sell.R.string.listing_overview_error_general_error)
                .positive(R.string.global_ok, null).show();
    }

    /**
     * Listener route for a 3-D Secure result; it converges on the same handling as
     * threeDSecureResultCallback.
     */
    @Override
    public void onThreeDSecureSuccess(ThreeDSecureResult braintreeCardNonce) {
        handle3DSecureResult(braintreeCardNonce);
    }

    /**
     * Listener route for a failure; it ends in the same alert and log as the other error paths.
     */
    @Override
    public void onThreeDSecureFailure(Exception error) {
        handle3DSecureError(error);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called when the add-card tile is tapped.
         */
        void openAddCreditCard();

        /**
         * Receives the chosen card once no 3-D Secure is needed, the check is switched off, or the
         * result was stored.
         */
        void onCreditcardPaymentInstrumentAdded(PaymentInstrument paymentInstrument);

        NewListing getNewListing();
    }
}
