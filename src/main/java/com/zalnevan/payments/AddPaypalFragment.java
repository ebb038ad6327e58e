package com.zalnevan.payments;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.util.SpanUtils;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import org.koin.android.compat.ViewModelCompat;

/**
 * A {@link androidx.fragment.app.Fragment} used to associate
 * an email address to a PayPal account as a {@link
 * PaymentInstrument}.
 */
public class AddPaypalFragment extends ZalneVanFragment {
    // Private Member Variables

    private AddPaypalViewModel viewModel;
    private EditText mPaypalValueEditText;
    private OnFragmentInteractionListener mListener;


    // Life Cycle Method Overrides

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Created in onCreate so the view model exists before onCreateView observes it.
        viewModel = ViewModelCompat.getViewModel(this, AddPaypalViewModel.class);
    }

    /**
     * Inflates the fragment and adds a call to action based on the
     * value of the input text field.  Additionally, depending on the
     * currency code, a user agreement text field will be displayed.
     *
     * @param inflater the inflator used to for layout.
     * @param container the view parent for the fragment.
     * @param savedInstanceState a previous state of this Fragment, generally
     *                           used when the Fragment is destroyed upon a configuration
     *                           change.
     *
     * @return the {@link View} fragment for the {@link ZalneVanFragment}.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_add_paypal, container, false);

        mPaypalValueEditText = view.findViewById(R.id.paypal_value_edit_text);
        ((Button)view.findViewById(R.id.add_paypal_button)).setOnClickListener(clickedView -> {
            // Empty input is ignored without any feedback. Any other text is passed on as the
            // PayPal email.
            if (!mPaypalValueEditText.getText().toString().isEmpty() && !mPaypalValueEditText.getText().toString().equals("")) {
                createPaymentInstrument(mPaypalValueEditText.getText().toString());
            }
        });

        // mListener is set in onAttach, which runs before this. With no currency code, no request
        // is made and the agreement keeps its layout visibility.
        if (!TextUtils.isEmpty(mListener.getCurrencyCode())) {
            // Observing with the view lifecycle owner stops updates when the view is destroyed and
            // registers again for the next view.
            viewModel.userAgreementVisibility(mListener.getCurrencyCode()).observe(getViewLifecycleOwner(), loadStatus -> {
                if (loadStatus instanceof LoadStatus.Loading) {
                    // The progress dialog is shown while loading and dismissed on a result. Any
                    // other LoadStatus leaves it unchanged.
                    ZalneVanProgressDialog.getInstance().showDialog(requireContext());
                } else if (loadStatus instanceof LoadStatus.Result) {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                    if (((LoadStatus.Result) loadStatus).getVisible()) {
                        showHyperWalletUserAgreement(view);
                    } else {
                        hideHyperWalletUserAgreement(view);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar title is set through the host once its activity has been created.
        mListener.setupToolbar(R.string.ab_title_add_paypal);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement the listener. A failed cast is rethrown with the context's name
        // to state that contract.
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
        // Cleared so the fragment stops referencing the activity after detach.
        mListener = null;
    }

    /**
     * Creates and returns a new instance of this fragment.
     *
     * @return a new AddPaypalFragement instance.
     */
    public static AddPaypalFragment newInstance() {
        return new AddPaypalFragment();
    }

    // Private Methods

    private void createPaymentInstrument(String email){
        // The entered text becomes the PayPal email. The other two arguments are fixed.
        PaymentInstrument.PaypalDetails payPalDetails = new PaymentInstrument.PaypalDetails("PAYABLE", email, null);

        // The currency comes from the host. In AddPaypalActivity it is the same value as
        // getCurrencyCode. The new instrument is typed "paypal" and its default indicator is set
        // to "Y".
        PaymentInstrument.Builder modifiedPaymentBuilder = new PaymentInstrument.Builder(mListener.getCurrency(), "paypal");
        modifiedPaymentBuilder.paypalDetails(payPalDetails);
        modifiedPaymentBuilder.defaultPaymentInd("Y");

        mListener.paymentInstrumentCreated(modifiedPaymentBuilder.build());
    }

    private void hideHyperWalletUserAgreement(View view) {
        TextView userAgreement = view.findViewById(R.id.user_agreement);
        userAgreement.setVisibility(View.GONE);
    }

    private void showHyperWalletUserAgreement(View view) {
        TextView userAgreement = view.findViewById(R.id.user_agreement);
        userAgreement.setVisibility(View.VISIBLE);
        // The agreement string is parsed from HTML and its link spans are recoloured.
        // LinkMovementMethod makes those links respond to taps.
        Spannable getMoneyFaster = SpanUtils.fromHtmlNoUnderlines(requireContext(), getString(R.string.payments_paypal_user_agreement));
        SpanUtils.colorURLSpans(getMoneyFaster, ContextCompat.getColor(requireContext(), com.zalnevan.widgets.R.color.sh_aqua_dark));
        userAgreement.setText(getMoneyFaster);
        userAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Inner Classes

    public interface OnFragmentInteractionListener {
        /**
         * Callback for adding a {@link PaymentInstrument}.
         *
         * @param paymentInstrument an immutable {@link PaymentInstrument} data class.
         */
        void paymentInstrumentCreated(PaymentInstrument paymentInstrument);

        /**
         * Updates the toolbar title based on the passed title resource id.
         *
         * @param toolbarTitle a parameterized resource id of the toolbar
         *                     title string.
         */
        void setupToolbar(int toolbarTitle);

        /**
         * Gets the currency code string.
         *
         * @return the currency code string of this fragment.
         */
        String getCurrencyCode();

        /**
         * Used for the new instrument's currency, while getCurrencyCode decides whether the
         * agreement is requested.
         */
        String getCurrency();
    }


}
