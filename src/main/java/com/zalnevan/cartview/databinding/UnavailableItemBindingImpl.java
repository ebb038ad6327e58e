/*
 * Binds unavailable_item to an UnavailableItem. Setting the item marks the binding dirty and
 * requests a rebind. executeBindings then sends the item's image URL to an image adapter, and its
 * name and formatted date to two text views. Nothing inside the item is observed, so later changes
 * reach the views only when the item is set again or invalidateAll is called. The two button views
 * are exposed but receive no bindings here.
 */
package com.zalnevan.cartview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.cartview.BR;
import com.zalnevan.cartview.R;

/**
 * Shows the sold-out line: event image, name and date.
 */
public class UnavailableItemBindingImpl extends UnavailableItemBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root carries the layout tag (slot 0); the views with ids take the slots after it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.item_unavailable_title, 2);
        sViewsWithIds.put(R.id.date, 3);
        sViewsWithIds.put(R.id.view_similar_button, 4);
        sViewsWithIds.put(R.id.close_button, 5);
    }

    public UnavailableItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the tagged root at 0 and the five views with ids at 1 to 5, matching the
        // sViewsWithIds table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private UnavailableItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, so onFieldChange never has a field to react to.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[5]);
        setRootTag(root);
        // The first rebind runs even with no item set and fills the views with nulls.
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

    /**
     * BR.unavailableItem is the only variable id accepted. Any other id returns false and leaves
     * the binding unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.unavailableItem == variableId) {
            setUnavailableItem((com.zalnevan.checkout.cart.view.UnavailableItem) variable);
            return true;
        }
        return false;
    }

    public void setUnavailableItem(@Nullable com.zalnevan.checkout.cart.view.UnavailableItem UnavailableItem) {
        this.mUnavailableItem = UnavailableItem;
        synchronized(this) {
            mDirty = true;
        }
        notifyPropertyChanged(BR.unavailableItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false in every case, because no observable field is ever registered.
    return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirty = false;
        }
        com.zalnevan.checkout.cart.view.UnavailableItem item = mUnavailableItem;
        // With a null item, the adapter receives a null URL and both texts are set to null. This
        // clears the text of a previously bound item.
        com.zalnevan.checkout.cart.view.CartItemsBindingAdapterKt.bindImageFromUrl(this.image, item != null ? item.getEventImageUrl() : null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemUnavailableTitle, item != null ? item.getEventName() : null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, item != null ? item.getFormattedEventDate() : null);
    }

    /**
     * Starts true, so hasPendingBindings is true until the first executeBindings.
     */
    private boolean mDirty = true;
}
