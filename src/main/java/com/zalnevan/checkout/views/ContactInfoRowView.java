/*
 * Shows one contact block on the order review: a title, then multi-line text with the contact's
 * name followed by either a postal address or a formatted phone number, or a local-address
 * disclosure panel in place of that text. The constructor inflates the layout and caches the child
 * views. populateInfo picks the title and text builder from its flags and records whether an
 * address is showing, which isShowingAddress reports back. setLocalAddressListener wires the
 * panel's button and does not depend on populateInfo having run.
 */
package com.zalnevan.checkout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalnevan.checkout.R;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.contacts.util.ContactUtils;
import com.zalnevan.contacts.view.LocalAddressDisclosureView;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;

import java.util.Locale;

public class ContactInfoRowView extends LinearLayout {
    private final TextView mContactDetailsTitle;
    private final TextView mContactDetails;
    private final AppCompatImageView mContactDetailIcon;
    private final LocalAddressDisclosureView mLocalAddressView;

    /**
     * Set only by populateInfo, so it stays false until that has run.
     */
    private boolean mShowingAddress;

    public ContactInfoRowView(Context context) {
        this(context, null);
    }

    public ContactInfoRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactInfoRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        // Inflating with attachToRoot true makes the layout's views children of this row, so the
        // findViewById lookups below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.checkout_order_review_contact_row, this, true);

        mContactDetailsTitle = (TextView) findViewById(R.id.contact_details_title);
        mContactDetails = (TextView) findViewById(R.id.contact_details);
        mContactDetailIcon = (AppCompatImageView) findViewById(R.id.contact_details_icon_iv);
        mLocalAddressView = (LocalAddressDisclosureView) findViewById(R.id.local_address);
    }

    /**
     * Appends the address after the name already in the builder, starting each part on a new line.
     * Example: line1 L, city C, state S and zip Z yield "\nL\nC, S, Z".
     */
    private void buildContactAddressString(CustomerContact contactObject, StringBuilder strBuilder) {
        strBuilder.append("\n").append(contactObject.getAddress().getLine1());
        strBuilder.append("\n").append(contactObject.getAddress().getCity());
        strBuilder.append(", ");
        // The state and its trailing comma are written only if the address country's localization
        // says states apply and the state is non-null and, once trimmed, is not empty, "null" or
        // "-". Otherwise the city runs straight into the postal code, as "C, Z".
        if(LocalizationConfigurationHelper.getLocalizationConfiguration(contactObject.getAddress().getCountry())
                .getSHUtilities().isIsAddressStateAvailable() && contactObject.getAddress().getState() != null  && !contactObject.getAddress().getState().trim().equals("") && !contactObject.getAddress().getState().trim().equals("null") && !contactObject.getAddress().getState().trim().equals("-")){
            strBuilder.append(contactObject.getAddress().getState());
            strBuilder.append(", ");
        }
        strBuilder.append(contactObject.getAddress().getZipOrPostalCode());
    }

    private void buildContactInfoString(CustomerContact contactObject, StringBuilder strBuilder) {
        // The phone is formatted for the device's default locale country, not the contact's
        // address country.
        String phoneNumber = contactObject.getPhoneNumber();
        strBuilder.append("\n").append(ContactUtils.getFormattedPhoneNumber(phoneNumber, Locale.getDefault().getCountry()));
    }

    public boolean isShowingAddress() {
        return mShowingAddress;
    }
    /**
     * The text always starts with first and last name joined by one space. With isShowingAddress
     * true, the address follows under the shipping-address title. Otherwise forPickUp true adds
     * the address under the billing-address title, and false adds the phone under the
     * who's-picking-up title.
     */
    public void populateInfo(CustomerContact customerContact, boolean isShowingAddress, boolean showLocalAddressView, boolean forPickUp, boolean forShipping) {
        mShowingAddress = isShowingAddress;
        final StringBuilder contactDetailBuilder = new StringBuilder();
        contactDetailBuilder.append(customerContact.getName().getFirstName()).append(" ")
                .append(customerContact.getName().getLastName());

        if (mShowingAddress) {
            mContactDetailsTitle.setText(R.string.checkout_listing_shipping_address);
            buildContactAddressString(customerContact, contactDetailBuilder);
        } else {
            if (!forPickUp) {
                mContactDetailsTitle.setText(R.string.checkout_listing_whos_picking_up);
                buildContactInfoString(customerContact, contactDetailBuilder);
            } else {
                mContactDetailsTitle.setText(R.string.checkout_listing_billing_address);
                buildContactAddressString(customerContact, contactDetailBuilder);
            }
        }

        mContactDetails.setText(contactDetailBuilder.toString());

        // The icon follows forShipping here but is forced hidden below whenever the local-address
        // panel is shown.
        mContactDetailIcon.setVisibility(forShipping ? VISIBLE : GONE);
        mLocalAddressView.setLabel(LocalAddressDisclosureView.LABEL_LOCAL_ADDRESS_CHECKOUT);
        // The panel and the details text are shown one at a time; the text is still built and set
        // above even when it ends up hidden.
        if (showLocalAddressView) {
            mContactDetails.setVisibility(GONE);
            mContactDetailIcon.setVisibility(GONE);
            mLocalAddressView.setVisibility(VISIBLE);
        } else {
            mLocalAddressView.setVisibility(GONE);
            mContactDetails.setVisibility(VISIBLE);
        }

    }
    /**
     * Attaches the listener to the disclosure panel's button in its add-address mode.
     */
    public void setLocalAddressListener(LocalAddressDisclosureView.OnLocalAddressListener listener) {
        mLocalAddressView.setUpButton(listener, LocalAddressDisclosureView.BUTTON_ADD_ADDRESS);
    }
}
