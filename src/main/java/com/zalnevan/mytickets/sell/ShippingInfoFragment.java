/*
 * Shows the buyer's order number, name and shipping address for a sale, and lets the seller choose
 * a courier and enter a tracking number to post for it. newInstance packs the sale, address and
 * courier list into arguments, and onCreate unpacks them along with any courier already recorded
 * on the sale. onCreateView finds the views, and onActivityCreated fills them and then attaches
 * listeners. The picker dialog reports back through onServiceSelected, and it and the tracking
 * field's watcher both revalidate against the chosen courier's mask and recompute whether Save is
 * enabled. On a successful post the chosen values are written to static fields of
 * MySalesDetailsFragment before navigating back.
 */
package com.zalnevan.mytickets.sell;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.api.domains.sales.CourierOptionsResp;
import com.zalnevan.api.domains.sales.SalesServices;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.models.Sale;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.TextWatcherAdapter;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Receives the courier chosen in CourierServicePickerFragment through onServiceSelected, having
 * registered itself as the picker's target fragment.
 */
public class ShippingInfoFragment extends ZalneVanFragment implements CourierServicePickerFragment.DeliveryServicePickerDialogListener {
    private static final String ARG_SALE = "arg_sale";
    private static final String ARG_BUYER_INFO = "arg_buyer_info";
    private static final String ARG_COURIER_ACCOUNTS = "arg_courier_accounts";

    /**
     * Stored in mIncomingCourierId when the sale has no courier name, telling setupValues to leave
     * the fields blank and Save disabled.
     */
    private static final long COURIER_ID_NOT_PROVIDED = -1L;

    /**
     * Courier choices from the arguments; searched by id in setupValues and handed to the picker
     * dialog.
     */
    private ArrayList<CourierOptionsResp.CourierAccount> mCourierAccounts;
    private Sale mSale;
    private CourierOptionsResp.BuyerShippingAddress mShippingAddress;
    private ScrollView mScrollView;
    private TextInputLayout mTrackingNumberInputLayout;
    /**
     * Taken from the sale in onCreate and used only to prefill the form in setupValues.
     */
    private long mIncomingCourierId;
    private String mIncomingCourierName;
    /**
     * Null until an incoming id matches an account or the picker returns one; its
     * trackingNumberMask is the regex used for validation.
     */
    private CourierOptionsResp.CourierAccount mSelectedCourierService;
    /**
     * Mirrors the tracking field, null when it is empty; seeded from the sale when the sale
     * already has a courier.
     */
    private String mEnteredTrackingNumber;

    private TextView mOrderIdValueView;
    private TextView mNameValueView;
    private TextView mAddressValueView;
    private EditText mDeliveryService;
    private EditText mTrackingNumber;
    private Button mSaveButton;

