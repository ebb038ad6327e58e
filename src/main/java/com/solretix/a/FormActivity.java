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

    static View access$2500(FormActivity activity) {
        return activity.section;
    }

    static FormButton access$2600(FormActivity activity) {
        return activity.submitButton;
    }

    static WeakReference<Context> access$3100(FormActivity activity) {
        return activity.contextRef;
    }

    static String access$3300(FormActivity activity) {
        return activity.uiType;
    }

    static View access$3600(FormActivity activity) {
        return activity.secondarySection;
    }

    static FormEditText access$3700(FormActivity activity) {
        return activity.entryField;
    }

    static TextView access$3900(FormActivity activity) {
        return activity.secondaryHeader;
    }

    static View access$4000(FormActivity activity) {
        return activity.progressView;
    }

    static TextView access$4200(FormActivity activity) {
        return activity.sectionHeader;
    }

    static boolean access$4500(FormActivity activity) {
        return activity.submitEnabled;
    }

    static View access$4700(FormActivity activity) {
        return activity.cancelControl;
    }
}
