/*
 * Shows a seller's existing payout instruments in a list and offers tiles to add a PayPal account
 * or enroll in direct deposit. newInstance packs the country code, currency and a serializable
 * instrument list into the arguments, and onCreateView unpacks them, builds the list adapter on
 * that same list and hides the PayPal tile when a PayPal instrument is already there. onAttach
 * registers the direct-deposit launcher and binds the host as listener, and onActivityCreated then
 * wires the tile clicks, relying on the views and mCurrency that onCreateView set. When enrollment
 * returns a non-blank token, the instruments are reloaded and the matching one is appended to the
 * shared list and reported to the host.
 */
package com.zalnevan.sell.views.payments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.R;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.DateFormatUtils;
import com.zalnevan.network.APIError;
import com.zalnevan.payments.PaymentsManager;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionTile;
import com.zalnevan.sellpayment.view.contract.EnrollDirectDeposit;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.text.StringsKt;

public class AddPaypalSellFragment extends Hilt_AddPaypalSellFragment {

    /**
     * Clicking it forwards to the host's openAddPaypal; it is hidden in onCreateView when the list
     * already holds a PayPal instrument.
     */
    private OptionTile mAddPaypalTile;

    /**
     * Made visible in onActivityCreated only when isAddDirectDepositEnabled is true, and hidden
     * again once an enrolled account is found in retrieveDirectDeposit.
     */
    private OptionTile mAddDirectDepositTile;

    private TextView hyperWalletWarningTextView;

    /**
     * Both helpers are resolved through Koin in the constructor, not through the Hilt injection
     * used for mEnrollDirectDeposit.
     */
    private SellLogHelper sellLogHelper;
    private ConfigDataStore configDataStore;

    /**
     * Read from the arguments; it selects the direct-deposit config flag and is the input passed
     * to the enrollment launcher.
     */
    private String mCurrency;

    private CreditCardAdapter mAdapter;

    /**
     * The same list instance backs mAdapter, so adding to it and calling notifyDataSetChanged
     * shows a new row; null when the argument is absent.
     */
    private ArrayList<PaymentInstrument> mPayoutPaymentInstrumentList;

    /**
     * The host activity, cast in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Keys shared by newInstance and onCreateView; the instrument list key is a literal repeated
     * in both places, so the two must stay identical.
     */
    private final static String CURRENCY_CODE_KEY = "currency_code";
    private final static String COUNTRY_CODE_KEY = "country_code";

    @Inject
    EnrollDirectDeposit mEnrollDirectDeposit;
    /**
     * Raw-typed launcher registered in onAttach and launched with mCurrency from the
     * direct-deposit tile.
     */
    private ActivityResultLauncher mEnrollDirectDepositLauncher;

    /**
     * Values go into the arguments bundle rather than fields, so onCreateView can read them back
     * whenever the view is created.
     */
    public static AddPaypalSellFragment newInstance(String countryCode, String currency, ArrayList<PaymentInstrument> payoutPaymentInstrumentList) {
        Bundle bundle = new Bundle();
        bundle.putString(COUNTRY_CODE_KEY, countryCode);
        bundle.putString(CURRENCY_CODE_KEY, currency);
        bundle.putSerializable("PAYMENT_INSTRUMENT_LIST_PARAM_PAYOUT", payoutPaymentInstrumentList);
        AddPaypalSellFragment fragment = new AddPaypalSellFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public AddPaypalSellFragment() {
        // Because these lookups run in the constructor, the Koin container must already be started
        // whenever the fragment is instantiated.
        sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);
        configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
    }

    /**
     * Parses the configured date with the configured input format and reformats it with the
     * day-month-year format; returns an empty string when either the date or its format is null.
     */
    private  String getHyperWalletWarningDate(){
        String date = configDataStore.getHyperWalletWarningDate();
        String format = configDataStore.getHyperWalletWarningDateFormat();
        String result = "";
        if(date != null && format != null){
            result = DateFormatUtils.format(DateFormatUtils.parseDate(date,   format, Locale.getDefault()),configDataStore.getDayMonthAndYearFormat(), Locale.getDefault());
        }

        return result;
    }

    private Boolean isAddDirectDepositEnabled() {
        // Direct deposit is offered only when config enables it for this currency and the list
        // holds no ACH instrument yet.
        return configDataStore.isDirectDepositEnable(mCurrency) && !isAlreadyDirectDepositAccount();
    }

    private Boolean isAlreadyDirectDepositAccount() {
        // A null list counts as having no ACH account.
        return mPayoutPaymentInstrumentList != null && ExtensionsKt.contains(mPayoutPaymentInstrumentList, PaymentType.ACH);
    }

    private Boolean isAlreadyPayPalAccount() {
       // A null list counts as having no PayPal account, so the add tile stays visible.
       return mPayoutPaymentInstrumentList != null && ExtensionsKt.contains(mPayoutPaymentInstrumentList, PaymentType.PAYPAL);
    }

    private Boolean isShownHyperWalletWarning(){
        return  configDataStore.isShownHyperWalletWarning();
    }