    private final SHApiResponseListener<Void> mPostCourierInfoListener = new SHApiResponseListener<Void>() {
        @Override
        public void onSuccess(Void response) {
            // The response body is Void, so the published values come from the current selection
            // and the tracking field rather than from the server.
            MySalesDetailsFragment.mDidSuccessfullyUploadCourierShippingInfo = true;
            MySalesDetailsFragment.mSuccessfullyUploadedCourierName = mSelectedCourierService.name;
            MySalesDetailsFragment.mSuccessfullyUploadedCourierId = mSelectedCourierService.id;
            MySalesDetailsFragment.mSuccessfullyUploadedTrackingNumber = readTrackingNumber(ShippingInfoFragment.this);

            // The response can arrive after the fragment has left its activity, in which case
            // navigation back is skipped.
            if (isActivityAttached()) {
                getFragContext().onBackPressed();
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // No dialog is shown once the fragment is detached, since there is no context to show
            // it in.
            if (!isActivityAttached()) {
                return;
            }
            String errorMsg;
            // Only this exact error code gets the tracking-number message; every other code falls
            // back to the general error text.
            if (error.getApiError().getErrorCode().equals("fulfillment.courier.shipment.invalid.courier.invalid.tracking.number.format")) {
                errorMsg = getString(R.string.ship_tickets_tracking_number_invalid_sent_out);
            } else {
                errorMsg = getString(R.string.ship_tickets_error_general_error);
            }
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(errorMsg)
                    .positive(com.zalnevan.core.R.string.global_ok, null)
                    .show();
        }

        @Override
        public void onResponse() {
            // Dismisses the progress dialog that the Save click shows before sending.
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    private void showInvalidTrackingNumber() {
        // The error is set on the input layout; the scroll is posted to the view's queue so it
        // runs after pending layout work, bringing the bottom of the form into view.
        mTrackingNumberInputLayout.setError(getString(R.string.ship_tickets_tracking_number_invalid_text_field));

        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void hideInvalidTrackingNumber() {
        mTrackingNumberInputLayout.setError(null);
    }

    /**
     * courierAccounts must actually be an ArrayList, since it is cast to one to be stored as a
     * Serializable argument.
     */
    public static ShippingInfoFragment newInstance(Sale sale, CourierOptionsResp.BuyerShippingAddress buyerShippingAddress,
                                                   List<CourierOptionsResp.CourierAccount> courierAccounts)
    {
        ShippingInfoFragment fragment = new ShippingInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SALE, sale);
        args.putSerializable(ARG_BUYER_INFO, buyerShippingAddress);
        args.putSerializable(ARG_COURIER_ACCOUNTS, (ArrayList)courierAccounts);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Expects all three keys written by newInstance; the casts mirror the types stored there.
        mSale = (Sale) args.getSerializable(ARG_SALE);
        mShippingAddress = (CourierOptionsResp.BuyerShippingAddress) args.getSerializable(ARG_BUYER_INFO);
        mCourierAccounts = (ArrayList<CourierOptionsResp.CourierAccount>) args.getSerializable(ARG_COURIER_ACCOUNTS);

        // A non-null courier name is taken to mean the sale already has shipping info, so its
        // account id and tracking number are carried into the form.
        mIncomingCourierName = mSale.getCourierName();
        if (mIncomingCourierName != null) {
            mIncomingCourierId = mSale.getCourierAccountId();
            mEnteredTrackingNumber = mSale.getTrackingNumber();
        } else {
            mIncomingCourierId = COURIER_ID_NOT_PROVIDED;
        }
        getZalneVanActivity().setupToolbar(R.string.ship_tickets_shipping_info_section);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shipping_info, container, false);

        mScrollView = (ScrollView) view.findViewById(R.id.scrollview);

        //Section 1
        mOrderIdValueView = (TextView) view.findViewById(R.id.order_number);
        mNameValueView = (TextView) view.findViewById(R.id.name);
        mAddressValueView = (TextView) view.findViewById(R.id.address);

        //Section 2
        mDeliveryService = (EditText) view.findViewById(R.id.delivery_service_edit_text);
        mTrackingNumber = (EditText) view.findViewById(R.id.tracking_edit_text);
        mTrackingNumberInputLayout = view.findViewById(R.id.tracking_text_input);

        //Section 3
        mSaveButton = (Button) view.findViewById(R.id.save_button);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupValues runs before setupListeners, so the prefilled tracking text is set before the
        // watcher is attached and does not trigger it; Save's state is set directly in setupValues
        // instead.
        super.onActivityCreated(savedInstanceState);
        setupValues();
        setupListeners();
    }

    private void setupValues() {
        mOrderIdValueView.setText(mSale.getSaleId());

        mNameValueView.setText(getResources().getString(R.string.shipping_info_fragment_name_value_text, mShippingAddress.firstName, mShippingAddress.lastName));

        // Builds "line1[, line2]", a newline, "city, [state, ]postal code", a newline, then the
        // country's display name.
        StringBuilder locationString = new StringBuilder();
        locationString.append(mShippingAddress.addressLine1);
        if (mShippingAddress.addressLine2 != null) {
            locationString.append(", " + mShippingAddress.addressLine2);
        }
        locationString.append("\n");
        locationString.append(mShippingAddress.city + ", ");

        // The state is added only when the country's localization config uses states and the value
        // is not blank, the literal "null" or "-".
        if (LocalizationConfigurationHelper.getLocalizationConfiguration(mShippingAddress.country).getSHUtilities().isIsAddressStateAvailable()) {
            if (mShippingAddress.state != null && !mShippingAddress.state.trim().equals("") && !mShippingAddress.state.trim().equals("null") && !mShippingAddress.state.trim().equals("-")) {
                locationString.append(mShippingAddress.state);
                locationString.append(", ");
            }
        }

        locationString.append(mShippingAddress.zipOrPostalCode);
        locationString.append("\n");
        // Country code turned into a display name in the device's current language.
        locationString.append(new Locale(Locale.getDefault().getLanguage(), mShippingAddress.country).getDisplayCountry());

        mAddressValueView.setText(locationString.toString());

        //fill shipping dialog if data or blank
        if (mIncomingCourierId != COURIER_ID_NOT_PROVIDED) {

            // With a prefilled courier, the name is shown and the matching account is found by id
            // in the courier list.
            mDeliveryService.setText(mIncomingCourierName);

            for (CourierOptionsResp.CourierAccount x: mCourierAccounts) {
                if (x.id == mIncomingCourierId) {
                    mSelectedCourierService = x;
                    break;
                }
            }
            //send prefilled values up if able
            mTrackingNumber.setText(mEnteredTrackingNumber);
            // Save is enabled only when that id matched an account; the prefilled tracking number
            // is not checked against the mask here.
            mSaveButton.setEnabled(mSelectedCourierService != null);
        } else {
            mSaveButton.setEnabled(false);
        }
    }

    /**
     * Returns true when there is no tracking number or no courier; otherwise the whole string must
     * match the mask, e.g. mask "[0-9]{10}" accepts "0123456789" but not "0123456789X".
     */
    private boolean validateTrackingNumber() {
        if (mEnteredTrackingNumber != null && mSelectedCourierService != null) {
            return mEnteredTrackingNumber.matches(mSelectedCourierService.trackingNumberMask);
        } else {
            return true;
        }
    }

    private void setupListeners() {

        // Opens the courier picker with this fragment as target and the field's id passed as
        // btnId.
        mDeliveryService.setOnClickListener(v -> {
            CourierServicePickerFragment deliveryServicePickerDialog = CourierServicePickerFragment
                    .newInstance(mDeliveryService.getId(),
                            getString(com.zalnevan.sell.R.string.delivery_method_delivery_service_title),
                            mCourierAccounts);
            deliveryServicePickerDialog.setTargetFragment(this, 0);
            deliveryServicePickerDialog.show(getFragmentManager(), "courierPicker");
        });

        mSaveButton.setOnClickListener(v -> {
            // Save is only enabled once a courier is selected, so mSelectedCourierService is set
            // here; the tracking value is read from the field, null when empty.
            ViewUtils.hideSoftKeyboard(getFragContext());
            ZalneVanProgressDialog.getInstance().showDialog(getFragContext());

            SalesServices.sendCourierInfo(this, mSale.getSaleId(), mSelectedCourierService.id, getTrackingNumberFieldValue(), mPostCourierInfoListener);
        });

        mTrackingNumber.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field stores null and clears the error, so leaving the tracking number
                // blank is allowed; non-empty text is checked against the current mask.
                String enteredString = editable.toString();
                if (TextUtils.isEmpty(enteredString)) {
                    mEnteredTrackingNumber = null;
                    clearTrackingNumberError(ShippingInfoFragment.this);
                } else {
                    mEnteredTrackingNumber = enteredString;

                    if (!isTrackingNumberValid(ShippingInfoFragment.this)) {
                        showTrackingNumberError(ShippingInfoFragment.this);
                    } else {
                        clearTrackingNumberError(ShippingInfoFragment.this);
                    }
                }
                // Save is recomputed on every edit so it follows the current validation result.
                getSaveButton(ShippingInfoFragment.this).setEnabled(canSubmitFields(ShippingInfoFragment.this));
            }
        });
    }

    @Override
    public void onServiceSelected(int btnId, CourierOptionsResp.CourierAccount courierService) {
        mSelectedCourierService = courierService;
        mDeliveryService.setText(courierService.name);

        if (!validateTrackingNumber()) {
            showInvalidTrackingNumber();
        } else {
            hideInvalidTrackingNumber();
        }
        mSaveButton.setEnabled(checkAllFields());
    }

    /**
     * These static helpers only forward to instance methods; the anonymous watcher calls them with
     * an explicit fragment reference.
     */
    private static Button getSaveButton(ShippingInfoFragment fragment) {
        return fragment.mSaveButton;
    }

    private static boolean isTrackingNumberValid(ShippingInfoFragment fragment) {
        return fragment.validateTrackingNumber();
    }

    private static void clearTrackingNumberError(ShippingInfoFragment fragment) {
        fragment.hideInvalidTrackingNumber();
    }

    private static void showTrackingNumberError(ShippingInfoFragment fragment) {
        fragment.showInvalidTrackingNumber();
    }

    /**
     * A courier is required; a tracking number is optional but, when present, must match the
     * courier's mask.
     */
    private boolean checkAllFields() {
        if (mSelectedCourierService == null) {
            return false;
        }
        if (mEnteredTrackingNumber != null && !validateTrackingNumber()) {
            return false;
        }
        return true;
    }

    private static boolean canSubmitFields(ShippingInfoFragment fragment) {
        return fragment.checkAllFields();
    }

    /**
     * Empty text becomes null; this value is both sent with the request and published on success.
     */
    private String getTrackingNumberFieldValue() {
        return TextUtils.isEmpty(mTrackingNumber.getText()) ? null : mTrackingNumber.getText().toString();
    }

    private static String readTrackingNumber(ShippingInfoFragment fragment) {
        return fragment.getTrackingNumberFieldValue();
    }
}
