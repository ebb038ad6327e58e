/*
 * Shows a dialog listing update messages taken from the localization configuration, with a title
 * and a button whose text also come from there. Each creation stores a fixed version string in
 * preferences as the last one displayed. The item list goes through WhatsNewAdapter, which gets
 * this fragment as its click listener, so a tap on an item with a deep link returns here, closes
 * the dialog and starts that intent. The button only closes the dialog. onStart stretches the
 * window to full width once the dialog exists.
 */
package com.zalnevan.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.localization.models.SHHome;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.home.adapters.WhatsNewAdapter;
import com.zalnevan.zalnevan.R;

import kotlin.Lazy;

public class WhatsNewDialogFragment extends ZalneVanDialogFragment
        implements View.OnClickListener, WhatsNewAdapter.OnWhatsNewItemClickListener {

    public static final String TAG = "WhatsNewDialogFragment";

    /**
     * Resolved lazily through Koin; the getValue() call in onCreate is the first access.
     */
    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);

    /**
     * Starts true and is set to false only in onWhatsNewItemClick, before that dismissal.
     */
    private boolean mShouldTrackDismiss = true;

    public static WhatsNewDialogFragment newInstance() {
        return new WhatsNewDialogFragment();
    }

    @Override
    public void onClick(View view) {
        // Only the got-it button registers this listener, so every click here closes the dialog;
        // the state-loss variant still works after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the platform title bar; the inflated layout has its own title
        // view.
        setStyle(STYLE_NO_TITLE, 0);

        // Runs again whenever the fragment is recreated, rewriting the same value each time.
        preferenceManager.getValue().setWhatsNewLastVersionDisplayed("62.2.2");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View dialogView =
                inflater.inflate(R.layout.dialog_fragment_whats_new, parent, false);

        final AppCompatButton gotItButton = dialogView.findViewById(R.id.got_it_button);
        final ListView itemsListView = dialogView.findViewById(R.id.new_items_list);
        final AppCompatTextView dialogTitle =
                dialogView.findViewById(R.id.whats_new_dialog_title);
        // The popup supplies the title, the button text and the message list; title and button
        // text go through getStringBasedOnId with the fragment context before display.
        final SHHome.SHHomeUpdateMessagePopup popup =
                LocalizationConfigurationHelper.getLocalizationConfiguration()
                        .getSHHome().getUpdateMessagePopup();

        gotItButton.setOnClickListener(this);
        gotItButton.setText(StringOperationsUtils.getStringBasedOnId(getFragContext(),
                popup.getButtonTitle()));

        // Passing this fragment as the listener is how item taps reach onWhatsNewItemClick.
        itemsListView.setAdapter(new WhatsNewAdapter(getFragContext(), R.layout.whats_new_item,
                popup.getMessages(), this));

        dialogTitle.setText(StringOperationsUtils.getStringBasedOnId(getFragContext(),
                popup.getTitle()));

        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // Set in onStart because the dialog window only exists after creation;
                // MATCH_PARENT overrides the default dialog width, while the height follows the
                // content.
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onWhatsNewItemClick(Intent deepLinkIntent) {
        // The dialog closes before the deep link starts; the intent arrives from WhatsNewAdapter
        // with NEW_TASK and CLEAR_TASK already set.
        mShouldTrackDismiss = false;
        dismissAllowingStateLoss();
        startActivity(deepLinkIntent);
    }
}
