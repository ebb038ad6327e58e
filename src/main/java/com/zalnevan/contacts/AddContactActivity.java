/*
 * Collects a customer contact's name, phone and, when full contact is required, a postal address,
 * then creates or updates it through the contacts service and returns it to the caller as JSON.
 * The country spinner drives everything: each newly selected country applies that country's field
 * metadata to the inputs, rebuilds the state list and decides whether to show the PO box notice
 * and the national ID section. Edited or external contacts are prefilled once, on the first
 * country selection, after that metadata is in place. Each input change re-checks the required
 * fields to enable or disable the done button. On submit the form is validated, the button is
 * disabled and the request listener either finishes with a result or re-enables the button.
 */
package com.zalnevan.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import org.koin.java.KoinJavaComponent;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.contacts.adapter.ContactSpinnerAdapter;
import com.zalnevan.contacts.api.ContactsServices;
import com.zalnevan.contacts.api.CreateContactResp;
import com.zalnevan.contacts.api.UpdateContactResp;
import com.zalnevan.contacts.architecture.AddressMetadataManager;
import com.zalnevan.contacts.architecture.ContactsManager;
import com.zalnevan.contacts.architecture.logging.ContactsLogValues;
import com.zalnevan.contacts.models.Address;
import com.zalnevan.contacts.models.AddressMetadata;
import com.zalnevan.contacts.models.Country;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.contacts.models.ExternalCustomerContact;
import com.zalnevan.contacts.models.State;
import com.zalnevan.contacts.util.ContactUtils;
import com.zalnevan.contacts.util.ContactsErrorUtils;
import com.zalnevan.contacts.util.FormValidator;
import com.zalnevan.contacts.view.AddressFieldView;
import com.zalnevan.contacts.view.LocalAddressDisclosureView;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.CountryCode;
import com.zalnevan.core.util.CompatibilityUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.uikit.utils.TextWatcherAdapter;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanInfoBanner;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shared field and selection state is filled in a fixed order. extractData reads the intent,
 * setupViews builds the country list and prefill targets, and setupForCountry sets the current
 * country before any field check reads it.
 */
public class AddContactActivity extends ZalneVanActivity {

  /**
   * Keys for the intent extras that newIntent writes and extractData reads back.
   */
  private static final String ARG_EXTERNAL_CONTACT = "arg_external_contact";
  private static final String ARG_CONTACT = "arg_contact";
  private static final String ARG_REQUIRES_FULL_CONTACT = "arg_requires_full_contact";
  private static final String ARG_IS_SHIPPING_ADDRESS = "arg_is_shipping_address";
  private static final String ARG_COUNTRY_FILTER = "arg_country_filter";
  private static final String ARG_CONTACTS_FLOW = "arg_contacts_flow";
  private static final String ARG_SELECT_PHONE_COUNTRY = "arg_select_phone_country";
  private static final String ARG_LOG_VALUES = "arg_log_values";

  /**
   * Used as the spinner text size in setSelectedSpinnerStyle, in the sp units that
   * TextView.setTextSize(float) takes.
   */
  private static final int SPINNER_FONT_SIZE = 15;

  /**
   * Result extras read by the caller. CONTACT_SELECTED is false when the user chose to add the
   * address later, and CONTACT holds the saved contact as JSON.
   */
  public static final String RESULT_PARAM_CONTACT_SELECTED = "result_param_contact_selected";
  public static final String RESULT_PARAM_CONTACT = "result_param_contact";
  public static final String RESULT_PARAM_REQUIRE_NATIONAL_ID = "result_param_require_nationalId";
  public static final String RESULT_PARAM_NATIONAL_ID = "result_param_nationalId";

  private LocalAddressDisclosureView mLocalAddress;
  private View mPOBoxDisclaimerView;
  private AddressFieldView mFirstNameField;
  private AddressFieldView mLastNameField;
  private AppCompatSpinner mCountrySelector;
  private AddressFieldView mPhoneField;
  private AddressFieldView mPostalCodeField;
  private AppCompatSpinner mStateSelector;
  private AddressFieldView mCompanyField;
  private AddressFieldView mStreetField_1;
  private AddressFieldView mStreetField_2;
  private AddressFieldView mCityField;
  private LinearLayout mAdditionalInfoLayout;
  private AppCompatTextView mAdditionalInfoMessage;
  private AppCompatEditText mAdditionalInfoNationalId;
  private Button mDoneButton;
  private ContactSpinnerAdapter<State> mStateAdapter;
  private ContactSpinnerAdapter<Country> mCountryAdapter;

  /**
   * Both are set only by setupForCountry and read by the field checks, state lookup and request
   * building. enableDoneButton and findStatePosition expect a country to have been set up already.
   */
  private String mSelectedCountryCode;
  private AddressMetadata.CountryMetadata mSelectedCountryMetadata;

  /**
   * Loaded once in onCreate before setupViews, because the country list and every per-country
   * lookup come from it.
   */
  private AddressMetadata mAddressMetadata;

