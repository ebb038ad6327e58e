package com.zalnevan.payments.kit.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The expiration date field, entered as "MM/YY".
 */
public class ExpirationEditText extends AppCompatEditText {

    public ExpirationEditText(Context context) {
        super(context);
    }

    public ExpirationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String part(int index) {
        String[] parts = (getText() == null ? "" : getText().toString()).split("/");
        return parts.length > index ? parts[index].trim() : "";
    }

    /** The month as entered, e.g. "07". */
    public String getMonth() {
        return part(0);
    }

    /** The year with its century, e.g. "27" gives "2027". */
    public String getYear() {
        String year = part(1);
        return year.length() == 2 ? "20" + year : year;
    }
}
