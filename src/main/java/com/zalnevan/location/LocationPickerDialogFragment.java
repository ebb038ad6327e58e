/*
 * Shows the location picker inside a dialog that spans the screen width. The dialog style is set
 * in onCreate and the window size in onStart. The picker child fragment is added on resume. When
 * the picker reports exit through onExit, the dialog dismisses itself.
 */
package com.zalnevan.location;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.uikit.utils.ViewUtils;

public class LocationPickerDialogFragment extends ZalneVanDialogFragment implements LocationPickerFragment.LocationActionsListener {
    public static final String TAG = "LocationPickerDialogFragment";

    public static LocationPickerDialogFragment newInstance() {
        return new LocationPickerDialogFragment();
    }

    private void setupLocationPickerFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Runs on every onResume. If findFragmentByTag returns something for LocationPickerFragment.TAG, nothing
        // is added, so repeated resumes don't stack pickers.
        if (childFragmentManager
                .findFragmentByTag(LocationPickerFragment.TAG) != null) {
            return;
        }

        LocationPickerFragment locationPickerFragment = LocationPickerFragment.newInstance();
        // Registers this dialog as the picker's action listener, so the picker's exit callback
        // reaches onExit below.
        locationPickerFragment.setLocationActionListeners(this);
        // The tag passed here is the one the lookup above checks, so a later resume finds this
        // fragment and does not add another.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.location_picker_frame, locationPickerFragment, LocationPickerFragment.TAG)
                .commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is built, which is why it
        // runs in onCreate.
        setStyle(STYLE_NORMAL, com.zalnevan.uikit.R.style.AlertDialog_ZalneVan);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogContent = inflater.inflate(R.layout.location_picker_dialog, container, false);

        return dialogContent;
    }

    @Override
    public void onExit() {
        //Handled callback from LocationPickerFragment
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location picker fragment is added here manually if it is not present yet
        setupLocationPickerFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewUtils.getScreenWidth(getContext());
            // Keeps the window's current height and changes only the width.
            int height = dialog.getWindow().getAttributes().height;
            dialog.getWindow().setLayout(width, height);
            // Stops the window from resizing when the soft keyboard opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

    }
}