  public final FormValidator formValidator = KoinJavaComponent.get(FormValidator.class);
  public final ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

  /**
   * mIsEditing switches the done action to an update and keeps the existing id and email.
   * mIsExternal only triggers prefill from the external contact.
   */
  private boolean mIsEditing = false, mIsExternal = false;
  private CustomerContact mEditingContact;
  private ExternalCustomerContact mExternalCustomerContact;
  /**
   * Holds the contact sent in the last request, so the response listeners can give it its id and
   * return it.
   */
  private CustomerContact mInProgressContact;
  /**
   * Guards prefill so that it runs on the first country selection callback only, and later user
   * selections don't overwrite what the user typed.
   */
  private boolean mIsPreFilled = false;
  private boolean mRequiresFullContact = true;
  /**
   * Recomputed for every country in showOrHideAdditionalInformation and returned to the caller in
   * the result.
   */
  private boolean mRequireNationalId;
  private boolean mIsShippingAddress = false;
  private String mCountryFilter;
  private boolean mSelectPhoneCountry = false;
  private ContactsActivity.ContactsFlow mContactsFlow;

  private ContactsLogValues mContactLogValues;

  /**
   * Edit or add entry point. A null contactToEdit opens an empty form, with no shipping flag, no
   * country filter and no phone country picker.
   */
  public static Intent newIntent(Context context, ContactsActivity.ContactsFlow contactsFlow, boolean requiresFullContact, CustomerContact contactToEdit) {
    return newIntent(context, contactsFlow, requiresFullContact, contactToEdit, false, null, false, null);
  }

  public static Intent newIntent(Context context, ContactsActivity.ContactsFlow contactsFlow, boolean requiresFullContact, CustomerContact contactToEdit, boolean isShippingAddress, String countryFilter, boolean selectPhoneCountry, ContactsLogValues contactsLogValues) {
    Intent intent = new Intent(context, AddContactActivity.class);
    intent.putExtra(ARG_REQUIRES_FULL_CONTACT, requiresFullContact);
    // The contact travels as a JSON string, and ARG_CONTACT is present only when editing.
    // extractData uses that key's presence to choose edit mode.
    if (null != contactToEdit) {
      String jsonString = ZalneVanGson.getInstance().toJson(contactToEdit);
      intent.putExtra(ARG_CONTACT, jsonString);
    }
    intent.putExtra(ARG_IS_SHIPPING_ADDRESS, isShippingAddress);
    intent.putExtra(ARG_COUNTRY_FILTER, countryFilter);
    intent.putExtra(ARG_CONTACTS_FLOW, contactsFlow);
    intent.putExtra(ARG_SELECT_PHONE_COUNTRY, selectPhoneCountry);
    intent.putExtra(ARG_LOG_VALUES, contactsLogValues);
    return intent;
  }

  /**
   * External contacts always need a full contact and are never shipping addresses. No flow extra
   * is written, so mContactsFlow stays null for them.
   */
  public static Intent newIntent(Context context, ExternalCustomerContact externalCustomerContact) {
    Intent intent = new Intent(context, AddContactActivity.class);
    intent.putExtra(ARG_REQUIRES_FULL_CONTACT, true);
    String jsonString = ZalneVanGson.getInstance().toJson(externalCustomerContact);
    intent.putExtra(ARG_EXTERNAL_CONTACT, jsonString);
    intent.putExtra(ARG_IS_SHIPPING_ADDRESS, false);
    return intent;
  }

