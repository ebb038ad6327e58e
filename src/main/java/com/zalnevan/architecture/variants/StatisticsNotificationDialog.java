/*
 * newInstance stores a StatisticsMessage's url, latency and total flag in the fragment arguments.
 * onCreateView rebuilds the message from those arguments and appends it to the inflated TextView.
 * Later messages arrive through appendMessageShow once the view exists. A DialogLifecycleCallback,
 * if one is set, is told when the dialog is dismissed and when it is destroyed.
 */
package com.zalnevan.architecture.variants;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalnevan.architecture.R;
import com.zalnevan.architecture.logging.StatisticsMessage;

/**
 * Debug dialog that lists the latency of network calls, one line a message; later messages are
 * appended while it is shown.
 */
public class StatisticsNotificationDialog extends DialogFragment {

    public static final String TAG = StatisticsNotificationDialog.class.getSimpleName();

    /**
     * The first message is kept as arguments because fragment arguments survive recreation, where
     * plain fields would not.
     */
    private static final String ARG_URL = "statistics_url";
    private static final String ARG_LATENCY = "statistics_latency";
    private static final String ARG_TOTAL = "statistics_total";

    /**
     * A plain field, so it is lost if the fragment is recreated and must be set again.
     */
    private DialogLifecycleCallback callback;
    private TextView messagesView;

    public static StatisticsNotificationDialog newInstance(StatisticsMessage message) {
        StatisticsNotificationDialog dialog = new StatisticsNotificationDialog();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL, message.getUrl());
        arguments.putLong(ARG_LATENCY, message.getLatency());
        arguments.putBoolean(ARG_TOTAL, message.isTotalResponseTime());
        dialog.setArguments(arguments);
        return dialog;
    }

    public void onSetDialogLifecycleCallbacks(DialogLifecycleCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout's root must be a TextView, since any other root fails this cast.
        messagesView = (TextView) inflater.inflate(R.layout.statistics_notifications_dialog, container, false);
        Bundle arguments = requireArguments();
        // Runs each time the view is created, so the first line is always the message from
        // newInstance.
        appendMessageShow(new StatisticsMessage(arguments.getString(ARG_URL),
                arguments.getLong(ARG_LATENCY), arguments.getBoolean(ARG_TOTAL)));
        return messagesView;
    }

    public void appendMessageShow(StatisticsMessage message) {
        // Messages sent before onCreateView are dropped, not queued.
        if (messagesView == null) {
            return;
        }
        // The newline goes only between lines, so the text never starts with an empty line.
        if (messagesView.length() > 0) {
            messagesView.append("\n");
        }
        // For example, url "/x", latency 120 and total true give the line "/x: 120 ms (total)".
        // With total false, the suffix is left off.
        messagesView.append(message.getUrl() + ": " + message.getLatency() + " ms"
                + (message.isTotalResponseTime() ? " (total)" : ""));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both lifecycle hooks forward only when a callback was set, so a dialog shown without one
        // still dismisses normally.
        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.onDestroy();
        }
    }

    public interface DialogLifecycleCallback {
        void onDismiss();

        void onDestroy();
    }
}
