/*
 * Keeps an in-memory list of the customer's contacts, plus a default and a selected contact, in a
 * process-wide singleton. fetchContacts requests every contact through ContactsServices. On
 * success it replaces the list, repoints the selected contact at its fresh copy by id, recomputes
 * the default and calls onContactsLoaded on each registered callback; on failure the callbacks get
 * onFetchContactsFailed. clearContacts resets all of this state, including the registered
 * callbacks.
 */
package com.zalnevan.contacts.architecture;

import android.text.TextUtils;

import com.zalnevan.contacts.api.ContactsServices;
import com.zalnevan.contacts.api.GetAllContactsResp;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.contacts.util.CustomerContactUtil;
import com.zalnevan.network.APIError;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

@Deprecated()
public class ContactsManager {
    private static ContactsManager INSTANCE = new ContactsManager();

    private CustomerContact mDefaultCustomerContact;
    private CustomerContact mSelectedCustomerContact;

    /**
     * The list is set before the default is chosen, so the default comes from the new contacts.
     * Callbacks are notified last, so they see both updated.
     */
    private final SHApiResponseListener<GetAllContactsResp> mGetAllContactsListener = new SHApiResponseListener<GetAllContactsResp>() {
        @Override
        public void onSuccess(GetAllContactsResp data) {
            setCustomerContacts(data.contactsV2.contactV2);
            findAndSetDefaultContact();
            notifyContactsLoaded();
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            notifyFetchContactsFailed(errorResponse.getApiError());
        }
    };

    /**
     * Cleared and refilled on each successful fetch, so callbacks receive this same live list
     * instance rather than a copy.
     */
    private final List<CustomerContact> mCustomerContacts = new ArrayList<>();

    /**
     * A skip-list set detects duplicates with compareTo, not equals, so ContactsCallback.compareTo
     * decides which callbacks count as already registered.
     */
    private final Set<ContactsCallback> mCallbacks = new ConcurrentSkipListSet<>();

    private ContactsManager() {
    }

    private void findAndSetDefaultContact() {
        CustomerContact defaultCustomerContact = CustomerContactUtil.getDefaultContact(mCustomerContacts);
        setDefaultCustomerContact(defaultCustomerContact);
    }

    public static ContactsManager getInstance() {
        return INSTANCE;
    }

    public void fetchContacts() {
        fetchContacts(true);
    }

    private void notifyContactsLoaded() {
        for (ContactsCallback callback : mCallbacks) {
            callback.onContactsLoaded(mCustomerContacts);
        }
    }

    private void notifyFetchContactsFailed(APIError apiError) {
        for (ContactsCallback callback : mCallbacks) {
            callback.onFetchContactsFailed(apiError);
        }
    }

    private void setCustomerContacts(List<CustomerContact> customerContacts) {
        mCustomerContacts.clear();
        mCustomerContacts.addAll(customerContacts);
        updateSelectedContact();
    }

    private void setDefaultCustomerContact(CustomerContact customerContact) {
        mDefaultCustomerContact = customerContact;
    }

    /**
     * Matches by id. If no new contact has that id, the old selected object is kept; if several
     * match, the last one wins.
     */
    private void updateSelectedContact() {
        if (mSelectedCustomerContact != null) {
            for (CustomerContact customerContact: mCustomerContacts) {
                if (customerContact.getId().equals(mSelectedCustomerContact.getId())) {
                    mSelectedCustomerContact = customerContact;
                }
            }
        }
    }

    public void addCallback(ContactsCallback callback) {
        mCallbacks.add(callback);
    }

    /**
     * Rejects null contacts and empty ids. It does not check for duplicates, change the default or
     * notify callbacks.
     */
    public void addCustomerContact(CustomerContact customerContact) {
        if (customerContact != null && !TextUtils.isEmpty(customerContact.getId())) {
            mCustomerContacts.add(customerContact);
        }
    }

    public void clearContacts() {
        mCustomerContacts.clear();
        mCallbacks.clear();
        mDefaultCustomerContact = null;
        mSelectedCustomerContact = null;
    }

    public CustomerContact getDefaultCustomerContact() {
        return mDefaultCustomerContact;
    }

    public String getSelectedContactId() {
        return mSelectedCustomerContact != null ? mSelectedCustomerContact.getId() : null;
    }

    public CustomerContact getSelectedCustomerContact() {
        return mSelectedCustomerContact;
    }

    public boolean hasSelectedContact() {
        return mSelectedCustomerContact != null;
    }

    public void removeCallback(ContactsCallback callback) {
        mCallbacks.remove(callback);
    }

    public void setSelectedContact(CustomerContact customerContact) {
        mSelectedCustomerContact = customerContact;
    }

    /**
     * A request is sent when the list is empty, no default is set, or validateContacts is true.
     * Otherwise the cached list goes to the callbacks synchronously. For example,
     * fetchContacts(false) after a load that found a default sends no request, while
     * fetchContacts() always sends one.
     */
    public void fetchContacts(boolean validateContacts) {
        if (mCustomerContacts.isEmpty() || mDefaultCustomerContact == null || validateContacts) {
            ContactsServices.getAllContacts(getInstance(), mGetAllContactsListener);
        } else {
            notifyContactsLoaded();
        }
    }

    public List<CustomerContact> getCustomerContacts(boolean validateContacts) {
        return getCustomerContacts(validateContacts, "");
    }

    /**
     * A null excludeId becomes "", which matches the one-argument overload.
     */
    public List<CustomerContact> getCustomerContacts(boolean validateContacts, String excludeId) {
        return CustomerContactUtil.filterContacts(mCustomerContacts, validateContacts, excludeId != null ? excludeId : "", true);
    }

    public static abstract class ContactsCallback implements Comparable<ContactsCallback> {
        public abstract void onContactsLoaded(List<CustomerContact> customerContacts);
        public abstract void onFetchContactsFailed(APIError apiError);

        /**
         * Returns 0 when hash codes are equal, so adding a callback already in the set is ignored.
         * Any other callback gives 1, and null gives -1.
         */
        @Override
        public int compareTo(ContactsCallback other) {
            if (other == null) {
                return -1;
            }

            return hashCode() == other.hashCode() ? 0 : 1;
        }
    }
}
