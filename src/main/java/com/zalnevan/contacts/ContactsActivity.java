/*
 * Shows the customer's saved contacts in a list and lets the user add, edit, delete or pick one,
 * handing the picked contact back to the caller as an activity result. Launch options written by
 * newIntent are read into fields in onCreate. The shared ContactsManager singleton loads contacts
 * and reports back through a registered callback, which fills the adapter or, when nothing
 * matches, opens the add screen at once. Add and edit run in AddContactActivity through
 * startActivityForResult, and onActivityResult routes each result by request code and then
 * refetches contacts.
 */
package com.zalnevan.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.contacts.adapter.ContactInfoListAdapter;
import com.zalnevan.contacts.api.ContactsServices;
import com.zalnevan.contacts.api.DeleteContactResp;
import com.zalnevan.contacts.architecture.ContactsManager;
import com.zalnevan.contacts.architecture.logging.ContactsLogValues;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.contacts.view.LocalAddressDisclosureView;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.network.APIError;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.uikit.utils.SnackbarUtils;
import com.zalnevan.uikit.views.DividerItemDecorator;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanInfoBanner;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.io.Serializable;
import java.util.List;

public class ContactsActivity extends ZalneVanActivity {

    /**
     * Identifies the calling flow. SELL turns on the national ID check in onShipToContact,
     * CHECKOUT adds an add-later button to the local-address disclaimer, and SELL_DIRECT_DEPOSIT
     * shows the info banner and hides that disclaimer.
     */
    public enum ContactsFlow implements Serializable {
        PROFILE,
        CHECKOUT,
        SELL,
        SELL_DIRECT_DEPOSIT,
        ORDER_DETAIL
    }

    /**
     * Extra keys written in newIntent and read back in onCreate; a key changed on one side only
     * makes onCreate fall back to false or null.
     */
    private static final String ARG_REQUIRE_ADDRESS = "arg_require_address";
    private static final String ARG_SELECT_CONTACT_ADDRESS = "arg_select_contact_address";
    private static final String ARG_IS_SHIPPING_ADDRESS = "arg_is_shipping_address";
    private static final String ARG_IS_BILLING_ADDRESS  = "arg_is_billing_address";
    private static final String ARG_COUNTRY_FILTER = "arg_region_address_filter";
    private static final String ARG_CONTACTS_FLOW = "arg_contacts_flow";
    private static final String ARG_SELECT_PHONE_COUNTRY = "arg_select_phone_country";
    private static final String ARG_LOG_VALUES = "arg_log_values";

    /**
     * Request codes tell onActivityResult which screen answered. Adding the first contact gets its
     * own code because cancelling it closes this screen, while cancelling a normal add does not.
     */
    private static final int REQUEST_ADD_CONTACT = 1001;
    private static final int REQUEST_UPDATE_CONTACT = 1002;
    private static final int REQUEST_ADD_FIRST_CONTACT = 1003;

    /**
     * Result extras read by the caller. RESULT_PARAM_CONTACT_SELECTED is false when the user chose
     * to add an address later.
     */
    public static final String RESULT_PARAM_CONTACT = "result_param_contact";
    public static final String RESULT_PARAM_CONTACT_SELECTED = "result_param_contact_selected";
    public static final String RESULT_PARAM_REQUIRE_NATIONAL_ID = "result_param_require_nationa_id";
    public static final String RESULT_PARAM_NATIONAL_ID = "result_param_nationa_id";

    private boolean mRequireAddress = false;
    private boolean mSelectContactAddress = false;
    private boolean mIsShippingAddress = false;
    private boolean mIsBillingAddress = false;
    private boolean mSelectPhoneCountry = false;
    /**
     * Set after a delete or an edit so that onBackPressed returns a contact instead of leaving
     * with no result.
     */
    private boolean mContactDeleted = false;
    private boolean mContactUpdated = false;
    /**
     * Filled from every OK result of the add or edit screen and passed back to the caller along
     * with the chosen contact.
     */
    private boolean mRequireNationalId;
    private String mNationalId;
    private ContactsFlow mContactsFlow;
    private ContactsLogValues mContactsLogValues;
    private LocalAddressDisclosureView mLocalAddress;
    private View mPOBoxDisclaimer;
    private RecyclerView mRecyclerView;
    private ContactInfoListAdapter mAdapter;
    private FloatingActionButton mAddContactButton;

