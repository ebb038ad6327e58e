/*
 * Builds and runs the business variant of the due-diligence form on top of PIBSFFragment. It
 * creates views through the addKnownField and buildPartnerCells hooks, and it builds the phone
 * number with a country-prefix layout. Every edit goes into the shared mEnteredValues map and
 * re-checks whether the OK button is enabled. Picking a country reconfigures the postal code,
 * county and phone prefix and clears address1 and city. A valid form on OK hands mEnteredValues to
 * the listener's onBusinessFormFinished.
 */
package com.zalnevan.sell.views.pibsf;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.koin.java.KoinJavaComponent;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.contacts.models.AddressMetadata;
import com.zalnevan.contacts.models.Country;
import com.zalnevan.contacts.view.CountryPickerFragment;
import com.zalnevan.location.rules.LocationRulesUk;
import com.zalnevan.sell.FormsManager;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.pibsf.DueDiligenceMetadataResp;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.utils.ViewUtils;

import java.util.ArrayList;

import kotlin.Lazy;

public class PIBSFBusinessFragment extends PIBSFFragment {
    /**
     * Null until buildPartnerCells inflates the phone layout. setupPhonePrefix does nothing while
     * it is null.
     */
    private TextView mPhoneCountryCode;
    private Lazy<FormsManager> formsManager = KoinJavaComponent.inject(FormsManager.class);
    private Lazy<LocationRulesUk> locationRulesUk = KoinJavaComponent.inject(LocationRulesUk.class);

    /**
     * Passes fromInit false, so a user's pick also moves focus to the next field.
     */
    private final CountryPickerFragment.CountryPickerDialogListener mCountryPickerListener =
            (position, country) -> onCountrySelected(country, false);

    public static PIBSFBusinessFragment newInstance(
            ArrayList<DueDiligenceMetadataResp.Field> form, NewListing listing) {
        final Bundle args = new Bundle();
        args.putSerializable("arg_form_info", form);
        args.putSerializable("arg_new_listing", listing);
        final PIBSFBusinessFragment result = new PIBSFBusinessFragment();
        result.setArguments(args);
        return result;
    }

    /**
     * Acts only when the country name differs from mLastCountrySelected, so picking the same
     * country again keeps the entered address and city.
     */
    private void onCountrySelected(Country country, boolean fromInit) {
        final String name = country.getCountryName();
        if (mLastCountrySelected == null || !mLastCountrySelected.equals(name)) {
            final String code = country.getCountryCode();
            setupPostalCode(code);
            setupCounty(code);
            setupPhonePrefix(code);
            mEnteredValues.put("country", code);
            mCountry.setText(name);
            // Address and city are cleared because they were entered for the previous country.
            mAddress1.setText(null);
            mCity.setText(null);
            clearFormErrors();
            // During initial setup, focus is not moved, so no picker opens on its own.
            if (!fromInit) {
                focusNextEditText(mCountry);
            }
            mLastCountrySelected = name;
            mLastCountySelected = code;
            // Re-checks the button because clearing fields and changing the postal code or county
            // setup can change which fields are filled.
            mOkButton.setEnabled(checkAllFields());
        }
    }

    private void setupPhonePrefix(String code) {
        if (mPhoneCountryCode == null) {
            return;
        }

        // A null code clears the prefix text but leaves its visibility as it was.
        if (code == null) {
            mPhoneCountryCode.setText(null);
        } else {
            final AddressMetadata.CountryMetadata meta = mAddressMetadata.get(code);
            if (meta != null) {
                final String prefix = meta.getPhoneNumber().getPrefix();
                mPhoneCountryCode.setText(prefix);
                // Drops the first character of the prefix before storing it. For example, a prefix
                // of "+44" is shown as is and stored as "44".
                mEnteredValues.put("phoneCountryCode", prefix.substring(1));
                mPhoneCountryCode.setVisibility(View.VISIBLE);
            } else {
                mPhoneCountryCode.setText(null);
                mPhoneCountryCode.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void addKnownField(DueDiligenceMetadataResp.Field field) {
        final String fieldName = field.name;
        if (fieldName.equals("companyName")
                || fieldName.equals("companyRegisterNumber")
                || fieldName.equals("vatId")
                || fieldName.equals("legalFormOfIdentity")) {
            addSimple(field);
        } else if (fieldName.equals("country")) {
            // Keeps references to country, address1 and city so that onCountrySelected can set or
            // clear them later.
            mCountry = addMultiple(fieldName);
        } else if (fieldName.equals("address1")) {
            mAddress1 = addSimple(field);
        } else if (fieldName.equals("address2")) {
            return;
        } else if (fieldName.equals("postalCode")) {
            addSimple(field);
        } else if (fieldName.equals("cityTown")) {
            mCity = addSimple(field);
        } else if (fieldName.equals("county")) {
            addMultipleNoHint(fieldName);
        } else if (fieldName.equals("emailId")) {
            addSimple(field);
        } else if (fieldName.equals("additionalInfo")) {
            addSimple(field);
        }
    }

    @Override
    protected void buildPartnerCells(DueDiligenceMetadataResp.Field field) {
        final String fieldName = field.name;
        if (fieldName.equals("phoneNumber")) {
            final LayoutInflater inflater = LayoutInflater.from(getFragContext());
            final View phoneLayout =
                    inflater.inflate(R.layout.pibsf_form_field_layout_prefixed_single, null);
            final String phoneNumberString =
                    getString(com.zalnevan.contacts.R.string.contact_field_phone_number);
            // Kept in a field so setupPhonePrefix can show and hide it
            mPhoneCountryCode = phoneLayout.findViewById(R.id.prefix);
            final EditText editText = phoneLayout.findViewById(R.id.edit_text);
            final TextInputLayout textInput =
                    phoneLayout.findViewById(R.id.text_input);

            textInput.setHint(phoneNumberString);
            editText.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit stores the raw text under the field name and recomputes whether
                    // OK is enabled.
                    mEnteredValues.put(fieldName, s.toString());
                    mOkButton.setEnabled(checkAllFields());
                }
            });

            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

            // The phone field is registered in the same maps as the other text fields, so the base
            // class can find its EditText and TextInputLayout by name.
            mTextFields.put(fieldName, editText);
            mTextInputs.put(fieldName, textInput);

            editText.setOnEditorActionListener(mOnEditorActionListener);
            mAppendingLayout.addView(phoneLayout);
        } else {
            buildPartnerCellsNameInfo(field);
        }
    }

