/*
 * Collects one attendee's personal details and shows only the fields that an AttendeeType marks as
 * required. onViewCreated reads the arguments stored by newInstance, pre-fills the form from any
 * given Attendee, reveals the required layouts and then wires listeners, in that order. Text
 * watchers and picker dialogs write into the single shared mAttendee, push it to the host through
 * updateAttendee, and re-run checkAllFields to decide whether Save is enabled. Picker callbacks
 * and keyboard Next/Done then move the user to the next empty required field. Save marks the
 * attendee completed, reports it, then signals onAttendeeFilled to the host, which onAttach
 * requires to implement OnAttendeeInfoUpdatedListener.
 */
package com.zalnevan.contacts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.contacts.models.Attendee;
import com.zalnevan.contacts.models.AttendeeType;
import com.zalnevan.contacts.models.Country;
import com.zalnevan.contacts.view.CountryPickerFragment;
import com.zalnevan.contacts.view.DatePickerFragment;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.utils.TextWatcherAdapter;
import com.zalnevan.uikit.utils.ViewUtils;

import java.util.Calendar;

public class AttendeeInfoFragment extends ZalneVanFragment {
    public static final String TAG = "AttendeeInfoFragment";

    /**
     * Bundle keys written by newInstance and read back in onViewCreated; the two must use the same
     * keys.
     */
    private static final String ARG_ATTENDEE_TYPE = "arg_attendee_type";
    private static final String ARG_ATTENDEE = "arg_attendee";
    private static final String ARG_LAST_FORM = "arg_last_form";
    private static final String ARG_EDIT_MODE = "arg_edit_mode";

    private Button mSaveButton;
    private ViewGroup mNamesLayout;
    private EditText mFirstName;
    private EditText mLastName;
    private ViewGroup mGenderLayout;
    private EditText mGender;
    private ViewGroup mDateOfBirthLayout;
    private EditText mDateOfBirth;
    private ViewGroup mBirthCountryLayout;
    private EditText mBirthCountry;
    private ViewGroup mBirthCityLayout;
    private EditText mBirthCity;
    private ViewGroup mCityLayout;
    private EditText mCity;
    private ViewGroup mIdentifierLayout;
    private EditText mIdentifier;
    private ViewGroup mPassportLayout;
    private EditText mPassport;
    private ViewGroup mNationalityLayout;
    private EditText mNationality;

    /**
     * Decides which layouts are shown and which values must be non-empty; when null or inactive
     * the form stays disabled.
     */
    private AttendeeType mRequiredFields;
    /**
     * The one attendee edited in place; every update hands this same reference to the host.
     */
    private Attendee mAttendee;

    /**
     * Seed for the date picker, replaced by each chosen date so the dialog reopens on the last
     * selection; month is zero-based as in Calendar, so 0 is January.
     */
    private int mCurrentYear = 1990;
    private int mCurrentMonth = 0;
    private int mCurrentDay = 1;

    /**
     * Host callback, assigned in onAttach from the hosting context.
     */
    private OnAttendeeInfoUpdatedListener mListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AttendeeInfoFragment() {
    }

