/*
 * Concrete binding that copies a ReplacementListing's section name, row, quantity, delivery method
 * and price into five text views of the replacement_listing layout. Setting the listing or calling
 * invalidateAll sets bits in mDirtyFlags and asks the base class to schedule a rebind.
 * executeBindings then takes and clears those bits under the instance lock, reads the listing's
 * fields, formats the row label and the pluralized ticket count from string resources, and writes
 * all five texts. No observable fields are tracked, so changes inside the same listing object
 * reach the views only after setReplacementListing or invalidateAll runs again.
 */
package com.zalnevan.replacementlistingsview.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.replacementlistingsview.BR;
import com.zalnevan.replacementlistingsview.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ReplacementListingBindingImpl extends ReplacementListingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; these five views have no bound expressions
        // and are found by id, while slots 0 to 5 hold the root and the bound text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.replacement_listing_row_quantity_delivery_layout, 6);
        sViewsWithIds.put(R.id.text_separator, 7);
        sViewsWithIds.put(R.id.text_separator_2, 8);
        sViewsWithIds.put(R.id.split, 9);
        sViewsWithIds.put(R.id.replacement_listing_select_button, 10);
    }

    /**
     * 11 is the total slot count: slots 0 to 5 for the root and bound views plus the five id-only
     * views at 6 to 10.
     */
    public ReplacementListingBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast takes a view from its slot in the order the parent constructor expects; for
     * example slot 4 is the delivery method text and slot 10 the select button. A local field
     * count of 0 registers no observable fields.
     */
    private ReplacementListingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags that marked these bound views for mapBindings; the id-only views in
        // slots 6 to 10 are left untouched.
        this.replacementListingDeliveryMethod.setTag(null);
        this.replacementListingItemView.setTag(null);
        this.replacementListingPriceTextview.setTag(null);
        this.replacementListingRow.setTag(null);
        this.replacementListingSectionTextview.setTag(null);
        this.replacementListingTicketQuantity.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x2 marks everything dirty, and executeBindings
                // treats it like a new listing because both bits fall under its 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.replacementListing so callers can tell the
        // variable was not applied; a value of the wrong type makes the cast throw
        // ClassCastException.
        boolean variableSet = true;
        if (BR.replacementListing == variableId) {
            setReplacementListing((com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReplacementListing(@Nullable com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing ReplacementListing) {
        this.mReplacementListing = ReplacementListing;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the variable changed, then schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(BR.replacementListing);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked observable fields there is nothing to react to, so every change is
        // reported as unhandled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter that runs during this pass sets a fresh
        // bit and triggers another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing replacementListing = mReplacementListing;
        java.lang.String replacementListingDeliveryMethodItemDeliveryMethod = null;
        int stringValueOfReplacementListingQuantityInt1 = 0;
        java.lang.String replacementListingPriceTextviewItemFormattedPrice = null;
        java.lang.String stringFormatReplacementListingRowReplacementListingRow = null;
        java.lang.String replacementListingSectionTextviewItemScrubbedSectionName = null;
        java.lang.String replacementListingRow = null;
        java.lang.String stringValueOfReplacementListingQuantityInt0 = null;

        // Example: after the constructor the flags are 0x2, and after setReplacementListing they
        // become 0x3; either way the masked value is non-zero and every text is recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null listing the strings stay null and the quantity stays 0, which still
                // feeds the row format and selects the plural form for 0.
                if (replacementListing != null) {
                    // read replacementListing.scrubbedSectionName
                    replacementListingSectionTextviewItemScrubbedSectionName = replacementListing.getScrubbedSectionName();
                    // read replacementListing.deliveryMethod
                    replacementListingDeliveryMethodItemDeliveryMethod = replacementListing.deliveryMethod();
                    // read replacementListing.row()
                    replacementListingRow = replacementListing.row();
                    // read replacementListing.formattedPrice
                    replacementListingPriceTextviewItemFormattedPrice = replacementListing.getFormattedPrice();
                    // read replacementListing.quantity
                    stringValueOfReplacementListingQuantityInt1 = replacementListing.getQuantity();
                }


                // format the row label
                stringFormatReplacementListingRowReplacementListingRow = this.replacementListingRow.getResources().getString(R.string.replacement_listing_row, replacementListingRow);

                // format the ticket quantity plural (result unused)
                com.zalnevan.replacementlistingsview.databinding.ReplacementListingBindingImpl.this.replacementListingTicketQuantity.getResources().getQuantityString(R.plurals.replacement_listing_tickets_quantity, stringValueOfReplacementListingQuantityInt1, stringValueOfReplacementListingQuantityInt1);

                // format the ticket quantity plural
                stringValueOfReplacementListingQuantityInt0 = replacementListingTicketQuantity.getResources().getQuantityString(R.plurals.replacement_listing_tickets_quantity, stringValueOfReplacementListingQuantityInt1, stringValueOfReplacementListingQuantityInt1);
        }
        // Same mask as the read block, so views are written exactly when their values were
        // recomputed; setText receives the strings as they are, nulls included.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.replacementListingDeliveryMethod, replacementListingDeliveryMethodItemDeliveryMethod);
            TextViewBindingAdapter.setText(this.replacementListingPriceTextview, replacementListingPriceTextviewItemFormattedPrice);
            TextViewBindingAdapter.setText(this.replacementListingRow, stringFormatReplacementListingRowReplacementListingRow);
            TextViewBindingAdapter.setText(this.replacementListingSectionTextview, replacementListingSectionTextviewItemScrubbedSectionName);
            TextViewBindingAdapter.setText(this.replacementListingTicketQuantity, stringValueOfReplacementListingQuantityInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): replacementListing
        flag 1 (0x2L): null
    flag mapping end*/
}