    /**
     * Country used to filter the loaded contacts; when null or empty the local-address disclaimer
     * stays hidden.
     */
    private String mCountryFilter;

    /**
     * Shorter form for callers that need no shipping mode, country filter, phone-country selection
     * or log values; those are passed as false or null.
     */
    public static Intent newIntent(Context context,
                                   ContactsFlow contactFlow,
                                   boolean requireAddress,
                                   boolean selectContactAddress,
                                   boolean isBillingAddress
                                   ) {
        return newIntent(context, contactFlow, requireAddress , selectContactAddress, false, isBillingAddress, null, false, null);
    }

    public static Intent newIntent(Context context,
                                   ContactsFlow contactsFlow,
                                   boolean requireAddress,
                                   boolean selectContactAddress,
                                   boolean isShippingAddress,
                                   boolean isBillingAddress,
                                   String countryFilter,
                                   boolean selectPhoneCountry,
                                   ContactsLogValues logValues
                                   ) {
        Intent intent = new Intent(context, ContactsActivity.class);
        intent.putExtra(ARG_REQUIRE_ADDRESS, requireAddress);
        intent.putExtra(ARG_SELECT_CONTACT_ADDRESS, selectContactAddress);
        intent.putExtra(ARG_IS_SHIPPING_ADDRESS, isShippingAddress);
        intent.putExtra(ARG_IS_BILLING_ADDRESS, isBillingAddress);
        intent.putExtra(ARG_COUNTRY_FILTER, countryFilter);
        intent.putExtra(ARG_CONTACTS_FLOW, contactsFlow);
        intent.putExtra(ARG_SELECT_PHONE_COUNTRY, selectPhoneCountry);
        intent.putExtra(ARG_LOG_VALUES, logValues);
        return intent;
    }

    /**
     * Registered in onCreate and removed in onDestroy. The list passed in is not used: the manager
     * is queried again with the require-address flag and country filter, so the adapter only ever
     * receives the filtered contacts.
     */
    private final ContactsManager.ContactsCallback mContactsCallback = new ContactsManager.ContactsCallback() {
        @Override
        public void onContactsLoaded(List<CustomerContact> contacts) {
            List<CustomerContact> filteredContacts = ContactsManager.getInstance().getCustomerContacts(mRequireAddress, mCountryFilter);
            // With no matching contacts there is nothing to pick, so the add screen opens straight
            // away under the first-contact code, and cancelling it finishes this activity.
            if(filteredContacts.isEmpty()) {
                addBillingAddress(REQUEST_ADD_FIRST_CONTACT);
            } else {
                mAdapter.updateItems(filteredContacts);
                if(mIsShippingAddress) {
                    showPOBoxDisclaimer(filteredContacts);
                }
            }
            // Closes the progress dialog opened in onCreate before the first fetch.
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }

        @Override
        public void onFetchContactsFailed(APIError error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            showErrorDialog();
        }
    };

    /**
     * Called by the adapter when a row is tapped, leading into the select-and-return path.
     */
    private final ContactInfoListAdapter.ShipToContactCallback mShipToContactListener = new ContactInfoListAdapter.ShipToContactCallback() {
        @Override
        public void onContactClickListener(CustomerContact contact) {
            ContactsActivity.this.onShipToContact(contact);
        }
    };

