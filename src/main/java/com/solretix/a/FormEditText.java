package com.solretix.a;

import android.content.Context;
import android.widget.EditText;

// The form's entry field, which takes the keyboard when it gets the focus.
class FormEditText extends EditText {
    FormEditText(Context context) {
        super(context);
    }
}
