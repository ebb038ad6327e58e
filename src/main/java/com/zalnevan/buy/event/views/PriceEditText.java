/*
 * Wraps a TextInputEditText for entering one whole-number price bound of a filter. A FilterPrice
 * reference supplies the currency and a fallback price, while mSelectedPrice tracks the value
 * typed or set. On focus gain, the formatted currency text is parsed back to a plain integer for
 * editing. On focus loss, the digits are kept, stored and reformatted with currency and no
 * decimals, then the listener is told. setPriceReference must come before focus changes or
 * setSelectedPrice(BigDecimal), since both read its currency code.
 */
package com.zalnevan.buy.event.views;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.inventory.models.FilterPrice;
import com.zalnevan.zalnevan.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.regex.PatternSyntaxException;

public class PriceEditText extends FrameLayout {

    private static final String TAG = "PriceEditText";

    public interface PriceEditTextListener{
        void onFocusLost();
        void onClear();
    }

    private TextInputEditText mPriceEditText;

    private PriceEditTextListener listener;

    /**
     * Null means no chosen price, so getPrice falls back to the reference.
     */
    private BigDecimal mSelectedPrice;
    private FilterPrice mPriceReference;

    private boolean mAllInPrice;

    private void setupListeners() {
        // Done clears focus, which runs the focus listener's reformat below, then hides the
        // keyboard.
        mPriceEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus();
                    InputMethodManager imm =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            });

        mPriceEditText.setOnFocusChangeListener((v, hasFocus) -> {
                if(hasFocus){
                    try {
                        String priceString = ((EditText) v).getText().toString();
                        if (!TextUtils.isEmpty(priceString)) {
                            // Parses with the default locale's currency format set to the
                            // reference currency. Text not in that format raises ParseException
                            // and stays as it is. longValue drops any fraction, so a parsed 12.75
                            // becomes "12".
                            NumberFormat formatter = NumberFormat.getCurrencyInstance();
                            formatter.setCurrency(Currency.getInstance(mPriceReference.getCurrencyCode()));
                            Number localeAwaredNumber = formatter.parse(priceString);
                            mPriceEditText.setText(String.valueOf(localeAwaredNumber.longValue()));
                        }
                    }catch(ParseException e) {
                        // fall through, keep original value
                    }

                }else {

                    try {
                        // Only digits are kept, so "$1,250" becomes 1250 and is shown again with
                        // the currency. Empty text makes BigDecimal throw, which keeps the old
                        // selection and text; the listener is told either way.
                        mSelectedPrice = new BigDecimal(getSimplifiedPriceString(mPriceEditText.getText().toString()));
                        SpannableString value = SpannableString.valueOf(CurrencyUtils.getNativeFormattedPriceNoDecimals(
                                mSelectedPrice, mPriceReference.getCurrencyCode()));
                        mPriceEditText.setText(value);
                    }catch(NumberFormatException e) {
                        // fall through, keep original value
                    }

                    if (listener != null) {
                        listener.onFocusLost();
                    }
                }
            });

        mPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field by typing keeps the previous
                // selection.
                if (s.length() > 0) {
                    try {
                        mSelectedPrice = new BigDecimal(getSimplifiedPriceString(s.toString()));
                    } catch (NumberFormatException ne) {
                        // not a number, keep the previous selection
                    }
                }
            }
        });
    }

    public PriceEditText(Context context) {
        super(context);
        init();
    }

    public PriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * \D strips every non-digit, including signs and separators.
     */
    private String getSimplifiedPriceString(String input){
        String result = input;
        try {
            result = input.replaceAll("\\D", "");
        }catch(PatternSyntaxException e) {
            // fall through, keep original value
        }
        return result;
    }

    private void init() {
        View.inflate(getContext(), R.layout.price_edit_text, this);
        mPriceEditText = (TextInputEditText) findViewById(R.id.edit_text);
        setupListeners();
    }

    /**
     * setText("") reaches afterTextChanged with length 0, which leaves mSelectedPrice null as set
     * here.
     */
    public void clear() {
        mSelectedPrice = null;
        mPriceEditText.setText("");
        if(listener != null) {
            listener.onClear();
        }
    }

    /**
     * Falls back to the reference price and caches it, so later calls return that value until a
     * new one is set. Returns null when neither is set.
     */
    public BigDecimal getPrice() {
        if (mSelectedPrice == null) {
            if (mPriceReference != null) {
                mSelectedPrice = mPriceReference.getPrice(mAllInPrice);
            }
        } 
        return mSelectedPrice;
    }

    public void setPriceEventListener(PriceEditTextListener callback) {
        listener = callback;
    }

    /**
     * price must be non-null; its formatted value becomes both hint and text.
     */
    public void setPriceReference(FilterPrice price, boolean mAllInPrice) {
        mPriceReference = price;
        this.mAllInPrice = mAllInPrice;
        SpannableString value = SpannableString.valueOf(CurrencyUtils.getNativeFormattedPriceNoDecimals(price.getPrice(mAllInPrice), price.getCurrencyCode()));
        mPriceEditText.setHint(value);
        mPriceEditText.setText(value);
    }

    /**
     * A null price clears the selection but leaves the current text shown.
     */
    public void setSelectedPrice(FilterPrice price, boolean mAllInPrice) {
        if(price != null) {
            mSelectedPrice = price.getPrice(mAllInPrice);
            SpannableString value = SpannableString.valueOf(CurrencyUtils.getNativeFormattedPriceNoDecimals(mSelectedPrice, price.getCurrencyCode()));
            mPriceEditText.setText(value);
        } else {
            mSelectedPrice = null;
        }
    }

    /**
     * A null value clears the selection and leaves the text; a non-null one is formatted in the
     * reference currency.
     */
    public void setSelectedPrice(BigDecimal selectedPrice) {
        mSelectedPrice = selectedPrice;
        if(selectedPrice != null) {
            SpannableString value = SpannableString.valueOf(CurrencyUtils.getNativeFormattedPriceNoDecimals(selectedPrice, mPriceReference.getCurrencyCode()));
            mPriceEditText.setText(value);
        }
    }

}
