package com.solretix.a;

import android.content.Context;
import android.widget.Button;

// The form's submit button, which the busy state turns off while a request runs.
class FormButton extends Button {
    FormButton(Context context) {
        super(context);
    }
}
