/*
 * An AppCompatEditText that adds nothing; both constructors pass straight through, the second
 * serving layout inflation.
 */
package com.zalnevan.payments.kit.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The security code field.
 */
public class CVVEditText extends AppCompatEditText {

    public CVVEditText(Context context) {
        super(context);
    }

    public CVVEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
