package com.solretix.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

// The challenge form whose views the listeners and tasks of this package reach through the
// accessors below: two collapsible sections with their headers, the entry field, the submit
// button, the progress view and the cancel control.
public class FormActivity extends Activity {
    View section;
    TextView sectionHeader;
    View secondarySection;
    TextView secondaryHeader;
    FormButton submitButton;
    boolean submitEnabled;
    String uiType;
    FormEditText entryField;
    View progressView;
    View cancelControl;
    WeakReference<Context> contextRef = new WeakReference<>(this);

    static View sectionOf(FormActivity activity) {
        return activity.section;
    }

    static FormButton submitButtonOf(FormActivity activity) {
        return activity.submitButton;
    }

    static WeakReference<Context> contextRefOf(FormActivity activity) {
        return activity.contextRef;
    }

    static String uiTypeOf(FormActivity activity) {
        return activity.uiType;
    }

    static View secondarySectionOf(FormActivity activity) {
        return activity.secondarySection;
    }

    static FormEditText entryFieldOf(FormActivity activity) {
        return activity.entryField;
    }

    static TextView secondaryHeaderOf(FormActivity activity) {
        return activity.secondaryHeader;
    }

    static View progressViewOf(FormActivity activity) {
        return activity.progressView;
    }

    static TextView sectionHeaderOf(FormActivity activity) {
        return activity.sectionHeader;
    }

    static boolean isSubmitEnabled(FormActivity activity) {
        return activity.submitEnabled;
    }

    static View cancelControlOf(FormActivity activity) {
        return activity.cancelControl;
    }
}
