package com.zalnevan.payments.kit.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The card number field. Spaces and other separators in the text are not part of the number.
 */
public class CardNumEditText extends AppCompatEditText {

    public CardNumEditText(Context context) {
        super(context);
    }

    public CardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String digits() {
        return getText() == null ? "" : getText().toString().replaceAll("\\D", "");
    }

    /** The number as a long; 0 when the field holds no digits or more than a long can hold. */
    public long getParsedCardNumber() {
        try {
            return Long.parseLong(digits());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The last four digits of the number (all of them when it has fewer). */
    public String getLast4Digits() {
        String digits = digits();
        return digits.length() > 4 ? digits.substring(digits.length() - 4) : digits;
    }
}