    /**
     * Shows a progress dialog, reloads every instrument, and on success looks up the one matching
     * the enrollment token; if none matches, only the dialog is dismissed. On failure the dialog
     * is dismissed and a non-cancellable error alert is shown.
     */
    private void retrieveDirectDeposit(String accountToken) {
        ZalneVanProgressDialog.getInstance().showDialog(requireActivity());
        PaymentsManager.getInstance().reset();
        PaymentsManager.getInstance().loadAllInstruments(this, new PaymentsManager.PaymentsCallback() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onPaymentsLoaded(List<PaymentInstrument> list) {
                ZalneVanProgressDialog.getInstance().dismissDialog();
                PaymentInstrument instrument = ExtensionsKt.findDirectDeposit(list, accountToken);
                if (instrument != null) {
                    mPayoutPaymentInstrumentList.add(instrument);
                    mAdapter.notifyDataSetChanged();
                    // With an ACH instrument now in the list, isAddDirectDepositEnabled would
                    // return false, so the tile is hidden to match.
                    mAddDirectDepositTile.setVisibility(View.GONE);
                    // The host receives the new instrument the same way as when a row is tapped in
                    // the adapter.
                    mListener.onPayoutPaymentInstrumentAdded(instrument);
                }
            }

            @Override
            public void onFailure(APIError error) {
                ZalneVanProgressDialog.getInstance().dismissDialog();
                new ZalneVanAlertDialog.Builder(requireContext())
                        .message(R.string.global_backend_error_try_later)
                        .cancellable(false)
                        .positive(R.string.global_ok, null)
                        .show();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // show add paypal onboarding screen
        mAddPaypalTile.setOnClickListener(v -> {
            mListener.openAddPaypal();
        });

        // The direct-deposit tile gets a click listener only when it is made visible here.
        if (isAddDirectDepositEnabled()) {
          mAddDirectDepositTile.setVisibility(View.VISIBLE);
          mAddDirectDepositTile.setOnClickListener(v -> mEnrollDirectDepositLauncher.launch(mCurrency));
        }
    }

    @Override
    public void onAttach(Context context) {
        // The superclass onAttach performs Hilt injection, so mEnrollDirectDeposit is already set
        // when it is passed to registerForActivityResult below.
        super.onAttach(context);

        // Registered during attach, before the fragment is created, as registerForActivityResult
        // requires; a blank token ends the flow without reloading.
        mEnrollDirectDepositLauncher = registerForActivityResult(mEnrollDirectDeposit, accountToken -> {
            if (!StringsKt.isBlank(accountToken)){
                retrieveDirectDeposit(accountToken);
            }
        });

        // A host that does not implement the listener fails immediately with a message naming the
        // context.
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
        // Dropped so the fragment holds no reference to the host after detaching.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(com.zalnevan.sell.R.layout.fragment_add_paypal_sell, container, false);

        mAddPaypalTile = root.findViewById(com.zalnevan.sell.R.id.add_paypal_option_tile);
        mAddDirectDepositTile = root.findViewById(com.zalnevan.sell.R.id.add_direct_deposit_option_tile);
        hyperWalletWarningTextView = root.findViewById(com.zalnevan.sell.R.id.header_hyperwallet_warning_text_view);
        // The warning text embeds the string from getHyperWalletWarningDate, which may be empty
        // when the date settings are missing.
        if(isShownHyperWalletWarning()) {

            hyperWalletWarningTextView.setVisibility(View.VISIBLE);
            hyperWalletWarningTextView.setText(getString(com.zalnevan.sell.R.string.payments_hyperwallet_warning_text, getHyperWalletWarningDate()));

        }

        AppCompatTextView headerSubtitleTextView = root.findViewById(com.zalnevan.sell.R.id.header_subtitle_text_view);
        // The subtitle message is looked up for the country code passed to newInstance.
        headerSubtitleTextView.setText(
                LocalizationConfigurationHelper.getCorrespondingMessage(getFragContext(),
                        "SHSellPayPalDisclaimer", getArguments().getString(COUNTRY_CODE_KEY)));

        // Unchecked cast of the serialized argument; this is the list the adapter and the helper
        // checks share.
        mPayoutPaymentInstrumentList = (ArrayList<PaymentInstrument>) getArguments().getSerializable("PAYMENT_INSTRUMENT_LIST_PARAM_PAYOUT");
        mCurrency = getArguments().getString(CURRENCY_CODE_KEY);
        // setup recycler view
        RecyclerView mRecyclerView = root.findViewById(com.zalnevan.sell.R.id.paypal_recycle_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getFragContext());
        // Stacking from the end lays rows out from the bottom of the list upward.
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tapping a row reports that instrument to the host.
        mAdapter = new CreditCardAdapter(mPayoutPaymentInstrumentList, CreditCardAdapter.InstrumentType.PAYPAL_INSTRUMENT_TYPE,
                paymentInstrument -> {
                    mListener.onPayoutPaymentInstrumentAdded(paymentInstrument);
                }, getFragContext());
        mRecyclerView.setAdapter(mAdapter);

        if(isAlreadyPayPalAccount()) {
            mAddPaypalTile.setVisibility(View.GONE);
        }

        return root;
    }


    /**
     * Contract the host activity must implement; getNewListing is not called by this fragment.
     */
    public interface OnFragmentInteractionListener {
        void openAddPaypal();
        void onPayoutPaymentInstrumentAdded(PaymentInstrument paymentInstrument);
        NewListing getNewListing();
    }

}
