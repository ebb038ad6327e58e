/*
 * Builds and runs the individual seller's identity form. For each field reported as known,
 * addKnownField adds an input, and it keeps references to the birth date, nationality and country
 * fields, which open pickers instead of the keyboard. Picker results and typed text go into the
 * shared mEnteredValues map and re-run checkAllFields to enable the OK button, which hands the map
 * to the host once isFormValid passes. Nationality and country share one country picker listener,
 * so mCountryPickerMode must be set before each picker opens to route the result.
 * setUpStaticListeners wires nothing for a picker field that has not been created yet.
 */
package com.zalnevan.sell.views.pibsf;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.koin.java.KoinJavaComponent;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.contacts.models.Country;
import com.zalnevan.contacts.view.CountryPickerFragment;
import com.zalnevan.contacts.view.DatePickerFragment;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.api.pibsf.DueDiligenceMetadataResp;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PIBSFIndividualFragment extends PIBSFFragment {

    /**
     * Routes the shared country picker result: 0 fills nationality, and 1 fills the address
     * country and resets the address fields that depend on it.
     */
    private static final int COUNTRY_PICKER_MODE_NATIONALITY = 0;
    private static final int COUNTRY_PICKER_MODE_ADDRESS = 1;

    private EditText mDateOfBirth;
    private EditText mNationality;

    /**
     * Date the birth date picker first opens on, then the last picked date. The month is
     * zero-based as in Calendar, so 0 with day 1 opens on 1 January 1978.
     */
    private int mCurrentYear = 1978;
    private int mCurrentMonth = 0;
    private int mCurrentDay = 1;

    /**
     * Set just before a country picker opens, or by setupCountry, and read when the result
     * arrives, because both pickers share mCountryPickerListener.
     */
    private int mCountryPickerMode;
    private ZalneVanTrackManager zalneVanTrackManager;
    private SellLogHelper sellLogHelper;

    /**
     * Dependencies come from Koin at construction; the framework still needs this no-arg
     * constructor to recreate the fragment.
     */
    public PIBSFIndividualFragment() {
        zalneVanTrackManager = KoinJavaComponent.get(ZalneVanTrackManager.class);
        sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);
    }

    /**
     * Keeps the picked date for the next time the picker opens and shows it in the locale's
     * display format, but stores birthDate as yyyy-MM-dd. For year 1990, month 4, day 12 the
     * stored value is 1990-05-12, because Calendar months start at 0.
     */
    private final DatePickerFragment.DatePickerDialogListener mDatePickerDialogListener
            = (int year, int monthOfYear, int dayOfMonth) -> {
        mCurrentYear = year;
        mCurrentMonth = monthOfYear;
        mCurrentDay = dayOfMonth;
        // Convert to Date after adjusting
        Calendar cal = Calendar.getInstance();
        // The Calendar starts at the current time and only the date parts are replaced; both
        // formats drop the time of day that remains.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
       
        String formattedDate = DateTimeUtils.formatDate(cal.getTime(), LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateFormat());
        mEnteredValues.put("birthDate", DateTimeUtils.formatDate(cal.getTime(), "yyyy-MM-dd") );
        mDateOfBirth.setText(formattedDate);
        mOkButton.setEnabled(checkAllFields());
        // Moves on to the next field, which may itself open another picker.
        focusNextEditText(mDateOfBirth);
    };

    /**
     * The false flag lets a user pick move focus onward, unlike the preselection done in
     * setupCountry.
     */
    private final CountryPickerFragment.CountryPickerDialogListener mCountryPickerListener
            = (int dialogId, Country selectedCountry) -> onCountrySelected(selectedCountry,false);

    /**
     * Uses the clickable single-field layout, so tapping opens the date picker wired in
     * setUpStaticListeners instead of typing. Any name other than birthDate is shown as its raw
     * hint.
     */
    private void addBirthDateField(String name) {
        View view = LayoutInflater.from(getFragContext()).inflate(R.layout.pibsf_form_field_layout_single_clickable, null);
        String displayName = name;
        if(name.equals("birthDate")){
            displayName = getString(R.string.pibsf_individual_birth);
        }

        final EditText inputText = view.findViewById(R.id.edit_text);
        final TextInputLayout inputLayout = view.findViewById(R.id.text_input);
        inputLayout.setHint(displayName);
        inputText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enable the OK button only when all edit texts are valid
                mOkButton.setEnabled(checkAllFields());
            }
        });
        if(name.equals("birthDate")){
            mDateOfBirth = inputText;
        }
        mTextFields.put(name,inputText);
        mTextInputs.put(name, inputLayout);
        inputText.setOnEditorActionListener(mOnEditorActionListener);
        mAppendingLayout.addView(view);

    }

    /**
     * Passes the server field list and the listing as Serializable arguments so they survive
     * recreation of the fragment.
     */
    public static PIBSFIndividualFragment newInstance(
            ArrayList<DueDiligenceMetadataResp.Field> formInfo,
            NewListing newListing) {

        Bundle args = new Bundle();
        args.putSerializable("arg_form_info", formInfo);
        args.putSerializable("arg_new_listing", newListing);

        PIBSFIndividualFragment fragment = new PIBSFIndividualFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addKnownField(DueDiligenceMetadataResp.Field field) {
        String fieldName = field.name;
        if (fieldName.equals("birthDate")) {
            addBirthDateField(fieldName);
        } else if (fieldName.equals("nationality")) {
            mNationality = addMultiple(fieldName);
        } else if (fieldName.equals("personalID")) {
            addSimple(field);
        } else if (fieldName.equals("country")) {
            mCountry = addMultiple(fieldName);
        } else if (fieldName.equals("address1")) {
            mAddress1 = addSimple(field);
        } else if (fieldName.equals("address2")) {
            // address2 is known but gets no input field
        } else if (fieldName.equals("postalCode")) {
            addSimple(field);
        } else if (fieldName.equals("cityTown")) {
            mCity = addSimple(field);
        } else if (fieldName.equals("county")) {
            // county gets a multiple-choice input without a hint.
            addMultipleNoHint(fieldName);
        }
    }

    @Override
    protected void focusNextEditText(EditText editText) {
        // Focus on the next in the list
        int size = mOrderedInputFields.size();
        int indexOfCurrent = mOrderedInputFields.indexOf(editText);
        int indexOfNext = (indexOfCurrent + 1) % size;
        EditText nextEditText = mOrderedInputFields.get(indexOfNext);
        // Picker fields are clicked rather than focused, so no keyboard appears for a field that
        // cannot be typed into. The county field counts as a picker only while its layout is
        // visible.
        if (nextEditText == mDateOfBirth || nextEditText == mNationality || nextEditText == mCountry) {
            // Simulate click on picker dialogs
            nextEditText.performClick();
            // Clear focus once the dialog has been opened
            new Handler().post(() -> nextEditText.getRootView().clearFocus());
        } else if (nextEditText == mCounty && mCountyFieldLayout.getVisibility() == View.VISIBLE) {
            // Simulate click on county dropdown list
            nextEditText.performClick();
            // Clear focus once the dialog has been opened
            new Handler().post(() -> nextEditText.getRootView().clearFocus());
        } else {
            nextEditText.requestFocus();
            ViewUtils.showSoftKeyboard(getFragContext());
        }
    }

    @Override
    protected String getMultipleFieldDisplayName(String fieldName) {
        int resId;
        if (fieldName.equals("nationality")) {
            resId = R.string.pibsf_individual_nationality;
        } else if (fieldName.equals("country")) {
            resId = R.string.pibsf_individual_country;
        } else {
            return fieldName;
        }
        return getString(resId);
    }

    @Override
    protected String getSimpleFieldDisplayName(String fieldName) {
        int resId;
        if (fieldName.equals("personalID")) {
            // personalID starts with a fixed national ID label, and updatePersonalIdHint swaps it
            // when a nationality with its own label is picked.
            resId = com.zalnevan.contacts.R.string.contact_field_national_id_mx_countrycode;
        } else if (fieldName.equals("address1")) {
            resId = com.zalnevan.contacts.R.string.contacts_street_address_hint;
        } else if (fieldName.equals("postalCode")) {
            resId = com.zalnevan.contacts.R.string.contacts_postal_code;
        } else if (fieldName.equals("cityTown")) {
            resId = com.zalnevan.contacts.R.string.contact_field_city;
        } else {
            return fieldName;
        }
        return getString(resId);
    }

    @Override
    protected boolean isFieldKnown(String fieldName) {
        return fieldName.equals("birthDate")
                || fieldName.equals("nationality")
                || fieldName.equals("personalID")
                || fieldName.equals("country")
                || fieldName.equals("address1")
                || fieldName.equals("address2")
                || fieldName.equals("postalCode")
                || fieldName.equals("cityTown")
                || fieldName.equals("county");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_pibsf_individual, container, false);
        mAppendingLayout = v.findViewById(R.id.appending_layout);
        mOkButton = v.findViewById(R.id.ok_button);
        // Nothing is sent to the host until isFormValid passes, and the keyboard is hidden only
        // after the hand-off.
        mOkButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Validate all the fields on return
                if (!isFormValid()) {
                    return;
                }
                // Send back the entered values through onIndividualFormFinished()
                mListener.onIndividualFormFinished(mEnteredValues);
                ViewUtils.hideSoftKeyboard(getFragContext());
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreenView(User.getInstance().getUserGuid());

    }

    @Override
    protected void setUpStaticListeners() {
        if(mDateOfBirth!=null) {
            mDateOfBirth.setOnClickListener(view -> {
                // Reopens on the last picked date, or on the default one.
                DatePickerFragment df = DatePickerFragment.newInstance(mCurrentYear, mCurrentMonth, mCurrentDay);
                df.setOnClickListener(mDatePickerDialogListener);
                df.show(getFragmentManager(), "datePicker");
            });
        }
        if(mNationality!=null) {
            mNationality.setOnClickListener(view -> {
                mCountryPickerMode = COUNTRY_PICKER_MODE_NATIONALITY;
                CountryPickerFragment cpf = CountryPickerFragment.newInstance(getString(R.string.pibsf_individual_nationality));
                cpf.setOnClickListener(mCountryPickerListener);
                cpf.show(getFragmentManager(), "nationalityPicker");
            });
        }
        if(mCountry!=null) {
            mCountry.setOnClickListener(view -> {
                mCountryPickerMode = COUNTRY_PICKER_MODE_ADDRESS;
                CountryPickerFragment cpf = CountryPickerFragment.newInstance(getString(R.string.pibsf_individual_country));
                cpf.setOnClickListener(mCountryPickerListener);
                cpf.show(getFragmentManager(), "countryPicker");
            });
        }
    }

    @Override
    protected void setupCountry(Country country) {
        mCountryPickerMode = COUNTRY_PICKER_MODE_ADDRESS;
        onCountrySelected(country, true);
    }

    /**
     * In nationality mode, the stored value is the country code when isHyperWalletEnabled is on
     * and the country name otherwise, while the field always shows the name. In address mode,
     * nothing changes if the same country name was last picked. Otherwise postal code and county
     * are reconfigured for the new code, and address1 and city are cleared.
     */
    private void onCountrySelected(Country country, boolean isCountryListLoadedInitially) {
        String countryName = country.getCountryName();
        // countryCode is updated in either mode, so picking a nationality also changes it.
        countryCode = country.getCountryCode();
        if (mCountryPickerMode == COUNTRY_PICKER_MODE_NATIONALITY) {
            if(configDataStore.isHyperWalletEnabled()) {
                mEnteredValues.put("nationality", countryCode);
            } else {
                mEnteredValues.put("nationality", countryName);
            }
            mNationality.setText(countryName);
            focusNextEditText(mNationality);
            updatePersonalIdHint(countryCode);
        } else {
            if (mLastCountrySelected == null || !mLastCountrySelected.equals(countryName)) {
                setupPostalCode(countryCode);
                setupCounty(countryCode);
                mEnteredValues.put("country", countryCode);
                mCountry.setText(countryName);
                mAddress1.setText(null);
                mCity.setText(null);
                clearFormErrors();

                // Focus moves on only after a user pick, not after the initial preselection.
                if(!isCountryListLoadedInitially)
                    focusNextEditText(mCountry);
                mLastCountrySelected = countryName;
            }
        }
        // Runs in both modes, even when the address country did not change.
        mOkButton.setEnabled(checkAllFields());
    }

    private void updatePersonalIdHint(String countryCode) {
        // Only countries in the localization config's national ID list get a hint lookup. The
        // resource name is built from the lowercased code, for example MX gives
        // contact_field_national_id_mx_countrycode. Locale.ROOT keeps the lowercasing independent
        // of the device language.
        if (mPersonalFieldFloatingLabel != null
                && LocalizationConfigurationHelper.getLocalizationConfiguration().getSHSell().getNationalIdCountries().contains(countryCode)) {
            String hintResourceName = "contact_field_national_id_" + countryCode.toLowerCase(Locale.ROOT) + "_countrycode";

            String hintTextValue = null;
            try {
                // getIdentifier returns 0 when no such string exists, and getString(0) then throws
                // NotFoundException, which leaves the current hint in place.
                int resourceID = getResources().getIdentifier(hintResourceName, "string",
                        getContext().getPackageName());

                hintTextValue = getString(resourceID);
            } catch (Resources.NotFoundException e) {
            }

            if (hintTextValue != null) {
                mPersonalFieldFloatingLabel.setHint(hintTextValue);
            }
        }
    }

    /**
     * Sends a screen_view analytics event that names this form and carries the user's guid.
     */
    public void trackScreenView(String userid) {
        TrackAnalyticsEvent event = new TrackAnalyticsEvent()
                .logName("screen_view")
                .addProperty("screen_name", "individual_seller_kyc_form")
                .addProperty("user_id", userid)
                .addProperty("visit_guid", userid);
        zalneVanTrackManager.trackAnalyticsEvent(event);
    }
}