    @Override
    protected void focusNextEditText(EditText lastEditText) {
        final int inputFieldsSize = mOrderedInputFields.size();
        final int currentIndex = mOrderedInputFields.indexOf(lastEditText);
        final int nextIndex = (1 + currentIndex) % inputFieldsSize;
        final EditText nextField = mOrderedInputFields.get(nextIndex);
        if (nextField == mCountry) {
            // Country opens its picker by click instead of taking focus. The clearFocus is posted
            // so that it runs after the click has been handled.
            nextField.performClick();
            (new Handler()).post(() -> nextField.getRootView().clearFocus());
        } else if (nextField == mCounty && mCountyFieldLayout.getVisibility() == View.VISIBLE) {
            // County is treated as a picker only when its layout is visible. Otherwise it takes
            // focus like a text field.
            nextField.performClick();
            (new Handler()).post(() -> nextField.getRootView().clearFocus());
        } else {
            nextField.requestFocus();
            ViewUtils.showSoftKeyboard(getFragContext());
        }
    }

    @Override
    protected String getMultipleFieldDisplayName(String fieldName) {
        // Only country has a localized label here. Any other multiple field shows its raw name.
        if (fieldName.equals("country")) {
            return getString(R.string.pibsf_individual_country);
        } else {
            return fieldName;
        }
    }

    @Override
    protected String getSimpleFieldDisplayName(String fieldName) {
        final int id;

        if (fieldName.equals("companyName")) {
            id = R.string.pibsf_business_company_name;
        } else if (fieldName.equals("companyRegisterNumber")) {
            id = R.string.pibsf_business_company_registration_number;
        } else if (fieldName.equals("vatId") || fieldName.equals("legalFormOfIdentity")) {
            id = R.string.pibsf_business_company_vat_number;
        } else if (fieldName.equals("country")) {
            id = R.string.pibsf_individual_country;
        } else if (fieldName.equals("address1")) {
            // The address hint depends on whether LocationRulesUk reports the user as being in the
            // UK.
            id = locationRulesUk.getValue().isUserIn()
                ? com.zalnevan.contacts.R.string.contacts_street_address_hint_gb
                : com.zalnevan.contacts.R.string.contacts_street_address_hint;
        } else if (fieldName.equals("postalCode")) {
            id = com.zalnevan.contacts.R.string.contacts_postal_code;
        } else if (fieldName.equals("cityTown")) {
            id = com.zalnevan.contacts.R.string.contact_field_city;
        } else if (fieldName.equals("emailId")) {
            id = R.string.pibsf_business_email;
        } else if (fieldName.equals("additionalInfo")) {
            id = R.string.pibsf_business_company_note;
        } else {
            // Unknown names are returned unchanged instead of being looked up as a string
            // resource.
            return fieldName;
        }

        return getString(id);
    }

    @Override
    protected boolean isFieldKnown(String fieldName) {
        // This list is broader than what addKnownField builds. For example, personalID,
        // phoneCountryCode, firstName and lastName count as known here but get no view from
        // addKnownField.
        return fieldName.equals("companyName") || fieldName.equals("companyRegisterNumber")
                || fieldName.equals("vatId") || fieldName.equals("legalFormOfIdentity")
                || fieldName.equals("personalID") || fieldName.equals("country")
                || fieldName.equals("address1") || fieldName.equals("address2")
                || fieldName.equals("postalCode") || fieldName.equals("cityTown")
                || fieldName.equals("county") || fieldName.equals("emailId")
                || fieldName.equals("phoneCountryCode") || fieldName.equals("phoneNumber")
                || fieldName.equals("firstName") || fieldName.equals("lastName")
                || fieldName.equals("additionalInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds only the container and the OK button. Field views are appended later
        // into mAppendingLayout.
        final View view = inflater.inflate(R.layout.fragment_pibsf_business, container, false);

        mAppendingLayout = view.findViewById(R.id.appending_layout);
        mOkButton = view.findViewById(R.id.ok_button);
        mOkButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Nothing is sent until isFormValid passes. The keyboard is hidden after the
                // values are handed to the activity.
                if (isFormValid()) {
                    mListener.onBusinessFormFinished(mEnteredValues);
                    ViewUtils.hideSoftKeyboard(getFragContext());
                }
            }
        });

        return view;
    }

    @Override
    protected void setUpStaticListeners() {
        // The listener is attached only if addKnownField created a country field. Each click shows
        // a new picker.
        if (mCountry != null) {
            mCountry.setOnClickListener(v -> {
                CountryPickerFragment fragment = CountryPickerFragment
                    .newInstance(getString(R.string.pibsf_individual_country));
                fragment.setOnClickListener(mCountryPickerListener);
                fragment.show(getFragmentManager(), "countryPicker");
            });
        }
    }

    @Override
    protected void setupCountry(Country country) {
        // Passes fromInit true, so the initial country fills the form without moving focus.
        onCountrySelected(country, true);
    }
}
