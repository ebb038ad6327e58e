/*
 * Maps each view id to a slot in the bindings array, passes those views to CartItemBinding, and
 * writes the current CartItem into them when a binding pass runs. A dirty flag, guarded by the
 * instance lock, records whether a pass is pending: setCartItem and invalidateAll raise it and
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
 * Shows the cart line: event image, name and date, quantity with the listing price, and the delivery method.
 */
public class CartItemBindingImpl extends CartItemBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root carries the layout tag (slot 0); the views with ids take the slots after it.
        sViewsWithIds = new android.util.SparseIntArray();
        // E.g. the view with id cart_item_event_image lands in bindings[1], which the constructor
        // casts to ImageView.
        sViewsWithIds.put(R.id.cart_item_event_image, 1);
        sViewsWithIds.put(R.id.cart_item_event_name, 2);
        sViewsWithIds.put(R.id.cart_item_event_date, 3);
        sViewsWithIds.put(R.id.cart_item_quantity_and_price, 4);
        sViewsWithIds.put(R.id.cart_item_delivery_method, 5);
    }

    public CartItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private CartItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]);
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
        // Only the cartItem variable is known; any other id returns false and changes nothing.
        if (BR.cartItem == variableId) {
            setCartItem((com.zalnevan.checkout.cart.view.CartItem) variable);
            return true;
        }
        return false;
    }

    public void setCartItem(@Nullable com.zalnevan.checkout.cart.view.CartItem CartItem) {
        this.mCartItem = CartItem;
        synchronized(this) {
            mDirty = true;
        }
        notifyPropertyChanged(BR.cartItem);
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
        com.zalnevan.checkout.cart.view.CartItem item = mCartItem;
        // Each view gets null when the item is null, which clears it.
        com.zalnevan.checkout.cart.view.CartItemsBindingAdapterKt.bindImageFromUrl(this.cartItemEventImage, item != null ? item.getEventImageUrl() : null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cartItemEventName, item != null ? item.getEventName() : null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cartItemEventDate, item != null ? item.getFormattedEventDate() : null);
        // The quantity and the formatted listing price fill the cart_items_price_quantity string's
        // two arguments in that order, e.g. a quantity of 2 and a price text; a null item clears
        // the text.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cartItemQuantityAndPrice, item != null
                ? getRoot().getResources().getString(R.string.cart_items_price_quantity, item.getQuantity(), item.getFormattedListingPrice()) : null);
        // Shows the item's delivery method text, or clears it for a null item.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cartItemDeliveryMethod, item != null ? item.getDeliveryMethod() : null);
    }

    private boolean mDirty = true;
}
