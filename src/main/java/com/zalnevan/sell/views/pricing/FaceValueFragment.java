/*
 * Collects a single face value for a new listing and checks it before handing it to the host. A
 * text watcher turns the OK button on whenever the field is non-empty. Tapping OK parses the text,
 * truncates it to two decimals, and then does one of two things: it shows an alert saying why the
 * value was rejected, or it passes a one-element list to the host's onFaceValuesEntered. The host
 * is captured as the listener in onAttach and cleared in onDetach, so taps only validate and
 * submit while the fragment is attached.
 */
package com.zalnevan.sell.views.pricing;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class FaceValueFragment extends ZalneVanFragment {
    private TextInputEditText mSingleFaceValueEditText;
    private TextInputLayout mSingleFaceValueInputLayout;
    private AppCompatButton mOkButton;

    /**
     * Only afterTextChanged acts; it re-evaluates the OK button after every edit, and the other
     * two callbacks do nothing.
     */
    private TextWatcher mExtrasTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkIfReadyToSubmit();
        }
    };
    /**
     * Host activity, set in onAttach and nulled in onDetach; while it is null a tap neither
     * validates nor submits, though the keyboard is still hidden.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Exclusive upper bound: any amount of 1,000,000 or more is rejected with the too-high alert.
     */
    private static final int ABSOLUTE_HIGHER_PRICE = 1_000_000;

    public FaceValueFragment() {
    }

    public static FaceValueFragment newInstance() {
        return new FaceValueFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; otherwise the cast failure is rethrown
        // with a message naming the context, so attaching to the wrong host fails at once.
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_face_value, container, false);
        mSingleFaceValueInputLayout = view.findViewById(R.id.single_face_value_input);
        mSingleFaceValueInputLayout.setVisibility(View.VISIBLE);
        mSingleFaceValueEditText = view.findViewById(R.id.single_face_value_input_text);
        mSingleFaceValueEditText.addTextChangedListener(mExtrasTextWatcher);
        mOkButton = view.findViewById(R.id.ok_button);
        mOkButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mListener != null) {
                    List<BigDecimal> newListingFaceValues = new ArrayList<>();
                    String price = mSingleFaceValueEditText.getText().toString();
                    // Parsed with Locale.US whatever the device locale is; FLOOR rounds toward
                    // negative infinity, so 12.349 becomes 12.34 and -1.005 becomes -1.01.
                    BigDecimal priceAmount = StringOperationsUtils.parseNumberString(price, Locale.US).setScale(2, RoundingMode.FLOOR);
                    boolean isInvalid = false;
                    boolean isEmptyInput = false;
                    boolean isZeroInput = false;
                    boolean isHighInput = false;
                    // The checks run in order and only the first match sets a flag: a lone "." or
                    // an amount that is zero after truncation (0.004 becomes 0.00) counts as no
                    // price, a negative amount gets the minimum-price alert, and 1,000,000 or more
                    // gets the too-high alert.
                    if (price.equals(".")) {
                        isInvalid = true;
                    } else if (priceAmount.compareTo(BigDecimal.ZERO) == 0) {
                        isInvalid = true;
                    } else if (priceAmount.compareTo(BigDecimal.ZERO) < 0) {
                        isZeroInput = true;
                    } else if (priceAmount.compareTo(new BigDecimal(ABSOLUTE_HIGHER_PRICE)) >= 0) {
                        isHighInput = true;
                    }

                    if (isInvalid) {
                        ZalneVanAlertDialog.Builder builder =  new ZalneVanAlertDialog.Builder(getFragContext())
                                .message(R.string.pricing_guidance_face_value_error_no_price);
                        builder.positive(com.zalnevan.
                                core.R.string.global_ok, null).show();
                    } else if (isZeroInput) {
                        // The minimum-price message is filled with zero, formatted in the currency
                        // of the event supplied by the host.
                        String priceText = String.format(getResources().getString(R.string.pricing_guidance_error_min_price),
                                CurrencyUtils.getNativeFormattedPrice(new AmountCurrency(BigDecimal.ZERO, mListener.getEvent().getCurrencyCode())));

                        ZalneVanAlertDialog.Builder builder =  new ZalneVanAlertDialog.Builder(getFragContext())
                                .message(priceText);
                        builder.positive(com.zalnevan.
                                core.R.string.global_ok, null).show();
                    } else if(isHighInput) {
                        String priceText = getResources().getString(R.string.pricing_guidance_too_high_error);
                        ZalneVanAlertDialog.Builder builder =  new ZalneVanAlertDialog.Builder(getFragContext())
                                .message(priceText);
                        builder.positive(com.zalnevan.
                                core.R.string.global_ok, null).show();
                    } else {
                        // Only one value is entered on this screen, yet the host always receives
                        // it wrapped in a list.
                        newListingFaceValues.add(priceAmount);
                        mListener.onFaceValuesEntered(newListingFaceValues);
                    }
                }
                // Runs after every tap, whether the input was accepted or rejected and whether or
                // not a listener is attached.
                ViewUtils.hideSoftKeyboard(getFragContext());
            }
        });

        return view;
    }

    /**
     * Any non-empty text turns the button on, including text that the click handler will later
     * reject; empty text turns it off.
     */
    private void checkIfReadyToSubmit() {
        mOkButton.setEnabled(StringUtils.isEmpty(mSingleFaceValueEditText.getText()) ? false : true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps later taps from calling into a host the fragment is no
        // longer attached to.
        mListener = null;
    }

    /**
     * Contract the host activity must implement; this fragment calls only getEvent and
     * onFaceValuesEntered.
     */
    public interface OnFragmentInteractionListener {
        Event getEvent();
        NewListing getNewListing();
        void onFaceValuesEntered(List<BigDecimal> faceValues);
    }

}
