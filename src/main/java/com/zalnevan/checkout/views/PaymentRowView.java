/*
 * Shows the buyer's chosen payment method on the order review and, for credit cards only, collects
 * the card security code. populateInfo switches on the payment type to set the description text,
 * the optional icon and whether the security-code field is visible; for cards it also stores the
 * card type's maximum code length. That stored length then drives the input length filter, the
 * text watcher that closes the soft keyboard once enough characters are typed, and isCVVValid.
 */
package com.zalnevan.checkout.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevan.checkout.R;
import com.zalnevan.payments.kit.CardType;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.uikit.utils.TextWatcherAdapter;

import java.math.BigDecimal;

public class PaymentRowView extends LinearLayout {
    private final TextView mPaymentInfo;
    private final EditText mCardSecurityCode;
    private final RelativeLayout mCVVLayout;
    private final ImageView mPaymentIconView;
    /**
     * Zero until a credit card with card details is populated; while it is zero, isCVVValid is
     * always false because it also requires a non-empty code.
     */
    private int mCVVLength;
    private String mListingId;
    private String eventId;
    private String eventName;

    public PaymentRowView(Context context) {
        this(context, null);
    }

    public PaymentRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.checkout_order_review_payment_row, this, true);

        mPaymentInfo = (TextView)findViewById(R.id.payment_info);
        mCardSecurityCode = (EditText)findViewById(R.id.listing_ccv);
        mCVVLayout = (RelativeLayout)findViewById(R.id.ccv_layout);
        mPaymentIconView = (ImageView)findViewById(R.id.img_payment_icon);

        if ( !mCardSecurityCode.getText().toString().equals("") && mCardSecurityCode.getText().toString().length() > 4 ) {
            mCardSecurityCode.setHint("");
        }

        // Registered once here. The watcher reads mCVVLength on every change, so a later
        // populateInfo changes its threshold without registering again.
        setupCvvWatcher();
    }

    private void setupCvvWatcher() {
        mCardSecurityCode.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keyboard as soon as the trimmed code reaches the expected length; with
                // mCVVLength still 0 this also fires when the field is cleared.
                if (s.toString().trim().length() == mCVVLength) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCardSecurityCode.getWindowToken(), 0);
              }
            }
        });
    }

    /**
     * Trimmed, so leading or trailing spaces do not count toward the length checks.
     */
    public String getCVV() {
        return mCardSecurityCode.getText().toString().trim();
    }

    public int getCvvLength(){
        return mCVVLength;
    }

    public EditText getEditText() {
        return mCardSecurityCode;
    }

    /**
     * Requires an exact match with the stored maximum. Example: with a maximum of 4, "123" is
     * invalid and "1234" is valid.
     */
    public boolean isCVVValid() {
        return !getCVV().equals("") && getCVV().length() == getCvvLength();
    }

    /**
     * The event and listing values are stored before the null check, so a null instrument updates
     * them but leaves every view as it was.
     */
    public void populateInfo(PaymentInstrument paymentInstrument, String eventId, String eventName, String listingId, BigDecimal fees) {
        this.eventId=eventId;
        this.eventName=eventName;
        this.mListingId = listingId;

        if (paymentInstrument == null) {
            return;
        }

        // Payment types without a case here leave every view unchanged.
        switch (paymentInstrument.getPaymentType()) {
            case CREDIT_CARD:
                mPaymentIconView.setVisibility(View.GONE);
                // A card without details breaks out without touching the text, the icon or the
                // field's visibility.
                if(paymentInstrument.getCardDetails() != null){
                    CardType cardType = paymentInstrument.getCardDetails().getCardType();
                    mPaymentInfo.setText(getResources().getString(R.string.payment_info, cardType.getName(), paymentInstrument.getCardDetails().getLastFourDigits()));
                    mCVVLayout.setVisibility(View.VISIBLE);
                    mCVVLength = cardType.getMaxCVVLength();
            		// setFilters replaces any filters already on the field, so repopulating with
            		// another card type swaps the length limit rather than adding a second one.
            		InputFilter[] FilterArray = new InputFilter[1];
            		FilterArray[0] = new InputFilter.LengthFilter(mCVVLength);
            		mCardSecurityCode.setFilters(FilterArray);
                    break;
                }
                break;
            case PAYPAL:
                mPaymentIconView.setVisibility(View.GONE);
                mCVVLayout.setVisibility(View.GONE);
                mPaymentInfo.setText(getResources().getString(com.zalnevan.payments.R.string.payments_paypal_with_email,
                        paymentInstrument.getPaypalDetails().getEmailAddress()));
                break;
            case BT_PAYPAL:
                mCVVLayout.setVisibility(View.GONE);
                PaymentInstrument.BrainTreePaypalDetails braintreePaypalDetails = paymentInstrument.getBraintreePaypalDetails();
                // A one-time PayPal session shows the PayPal icon and a generic label; otherwise
                // the icon is hidden and the account email is shown.
                if(braintreePaypalDetails.isOneTimePaypal()){
                    mPaymentIconView.setVisibility(View.VISIBLE);
                    mPaymentIconView.setImageResource(com.zalnevan.payments.R.drawable.ic_checkout_paypal);
                    mPaymentInfo.setText(com.zalnevan.payments.R.string.payments_paypal);
                    break;
                }
                // if not one time paypal
                mPaymentIconView.setVisibility(View.GONE);
                // A missing email is formatted as an empty string rather than passing null into
                // the format.
                String email = "";
                if(braintreePaypalDetails.getEmailAddress() != null){
                    email = braintreePaypalDetails.getEmailAddress();
                }
                mPaymentInfo.setText(getResources().getString(com.zalnevan.payments.R.string.payments_paypal_with_email, email));
                break;

            case BT_GOOGLE_PAYMENTS:
                mCVVLayout.setVisibility(View.GONE);
                mPaymentIconView.setVisibility(View.VISIBLE);
                mPaymentIconView.setImageResource(com.zalnevan.payments.R.drawable.ic_gpay);
                mPaymentInfo.setText(com.zalnevan.payments.R.string.payments_google_payments_content_description);
                break;
        }
    }
}
