/*
 * Builds the card form from pk_field_holder and wires one text watcher: each edit to the number
 * field classifies the text with ValidateCreditCard, then updates CardIcon and the security code
 * limit together. setAutoUpdateEnabled(false) stops that, leaving the icon and limit to whatever
 * the caller sets through getCardIcon and setCVVMaxLength. The continue button, lock image and
 * number focus are reached only through setters.
 */
package com.zalnevan.payments.kit.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnevan.payments.R;
import com.zalnevan.payments.kit.CardType;
import com.zalnevan.payments.kit.ValidateCreditCard;

/**
 * The card entry form: number, brand icon, expiration date, security code and the continue button.
 * With auto update on, the icon and the security code length follow the brand of the number typed.
 */
public class FieldHolder extends LinearLayout {

    /** Length of the security code the current card needs. */
    public static int CVV_MAX_LENGTH = 3;

    private final CardNumHolder cardNumHolder;
    private final CardIcon cardIcon;
    private final ExpirationEditText expirationEditText;
    private final CVVEditText cvvEditText;
    private final View continueButton;
    private final View editModeImage;
    /**
     * Starts true, so brand detection runs from the first keystroke.
     */
    private boolean autoUpdateEnabled = true;

    public FieldHolder(Context context) {
        this(context, null);
    }

    public FieldHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pk_field_holder, this, true);
        cardNumHolder = findViewById(R.id.card_num_holder);
        cardIcon = findViewById(R.id.card_icon);
        expirationEditText = findViewById(R.id.expiration);
        cvvEditText = findViewById(R.id.security_code);
        continueButton = findViewById(R.id.payment_continue_button);
        editModeImage = findViewById(R.id.edit_mode_lock_imageview);
        // Starts at BANK_CARD's 3 digits before anything is typed; the views are looked up first
        // because this call and the watcher use them.
        setCVVMaxLength(CardType.BANK_CARD.getMaxCVVLength());
        cardNumHolder.getCardField().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!autoUpdateEnabled) return;
                // Gets the whole field text, separators included, on every change.
                CardType type = ValidateCreditCard.getCardType(s.toString());
                cardIcon.setCardType(type);
                setCVVMaxLength(type.getMaxCVVLength());
            }
        });
    }

    public CardNumHolder getCardNumHolder() {
        return cardNumHolder;
    }

    public CardIcon getCardIcon() {
        return cardIcon;
    }

    public ExpirationEditText getExpirationEditText() {
        return expirationEditText;
    }

    public CVVEditText getCVVEditText() {
        return cvvEditText;
    }

    public void setAutoUpdateEnabled(boolean enabled) {
        autoUpdateEnabled = enabled;
    }

    public void setContinueClickListener(View.OnClickListener listener) {
        continueButton.setOnClickListener(listener);
    }

    public void setEditModeImageVisibility(boolean visible) {
        editModeImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both flags are set because touch focus and key focus are controlled separately; false keeps
     * the number field from taking focus for editing.
     */
    public void setEditModeCardNumberFocusable(boolean focusable) {
        cardNumHolder.getCardField().setFocusable(focusable);
        cardNumHolder.getCardField().setFocusableInTouchMode(focusable);
    }

    public void setCVVMaxLength(int length) {
        // Static, so every FieldHolder shares it and the latest call from any instance wins.
        CVV_MAX_LENGTH = length;
        // Replaces any filters the field had; Amex gives 4 and rejects a fifth digit, PayPal and
        // Google Pay give 0 and block all typing.
        cvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
