/*
 * Shows a label and a button from an inflated layout that tell the user about a local address.
 * Callers choose the label text with setLabel and can reveal and wire up the button with
 * setUpButton. The public int constants are string resource ids meant for those two methods. Taps
 * on the button go through a single-click listener to the stored OnLocalAddressListener.
 */
package com.zalnevan.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnevan.contacts.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;

public class LocalAddressDisclosureView extends FrameLayout {
    /**
     * Label resource ids for the three screens that show this view; pass one of them to setLabel.
     */
    public static final int LABEL_LOCAL_ADDRESS_CHECKOUT = R.string.local_address_disclaimer_label_checkout;
    public static final int LABEL_LOCAL_ADDRESS_SUCCESS = R.string.local_address_disclaimer_label_order_success;
    public static final int LABEL_LOCAL_ADDRESS_ORDER_DETAIL= R.string.local_address_disclaimer_label_order_detail;

    /**
     * Button text resource ids intended for setUpButton.
     */
    public static final int BUTTON_ADD_ADDRESS = R.string.local_address_disclaimer_add_address;
    public static final int BUTTON_ADD_LATER = R.string.local_address_disclaimer_add_later;

    private TextView mLabel;
    private Button mButton;

    /**
     * Set only by setUpButton and read when a click happens, so calling setUpButton again changes
     * which listener gets later clicks.
     */
    private OnLocalAddressListener mListener;

    public interface OnLocalAddressListener {
        void onLocalAddressClick();
    }

    public LocalAddressDisclosureView(@NonNull Context context) {
        super(context);
        initialize();
    }

    public LocalAddressDisclosureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LocalAddressDisclosureView(@NonNull Context context, @Nullable AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // Attaching to this (attachToRoot true) makes the inflated layout a child of this
        // FrameLayout, which is why setupViews can find its views with findViewById on this.
        LayoutInflater.from(getContext()).inflate(R.layout.view_local_address_disclosure, this, true);

        setupViews();
    }

    private void setupViews() {
        mLabel = findViewById(R.id.local_address_disclosure_label);
        mButton = findViewById(R.id.local_address_disclosure_btn);
    }

    /**
     * Takes a string resource id such as one of the LABEL_ constants, not raw text; it relies on
     * mLabel, which every constructor sets through initialize.
     */
    public void setLabel(int stringResId){
        mLabel.setText(stringResId);
    }

    public void setUpButton (@NonNull final OnLocalAddressListener listener, int stringResId) {
        mListener = listener;
        mButton.setText(stringResId);

        // Showing the button happens only here, together with giving it text and a listener.
        mButton.setVisibility(VISIBLE);

        // The click handler reads mListener at click time rather than capturing the listener
        // argument.
        mButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mListener.onLocalAddressClick();
            }
        });
    }

}