    /**
     * The edit and delete buttons must carry their CustomerContact as the view tag; the cast fails
     * on any other tag.
     */
    private final View.OnClickListener mEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomerContact contact = (CustomerContact) v.getTag();
            editBillingAddress(contact);
        }
    };

    /**
     * Deletion needs confirmation: only the positive button reads the tagged contact and starts
     * the request, and cancel does nothing.
     */
    private final View.OnClickListener mDeleteClickListener = v -> new ZalneVanAlertDialog.Builder(this)
            .title(getString(R.string.contacts_delete_alert_dialog_title))
            .message(getString(R.string.contacts_delete_alert_dialog_message))
            .negative(com.zalnevan.core.R.string.global_cancel, null)
            .positive(com.zalnevan.core.R.string.global_delete, (dialog, which) -> {
                CustomerContact contact = (CustomerContact) v.getTag();
                deleteContact(contact);
            })
            .show();

    /**
     * Answers the request started in deleteContact. On success it refetches the list, highlights
     * the manager's default contact and sets mContactDeleted, so that pressing back returns that
     * default contact to the caller. onResponse closes the progress dialog.
     */
    private final SHApiResponseListener<DeleteContactResp> mDeleteContactListener = new SHApiResponseListener<DeleteContactResp>() {

        @Override
        public void onSuccess(DeleteContactResp result) {
            showMessage(R.string.contacts_delete_success);
            ContactsManager.getInstance().fetchContacts();

            // reselect default
            CustomerContact defaultContact = ContactsManager.getInstance().getDefaultCustomerContact();
            selectContact(defaultContact);

            mContactDeleted = true;
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            ContactsActivity.this.showErrorDialog();
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    /**
     * Passing a null contact tells AddContactActivity to create a new one; the code chosen here
     * decides how onActivityResult treats the result.
     */
    private void addBillingAddress(int code) {
        Intent intent = AddContactActivity.newIntent(this, mContactsFlow, mRequireAddress, null, mIsShippingAddress, mCountryFilter, mSelectPhoneCountry, mContactsLogValues);
        startActivityForResult(intent, code);
    }

    private boolean isAddContactRequestCode(int requestCode) {
        return requestCode == REQUEST_ADD_CONTACT || requestCode == REQUEST_ADD_FIRST_CONTACT;
    }

    /**
     * The progress dialog shown here is closed by mDeleteContactListener.onResponse.
     */
    private void deleteContact(CustomerContact contact) {
        ContactsServices.deleteContact(this, contact, mDeleteContactListener);
        ZalneVanProgressDialog.getInstance().showDialog(this);
    }

    /**
     * Same screen as adding, but given the existing contact and REQUEST_UPDATE_CONTACT, so its OK
     * result refetches and sets mContactUpdated.
     */
    private void editBillingAddress(CustomerContact contact) {
        Intent intent = AddContactActivity.newIntent(this, mContactsFlow, mRequireAddress, contact, mIsShippingAddress, mCountryFilter, mSelectPhoneCountry, mContactsLogValues);
        startActivityForResult(intent, REQUEST_UPDATE_CONTACT);
    }

    /**
     * Only in selection mode does the add screen's answer matter. A missing
     * RESULT_PARAM_CONTACT_SELECTED counts as true, so the new contact is parsed from its JSON
     * extra and highlighted. False closes the screen through selectAddLater. Outside selection
     * mode the list is simply refetched.
     */
    private void onContactAdded(Intent data) {

        if(mSelectContactAddress) {
            boolean newContactSelected = data.getBooleanExtra(RESULT_PARAM_CONTACT_SELECTED, true);

            if(newContactSelected) {
                String contactJson = data.getStringExtra(RESULT_PARAM_CONTACT);
                ContactsManager.getInstance().fetchContacts();
                CustomerContact contact = ZalneVanGson.getInstance().fromJson(contactJson, CustomerContact.class);
                selectContact(contact);
            } else {
                selectAddLater();
            }
        } else {
            ContactsManager.getInstance().fetchContacts();
        }
    }

    /**
     * Finishes with RESULT_OK but no contact and the selected flag set to false, so the caller can
     * go on without an address.
     */
    private void selectAddLater() {
        Intent intent = new Intent();
        intent.putExtra(RESULT_PARAM_CONTACT_SELECTED, false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A null contact, for example when the manager has no default, returns without a result.
     */
    private void onShipToContact(CustomerContact contact) {

        if (contact == null) {
            return;
        }

        // In the SELL flow, when the contact's country configuration requires a national ID and
        // none has been received yet, the contact is opened for editing instead of returned; every
        // other case sends the contact back with the national ID data.
        if(LocalizationConfigurationHelper.getLocalizationConfiguration(contact.getAddress().getCountry()).getSHSell().getRequireNationalId() && TextUtils.isEmpty(mNationalId) && mContactsFlow == ContactsFlow.SELL) {
            Intent intent = AddContactActivity.newIntent(this, mContactsFlow, mRequireAddress, contact, mIsShippingAddress, mCountryFilter, mSelectPhoneCountry, mContactsLogValues);
            startActivityForResult(intent, REQUEST_UPDATE_CONTACT);
        } else {
            Intent intent = new Intent();
            intent.putExtra(RESULT_PARAM_CONTACT, contact);
            intent.putExtra(RESULT_PARAM_CONTACT_SELECTED, true);
            intent.putExtra(RESULT_PARAM_NATIONAL_ID, mNationalId);
            intent.putExtra(RESULT_PARAM_REQUIRE_NATIONAL_ID, mRequireNationalId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Both national ID fields are overwritten on every OK result, including from the edit screen.
     * An unknown request code returns before the success snackbar. Example: REQUEST_UPDATE_CONTACT
     * refetches the list, sets mContactUpdated and then shows the save message.
     */
    private void onResultCodeOk(int requestCode, Intent data) {
        mRequireNationalId = data.getBooleanExtra("result_param_require_nationalId", false);
        mNationalId = data.getStringExtra("result_param_nationalId");
        if(requestCode == REQUEST_UPDATE_CONTACT) {
            ContactsManager.getInstance().fetchContacts();
            mContactUpdated = true;
        } else if(isAddContactRequestCode(requestCode)) {
            onContactAdded(data);
        } else {
            return;
        }

        showMessage(R.string.contacts_save_success);
    }

    /**
     * Only the first-contact add closes this screen on cancel, since the list behind it is empty;
     * other cancels leave the screen as it is.
     */
    private void onResultCodeCancelled(int requestCode) {
        if(requestCode == REQUEST_ADD_FIRST_CONTACT) {
            finish();
        }
    }

    private void selectContact(CustomerContact contact) {
        mAdapter.selectContact(contact);
    }

    /**
     * The snackbar is anchored to the add button.
     */
    private void showMessage(int id) {
        View parent = findViewById(R.id.parent_layout);
        SnackbarUtils.showMessageFadeIn(parent, getString(id), mAddContactButton);
    }

    /**
     * Shipping mode takes precedence over billing when both flags are set; with neither set, the
     * general contact list title is used.
     */
    private void setToolbarTitle() {
        int title = R.string.ab_title_contact_address_show_list;
        if (mIsShippingAddress) {
            title = R.string.ab_title_contacts_shipping_info;
        } else if (mIsBillingAddress) {
            title = R.string.ab_title_billing_address_list;
        }
        setupToolbar(title);
    }

    private void setupViews() {

        setToolbarTitle();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecorator itemDecorator = new DividerItemDecorator(this, 1);
        mRecyclerView.addItemDecoration(itemDecorator);

        // The adapter receives the edit, delete and row-tap listeners defined above, along with
        // the mode flags read in onCreate.
        mAdapter = new ContactInfoListAdapter(this,
                mRequireAddress,
                mIsBillingAddress, mSelectContactAddress, mEditClickListener, mDeleteClickListener, mShipToContactListener);
        mRecyclerView.setAdapter(mAdapter);

        mAddContactButton.setOnClickListener(v -> addBillingAddress(REQUEST_ADD_CONTACT));

        showLocalAddressDisclaimer();
    }

    private void showErrorDialog() {
        new ZalneVanAlertDialog.Builder(this).message(com.zalnevan.core.R.string.global_backend_error_try_later)
                .positive(com.zalnevan.core.R.string.global_ok, null).show();
    }

    /**
     * Shown only when a country filter is set and the flow is not direct deposit; checkout gets
     * the label with an add-later button, and every other flow gets the order-detail label.
     */
    private void showLocalAddressDisclaimer() {

        if(!TextUtils.isEmpty(mCountryFilter) && mContactsFlow != ContactsFlow.SELL_DIRECT_DEPOSIT) {
            mLocalAddress.setVisibility(View.VISIBLE);

            if(ContactsFlow.CHECKOUT == mContactsFlow) {
                mLocalAddress.setLabel(LocalAddressDisclosureView.LABEL_LOCAL_ADDRESS_CHECKOUT);
                mLocalAddress.setUpButton(() -> selectAddLater(), LocalAddressDisclosureView.BUTTON_ADD_LATER);
            } else {
                mLocalAddress.setLabel(LocalAddressDisclosureView.LABEL_LOCAL_ADDRESS_ORDER_DETAIL);
            }

        } else {
            mLocalAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the PO box note if at least one contact's country configuration asks for it, and stops
     * checking at the first match.
     */
    private void showPOBoxDisclaimer(List<CustomerContact> contacts) {
        boolean shouldShowContactPOBoxMessage = false;

        for (CustomerContact contact : contacts) {
            if (LocalizationConfigurationHelper.getLocalizationConfiguration(contact.getAddress().getCountry()).getSHAccount().isShouldShowContactPOBoxMessage()) {
                shouldShowContactPOBoxMessage = true;
                break;
            }
        }
        mPOBoxDisclaimer.setVisibility(shouldShowContactPOBoxMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * Any result code other than RESULT_OK, including cancel, goes to onResultCodeCancelled, which
     * does not read the data intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            onResultCodeOk(requestCode, data);
        } else {
            onResultCodeCancelled(requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The extras are read before setupViews because the adapter and toolbar title depend on them.
     * The callback is registered before fetchContacts so that the load result reaches this screen,
     * and the progress dialog shown here is closed by that callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contacts);
        mRequireAddress = getIntent().getBooleanExtra(ARG_REQUIRE_ADDRESS, false);
        mSelectContactAddress = getIntent().getBooleanExtra(ARG_SELECT_CONTACT_ADDRESS, false);
        mIsShippingAddress = getIntent().getBooleanExtra(ARG_IS_SHIPPING_ADDRESS, false);
        mIsBillingAddress = getIntent().getBooleanExtra(ARG_IS_BILLING_ADDRESS, false);
        mCountryFilter = getIntent().getStringExtra(ARG_COUNTRY_FILTER);
        mContactsFlow = (ContactsFlow) getIntent().getSerializableExtra(ARG_CONTACTS_FLOW);
        mSelectPhoneCountry = getIntent().getBooleanExtra(ARG_SELECT_PHONE_COUNTRY, false);
        mContactsLogValues = (ContactsLogValues) getIntent().getSerializableExtra(ARG_LOG_VALUES);

        ContactsManager.getInstance().addCallback(mContactsCallback);

        mLocalAddress = (LocalAddressDisclosureView) findViewById(R.id.contacts_local_address);
        mPOBoxDisclaimer = findViewById(R.id.contacts_info_po_box_disclaimer);
        mRecyclerView = (RecyclerView) findViewById(R.id.contacts_info_recycler_view);
        mAddContactButton = (FloatingActionButton) findViewById(R.id.add_contact_button);

        if (mContactsFlow == ContactsFlow.SELL_DIRECT_DEPOSIT) {
            ZalneVanInfoBanner infoBanner = (ZalneVanInfoBanner) findViewById(R.id.contacts_info_banner);
            infoBanner.setText(getString(R.string.contacts_direct_deposit_disclaimer));
            infoBanner.setVisibility(View.VISIBLE);
        }

        setupViews();
        ZalneVanProgressDialog.getInstance().showDialog(this);
        ContactsManager.getInstance().fetchContacts();
    }

    /**
     * After a delete the manager's default contact is returned, and after an edit its selected
     * contact; onShipToContact may set a result and finish before the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (mContactDeleted) {
            CustomerContact contact = ContactsManager.getInstance().getDefaultCustomerContact();
            onShipToContact(contact);
        } else if ( mContactUpdated ){
            CustomerContact contact = ContactsManager.getInstance().getSelectedCustomerContact();
            onShipToContact(contact);
        }

        super.onBackPressed();
    }

    /**
     * Unregisters from the singleton manager so it no longer calls into this finished activity.
     */
    @Override
    protected void onDestroy() {
        ContactsManager.getInstance().removeCallback(mContactsCallback);
        super.onDestroy();
    }

}
