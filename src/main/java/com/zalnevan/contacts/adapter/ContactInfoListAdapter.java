/*
 * Renders a list of customer contacts into inflated cells, showing name, formatted phone, edit and
 * delete buttons, and optionally an address line. When built for selection it also tracks one
 * highlighted contact id in mLastSelected, seeded from ContactsManager's selected contact or else
 * its default contact. Tapping a row only moves that local highlight and rebinds every row. The
 * select button writes the contact to ContactsManager, re-reads the highlight from it, then hands
 * the contact to the callback. updateItems replaces the whole list and does not recompute the
 * highlight.
 */
package com.zalnevan.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.contacts.R;
import com.zalnevan.contacts.architecture.ContactsManager;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.contacts.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoListAdapter extends RecyclerView.Adapter<ContactInfoListAdapter.ViewHolder> {
    private final Context mContext;
    private final ShipToContactCallback mShipToContactCallback;
    private final View.OnClickListener mEditClickListener;
    private final View.OnClickListener mDeleteClickListener;
    /**
     * When true, rows show a radio button and, on the highlighted row only, the select button and
     * action buttons; when false, the action buttons show on every row.
     */
    private final boolean mSelectContactAddress;
    /**
     * Only changes the select button's label, and is read only when mSelectContactAddress is true.
     */
    private final boolean mIsBillingAddress;
    /**
     * Owned by the adapter; updateItems copies references into it, so later changes to the
     * caller's list are not seen until the next updateItems.
     */
    private final List<CustomerContact> mContacts = new ArrayList<>();
    /**
     * Decides whether onBindViewHolder builds and shows the address text.
     */
    private final boolean mRequireAddress;
    /**
     * Id of the highlighted contact, compared in onBindViewHolder and replaced by selectContact
     * and getLastSelection.
     */
    private String mLastSelected;

    public ContactInfoListAdapter(Context context, boolean requireAddress, boolean isBillingAddress,
            boolean selectContactAddress, View.OnClickListener editClickListener,
            View.OnClickListener deleteClickListener, ShipToContactCallback shipToContactCallback) {
        mContext = context;
        mRequireAddress = requireAddress;
        mIsBillingAddress = isBillingAddress;
        mSelectContactAddress = selectContactAddress;
        mEditClickListener = editClickListener;
        mDeleteClickListener = deleteClickListener;
        getLastSelection();
        mShipToContactCallback = shipToContactCallback;
    }

    /**
     * Picks the highlight in priority order: ContactsManager's selected contact id, else the
     * default contact's id, else an empty string. Example: no selected contact and a default
     * contact with id "c1" gives mLastSelected = "c1".
     */
    private void getLastSelection() {
        mLastSelected =
                ContactsManager.getInstance().hasSelectedContact() ?
                        ContactsManager.getInstance().getSelectedContactId() :
                        ContactsManager.getInstance().getDefaultCustomerContact() != null ?
                                ContactsManager.getInstance().getDefaultCustomerContact().getId() : "";
    }

    /**
     * TextUtils.equals tolerates null on either side, so a null id compares without throwing.
     */
    private boolean isContactSelected(String id) {
        return TextUtils.equals(mLastSelected, id);
    }

    /**
     * Stores the choice in ContactsManager before re-reading it, so mLastSelected matches what
     * ContactsManager now reports by the time the callback runs.
     */
    private void shipToThisContact(CustomerContact contact) {
        ContactsManager.getInstance().setSelectedContact(contact);
        // update last selection
        getLastSelection();
        mShipToContactCallback.onContactClickListener(contact);
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_contact_info, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holders are recycled, so each visibility set here is set on every pass, not left from the
     * previous contact bound to this holder.
     */
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CustomerContact contact = mContacts.get(position);

        holder.mNameTextView.setText(
                mContext.getResources()
                        .getString(R.string.contact_full_name, contact.getName().getFirstName(),
                                contact.getName().getLastName()));

        // The country code from the address drives phone formatting, so getAddress() is read even
        // when mRequireAddress is false.
        holder.mPhoneTextView.setText(
                ContactUtils.getFormattedPhoneNumber(contact.getPhoneNumber(),
                        contact.getAddress().getCountry()));

        // Example: with mLastSelected "c1" and rows c1 and c2, row c1 shows the select button, the
        // action buttons and a checked radio, while row c2 shows only an unchecked radio.
        if (mSelectContactAddress) {
            holder.mSelectButton
                    .setText(mIsBillingAddress ?
                            mContext.getString(R.string.contact_select_billing_address_button) :
                            mContext.getString(R.string.contact_select_address_button));
            holder.mSelectButton.setVisibility(isContactSelected(contact.getId()) ? View.VISIBLE : View.GONE);
            holder.mActionButtonsView
                    .setVisibility(isContactSelected(contact.getId()) ? View.VISIBLE : View.GONE);
            holder.mRadioButton.setChecked(isContactSelected(contact.getId()));
            // A row tap only moves the local highlight; ContactsManager is not touched until the
            // select button calls shipToThisContact.
            holder.itemView.setOnClickListener(v -> selectContact(contact));
            holder.mSelectButton.setOnClickListener(v -> shipToThisContact(contact));
        } else {
            holder.mSelectButton.setVisibility(View.GONE);
            holder.mRadioButton.setVisibility(View.GONE);
            holder.mActionButtonsView.setVisibility(View.VISIBLE);
        }

        // The contact rides on the view tag because one listener instance serves every row and
        // must read the clicked contact back from the view.
        holder.mEditButton.setTag(contact);
        holder.mEditButton.setOnClickListener(mEditClickListener);
        holder.mDeleteButton.setTag(contact);
        holder.mDeleteButton.setOnClickListener(mDeleteClickListener);
        // The default contact gets no delete button and shows the primary label in its place.
        holder.mDeleteButton.setVisibility(contact.isDefault() ? View.GONE : View.VISIBLE);
        holder.mMainContact.setText(mContext.getString(R.string.contact_primary));
        holder.mMainContact.setVisibility(contact.isDefault() ? View.VISIBLE : View.GONE);

        // Each address part is added only if it is non-empty and not the literal text "null".
        // Example: line1 "1 Main St", city "Springfield", state "IL" and a country code give "1
        // Main St,\nSpringfield, IL, " followed by the country name.
        if (mRequireAddress) {
            String address = "";
            if (!TextUtils.isEmpty(contact.getAddress().getLine1()) &&
                    !TextUtils.equals(contact.getAddress().getLine1(), "null")) {
                address += contact.getAddress().getLine1();
            }
            if (!TextUtils.isEmpty(contact.getAddress().getCity()) &&
                    !TextUtils.equals(contact.getAddress().getCity(), "null")) {
                address += ",\n" + contact.getAddress().getCity();
            }
            if (!TextUtils.isEmpty(contact.getAddress().getState()) &&
                    !TextUtils.equals(contact.getAddress().getState(), "null")) {
                address += ", " + contact.getAddress().getState();
            }
            if (!TextUtils.isEmpty(contact.getAddress().getCountry()) &&
                    !TextUtils.equals(contact.getAddress().getCountry(), "null")) {
                // The stored country code is turned into a display name through
                // ContactUtils.getCountryName.
                address += ", " +
                        ContactUtils.getCountryName(mContext, contact.getAddress().getCountry());
            }

            holder.mAddressTextView.setVisibility(View.VISIBLE);
            holder.mAddressTextView.setText(address);
        } else {
            holder.mAddressTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds all rows so both the previously highlighted row and the new one redraw; does not
     * update ContactsManager.
     */
    public void selectContact(CustomerContact contact) {
        mLastSelected = contact.getId();
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so duplicates in updatedItems are kept but nothing from the old list
     * survives.
     */
    public void updateItems(List<CustomerContact> updatedItems) {
        mContacts.clear();
        mContacts.addAll(updatedItems);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated cell so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView mNameTextView;
        final AppCompatTextView mAddressTextView;
        final AppCompatTextView mPhoneTextView;
        final AppCompatButton mSelectButton;
        final AppCompatButton mEditButton;
        final AppCompatButton mDeleteButton;
        final AppCompatTextView mMainContact;
        final AppCompatRadioButton mRadioButton;
        final View mActionButtonsView;

        public ViewHolder(View view) {
            super(view);
            mNameTextView = view.findViewById(R.id.name_text_view);
            mAddressTextView = view.findViewById(R.id.address_text_view);
            mPhoneTextView = view.findViewById(R.id.phone_text_view);
            mRadioButton = view.findViewById(R.id.select_radio_bt);
            mSelectButton = view.findViewById(R.id.select_button);
            mEditButton = view.findViewById(R.id.edit_button);
            mDeleteButton = view.findViewById(R.id.delete_button);
            mMainContact = view.findViewById(R.id.main_contact);
            mActionButtonsView = view.findViewById(R.id.action_buttons_view);
        }
    }

    /**
     * Called from shipToThisContact after ContactsManager already holds the chosen contact.
     */
    public interface ShipToContactCallback {
        void onContactClickListener(CustomerContact customerContact);
    }
}