    /**
     * Gives the keyboard a Done action on the last visible required field, testing from the bottom
     * of the form upward so the first match wins. Example: passport and city required but
     * nationality not, so passport gets Done. Gender, date of birth and country of birth are not
     * considered, since they are filled through pickers.
     */
    private void changeLastEditTextImeOption(final AttendeeType requiredFields) {
        if (requiredFields == null) {
            return;
        }

        if (requiredFields.getRequireNationality()) {
            mNationality.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (requiredFields.getRequirePassport()) {
            mPassport.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (requiredFields.getRequireIdentifier()) {
            mIdentifier.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (requiredFields.getRequireCityOfResidence()) {
            mCity.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (requiredFields.getRequireCityOfBirth()) {
            mBirthCity.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (requiredFields.getRequireName()) {
            mLastName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * True only when the type is active and every required value is non-empty; a null or inactive
     * type yields false. Name needs both first and last name. TextUtils.isEmpty counts null and ""
     * as empty, so a value of only spaces passes.
     */
    private boolean checkAllFields(final AttendeeType requiredFields, final Attendee attendee) {
        if (requiredFields == null || !requiredFields.getActive()) {
            return false;
        }

        if (requiredFields.getRequireName() && (TextUtils.isEmpty(attendee.getFirstName())
                || TextUtils.isEmpty(attendee.getLastName()))) {
            return false;
        } else if (requiredFields.getRequireGender() && TextUtils.isEmpty(attendee.getGender())) {
            return false;
        } else if (requiredFields.getRequireDateOfBirth() && TextUtils.isEmpty(attendee.getDateOfBirth())) {
            return false;
        } else if (requiredFields.getRequireCountryOfBirth() && TextUtils.isEmpty(attendee.getCountryOfBirth())) {
            return false;
        } else if (requiredFields.getRequireCityOfBirth() && TextUtils.isEmpty(attendee.getCityOfBirth())) {
            return false;
        } else if (requiredFields.getRequireCityOfResidence() && TextUtils.isEmpty(attendee.getCityOfResidence())) {
            return false;
        } else if (requiredFields.getRequireIdentifier() && TextUtils.isEmpty(attendee.getIdentifier())) {
            return false;
        } else if (requiredFields.getRequirePassport() && TextUtils.isEmpty(attendee.getPassport())) {
            return false;
        } else if (requiredFields.getRequireNationality() && TextUtils.isEmpty(attendee.getNationality())) {
            return false;
        } else {
            return true;
        }
    }

    private void dispatchAttendeeFilled() {
        if (mListener != null) {
            mListener.onAttendeeFilled();
        }
    }

    /**
     * Sets completed on the passed attendee and then reports mAttendee; the save listener passes
     * mAttendee, so both are the same object there.
     */
    private void dispatchAttendeeInfoUpdated(final Attendee attendee) {
        attendee.setCompleted(true);

        if (mListener != null) {
            mListener.onAttendeeInfoUpdated(mAttendee);
        }
    }

    private void enableSaveButton(final boolean enable) {
        mSaveButton.setEnabled(enable);
    }

    /**
     * Walks required fields in form order and acts on the first empty one. Text fields get focus
     * and the soft keyboard; gender, date of birth, country of birth and nationality hide the
     * keyboard and open their picker via performClick. If nothing is missing it does nothing.
     * Example: name filled, gender required and empty, so the gender dialog opens.
     */
    private void focusNextField() {
        View view = null;
        if (mRequiredFields.getRequireName() && TextUtils.isEmpty(mAttendee.getFirstName())) {
            view = mFirstName;
        } else if (mRequiredFields.getRequireName() && TextUtils.isEmpty(mAttendee.getLastName())) {
            view = mLastName;
        } else if (mRequiredFields.getRequireGender() && TextUtils.isEmpty(mAttendee.getGender())) {
            ViewUtils.hideSoftKeyboard(getActivity());
            mGender.performClick();
            return;
        } else if (mRequiredFields.getRequireDateOfBirth() && TextUtils.isEmpty(mAttendee.getDateOfBirth())) {
            ViewUtils.hideSoftKeyboard(getActivity());
            mDateOfBirth.performClick();
            return;
        } else if (mRequiredFields.getRequireCountryOfBirth() && TextUtils.isEmpty(mAttendee.getCountryOfBirth())) {
            ViewUtils.hideSoftKeyboard(getActivity());
            mBirthCountry.performClick();
            return;
        } else if (mRequiredFields.getRequireCityOfBirth() && TextUtils.isEmpty(mAttendee.getCityOfBirth())) {
            view = mBirthCity;
        } else if (mRequiredFields.getRequireCityOfResidence() && TextUtils.isEmpty(mAttendee.getCityOfResidence())) {
            view = mCity;
        } else if (mRequiredFields.getRequireIdentifier() && TextUtils.isEmpty(mAttendee.getIdentifier())) {
            view = mIdentifier;
        } else if (mRequiredFields.getRequirePassport() && TextUtils.isEmpty(mAttendee.getPassport())) {
            view = mPassport;
        } else if (mRequiredFields.getRequireNationality() && TextUtils.isEmpty(mAttendee.getNationality())) {
            ViewUtils.hideSoftKeyboard(getActivity());
            mNationality.performClick();
            return;
        } else {
            return;
        }

        // Reached only for text fields, because each picker branch returns early.
        view.requestFocus();
        ViewUtils.showSoftKeyboard(getActivity());
    }

    /**
     * Arguments go into the Bundle so a fragment recreated by the fragment manager gets them back;
     * both objects must be Serializable for putSerializable. lastForm or editMode switches the
     * button label to save.
     */
    public static AttendeeInfoFragment newInstance(final AttendeeType requiredFields, final Attendee attendee,
                                                   final boolean lastForm, final boolean editMode) {
        AttendeeInfoFragment fragment = new AttendeeInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ATTENDEE_TYPE, requiredFields);
        args.putSerializable(ARG_ATTENDEE, attendee);
        args.putBoolean(ARG_LAST_FORM, lastForm);
        args.putBoolean(ARG_EDIT_MODE, editMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up every field and layout; setupFields only ever sets layouts to VISIBLE, so a
        // layout that is not required keeps whatever visibility the layout file gives it.
        View view = inflater.inflate(R.layout.fragment_attendee_info, container, false);

        mSaveButton = (Button) view.findViewById(R.id.btn_save_review);
        mNamesLayout = (ViewGroup) view.findViewById(R.id.names_layout);
        mFirstName = (EditText) view.findViewById(R.id.firstname_edit_text);
        mLastName = (EditText) view.findViewById(R.id.lastname_edit_text);
        mGenderLayout = (ViewGroup) view.findViewById(R.id.gender_layout);
        mGender = (EditText) view.findViewById(R.id.gender_edit_text);
        mDateOfBirthLayout = (ViewGroup) view.findViewById(R.id.birth_layout);
        mDateOfBirth = (EditText) view.findViewById(R.id.birth_edit_text);
        mBirthCountryLayout = (ViewGroup) view.findViewById(R.id.country_birth_layout);
        mBirthCountry = (EditText) view.findViewById(R.id.country_birth_edit_text);
        mBirthCityLayout = (ViewGroup) view.findViewById(R.id.city_birth_layout);
        mBirthCity = (EditText) view.findViewById(R.id.city_birth_edit_text);
        mCityLayout = (ViewGroup) view.findViewById(R.id.city_layout);
        mCity = (EditText) view.findViewById(R.id.city_edit_text);
        mIdentifierLayout = (ViewGroup) view.findViewById(R.id.identifier_layout);
        mIdentifier = (EditText) view.findViewById(R.id.identifier_edit_text);
        mPassportLayout = (ViewGroup) view.findViewById(R.id.passport_layout);
        mPassport = (EditText) view.findViewById(R.id.passport_edit_text);
        mNationalityLayout = (ViewGroup) view.findViewById(R.id.nationality_layout);
        mNationality = (EditText) view.findViewById(R.id.nationality_edit_text);

        // The button is disabled again in onViewCreated and enabled only once checkAllFields
        // passes.
        mSaveButton.setOnClickListener(mSaveListener);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails immediately, with a message naming
        // the required interface.
        try {
            mListener = (OnAttendeeInfoUpdatedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnAttendeeInfoUpdatedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-evaluates Save when returning to the screen; onViewCreated has already run, so
        // mRequiredFields and mAttendee are set.
        enableSaveButton(checkAllFields(mRequiredFields, mAttendee));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: preFillFields runs before setListeners, so its setText calls fire no text
        // watchers and send nothing to the host during setup.
        mRequiredFields = (AttendeeType) getArguments().getSerializable(ARG_ATTENDEE_TYPE);
        Attendee attendee = (Attendee) getArguments().getSerializable(ARG_ATTENDEE);
        final boolean lastForm = getArguments().getBoolean(ARG_LAST_FORM);
        final boolean editMode = getArguments().getBoolean(ARG_EDIT_MODE);
        enableSaveButton(false);

        // No attendee given, so the form starts from a blank Attendee.
        if (attendee == null) {
            mAttendee = new Attendee();
        } else {
            mAttendee = attendee;

            preFillFields();
        }

        if (lastForm || editMode) {
            mSaveButton.setText(R.string.attendees_save);
        }

        setupFields(mRequiredFields);
        setListeners();
    }

    /**
     * Copies each non-empty value into its field, then checks the Save state, so an attendee that
     * is already complete in edit mode can be saved at once.
     */
    private void preFillFields() {
        if (!TextUtils.isEmpty(mAttendee.getFirstName())) {
            mFirstName.setText(mAttendee.getFirstName());
        }

        if (!TextUtils.isEmpty(mAttendee.getLastName())) {
            mLastName.setText(mAttendee.getLastName());
        }

        if (!TextUtils.isEmpty(mAttendee.getGender())) {
            mGender.setText(mAttendee.getGender());
        }

        if (!TextUtils.isEmpty(mAttendee.getDateOfBirth())) {
            mDateOfBirth.setText(mAttendee.getDateOfBirth());
        }

        if (!TextUtils.isEmpty(mAttendee.getCountryOfBirth())) {
            mBirthCountry.setText(mAttendee.getCountryOfBirth());
        }

        if (!TextUtils.isEmpty(mAttendee.getCityOfBirth())) {
            mBirthCity.setText(mAttendee.getCityOfBirth());
        }

        if (!TextUtils.isEmpty(mAttendee.getCityOfResidence())) {
            mCity.setText(mAttendee.getCityOfResidence());
        }

        if (!TextUtils.isEmpty(mAttendee.getIdentifier())) {
            mIdentifier.setText(mAttendee.getIdentifier());
        }

        if (!TextUtils.isEmpty(mAttendee.getPassport())) {
            mPassport.setText(mAttendee.getPassport());
        }

        if (!TextUtils.isEmpty(mAttendee.getNationality())) {
            mNationality.setText(mAttendee.getNationality());
        }

        enableSaveButton(checkAllFields(mRequiredFields, mAttendee));
    }

    /**
     * On Next or Done, refreshes the Save state and jumps to the next empty required field;
     * returning true marks the action handled, and any other action returns false for default
     * handling.
     */
    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                enableSaveButton(checkAllFields(mRequiredFields, mAttendee));

                focusNextField();

                return true;
            }

            return false;
        }
    };

    private void setListeners() {
        // A gender dialog restored by the fragment manager after recreation has lost its listener,
        // which lives only in a field, so it is looked up by tag and given the listener again.
        Object genderPicker = getFragmentManager().findFragmentByTag("genderPicker");
        if (genderPicker instanceof GenderPickerFragment) {
            ((GenderPickerFragment) genderPicker).setOnClickListener(mGenderPickerListener);
        }
        // Each click builds a new dialog carrying this fragment's callback and shows it under a
        // fixed tag.
        mGender.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                GenderPickerFragment dialogFragment = new GenderPickerFragment();

                dialogFragment.setOnClickListener(mGenderPickerListener);
                dialogFragment.show(getFragmentManager(), "genderPicker");
            }
        });

        mDateOfBirth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(mCurrentYear,
                        mCurrentMonth, mCurrentDay);

                datePickerFragment.setOnClickListener(mDatePickerDialogListener);
                datePickerFragment.show(getFragmentManager(), "datePicker");
            }
        });

        mBirthCountry.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                // Both country fields share one callback and tag; the view id passed here is what
                // onCountrySelected uses to tell them apart.
                CountryPickerFragment countryPickerFragment = CountryPickerFragment.newInstance(mBirthCountry.getId(),
                        getString(R.string.attendee_country_birth));

                countryPickerFragment.setOnClickListener(mCountryPickerListener);
                countryPickerFragment.show(getFragmentManager(), "countryPicker");
            }
        });

        mNationality.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                CountryPickerFragment countryPickerFragment = CountryPickerFragment.newInstance(mNationality.getId(),
                        getString(R.string.attendee_nationality));

                countryPickerFragment.setOnClickListener(mCountryPickerListener);
                countryPickerFragment.show(getFragmentManager(), "countryPicker");
            }
        });

        // Each free-text watcher writes its value into mAttendee, pushes the attendee to the host
        // and re-checks Save. Gender, date and country of birth have no watcher; their picker
        // callbacks write the values instead.
        mFirstName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mAttendee.setFirstName(s.toString());

                updateAttendee();
                enableSaveButton(checkAllFields(mRequiredFields, mAttendee));
            }
        });
        mLastName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mAttendee.setLastName(s.toString());

                updateAttendee();
                enableSaveButton(checkAllFields(mRequiredFields, mAttendee));
            }
        });
        mBirthCity.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mAttendee.setCityOfBirth(s.toString());

                updateAttendee();
                enableSaveButton(checkAllFields(mRequiredFields, mAttendee));
            }
        });
        mCity.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mAttendee.setCityOfResidence(s.toString());

                updateAttendee();
                enableSaveButton(checkAllFields(mRequiredFields, mAttendee));
            }
        });
        mIdentifier.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mAttendee.setIdentifier(s.toString());

                updateAttendee();
                enableSaveButton(checkAllFields(mRequiredFields, mAttendee));
            }
        });
        mPassport.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mAttendee.setPassport(s.toString());

                updateAttendee();
                enableSaveButton(checkAllFields(mRequiredFields, mAttendee));
            }
        });
        mNationality.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                mAttendee.setNationality(s.toString());

                updateAttendee();
                enableSaveButton(checkAllFields(mRequiredFields, mAttendee));
            }
        });

        // Keyboard Next/Done handling goes only on the typed fields and nationality, which are the
        // fields that can have keyboard focus in this flow.
        mFirstName.setOnEditorActionListener(mOnEditorActionListener);
        mLastName.setOnEditorActionListener(mOnEditorActionListener);
        mBirthCity.setOnEditorActionListener(mOnEditorActionListener);
        mCity.setOnEditorActionListener(mOnEditorActionListener);
        mIdentifier.setOnEditorActionListener(mOnEditorActionListener);
        mPassport.setOnEditorActionListener(mOnEditorActionListener);
        mNationality.setOnEditorActionListener(mOnEditorActionListener);
    }

    /**
     * Completion is reported before onAttendeeFilled, so the host already holds the completed
     * attendee when told the form is done.
     */
    private final View.OnClickListener mSaveListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(final View view) {
            dispatchAttendeeInfoUpdated(mAttendee);

            dispatchAttendeeFilled();
        }
    };

    /**
     * Keeps the picked date as the next picker seed, then builds a Calendar from now with year,
     * month and day replaced, leaving the time of day unchanged. It formats that date with the
     * localization configuration's date format. Example: 1985, 4, 12 gives 12 May 1985 in that
     * format. The text goes to both attendee and field, then focus moves on.
     */
    private DatePickerFragment.DatePickerDialogListener mDatePickerDialogListener = new DatePickerFragment
            .DatePickerDialogListener() {
        @Override
        public void onDateSelected(final int year, final int month, final int day) {
            mCurrentYear = year;
            mCurrentMonth = month;
            mCurrentDay = day;

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            String date = DateTimeUtils.formatDate(calendar.getTime(),
                    LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateFormat());
            mAttendee.setDateOfBirth(date);
            mDateOfBirth.setText(date);

            updateAttendee();
            enableSaveButton(checkAllFields(mRequiredFields, mAttendee));

            focusNextField();
        }
    };

    /**
     * Index 0 is female and any other index is male, matching the item order in
     * GenderPickerFragment; the attendee stores the localized label text.
     */
    private DialogInterface.OnClickListener mGenderPickerListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            if (which == 0) {
                mAttendee.setGender(getString(R.string.attendee_female));
                mGender.setText(R.string.attendee_female);
            } else {
                mAttendee.setGender(getString(R.string.attendee_male));
                mGender.setText(R.string.attendee_male);
            }

            updateAttendee();
            enableSaveButton(checkAllFields(mRequiredFields, mAttendee));

            focusNextField();
        }
    };

    /**
     * An id equal to the birth-country field's id means country of birth; any other id means
     * nationality. Setting the nationality text also fires that field's watcher, which writes the
     * same name again and makes an extra host update.
     */
    private CountryPickerFragment.CountryPickerDialogListener mCountryPickerListener = new CountryPickerFragment
            .CountryPickerDialogListener() {
        @Override
        public void onCountrySelected(final int id, final Country country) {
            EditText editText;
            if (id == mBirthCountry.getId()) {
                mAttendee.setCountryOfBirth(country.getCountryName());
                editText = mBirthCountry;
            } else {
                mAttendee.setNationality(country.getCountryName());
                editText = mNationality;
            }

            editText.setText(country.getCountryName());

            updateAttendee();
            enableSaveButton(checkAllFields(mRequiredFields, mAttendee));

            focusNextField();
        }
    };

    /**
     * A null or inactive type disables Save and leaves every layout as inflated; otherwise each
     * required layout is shown and the Done action is placed last.
     */
    private void setupFields(final AttendeeType requiredFields) {
        if (requiredFields == null || !requiredFields.getActive()) {
            enableSaveButton(false);
            return;
        }

        if (requiredFields.getRequireName()) {
            mNamesLayout.setVisibility(View.VISIBLE);
        }

        if (requiredFields.getRequireGender()) {
            mGenderLayout.setVisibility(View.VISIBLE);
        }

        if (requiredFields.getRequireDateOfBirth()) {
            mDateOfBirthLayout.setVisibility(View.VISIBLE);
        }

        if (requiredFields.getRequireCountryOfBirth()) {
            mBirthCountryLayout.setVisibility(View.VISIBLE);
        }

        if (requiredFields.getRequireCityOfBirth()) {
            mBirthCityLayout.setVisibility(View.VISIBLE);
        }

        if (requiredFields.getRequireCityOfResidence()) {
            mCityLayout.setVisibility(View.VISIBLE);
        }

        if (requiredFields.getRequireIdentifier()) {
            mIdentifierLayout.setVisibility(View.VISIBLE);
        }

        if (requiredFields.getRequirePassport()) {
            mPassportLayout.setVisibility(View.VISIBLE);
        }

        if (requiredFields.getRequireNationality()) {
            mNationalityLayout.setVisibility(View.VISIBLE);
        }

        changeLastEditTextImeOption(requiredFields);
    }

    /**
     * Sends the in-progress attendee to the host without marking it completed; runs on every edit
     * and selection.
     */
    private void updateAttendee() {
        if (mListener != null) {
            mListener.onAttendeeInfoUpdated(mAttendee);
        }
    }

    /**
     * Two-item gender chooser. Its click listener is held only in a field and is set through
     * setOnClickListener; the host sets it again when the dialog is recreated.
     */
    public static final class GenderPickerFragment extends DialogFragment {
        /**
         * Not kept in saved state, so it is null after recreation until the host sets it again;
         * onClick checks for null before forwarding.
         */
        private DialogInterface.OnClickListener mListener;

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Item order female then male defines the which index that mGenderPickerListener
            // checks against 0.
            builder.setTitle(R.string.attendees_gender).setItems(new String[]{
                    getString(R.string.attendee_female), getString(R.string.attendee_male)
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    if (mListener != null) {
                        mListener.onClick(dialog, which);
                    }
                }
            });

            // Create the AlertDialog object and return it
            return builder.create();
        }

        /**
         * Replaces any earlier listener; the host calls it both when creating the dialog and when
         * finding a restored one.
         */
        public void setOnClickListener(final DialogInterface.OnClickListener listener) {
            mListener = listener;
        }
    }

    // Interfaces - Start
    public interface OnAttendeeInfoUpdatedListener {
        /**
         * Called with the same attendee object on every edit, and once more on save with completed
         * set to true.
         */
        void onAttendeeInfoUpdated(final Attendee updatedAttendee);
        /**
         * Called only from Save, right after the final onAttendeeInfoUpdated.
         */
        void onAttendeeFilled();
    }
    // Interfaces - End
}
