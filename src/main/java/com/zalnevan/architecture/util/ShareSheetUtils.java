/*
 * Wires an activity's share bottom sheet. setupShareSheetBottom finds the sheet and its overlay in
 * the activity's layout, hides the overlay, fills the share grid through setupShareGrid and ties
 * the overlay's visibility to the sheet's state. setupShareGrid loads the share options once and
 * maps a tapped grid position back to that same list before calling the listener. The share_grid
 * and overlay_shadow views must be present, since both are used without a null check.
 */
package com.zalnevan.architecture.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.uikit.R;

import java.util.ArrayList;

/**
 * Share Sheet Utils
 */
public class ShareSheetUtils {

    public static void setupShareGrid(final Activity activity, final ShareGridClickListener shareGridClickListener) {
        // apps from share intent
        final ArrayList<SharingUtils.ShareOptions> options = SharingUtils.getAppList(activity);

        // setting adapter
        GridView gridView = activity.findViewById(R.id.share_grid);
        // The adapter and the click handler use the same options list, so a grid position indexes
        // it directly.
        gridView.setAdapter(new ShareAppGridAdapter(activity, options));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            SharingUtils.ShareOptions shareOptions = options.get(position);

            // A null listener is allowed, and taps are then ignored.
            if (shareGridClickListener != null) {
                shareGridClickListener.onShareGridItemClicked(shareOptions);
            }
        });
    }

    public static BottomSheetBehavior setupShareSheetBottom(Activity activity,
                                                            final ShareGridClickListener shareGridClickListener) {

        final View bottomSheetView = activity.findViewById(R.id.bottom_sheet);
        // Checking to see whether share list is in the main layout
        if (bottomSheetView == null) {
            // A missing sheet throws when the debug switch is on. Otherwise it is logged and null
            // is returned, so callers must handle a null behavior.
            if (Switchboard.getInstance().isDebugSwitchOn()) {
                throw new IllegalStateException("Bottom Sheet View is null. Include layout/share_bottom_sheet" +
                        " and layout/bottom_sheet_overlay in main layout");
            } else {
                Log.e(activity.getClass().getName(), "Bottom Sheet View is null. Include layout/share_bottom_sheet" +
                        " and layout/bottom_sheet_overlay in main layout");
                return null;
            }
        }

        final BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        // setup overlay
        final View shadowView = activity.findViewById(R.id.overlay_shadow);
        // Tapping the overlay collapses the sheet, and the state callback then hides the overlay.
        shadowView.setOnClickListener(view -> {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
        // The overlay starts hidden until the sheet reports STATE_EXPANDED.
        shadowView.setVisibility(View.GONE);

        setupShareGrid(activity, shareGridClickListener);

        // Being hideable lets the sheet reach STATE_HIDDEN, which the callback also treats as a
        // reason to hide the overlay.
        sheetBehavior.setHideable(true);

        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the collapsed, hidden and expanded states change the shadow. Any other state leaves
                // it as it was.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    shadowView.setVisibility(View.GONE);//Turning on/off shadows based on state
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    shadowView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // The caller drives the sheet through this behavior, for example by setting its state to
        // expanded to show the share grid.
        return sheetBehavior;

    }

    public interface ShareGridClickListener {
        void onShareGridItemClicked(SharingUtils.ShareOptions selectedOption);
    }
}
