/*
 * Hosts AddPaypalFragment, receives the PaymentInstrument it builds through the listener
 * interface, and submits it to PaymentsServices. While the request runs the form is hidden behind
 * a loader; on success the returned id is set on the instrument, which goes back to the caller as
 * a result extra, and on failure the form reappears with an error dialog. The currency code comes
 * from the launching Intent and is handed to the fragment whenever it asks for it.
 */
package com.zalnevan.payments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.payments.api.CreatePayInstrResp;
import com.zalnevan.payments.api.PaymentsServices;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

/**
 * An activity that wraps and hosts the
 * {@link AddPaypalFragment} class.
 */
public class AddPaypalActivity extends ZalneVanActivity
        implements AddPaypalFragment.OnFragmentInteractionListener {
    // Static Member Variables

    public static final String PAYMENT_METHOD_PARAM = "PAYMENT_METHOD";
    /**
     * Extra key callers use to pass the currency; the value is read once in onCreate and then
     * served through getCurrency and getCurrencyCode.
     */
    public static final String CURRENCY_CODE_PARAM = "CURRENCY_CODE_PARAM";

    /**
     * Tag under which the fragment is added to the FragmentManager.
     */
    private static final String MAIN_FRAGMENT = "MAIN_FRAGMENT";

    // Private Member Variables

    private LinearLayout mLoaderLinearLayout;
    private FrameLayout mMainContentFrameLayout;

    /**
     * Holds the instrument between submission and the success callback, which sets its id before
     * returning it.
     */
    private PaymentInstrument mPaymentInstrument;
    /**
     * Null when the launching Intent lacks the extra; the fragment then skips its user agreement
     * lookup because the code is empty.
     */
    private String mCurrencyCode;

    // Life Cycle Method Overrides

    /**
     * Creates the View and adds the
     * {@link AddPaypalFragment} to the container
     * {@link FrameLayout}.
     *
     * @param savedInstanceState a previous state of this View, generally
     *                           used when the View is destroyed upon a configuration
     *                           change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_paypal);
        mLoaderLinearLayout = findViewById(R.id.loader_linear_layout);
        mMainContentFrameLayout = findViewById(R.id.main_content_frame_layout);

        // Read on every creation, including recreation, because this field is not saved in the
        // instance state.
        mCurrencyCode = getIntent().getStringExtra(CURRENCY_CODE_PARAM);

        // Starts with the form visible and the loader hidden.
        hideContent(false);

        // After recreation the FragmentManager restores the existing fragment, so adding it again
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            AddPaypalFragment fragment = AddPaypalFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_content_frame_layout, fragment, MAIN_FRAGMENT)
                    .commit();
        }
    }

    // Listener Implementations

    /**
     * Stores the created PayPal {@link PaymentInstrument} and
     * submits it to the payments service.
     *
     * @param paymentInstrument an immutable {@link PaymentInstrument}
     */
    @Override
    public void paymentInstrumentCreated(PaymentInstrument paymentInstrument) {
        mPaymentInstrument = paymentInstrument;
        // Submission starts as soon as the fragment reports a built instrument; there is no
        // separate confirmation step.
        createPaymentInstrument();
    }

    @Override
    public String getCurrency() {
        // Returns the same value as getCurrencyCode; the fragment uses this one when building the
        // instrument.
        return mCurrencyCode;
    }

    @Override
    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    // Private Methods

    private void createPaymentInstrument() {
        // Hiding the form while the request is in flight stops the user from pressing add again
        // and sending a second request.
        hideContent(true);
        PaymentsServices.createPaymentInstrument(this, mPaymentInstrument, mCreatePaymentListener);
    }

    private void hideContent(boolean refreshing) {
        if (refreshing) {
            // INVISIBLE rather than GONE keeps the frame's layout space, so the screen does not
            // shift when the loader swaps in.
            mMainContentFrameLayout.setVisibility(View.INVISIBLE);
            mLoaderLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mMainContentFrameLayout.setVisibility(View.VISIBLE);
            mLoaderLinearLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showErrorDialog() {
        new ZalneVanAlertDialog.Builder(this)
                .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                .positive(com.zalnevan.core.R.string.global_ok, null)
                .show();
    }

    // Inner Classes

    private final SHApiResponseListener<CreatePayInstrResp> mCreatePaymentListener = new SHApiResponseListener<CreatePayInstrResp>() {

        @Override
        public void onSuccess(CreatePayInstrResp paymentInstrumentResp) {
            // Only the id from the response is copied; the rest of the instrument is what the
            // fragment built.
            mPaymentInstrument.setId(paymentInstrumentResp.paymentInstrumentv2.id);
            Intent returnIntent = new Intent();
            returnIntent.putExtra(PAYMENT_METHOD_PARAM, mPaymentInstrument);
            // The caller reads the instrument from the result Intent under PAYMENT_METHOD_PARAM;
            // finish then returns control to it.
            setResult(RESULT_OK, returnIntent);
            finish();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // Restores the form so the user can correct the input and try again after dismissing
            // the dialog.
            hideContent(false);
            showErrorDialog();
        }

    };

}
