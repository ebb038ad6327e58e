/*
 * Builds a data entry form at runtime from a list of field descriptors passed in the fragment
 * arguments, and reports whether its required inputs are filled. The lifecycle sets things up in
 * order: onAttach takes the host as the listener, onCreate loads address metadata, onViewCreated
 * reads the descriptors, and onActivityCreated builds the views, collects the inputs in layout
 * order and hands control to the subclass hooks. Every input is registered by field name in shared
 * maps; text watchers record typed values and re-run checkAllFields to enable or disable the OK
 * button. isFormValid then checks phone and postal code with FormValidator and shows the errors on
 * the fields and in a dialog.
 */
package com.zalnevan.sell.views.pibsf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import org.koin.java.KoinJavaComponent;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.contacts.architecture.AddressMetadataManager;
import com.zalnevan.contacts.models.AddressHintMapping;
import com.zalnevan.contacts.models.AddressMetadata;
import com.zalnevan.contacts.models.Country;
import com.zalnevan.contacts.models.State;
import com.zalnevan.contacts.util.FormValidator;
import com.zalnevan.contacts.view.StatePickerFragment;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.pibsf.DueDiligenceMetadataResp;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the display names, the handling of known fields, focus movement and country
 * setup. They must assign mOkButton and mAppendingLayout before onActivityCreated, because the
 * form building and the watchers dereference both.
 */
abstract class PIBSFFragment extends ZalneVanFragment implements StatePickerFragment.StatePickerDialogListener {
    static final String ARG_FORM_INFO = "arg_form_info";
    static final String ARG_NEW_LISTING = "arg_new_listing";
    protected AddressMetadata mAddressMetadata;
    /**
     * Input views keyed by field name. checkAllFields, onStateSelected and setupCounty look fields
     * up here, so each builder registers its view under the descriptor's name.
     */
    protected final HashMap<String, TextView> mTextFields = new HashMap<>();
    /**
     * Floating label layouts keyed by field name, used for hints and for showing and clearing
     * validation errors.
     */
    protected final HashMap<String, TextInputLayout> mTextInputs = new HashMap<>();
    /**
     * Latest text per field name, written by the text watchers and by onStateSelected. Entries are
     * removed when county or postal code is hidden, so a hidden field contributes no value.
     */
    protected final HashMap<String, String> mEnteredValues = new HashMap<>();
    /**
     * Every EditText in the view tree in depth-first layout order, filled once after the form is
     * built.
     */
    protected final ArrayList<EditText> mOrderedInputFields = new ArrayList<>();
    protected OnFragmentInteractionListener mListener;
    private List<DueDiligenceMetadataResp.Field> mFormInfo;
    protected AppCompatButton mOkButton;
    protected NewListing mNewListing;
    protected TextView.OnEditorActionListener mOnEditorActionListener;
    protected ViewGroup mAppendingLayout;
    protected EditText mCountry;
    protected View mCountyFieldLayout;
    protected EditText mCounty;
    protected EditText mAddress1;
    protected EditText mCity;
    private View mPostalCodeFieldLayout;
    protected String countryCode;
    protected String mLastCountrySelected;
    protected String mLastCountySelected;
    protected TextInputLayout mPersonalFieldFloatingLabel;
    protected ConfigDataStore configDataStore;
    public final FormValidator formValidator;


    /**
     * Tells whether the implementation adds this field itself through addKnownField.  Fields that are not
     * known are added as simple fields.
     * @param name the name of the field
     * @return true if the implementation handles that field, false to add it as a simple field
     */
    protected abstract boolean isFieldKnown(String name);
    /**
     * Gives the hint for fields that addSimple creates.
     */
    protected abstract String getSimpleFieldDisplayName(String name);
    /**
     * Gives the hint for fields that addMultiple creates.
     */
    protected abstract String getMultipleFieldDisplayName(String name);
    protected abstract void addKnownField(DueDiligenceMetadataResp.Field field);
    /**
     * Called on the IME "next" action and after a state is picked, to move focus on from the given
     * field.
     */
    protected abstract void focusNextEditText(EditText currentField);
    /**
     * Called once the dynamic fields exist and mOrderedInputFields is filled.
     */
    protected abstract void setUpStaticListeners();
    /**
     * Called last in onActivityCreated with the country derived from the user's locale.
     */
    protected abstract void setupCountry(Country country);