  /**
   * Shortcut for the checkout flow, with no contact to edit and no country filter.
   */
  public static Intent newIntent(Context context, boolean requiresFullContact, boolean isShippingAddress) {
    return newIntent(context,ContactsActivity.ContactsFlow.CHECKOUT, requiresFullContact, null, isShippingAddress, null, false, null);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_contact);
    // Must run before the toolbar is set up, since the title depends on mIsEditing.
    extractData(getIntent());
    setupToolbar(mIsEditing ? R.string.ab_title_edit_contact_address : R.string.ab_title_add_contact_address);
    mAddressMetadata = AddressMetadataManager.getInstance().load();
    setupViews();
  }

  /**
   * Moves the country spinner to the address's country. If that country is not in the adapter
   * (position -1), the current selection, normally the locale's country, stays.
   */
  private void preSelectCountry(Address address) {
    if (null != address) {
      Country jumpTo = new Country(this, address.getCountry());
      int position = mCountryAdapter.getPosition(jumpTo);
      if (-1 != position) {
        mCountrySelector.setSelection(position);
      }
    }
  }

  /**
   * The local-address disclosure appears only when a country filter is given and the flow is not
   * direct deposit. Direct deposit locks the filtered country separately in setupViews.
   */
  private void setupLocalAddress() {
    if (TextUtils.isEmpty(mCountryFilter) || mContactsFlow == ContactsActivity.ContactsFlow.SELL_DIRECT_DEPOSIT) {
      mLocalAddress.setVisibility(View.GONE);
      return;
    }
    mLocalAddress.setVisibility(View.VISIBLE);

    // Only checkout offers the "add later" button. The other flows show the order-detail label
    // without it.
    if (ContactsActivity.ContactsFlow.CHECKOUT == mContactsFlow) {
      mLocalAddress.setLabel(LocalAddressDisclosureView.LABEL_LOCAL_ADDRESS_CHECKOUT);
      mLocalAddress.setUpButton(() -> selectAddLater(), LocalAddressDisclosureView.BUTTON_ADD_LATER);
    } else {
      mLocalAddress.setLabel(LocalAddressDisclosureView.LABEL_LOCAL_ADDRESS_ORDER_DETAIL);
    }

    blockCountry();
  }

  /**
   * Finishes with RESULT_OK but marks no contact selected, so the caller can tell skipping apart
   * from saving.
   */
  private void selectAddLater() {
    Intent intent = new Intent();
    intent.putExtra(RESULT_PARAM_CONTACT_SELECTED, false);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  /**
   * Selects the filter country, when the list has it, and then disables the spinner so the user
   * can't switch countries. If the filter is not in the list, the spinner is still locked on
   * whatever was selected.
   */
  private void blockCountry() {
    Country jumpTo = new Country(this, mCountryFilter);
    int position = mCountryAdapter.getPosition(jumpTo);
    if (-1 != position) {
      mCountrySelector.setSelection(position);
    }
    mCountrySelector.setEnabled(false);
  }

  /**
   * Binds the views, builds the country list, queues the edited or external country, wires the
   * done button, and then applies the flow-specific locking and banners.
   */
  private void setupViews() {
    mLocalAddress = findViewById(R.id.add_contact_local_address);
    mPOBoxDisclaimerView = findViewById(R.id.add_contact_po_box_disclaimer);
    mFirstNameField = findViewById(R.id.address_first_name);
    mLastNameField = findViewById(R.id.address_last_name);
    mCountrySelector = findViewById(R.id.address_country_selector);
    mPhoneField = findViewById(R.id.address_phone_number);
    mPostalCodeField = findViewById(R.id.address_postal_code);
    mStateSelector = findViewById(R.id.address_state_selector);
    mCompanyField = findViewById(R.id.address_company);
    mStreetField_1 = findViewById(R.id.address_street_1);
    mStreetField_2 = findViewById(R.id.address_street_2);
    mCityField = findViewById(R.id.address_city);
    mDoneButton = findViewById(R.id.address_done_button);
    mAdditionalInfoLayout = findViewById(R.id.additional_info_layout);
    mAdditionalInfoMessage = findViewById(R.id.additional_info_message);
    mAdditionalInfoNationalId = findViewById(R.id.national_id_number);

    // A contact without a full address hides the whole address block. The request then carries
    // only the country code in its address.
    if (mRequiresFullContact) {
      mPostalCodeField.setOnInputChangedListener(this::setFieldsFromPostalCode);
    } else {
      findViewById(R.id.address_layout).setVisibility(View.GONE);
    }

    setupCountrySelector();

    Address address = null;
    // The contact's country is selected after the locale default that setupCountrySelector
    // applied, so the contact's country wins.
    if (mIsEditing) {
      address = mEditingContact.getAddress();
      preSelectCountry(address);
    } else if (mIsExternal) {
      address = mExternalCustomerContact.getAddress();
      preSelectCountry(address);
    }

    // The contact is built for the country currently set up. The button is disabled before the
    // request so that repeated taps can't send duplicates, and the failure listeners enable it
    // again.
    mDoneButton.setOnClickListener(v -> {
      CustomerContact customerContact = getCustomerContactForRequest(mSelectedCountryCode);
      if (!isFormValid(customerContact)) return;
      mDoneButton.setEnabled(false);
      makeCreateOrUpdateRequest(customerContact);
    });

    setupLocalAddress();
    setupSelectPhoneCountry();

    // Every edit re-runs the required-field check. The postal field uses the ZIP lookup instead,
    // which also runs that check.
    mFirstNameField.setOnInputChangedListener(mInputChangeListener);
    mLastNameField.setOnInputChangedListener(mInputChangeListener);
    mPhoneField.setOnInputChangedListener(mInputChangeListener);
    mPostalCodeField.setOnInputChangedListener(mRequiresFullContact ? this::setFieldsFromPostalCode : mInputChangeListener);
    mStreetField_1.setOnInputChangedListener(mInputChangeListener);
    mCityField.setOnInputChangedListener(mInputChangeListener);

    // Direct deposit shows its disclaimer banner. It also locks the country here, since
    // setupLocalAddress returns early for this flow.
    if (mContactsFlow == ContactsActivity.ContactsFlow.SELL_DIRECT_DEPOSIT) {
      ZalneVanInfoBanner infoBanner = findViewById(R.id.add_contact_info_banner);
      infoBanner.setText(getString(R.string.contacts_direct_deposit_disclaimer));
      infoBanner.setVisibility(View.VISIBLE);

      if (mCountryFilter != null) {
          blockCountry();
      }
    }
  }

  /**
   * Shared by the text inputs, so that any typed change re-evaluates whether the form can be
   * submitted.
   */
  AddressFieldView.OnInputChangedListener mInputChangeListener = (s) -> enableDoneButton();

  /**
   * Attached to the national ID input, so that typing an ID can enable the done button.
   */
  private final TextWatcherAdapter mTextWatcher = new TextWatcherAdapter() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      enableDoneButton();
    }
  };

  /**
   * Replaces the phone prefix with a country picker only when requested. The initial choice is the
   * edited contact's calling code, or otherwise the field's current prefix.
   */
  private void setupSelectPhoneCountry() {
    if (!mSelectPhoneCountry) {
      return;
    }
    List<Pair> list = ContactUtils.getCountriesPairs(mAddressMetadata, this);

    Pair selectedPhoneCountry = ContactUtils.getSelectedCountry(list, mIsEditing ? mEditingContact.getPhoneCallingCode() : mPhoneField.getPrefix());
    mPhoneField.setPrefixList(list, selectedPhoneCountry);
  }

  private void setFieldsFromPostalCode(String postalCode) {
    // Check every time the user types a new postal code so we can enable done button ASAP

    enableDoneButton();

    // The ZIP lookup runs only for a 5-character code while the US is selected. For example,
    // typing the fifth digit of a US ZIP fills the city and moves the state spinner, while 4
    // digits or another country leave both untouched.
    if (postalCode.length() != 5) return;
    if (!TextUtils.equals(mSelectedCountryCode, CountryCode.US.toString())) return;
    String[] cityState = ContactUtils.resolveUSAZipCode(postalCode, this);
    if (null != cityState) {
      mCityField.setInput(cityState[0]);
      // cityState[1] is matched against the country's state metadata, and a state with no match
      // leaves the spinner as it is.
      int position = findStatePosition(cityState[1]);
      if (-1 != position) {
        mStateSelector.setSelection(position);
      }
    }
  }

  /**
   * Returns the adapter position of a state name, or -1 when the state field has status 2, the
   * name is null, no metadata entry matches, or no state adapter exists yet.
   */
  private int findStatePosition(String state) {
    if (mSelectedCountryMetadata.getState().getStatus() == 2) return -1;
    if(state == null) return -1;
    AddressMetadata.StateMetadata stateMetadata = ContactUtils.findStateMetadata(mSelectedCountryMetadata, state);
    if (null == stateMetadata) {
      return -1;
    }
    return null != mStateAdapter
        ? mStateAdapter.getPosition(new State(this, mSelectedCountryCode, stateMetadata))
        : -1;
  }

  /**
   * Fills the spinner with every country in the metadata and reacts to each selection. It then
   * starts on the user's locale country when the list contains it.
   */
  private void setupCountrySelector() {
    List<Country> list = ContactUtils.getCountries(mAddressMetadata, this);
    mCountryAdapter = new ContactSpinnerAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list);
    mCountrySelector.setAdapter(mCountryAdapter);
    mCountrySelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final Country item = mCountryAdapter.getItem(position);
        // The country already set up is not set up again: that would renew the state list and drop
        // the state picked (an edited contact's prefilled state, when its country is selected
        // again after the locale's).
        if (null != item && !TextUtils.equals(item.getCountryCode(), mSelectedCountryCode)) {
          setupForCountry(item.getCountryCode());
        }

        // Prefill comes after setupForCountry so that the fields carry the right metadata and the
        // state adapter exists for findStatePosition.
        if (!mIsPreFilled) {
          if (mIsEditing) {
            mIsPreFilled = true;
            preFillForm(mEditingContact);
          } else if (mIsExternal) {
            mIsPreFilled = true;
            preFillForm(mExternalCustomerContact);
          }
        }

        final TextView spinnerText = parent.findViewById(android.R.id.text1);
        if (spinnerText != null) {
          setSelectedSpinnerStyle(spinnerText);
        }
        // Phone and postal errors belong to the previous country's rules, so they are cleared
        // before the button state is re-checked.
        cleanFormErrors();
        enableDoneButton();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    Country country = new Country(this, LocalizationConfigurationHelper.getCountryCodeFromUserLocale());
    int position = mCountryAdapter.getPosition(country);
    if (position != -1) {
      mCountrySelector.setSelection(position);
    }
  }

  /**
   * Builds the state spinner for one country. It is hidden, with its adapter removed, when the
   * field has status 2 or no values.
   */
  private void setupStateSelector(String countryCode, AddressMetadata.FieldMetadata fieldMetadata) {
    if (2 == fieldMetadata.getStatus() || fieldMetadata.getValues().isEmpty()) {
      mStateSelector.setAdapter(null);
      mStateSelector.setVisibility(View.GONE);
      return;
    }
    List<State> list = new ArrayList<>();
    for (AddressMetadata.StateMetadata stateMetadata : fieldMetadata.getValues()) {
      list.add(new State(this, countryCode, stateMetadata));
    }
    // States are sorted first and then a placeholder built from the field metadata is put at index
    // 0. enableDoneButton treats position 0 as nothing chosen when the state field has status 0.
    Collections.sort(list);
    list.add(0, new State(this, fieldMetadata));
    mStateAdapter = new ContactSpinnerAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list);
    mStateSelector.setAdapter(mStateAdapter);
    mStateSelector.setVisibility(View.VISIBLE);
    mStateSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        final TextView spinnerText = adapterView.findViewById(android.R.id.text1);
        if (spinnerText != null) {
          setSelectedSpinnerStyle(spinnerText);
        }
        enableDoneButton();
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  private void setSelectedSpinnerStyle(TextView spinnerText) {
    // Resources.getFont exists only from API 26 (O), so older devices keep the default typeface
    // and get only the color and size.
    if (CompatibilityUtils.isCompatible(Build.VERSION_CODES.O)) {
      spinnerText.setTypeface(getResources().getFont(com.zalnevan.uikit.R.font.sh_medium));
    }
    spinnerText.setTextColor(getResources().getColor(com.zalnevan.uikit.R.color.uikit_grey6));
    spinnerText.setTextSize(SPINNER_FONT_SIZE);
  }

  /**
   * Applies one country's rules to a field. Status 2 also clears the input, so a hidden field
   * keeps no stale text from the previous country.
   */
  private void setupFieldWithMetadata(AddressFieldView field, AddressMetadata.FieldMetadata fieldMetadata) {
    field.setMetadata(fieldMetadata);
    if (2 == fieldMetadata.getStatus()) {
      field.clear();
      field.setVisibility(View.GONE);
    } else {
      field.setVisibility(View.VISIBLE);
    }
  }

  private void extractData(Intent intent) {
    // Without extras, the field defaults stay in place, and a full contact remains required.
    if (null == intent || null == intent.getExtras()) return;
    Bundle extras = intent.getExtras();
    // Here a missing flag means false, unlike the field's default of true.
    mRequiresFullContact = extras.getBoolean(ARG_REQUIRES_FULL_CONTACT, false);
    // An edited contact takes precedence over an external one. The external mode is turned on only
    // when its JSON parses to a non-null object.
    if (extras.containsKey(ARG_CONTACT)) {
      mIsEditing = true;
      String jsonString = extras.getString(ARG_CONTACT);
      mEditingContact = ZalneVanGson.getInstance().fromJson(jsonString, CustomerContact.class);
    } else if (extras.containsKey(ARG_EXTERNAL_CONTACT)) {
      String jsonString = extras.getString(ARG_EXTERNAL_CONTACT);
      mExternalCustomerContact = ZalneVanGson.getInstance().fromJson(jsonString, ExternalCustomerContact.class);
      if (null != mExternalCustomerContact) {
        mIsExternal = true;
      }
    }
    mCountryFilter = extras.getString(ARG_COUNTRY_FILTER);
    mContactsFlow = (ContactsActivity.ContactsFlow) extras.getSerializable(ARG_CONTACTS_FLOW);
    mIsShippingAddress = extras.getBoolean(ARG_IS_SHIPPING_ADDRESS, false);
    mSelectPhoneCountry = extras.getBoolean(ARG_SELECT_PHONE_COUNTRY, false);
    mContactLogValues = (ContactsLogValues) extras.getSerializable(ARG_LOG_VALUES);
  }

  /**
   * Copies the contact into the form. Address fields, including the state, are filled only when a
   * full contact is required and an address exists.
   */
  private void preFillForm(CustomerContact contact) {
    final Address address = contact.getAddress();

    mPhoneField.setInput(contact.getPhoneNumber());
    if (null != contact.getName()) {
      mFirstNameField.setInput(contact.getName().getFirstName());
      mLastNameField.setInput(contact.getName().getLastName());
    }
    if (mRequiresFullContact && null != address) {
      mPostalCodeField.setInput(address.getZipOrPostalCode());
      mCompanyField.setInput(contact.getCompanyName());
      mStreetField_1.setInput(address.getLine1());
      mStreetField_2.setInput(address.getLine2());
      mCityField.setInput(address.getCity());
      // The state lookup depends on the state adapter that setupForCountry built for the selected
      // country.
      int statePosition = findStatePosition(address.getState());
      if (-1 != statePosition) {
        mStateSelector.setSelection(statePosition);
      }
    }
  }

  /**
   * Same mapping as the CustomerContact overload, applied to an external contact.
   */
  private void preFillForm(ExternalCustomerContact contact) {
    final Address address = contact.getAddress();

    mPhoneField.setInput(contact.getPhoneNumber());
    if (null != contact.getName()) {
      mFirstNameField.setInput(contact.getName().getFirstName());
      mLastNameField.setInput(contact.getName().getLastName());
    }
    if (mRequiresFullContact && null != address) {
      mPostalCodeField.setInput(address.getZipOrPostalCode());
      mCompanyField.setInput(contact.getCompanyName());
      mStreetField_1.setInput(address.getLine1());
      mStreetField_2.setInput(address.getLine2());
      mCityField.setInput(address.getCity());
      int statePosition = findStatePosition(address.getState());
      if (-1 != statePosition) {
        mStateSelector.setSelection(statePosition);
      }
    }
  }

  /**
   * Maps a field's input to the request value by its metadata status. Status 2 always gives "".
   * Status 1 gives null for an empty new contact, but the input itself when editing. Status 3
   * turns empty input into "". Status 0 passes the input unchanged, and an unknown status gives
   * "".
   */
  private String getFieldValue(AddressFieldView field) {
    int status = field.getFieldMetadata().getStatus();
    switch(status) {
    case 2:
      return "";
    case 1:
      return (TextUtils.isEmpty(field.getInput()) && !mIsEditing) ? null : field.getInput();
    case 3:
      return TextUtils.isEmpty(field.getInput()) ? "" : field.getInput();
    case 0:
      return field.getInput();
    }
    return "";
  }

  /**
   * Reads the state for the request by the state field's status. Status 2 gives "" and status 1
   * gives null. Status 0 gives the abbreviated or full name, depending on the field's
   * isAbbreviated flag. Status 3 gives the full name. With no state metadata on the selected item,
   * the result is "".
   */
  private String getSelectedStateValue() {
    final AddressMetadata.FieldMetadata stateField = mSelectedCountryMetadata.getState();
    final State item = (State) mStateSelector.getSelectedItem();
    AddressMetadata.StateMetadata stateMetadata = (null != item) ? item.getStateMetadata() : null;
    switch (stateField.getStatus()) {
      case 2:
        return "";
      case 1:
        return null;
      case 0:
        if (stateField.isAbbreviated()) {
          return null != stateMetadata ? stateMetadata.getAbbreviatedName() : "";
        } else {
          return null != stateMetadata ? stateMetadata.getFullName() : "";
        }
      case 3:
        return null != stateMetadata ? stateMetadata.getFullName() : "";
    }
    return "";
  }

  /**
   * Builds a fresh contact from the form. When editing, the id and email are copied from the
   * original so that the update targets the same record. A new contact uses the user name as its
   * email, when one is set.
   */
  private CustomerContact getCustomerContactForRequest(String countryCode) {
    CustomerContact contact = new CustomerContact();
    if (mIsEditing) {
      contact.setId(mEditingContact.getId());
      contact.setEmail(mEditingContact.getEmail());
    } else if (!TextUtils.isEmpty(User.getInstance().getUserName())) {
      contact.setEmail(User.getInstance().getUserName());
    }
    String firstName = getFieldValue(mFirstNameField);
    String lastName = getFieldValue(mLastNameField);
    contact.setName(new CustomerContact.Name(firstName, lastName));
    String callingCode = mPhoneField.getPrefix();
    String phone = mPhoneField.getPostFix();
    // The calling code and the number are set only together, and only when a number was typed. A
    // bare prefix is left out of the request.
    if(!TextUtils.isEmpty(phone)) {
      contact.setPhoneCallingCode(callingCode);
      contact.setPhoneNumber(phone);
    }

    Address address = new Address(countryCode);
    // Address details are collected only in full-contact mode. Otherwise the address holds just
    // the country code.
    if (mRequiresFullContact) {
      address.setZipOrPostalCode(getFieldValue(mPostalCodeField));
      address.setState(getSelectedStateValue());
      address.setLine1(getFieldValue(mStreetField_1));
      address.setLine2(getFieldValue(mStreetField_2));
      address.setCity(getFieldValue(mCityField));
      contact.setCompanyName(getFieldValue(mCompanyField));
    }
    contact.setAddress(address);
    return contact;
  }

  /**
   * Clears the old field errors first, so an input that now passes doesn't keep its earlier
   * message.
   */
  private boolean isFormValid(CustomerContact contact) {
    cleanFormErrors();

    List<Map<String, String>> errors = validateForm(contact);
    if (errors.size() > 0) {
      showFormErrors(errors);
      return false;
    }
    return true;
  }

  private void cleanFormErrors() {
    mPhoneField.setError(null);
    mPostalCodeField.setError(null);
  }

  /**
   * Only the country, phone number and postal code go to the validator. Name and street checks
   * happen through the done button's state instead.
   */
  private List<Map<String, String>> validateForm(CustomerContact contact) {
    List<Map<String, String>> errors = formValidator.validate(
            new FormValidator.Companion.ContactForm(
                    mSelectedCountryCode,
                    contact.getPhoneNumber(),
                    contact.getAddress().getZipOrPostalCode()));
    return errors;
  }

  /**
   * Error code "1" marks the phone field and "2" marks the postal field. Every message, whatever
   * its code, is also joined with newlines into one dialog.
   */
  private void showFormErrors(List<Map<String, String>> errors) {
    StringBuilder errorMessageBuilder = new StringBuilder();
    for (Map<String, String> error : errors) {
      final String flagError = error.get("error");
      final String message = error.get("message");

      String code = (null != flagError) ? flagError : "";

      switch (code) {
        case "1":
          mPhoneField.setError(message);
          break;
        case "2":
          mPostalCodeField.setError(message);
          break;
        default:
          break;
      }
      errorMessageBuilder.append(message);
      errorMessageBuilder.append("\n");
    }
    showErrorDialog(errorMessageBuilder.toString());
  }

  private void showErrorDialog(String message) {
    ZalneVanAlertDialog.Builder builder = new ZalneVanAlertDialog.Builder(this);
    builder.message(message).positive(com.zalnevan.core.R.string.global_ok, null).show();
  }

  /**
   * Shows the progress dialog and keeps the contact for the listener. Editing calls update, and
   * anything else calls create.
   */
  private void makeCreateOrUpdateRequest(CustomerContact contact) {
    ZalneVanProgressDialog.getInstance().showDialog(this);
    mInProgressContact = contact;
    if (mIsEditing) {
      ContactsServices.updateContact(this, mInProgressContact, mUpdateContactListener);
    } else {
      ContactsServices.createContact(this, mInProgressContact, mCreateContactListener);
    }
  }

  /**
   * On success the contact takes the id returned by the server, is added to the shared contacts
   * cache and is returned. On failure it shows the mapped API error and re-enables the done
   * button. onResponse dismisses the progress dialog.
   */
  private final SHApiResponseListener<CreateContactResp> mCreateContactListener = new SHApiResponseListener<CreateContactResp>() {
    @Override
    public void onSuccess(CreateContactResp data) {
      mInProgressContact.setId(data.contactV2.id);
      ContactsManager.getInstance().addCustomerContact(mInProgressContact);
      setResultAndFinish(mInProgressContact);
    }

    @Override
    public void onFailure(SHApiErrorResponse error) {
      showErrorDialog(ContactsErrorUtils.getMessageFromApiError(AddContactActivity.this, error, mSelectedCountryMetadata, errorReporter));
      mDoneButton.setEnabled(true);
    }

    @Override
    public void onResponse() {
      ZalneVanProgressDialog.getInstance().dismissDialog();
    }
  };

  /**
   * The update keeps the id that was already copied from the edited contact, so success only
   * returns the submitted contact.
   */
  private final SHApiResponseListener<UpdateContactResp> mUpdateContactListener = new SHApiResponseListener<UpdateContactResp>() {
    @Override
    public void onSuccess(UpdateContactResp data) {
      setResultAndFinish(mInProgressContact);
    }

    @Override
    public void onFailure(SHApiErrorResponse error) {
      showErrorDialog(ContactsErrorUtils.getMessageFromApiError(AddContactActivity.this, error, mSelectedCountryMetadata, errorReporter));
      mDoneButton.setEnabled(true);
    }

    @Override
    public void onResponse() {
      ZalneVanProgressDialog.getInstance().dismissDialog();
    }
  };

  /**
   * The national ID is returned, trimmed, only when the field is non-empty. The require flag is
   * always returned, so the caller can see whether one was expected.
   */
  private void setResultAndFinish(CustomerContact result) {
      Intent intent = new Intent();
      intent.putExtra(RESULT_PARAM_CONTACT_SELECTED, true);
      intent.putExtra(RESULT_PARAM_REQUIRE_NATIONAL_ID, mRequireNationalId);
      if (validNationalId()) {
          String nationalId = mAdditionalInfoNationalId.getText().toString().trim();
          intent.putExtra(RESULT_PARAM_NATIONAL_ID, nationalId);
      }
      intent.putExtra(RESULT_PARAM_CONTACT, ZalneVanGson.getInstance().toJson(result));
      setResult(Activity.RESULT_OK, intent);
      finish();
  }

  /**
   * The PO box notice appears only for shipping addresses in countries whose account configuration
   * asks for it.
   */
  private void showOrHidePOBoxDisclaimer(String countryCode, boolean isShippingAddress) {
    boolean shouldHide = !isShippingAddress ||
            !LocalizationConfigurationHelper.getLocalizationConfiguration(countryCode).getSHAccount().isShouldShowContactPOBoxMessage();
    mPOBoxDisclaimerView.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
  }

  /**
   * The national ID section applies only in the sell flow for countries that require it. It is
   * shown only when the country is also in the configured list of national ID countries.
   */
  private void showOrHideAdditionalInformation(String countryCode) {
    mRequireNationalId = LocalizationConfigurationHelper.getLocalizationConfiguration(countryCode).getSHSell().getRequireNationalId();
    if (mRequireNationalId && ContactsActivity.ContactsFlow.SELL == mContactsFlow) {
      List<String> nationalIdCountries = LocalizationConfigurationHelper.getLocalizationConfiguration(countryCode).getSHSell().getNationalIdCountries();
        // The resource names come from the lowercased country code, so "FR" looks up
        // contact_field_national_id_fr_countrycode, for example.
        String nationalIdIdentifier = "contact_field_national_id_" + countryCode.toLowerCase(Locale.ROOT) + "_countrycode";
        String messageIdentifier = "contacts_additional_info_message_" + countryCode.toLowerCase(Locale.ROOT) + "_countrycode";
        String identificationFieldLabel;
        String additionalMessage;
        try {
          identificationFieldLabel = getString(getResources().getIdentifier(nationalIdIdentifier, "string", getPackageName()));
          additionalMessage = getString(getResources().getIdentifier(messageIdentifier, "string", getPackageName()));
        } catch (Resources.NotFoundException e) {
          identificationFieldLabel = getString(getResources().getIdentifier("contact_field_national_id_es_country_code", "string", getPackageName()));
          additionalMessage = getString(getResources().getIdentifier("contacts_additional_info_message_es_country_code", "string", getPackageName()));
        }
        if (nationalIdCountries.contains(countryCode)) {
          mAdditionalInfoLayout.setVisibility(View.VISIBLE);
          mAdditionalInfoMessage.setText(additionalMessage);
          mAdditionalInfoNationalId.setHint(identificationFieldLabel);
        } else {
          mAdditionalInfoLayout.setVisibility(View.GONE);
        }
        // The watcher lets typing an ID re-enable the done button.
        mAdditionalInfoNationalId.addTextChangedListener(mTextWatcher);

    } else {
        mAdditionalInfoLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The code and metadata are stored before anything else, because the field setup, state selector
   * and section helpers all read them.
   */
  private void setupForCountry(String countryCode) {
    mSelectedCountryCode = countryCode;
    mSelectedCountryMetadata = mAddressMetadata.get(countryCode);
    setupFieldWithMetadata(mFirstNameField, mSelectedCountryMetadata.getFirstName());
    setupFieldWithMetadata(mLastNameField, mSelectedCountryMetadata.getLastName());
    setupFieldWithMetadata(mPostalCodeField, mSelectedCountryMetadata.getPostalCode());
    setupFieldWithMetadata(mCompanyField, mSelectedCountryMetadata.getCompany());
    setupFieldWithMetadata(mStreetField_1, mSelectedCountryMetadata.getAddress1());
    setupFieldWithMetadata(mStreetField_2, mSelectedCountryMetadata.getAddress2());
    setupFieldWithMetadata(mCityField, mSelectedCountryMetadata.getCity());
    setupFieldWithMetadata(mPhoneField, mSelectedCountryMetadata.getPhoneNumber());
    setupStateSelector(mSelectedCountryCode, mSelectedCountryMetadata.getState());
    showOrHidePOBoxDisclaimer(mSelectedCountryCode, mIsShippingAddress);
    showOrHideAdditionalInformation(mSelectedCountryCode);
  }

  /**
   * Counts any non-empty text, spaces included, since the trim happens only when the result is
   * built.
   */
  private boolean validNationalId() {
    return !TextUtils.isEmpty(mAdditionalInfoNationalId.getText().toString());
  }

  private void enableDoneButton() {
    boolean enableButton = true;

    if (TextUtils.isEmpty(mFirstNameField.getInput())) {
      enableButton = false;
    }
    if (TextUtils.isEmpty(mLastNameField.getInput())) {
      enableButton = false;
    }
    // For example, a country whose postal field has status 0, with the postal code left empty,
    // keeps the button disabled even when every other field is filled.
    if (enableButton && mRequiresFullContact) {
      if (mSelectedCountryMetadata.getPostalCode().getStatus() == 0 && TextUtils.isEmpty(mPostalCodeField.getInput())) {
        enableButton = false;
      }
      if (TextUtils.isEmpty(mStreetField_1.getInput())) {
        enableButton = false;
      }
      if (TextUtils.isEmpty(mCityField.getInput())){
        enableButton = false;
      }
      if ((mSelectedCountryMetadata.getState().getStatus() == 0) && (mStateSelector.getSelectedItemPosition() == 0)){
        enableButton = false;
      }
    }
    if (TextUtils.isEmpty(mPhoneField.getPostFix())) {
      enableButton = false;
    }
    // The ID is required only while its section is visible, so countries outside the national ID
    // list are never blocked.
    if (mRequireNationalId && ContactsActivity.ContactsFlow.SELL == mContactsFlow
        && mAdditionalInfoLayout.getVisibility() == View.VISIBLE && !validNationalId()) {
      enableButton = false;
    }
    mDoneButton.setEnabled(enableButton);
  }
}
