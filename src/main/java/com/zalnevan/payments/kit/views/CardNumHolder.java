/*
 * A FrameLayout that inflates its own card-number layout and gives access to the CardNumEditText
 * inside it.
 */
package com.zalnevan.payments.kit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalnevan.payments.R;

/**
 * Holds the card number field.
 */
public class CardNumHolder extends FrameLayout {

    private final CardNumEditText cardField;

    public CardNumHolder(Context context) {
        this(context, null);
    }

    public CardNumHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.pk_card_holder, this, true);
        cardField = findViewById(R.id.credit_card_no);
    }

    public CardNumEditText getCardField() {
        return cardField;
    }
}
