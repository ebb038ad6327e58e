/*
 * Shows pickup details for a location passed in the launch intent: buyer instruction, office
 * hours, address, directions and a button that opens the location's map link. onCreate reads the
 * location, binds the views, and sets the toolbar and keyboard state; then populateInfo fills the
 * views. Office hours and the map button are hidden when their text is null or blank.
 */
package com.zalnevan.checkout.delivery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.checkout.R;
import com.zalnevan.core.models.LmsLocation;
import com.zalnevan.core.util.ApplicationUtils;

public class PickupInfoActivity extends ZalneVanActivity {
    private static final String ARG_LMS_LOCATION = "arg_lms_location";

    private LmsLocation mLmsInfo;
    private TextView mLmsBuyerInstr;
    private TextView mLmsOfficeHours;
    private TextView mLmsAddress;
    private TextView mLmsDirections;
    private TextView mOfficeHoursLabel;
    private Button mViewInGoogleMaps;

    /**
     * @param context     the context
     * @param lmsLocation the pickup location
     * @return an {@link Intent} used to launch this activity
     */
    public static Intent newIntent(Context context, LmsLocation lmsLocation) {
        Intent intent = new Intent(context, PickupInfoActivity.class);
        intent.putExtra(ARG_LMS_LOCATION, lmsLocation);
        return intent;
    }

    private void populateInfo() {
        // Local copy that shadows the field so the click listener below can capture it. It and
        // this.mLmsInfo refer to the same object throughout the method.
        final LmsLocation mLmsInfo = this.mLmsInfo;
        // Without a location extra, the views keep their layout defaults and no click listener is
        // set.
        if (mLmsInfo == null) {
            return;
        }
        mLmsBuyerInstr.setText(mLmsInfo.getBuyerInstruction());
        // The trimmed comparison treats whitespace-only hours as empty, and the label is hidden
        // together with the value.
        if (this.mLmsInfo.getOperationHours() != null && !this.mLmsInfo.getOperationHours().trim().equals("")) {
            mLmsOfficeHours.setVisibility(View.VISIBLE);
            mOfficeHoursLabel.setVisibility(View.VISIBLE);
            mLmsOfficeHours.setText(this.mLmsInfo.getOperationHours());
        } else {
            mLmsOfficeHours.setVisibility(View.GONE);
            mOfficeHoursLabel.setVisibility(View.GONE);
        }
        // Arguments fill the format's placeholders in this order: address2, address3, city, state,
        // zip.
        mLmsAddress.setText(getResources().getString(R.string.lms_address_text,
                this.mLmsInfo.getAddress2(),
                this.mLmsInfo.getAddress3(),
                this.mLmsInfo.getCity(),
                this.mLmsInfo.getState(),
                this.mLmsInfo.getZip()));
        mLmsDirections.setText(this.mLmsInfo.getDirections());
        if (this.mLmsInfo.getAddressMapLink() != null && !this.mLmsInfo.getAddressMapLink().trim().equals("")) {
            mViewInGoogleMaps.setVisibility(View.VISIBLE);
            mViewInGoogleMaps.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(mLmsInfo.getAddressMapLink().trim()));
                // If this check fails, the tap does nothing and shows no message.
                if (ApplicationUtils.safeToUseImplicitIntent(PickupInfoActivity.this, intent)) {
                    startActivity(intent);
                }

            });
        } else {
            mViewInGoogleMaps.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        setupToolbar(com.zalnevan.orders.R.string.my_tickets_lms_pick_up_info_title);

        // The soft keyboard is kept hidden on this screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.checkout_pickup_info);
        mLmsInfo = (LmsLocation) getIntent().getSerializableExtra(ARG_LMS_LOCATION);
        mLmsBuyerInstr = findViewById(R.id.lms_buyer_instructions);
        mLmsOfficeHours = findViewById(R.id.lms_office_hours_text);
        mLmsAddress = findViewById(R.id.lms_address_text);
        mLmsDirections = findViewById(R.id.lms_driving_directions);
        mOfficeHoursLabel = findViewById(R.id.office_hours_label);
        mViewInGoogleMaps = findViewById(R.id.google_maps_open);

        setupViews();
        populateInfo();
    }
}
