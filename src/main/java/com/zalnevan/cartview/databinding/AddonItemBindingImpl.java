/*
 * Maps each view id to a slot in the bindings array, passes those views to AddonItemBinding, and
 * writes the current Addon into them when a binding pass runs. A dirty flag, guarded by the
 * instance lock, records whether a pass is pending: setAddonItem and invalidateAll raise it and
 * request a rebind, and executeBindings clears it before it reads the item. No observable fields
 * are watched, so only a new item or invalidateAll causes an update.
 */
package com.zalnevan.cartview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.cartview.BR;
import com.zalnevan.cartview.R;

/**
 * Shows the add-on event: image, name, date and venue. A null Addon clears them.
 */
public class AddonItemBindingImpl extends AddonItemBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root carries the layout tag (slot 0); the views with ids take the slots after it.
        sViewsWithIds = new android.util.SparseIntArray();
        // E.g. the view with id addon_event_image lands in bindings[1], which the constructor
        // casts to ImageView.
        sViewsWithIds.put(R.id.addon_event_image, 1);
        sViewsWithIds.put(R.id.addon_event_name, 2);
        sViewsWithIds.put(R.id.addon_item_event_date, 3);
        sViewsWithIds.put(R.id.addon_item_event_venue, 4);
        sViewsWithIds.put(R.id.see_tickets_button, 5);
    }

    public AddonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private AddonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[5]);
        // Tagging the root lets bind find this binding again; invalidateAll then schedules the
        // first pass so the views get their values.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirty;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the addonItem variable is known; any other id returns false and changes nothing.
        if (BR.addonItem == variableId) {
            setAddonItem((com.zalnevan.checkout.cart.view.Addon) variable);
            return true;
        }
        return false;
    }

    public void setAddonItem(@Nullable com.zalnevan.checkout.cart.view.Addon AddonItem) {
        this.mAddonItem = AddonItem;
        synchronized(this) {
            mDirty = true;
        }
        notifyPropertyChanged(BR.addonItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields, no field change ever needs a rebind.
    return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the item is read, so an item set during the pass raises the flag
            // again and gets another pass.
            mDirty = false;
        }
        com.zalnevan.checkout.cart.view.Addon item = mAddonItem;
        // Each view gets null when the item is null, which clears it; the see-tickets button is
        // not bound here.
        com.zalnevan.checkout.cart.view.CartItemsBindingAdapterKt.bindImageFromUrl(this.addonEventImage, item != null ? item.getEventTypeImageUrl() : null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addonEventName, item != null ? item.getName() : null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addonItemEventDate, item != null ? item.getFormattedEventDate() : null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addonItemEventVenue, item != null ? item.getVenueName() : null);
    }

    private boolean mDirty = true;
}
