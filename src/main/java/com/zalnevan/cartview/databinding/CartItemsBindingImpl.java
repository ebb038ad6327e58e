/*
 * Binds cart_items to a CartViewModel. Setting the view model, or a change in its result LiveData,
 * marks the binding dirty and requests a rebind. executeBindings then reads the current
 * CartItemsState: it sends the subtotal text to subtotalTextView and the quantity to the
 * visibility adapter for goToCheckoutLayout. mDirty links the setters and onFieldChange to
 * executeBindings, and it is read and written under a lock on the binding itself.
 */
package com.zalnevan.cartview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.cartview.BR;
import com.zalnevan.cartview.R;

/**
 * Observes the view model's result: the subtotal text, and the checkout bar shown only while the cart holds tickets.
 */
public class CartItemsBindingImpl extends CartItemsBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root carries the layout tag (slot 0); the views with ids take the slots after it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subtotal_text_view, 1);
        sViewsWithIds.put(R.id.goToCheckoutLayout, 2);
    }

    public CartItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the tagged root at 0 and the two views with ids at 1 and 2. mapBindings
        // fills the array by walking the inflated view tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private CartItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, which executeBindings fills with the result LiveData as slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]);
        setRootTag(root);
        // Requests a first rebind so the views are filled even before a view model is set. In that
        // case they get a null text and a quantity of 0.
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
        if (BR.cartViewModel == variableId) {
            setCartViewModel((com.zalnevan.checkout.cart.view.CartViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Stores the view model, marks the binding dirty, notifies listeners of BR.cartViewModel and
     * schedules a rebind. The views change later, when executeBindings runs, not inside this call.
     */
    public void setCartViewModel(@Nullable com.zalnevan.checkout.cart.view.CartViewModel CartViewModel) {
        this.mCartViewModel = CartViewModel;
        synchronized(this) {
            mDirty = true;
        }
        notifyPropertyChanged(BR.cartViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the view model's result LiveData: any change rebinds.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                mDirty = true;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirty = false;
        }
        com.zalnevan.checkout.cart.view.CartViewModel viewModel = mCartViewModel;
        androidx.lifecycle.LiveData<com.zalnevan.checkout.cart.view.CartItemsState> result = viewModel != null ? viewModel.getResult() : null;
        // Moves the slot 0 observation to the current result LiveData, so a new view model
        // replaces the old observation. Passing null removes the observation.
        updateLiveDataRegistration(0, result);
        com.zalnevan.checkout.cart.view.CartItemsState state = result != null ? result.getValue() : null;
        com.zalnevan.checkout.cart.view.CartItemsState.SubtotalQuantity subtotal = state != null ? state.getSubtotalQuantity() : null;
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtotalTextView, subtotal != null ? subtotal.getSubtotal() : null);
        // A missing view model, state or subtotal all lead to a quantity of 0 being passed. The
        // adapter decides visibility from that number.
        com.zalnevan.checkout.cart.view.CartItemsBindingAdapterKt.visibilityBasedOnCartItems(this.goToCheckoutLayout, subtotal != null ? subtotal.getQuantity() : 0);
    }

    /**
     * Starts true, so a binding that has never executed reports pending bindings.
     */
    private boolean mDirty = true;
}