    /**
     * Resolves the config store and validator from Koin at construction, so both are available
     * before any lifecycle callback runs.
     */
    public PIBSFFragment() {
        this.configDataStore = (ConfigDataStore) KoinJavaComponent.get(ConfigDataStore.class);
        this.formValidator = (FormValidator) KoinJavaComponent.get(FormValidator.class);
    }

    /**
     * The two known section keys are mapped to localized header strings; any other section name is
     * shown as its raw text.
     */
    private void addSectionHeader(String sectionName) {
        LayoutInflater inflater = LayoutInflater.from(getFragContext());
        View result = inflater.inflate(R.layout.pibsf_form_field_layout_header, null);
        TextView fieldName = (TextView) result;
        if (sectionName.equals("Address")) {
            fieldName.setText(getString(R.string.pibsf_individual_address_header));
        } else if (sectionName.equals("Main contact")) {
            fieldName.setText(getString(R.string.pibsf_business_main_contact_header));
        } else {
            fieldName.setText(sectionName);
        }
        // Headers are appended to the same container as the fields, so they appear just before the
        // first field of their section.
        mAppendingLayout.addView(result);
    }

    /**
     * Create a field for this string using the multiple-field layout
     * @param name the name of the field
     * @return the input field created
     */
    protected EditText addMultiple(String name) {
        LayoutInflater inflater = LayoutInflater.from(getFragContext());
        View result = inflater.inflate(R.layout.pibsf_form_field_layout_multiple, null);
        String fieldHint = getMultipleFieldDisplayName(name);

        EditText value = result.findViewById(R.id.edit_text);
        TextInputLayout hintLabel = result.findViewById(R.id.text_input);
        hintLabel.setHint(fieldHint);

        // This watcher only refreshes the OK button. Unlike the other builders, it writes nothing
        // to mEnteredValues.
        value.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mOkButton.setEnabled(checkAllFields());
            }
        });

        mTextFields.put(name, value);
        mTextInputs.put(name, hintLabel);

        value.setOnEditorActionListener(mOnEditorActionListener);
        mAppendingLayout.addView(result);
        return value;
    }

    /**
     * Create a field for this string using the multiple-field layout, without setting a hint. A "county" field
     * is also kept as the county input and layout.
     * @param name the name of the field
     */
    protected void addMultipleNoHint(String name) {
        LayoutInflater inflater = LayoutInflater.from(getFragContext());
        View result = inflater.inflate(R.layout.pibsf_form_field_layout_multiple, null);

        EditText value = result.findViewById(R.id.edit_text);
        TextInputLayout hintLabel = result.findViewById(R.id.text_input);

        value.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mEnteredValues.put(name, s.toString());
                mOkButton.setEnabled(checkAllFields());
            }
        });
        // The county view and its whole row are kept so that setupCounty can change the hint and
        // visibility, and so checkAllFields can skip the county when it is hidden.
        if (name.equals("county")) {
            mCounty = value;
            mCountyFieldLayout = result;
        }
        mTextFields.put(name, value);
        mTextInputs.put(name, hintLabel);

        value.setOnEditorActionListener(mOnEditorActionListener);
        mAppendingLayout.addView(result);
    }

    /**
     * Creates a field for the passed in field's name.  The input field is returned to the caller
     * @param field the field to create a field for
     * @return the input field created
     */
    @SuppressLint("InflateParams")
    protected EditText addSimple(final DueDiligenceMetadataResp.Field field) {
        final View result;
        LayoutInflater inflater = LayoutInflater.from(getFragContext());
        // Only required == 1 selects the required layout; any other value gets the optional
        // layout.
        if (field.required == 1) {
            result = inflater.inflate(R.layout.pibsf_form_field_layout_single, null);
        }
        else {
            result = inflater.inflate(R.layout.pibsf_form_field_layout_single_optional, null);
        }

        final String name = field.name;
        String fieldHint = getSimpleFieldDisplayName(name);

        EditText value = result.findViewById(R.id.edit_text);
        TextInputLayout hintLabel = result.findViewById(R.id.text_input);
        hintLabel.setHint(fieldHint);

        value.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mEnteredValues.put(name, s.toString());
                mOkButton.setEnabled(checkAllFields());
            }
        });

        mTextFields.put(name, value);
        mTextInputs.put(name, hintLabel);
        // The postal code row and the personal ID label are kept for later use: setupPostalCode
        // shows or hides the postal row, and subclasses can adjust the personal ID label.
        if (name.equals("postalCode")) {
            mPostalCodeFieldLayout = result;
        } else if (name.equals("personalID")) {
            mPersonalFieldFloatingLabel = hintLabel;
        }
        value.setOnEditorActionListener(mOnEditorActionListener);
        mAppendingLayout.addView(result);
        return value;
    }

    /**
     * Default build of a field together with its partner cell.  Subclasses may override this function
     * and call the super of this function if they need additional customization.
     *
     * @param parentField  the partner cell's parent
     */
    protected void buildPartnerCells(DueDiligenceMetadataResp.Field parentField) {
        buildPartnerCellsNameInfo(parentField);
    }

    /**
     * Build a first and last name row
     *
     * @param parentField the parent in the name info
     */
    protected void buildPartnerCellsNameInfo(DueDiligenceMetadataResp.Field parentField) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(getFragContext());
        // A single two-column row holds the parent field on the left and its first partner cell on
        // the right. Further partner cells are ignored.
        View result = inflater.inflate(R.layout.pibsf_form_field_layout_double, null);

        // the first field
        String fieldName = parentField.name;
        String fieldHint;
        // Only "firstName" and "lastName" get localized hints; any other name is used as the hint
        // text as it stands.
        if (fieldName.equals("firstName")) {
            fieldHint = getString(com.zalnevan.contacts.R.string.contact_field_first_name);
        }
        else {
            fieldHint = fieldName;
        }

        EditText value1 = result.findViewById(R.id.first_field_edit_text);
        TextInputLayout hintLabel1 = result.findViewById(R.id.first_field_text_input);
        hintLabel1.setHint(fieldHint);

        value1.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mEnteredValues.put(fieldName, s.toString());
                mOkButton.setEnabled(checkAllFields());
            }
        });

        mTextFields.put(fieldName, value1);
        mTextInputs.put(fieldName, hintLabel1);
        value1.setOnEditorActionListener(mOnEditorActionListener);

        // the second field
        final String fieldNameFinal = parentField.partnerCells.get(0).name;
        if (fieldNameFinal.equals("lastName")) {
            fieldHint = getString(com.zalnevan.contacts.R.string.contact_field_last_name);
        }
        else {
            fieldHint = fieldNameFinal;
        }

        EditText value2 = result.findViewById(R.id.second_field_edit_text);
        TextInputLayout hintLabel2 = result.findViewById(R.id.second_field_text_input);
        hintLabel2.setHint(fieldHint);

        value2.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mEnteredValues.put(fieldNameFinal, s.toString());
                mOkButton.setEnabled(checkAllFields());
            }
        });

        mTextFields.put(fieldNameFinal, value2);
        mTextInputs.put(fieldNameFinal, hintLabel2);
        value2.setOnEditorActionListener(mOnEditorActionListener);
        mAppendingLayout.addView(result);
    }

    /**
     * This code checks to see if all the required fields have some value in them
     *
     * @return true if all the required input fields have been entered
     */
    protected boolean checkAllFields() {
        // Walks the descriptors in order and returns false at the first required field that is
        // empty. For example, a required "firstName" parent whose required "lastName" partner is
        // blank returns false at the partner check, even when firstName is filled.
        for (DueDiligenceMetadataResp.Field field : mFormInfo) {
            String key = field.name;
            boolean isRequired = isRequired(key);
            if (isRequired) {
                TextView editText = mTextFields.get(key);
                // County and postal code count as missing only while their row is visible, because
                // setupCounty and setupPostalCode hide them for countries that do not use them.
                if (field.name.equals("county")) {
                    if (TextUtils.isEmpty(mTextFields.get(key).getText()) && mCountyFieldLayout.getVisibility()
                            == View.VISIBLE) {
                        return false;
                    }
                } else if (field.name.equals("postalCode")) {
                    if (TextUtils.isEmpty(mTextFields.get(key).getText()) && mPostalCodeFieldLayout.getVisibility()
                            == View.VISIBLE) {
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(editText.getText())) {
                        return false;
                    }
                }
            }
            // Only the first partner cell is checked, and only when a view was registered for it,
            // matching what buildPartnerCellsNameInfo creates.
            List<DueDiligenceMetadataResp.Field> partnerCells = field.partnerCells;
            if (partnerCells != null && partnerCells.size() > 0) {
                key = partnerCells.get(0).name;
                TextView editText = mTextFields.get(key);
                if (editText != null && isRequired(key)) {
                    if (TextUtils.isEmpty(editText.getText())) return false;
                }
            }
        }
        return true;
    }

    /**
     * Linear search through the descriptors. For each one it compares the parent's name first and
     * then its first partner's name, and the first match decides. A name that matches nothing is
     * treated as optional.
     */
    private boolean isRequired(String name) {
        for (DueDiligenceMetadataResp.Field field : mFormInfo) {
            if (name.equals(field.name)) {
                return field.required == 1;
            }
            // check to see if its a partner
            List<DueDiligenceMetadataResp.Field> partnerCells = field.partnerCells;
            if (partnerCells != null && partnerCells.size() > 0) {
                DueDiligenceMetadataResp.Field partnerField = partnerCells.get(0);
                if (name.equals(partnerField.name)) {
                    return partnerField.required == 1;
                }
            }
        }
        return false;
    }

    /**
     * Returns the stored value for the key, or null when no text was ever recorded for that field.
     */
    private String getFormValue(String formKey) {
        for(String key : mEnteredValues.keySet()) {
            if(key.equals(formKey)) {
                return mEnteredValues.get(key);
            }
        }
        return null;
    }

    /**
     * Puts the error text on the label registered under hintKey. If no label has that name,
     * nothing changes.
     */
    private void setFormErrors(String fieldErrorHint, String hintKey) {
        for(String key : mTextInputs.keySet()) {
            if(key.equals(hintKey)) {
                TextInputLayout inputLayout = mTextInputs.get(key);
                if(inputLayout != null ) {
                    inputLayout.setError(fieldErrorHint);
                }
            }
        }
    }

    private void showErrorDialog(String message) {
        new ZalneVanAlertDialog.Builder(getFragContext()).message(message).positive(com.zalnevan.core.R.string.global_ok, null)
                .show();
    }

    /**
     * Error code "1" is shown on the phone number field and "2" on the postal code field. Messages
     * for any other code appear only in the dialog, which lists every message on its own line.
     */
    private void showFormErrors(List<Map<String, String>> errorsList){
        StringBuilder str = new StringBuilder();
        for(Map<String, String> errorMap: errorsList){
            String errorCode = errorMap.get("error");
            String fieldValidationError = errorMap.get("message");
            // A null code becomes the empty string because switching on a null String throws; the
            // entry then falls through to default.
            if(errorCode==null)errorCode="";
            String fieldKey = null;
            switch(errorCode){
                case "1":
                    fieldKey = "phoneNumber";
                    break;
                case "2":
                    fieldKey = "postalCode";
                    break;
                default:
            }
            if(fieldKey !=null)
            setFormErrors(fieldValidationError, fieldKey);
            str.append(fieldValidationError);
            str.append("\n");
        }

        showErrorDialog(str.toString());
    }

    protected void clearFormErrors() {
        for(Map.Entry<String, TextInputLayout> entry: mTextInputs.entrySet()) {
            entry.getValue().setError(null);
        }
    }

    /**
     * Old errors are cleared first so that a corrected field loses its previous message.
     * Validation covers only the country code, phone number and postal code, using the values
     * recorded by the watchers; an empty error list means valid.
     */
    protected boolean isFormValid() {
        FormValidator.Companion.ContactForm contactForm = new FormValidator.Companion.ContactForm(this.countryCode, getFormValue("phoneNumber"), getFormValue("postalCode"));
        clearFormErrors();
        List<Map<String,String>> errors = this.validateForm(contactForm);
        if(errors.size() > 0) {
            showFormErrors(errors);
            return false;
        }
        return true;
    }

    private List<Map<String,String>> validateForm(FormValidator.Companion.ContactForm form) {
        return formValidator.validate(form);
    }

    /**
     * A header is added each time the section changes to a value other than "default". For the
     * sections default, Address, Address, Main contact, this gives two headers; a section that
     * reappears later gets another header.
     */
    private void buildForm() {
        String sectionName = null;
        for (DueDiligenceMetadataResp.Field field : mFormInfo) {
            String profileName = field.section;
            if (!profileName.equals("default")) {
                if (sectionName == null || !sectionName.equals(profileName)) {
                    sectionName = profileName;
                    addSectionHeader(profileName);
                }
            }

            // add the specific field and check to see if its compound
            if (field.partnerCells != null) {
                // this is a main and parent section (eg name information is partner cells)
                // there maybe required information in the partner cells so build the partner "nodes"
                buildPartnerCells(field);
            } else {
                // single item...
                if (isFieldKnown(field.name)) {
                    addKnownField(field);
                }
                else {
                    addSimple(field);
                }
            }
        }
    }

    /**
     * TextWatcher with empty implementations, so that only the needed callbacks have to be overridden.
     */
    protected abstract class TextWatcherAdapter implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Implemented by the host activity to receive the finished forms.
     */
    public interface OnFragmentInteractionListener {
        void onIndividualFormFinished(Map<String, String> formMap);
        void onBusinessFormFinished(Map<String, String> formMap);
    }


    /**
     * The steps run in a fixed order. The editor listener must exist before buildForm attaches it
     * to each field, and buildInputFieldArray must follow buildForm so that the generated inputs
     * are included. Both depend on mFormInfo, which onViewCreated sets earlier in the lifecycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // grab the listing from the fragment arguments
        mNewListing = (NewListing) getArguments().getSerializable(PIBSFFragment.ARG_NEW_LISTING);
        //make the OK button start out not enabled
        mOkButton.setEnabled(false);
        mOnEditorActionListener = ((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                mOkButton.setEnabled(checkAllFields());
                focusNextEditText((EditText) textView);
            }
            //return false to let any lower-level listeners handle the action
            return false;
        });
        buildForm();
        buildInputFieldArray();
        setUpStaticListeners();
        // The initial country comes from the user's locale, not from any earlier selection.
        Country country = new Country(getFragContext(), LocalizationConfigurationHelper.getCountryCodeFromUserLocale());
        setupCountry(country);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnFragmentInteractionListener. Otherwise attachment
        // fails with a message naming that context.
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so that setupCounty and setupPostalCode can look up country metadata once
        // the form exists.
        mAddressMetadata = AddressMetadataManager.getInstance().load();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to a host it is no longer attached
        // to.
        mListener = null;
    }

    /**
     * Called back by the state picker, which setupCounty opens with this fragment as its target.
     * When HyperWallet is enabled and the state is in the US, the field shows the state code;
     * otherwise it shows the state name.
     */
    @Override
    public void onStateSelected(State state) {
        String stateName = state.getStateName();
        mEnteredValues.put("county", stateName);
        if ((configDataStore.isHyperWalletEnabled()) && TextUtils.equals(state.getCountryCode(), "US")) {
            mTextFields.get("county").setText(state.getStateCode());
        }else {
            mTextFields.get("county").setText(stateName);
        }
        mOkButton.setEnabled(checkAllFields());
        focusNextEditText(mCounty);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The descriptor list is read before onActivityCreated, where buildForm and checkAllFields
        // iterate over it.
        mFormInfo = (List<DueDiligenceMetadataResp.Field>)getArguments().getSerializable(ARG_FORM_INFO);
    }

    /**
     * Keeps only EditText leaves, so labels and headers are skipped while the on-screen order of
     * inputs is preserved.
     */
    private void buildInputFieldArray() {
        List<View> leafViews = getAllLeafViews(getView());
        for (View view : leafViews) {
            if (view instanceof EditText) {
                mOrderedInputFields.add((EditText) view);
            }
        }
    }

    /**
     * Recursive depth-first collection. A non-group view is returned as a one-element list, and an
     * empty group contributes nothing.
     */
    private static List<View> getAllLeafViews(View root) {
        if (!(root instanceof ViewGroup)) {
            List<View> result = new ArrayList<>();
            result.add(root);
            return result;
        }
        List<View> result = new ArrayList<>();
        ViewGroup parent = (ViewGroup) root;
        for (int i = 0; i < parent.getChildCount(); i++) {
            result.addAll(getAllLeafViews(parent.getChildAt(i)));
        }
        return result;
    }

    /**
     * Does nothing when the form has no county field, and hides the row when no country is given.
     */
    protected void setupCounty(String country) {
        if(mTextFields.get("county") == null) {
            return;
        }
        if(country == null) {
            mCountyFieldLayout.setVisibility(View.GONE);
            return;
        }
        String countryCode = country;
        AddressMetadata.CountryMetadata countryMetadata = mAddressMetadata.get(countryCode);
        if (countryMetadata != null) {
            ArrayList<AddressMetadata.StateMetadata> states = (ArrayList<AddressMetadata.StateMetadata>) countryMetadata.getState().getValues();
            // The state picker is offered only when the state status is not 2 and the country
            // lists at least one state. Otherwise the row is hidden and any stored county value is
            // dropped.
            if (countryMetadata.getState().getStatus() != 2 && !states.isEmpty()) {
                State emptyState = new State(getFragContext(), countryMetadata.getState());
                TextInputLayout label = mCountyFieldLayout.findViewById(R.id.text_input);
                String hintLabel = emptyState.getStateName();
                label.setHint(hintLabel);
                TextView counyView = mTextFields.get("county");
                // Tapping the field opens the picker for this country. The target fragment set
                // here is how the result reaches onStateSelected.
                counyView.setOnClickListener(view -> {
                    StatePickerFragment statePickerDialog = StatePickerFragment.newInstance(hintLabel, countryCode);
                    statePickerDialog.setTargetFragment(PIBSFFragment.this, 0);
                    statePickerDialog.show(getFragmentManager(), "statePicker");
                });
                // Clearing the text removes a state left over from a previously selected country.
                counyView.setText(null);
                mCountyFieldLayout.setVisibility(View.VISIBLE);
            } else {
                mCountyFieldLayout.setVisibility(View.GONE);
                mEnteredValues.remove("county");
            }
        } else {
            mCountyFieldLayout.setVisibility(View.GONE);
            mEnteredValues.remove("county");
        }
    }

    /**
     * Mirrors setupCounty. A missing postal code field means nothing to do, and a null country
     * hides the row.
     */
    protected void setupPostalCode(String country) {
        if(mTextFields.get("postalCode") == null) {
            return;
        }
        if(country==null) {
            mPostalCodeFieldLayout.setVisibility(View.GONE);
            return;
        }
        String countryCode = country;
        AddressMetadata.CountryMetadata countryMetadata = mAddressMetadata.get(countryCode);
        if (countryMetadata != null) {
            AddressMetadata.FieldMetadata postalCode = countryMetadata.getPostalCode();
            // A status other than 2 shows the field. The hint comes from the mapping for the
            // metadata's field name and falls back to the generic postal code string.
            if (postalCode.getStatus() != 2) {
                String hint;
                AddressHintMapping.HintPair addressHint =
                        AddressHintMapping.getHint(postalCode.getName());
                if (addressHint != null) {
                    hint = getContext().getString(addressHint.getHintRes());
                } else {
                    hint = getContext().getString(com.zalnevan.contacts.R.string.contacts_postal_code);
                }
                TextInputLayout label = mPostalCodeFieldLayout.findViewById(R.id.text_input);
                label.setHint(hint);
                EditText postalCodeView = mPostalCodeFieldLayout.findViewById(R.id.edit_text);

                //Set keyboard type
                if(postalCode.getValidCharacters()!=null && postalCode.getValidCharacters().equalsIgnoreCase("0123456789")) {
                    postalCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                else {
                    postalCodeView.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                //Set input max size (single)
                InputFilter[] filterArray = new InputFilter[1];
                // The maximum length is the largest allowed length. For example, valid lengths of
                // 5 and 9 give a limit of 9, and shorter entries are checked later by the
                // validator.
                filterArray[0] = new InputFilter.LengthFilter(Collections.max(postalCode.getValidLengths()));
                postalCodeView.setFilters(filterArray);

                // The old postal code is cleared, and the editor listener is set again on the view
                // inside the stored row.
                postalCodeView.setText(null);
                postalCodeView.setOnEditorActionListener(mOnEditorActionListener);
                mPostalCodeFieldLayout.setVisibility(View.VISIBLE);
            } else {
                mPostalCodeFieldLayout.setVisibility(View.GONE);
                mEnteredValues.remove("postalCode");
            }
        } else {
            mPostalCodeFieldLayout.setVisibility(View.GONE);
            mEnteredValues.remove("postalCode");
        }
    }
}
