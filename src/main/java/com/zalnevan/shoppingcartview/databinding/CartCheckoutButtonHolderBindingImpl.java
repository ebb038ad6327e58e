/*
 * Binds a checkout button holder layout to a CartTabHostViewModel. It shows the cart subtotal and
 * item count, and it tints the text and the background by whether the count is zero. Setting the
 * view model, a LiveData emission or invalidateAll each sets a bit in dirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits under the object's lock, re-reads
 * viewModel.subtotalQuantity, re-registers its observer and pushes the results into three text
 * views and the root layout.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.zalnevan.checkout.shoppingcart.view.adapters.CartItemsBindingAdapterKt;
import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState;
import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel;
import com.zalnevan.shoppingcartview.BR;
import com.zalnevan.widgets.R;

public class CartCheckoutButtonHolderBindingImpl extends CartCheckoutButtonHolderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;
    // dirty flag
    private long dirtyFlags = -1L;

    public CartCheckoutButtonHolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and fills four slots with its views; no id table or
        // included layouts are used here, so both lookup tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CartCheckoutButtonHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field, id 0, which holds the subtotalQuantity LiveData;
        // slots 3, 1 and 2 become cartPrice, cartQuantity and checkoutTitle.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags mapBindings used to find these views, before setRootTag marks the root
        // with this binding.
        this.cartPrice.setTag(null);
        this.cartQuantity.setTag(null);
        this.checkoutTitle.setTag(null);
        this.boundView0 =  (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so the first pass binds every view even before a view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone passes the 0x7 check in executeBindings, so
                // the next pass recomputes everything.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is known; any other id returns false and leaves the binding
        // untouched.
        if (BR.viewModel == variableId) {
            setViewModel((com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel ViewModel) {
        // Only the dirty bit is written under the lock, not the field; notifyPropertyChanged then
        // tells listeners of the bindable viewModel property before a rebind is queued.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the subtotalQuantity LiveData registered in executeBindings;
                // other ids are not observed and return false.
                return onChangeViewModelSubtotalQuantity((LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState.SubtotalQuantity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSubtotalQuantity(LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState.SubtotalQuantity> ViewModelSubtotalQuantity, int fieldId) {
        // A LiveData emission arrives with BR._all; it sets bit 0x1 and returns true so a rebind
        // is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the bits to a local and clears the field in one locked step, so a change
            // arriving while views update sets fresh bits and triggers another pass instead of
            // being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.subtotalQuantity.getValue()
        CartItemsState.SubtotalQuantity viewModelSubtotalQuantityGetValue = null;
        // viewModel.subtotalQuantity
        LiveData<CartItemsState.SubtotalQuantity> viewModelSubtotalQuantity = null;
        // viewModel
        CartTabHostViewModel viewModel = this.mViewModel;
        // viewModel.subtotalQuantity.getValue() == null ? 0 : viewModel.subtotalQuantity.getValue().quantity
        int viewModelSubtotalQuantityGetValueQuantity = 0;
        // quantity != 0
        boolean viewModelSubtotalQuantityGetValueQuantityInt0 = false;
        // quantity as text
        String viewModelSubtotalQuantityGetValueQuantityInt0Str = null;
        // viewModel.subtotalQuantity.getValue().subtotal
        String viewModelSubtotalQuantity2GetValueSubtotal = null;
        // background color depending on whether the cart has items
        int viewModelSubtotalQuantityGetValueQuantityInt0Color = 0;

        // 0x7 covers all three inputs: LiveData change 0x1, new view model 0x2, full invalidate
        // 0x4.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.subtotalQuantity
                    viewModelSubtotalQuantity = viewModel.getSubtotalQuantity();
                }
                // Registering under id 0 replaces any earlier observed LiveData; with no view
                // model, null is passed, which drops the old registration.
                updateLiveDataRegistration(0, viewModelSubtotalQuantity);


                if (viewModelSubtotalQuantity != null) {
                    // read viewModel.subtotalQuantity.getValue()
                    viewModelSubtotalQuantityGetValue = viewModelSubtotalQuantity.getValue();
                }


                // With no value yet, quantity stays 0 and subtotal stays null, so the price text
                // is cleared and the count shows "0".
                if (viewModelSubtotalQuantityGetValue != null) {
                    // read viewModel.subtotalQuantity.getValue().quantity
                    viewModelSubtotalQuantityGetValueQuantity = viewModelSubtotalQuantityGetValue.getQuantity();
                    // read viewModel.subtotalQuantity.getValue().subtotal
                    viewModelSubtotalQuantity2GetValueSubtotal = viewModelSubtotalQuantityGetValue.getSubtotal();
                }


                // Example: a value with quantity 3 yields the text "3" and the flag true; quantity
                // 0 yields "0" and false.
                viewModelSubtotalQuantityGetValueQuantityInt0Str = java.lang.Integer.toString(viewModelSubtotalQuantityGetValueQuantity);
                viewModelSubtotalQuantityGetValueQuantityInt0 = (viewModelSubtotalQuantityGetValueQuantity) != (0);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelSubtotalQuantityGetValueQuantityInt0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // A nonzero quantity picks R.color.sh_fucsia_dark and zero picks
                // R.color.sh_dark_steel, resolved through the root view.
                viewModelSubtotalQuantityGetValueQuantityInt0Color = ViewDataBinding.getColorFromResource(boundView0, viewModelSubtotalQuantityGetValueQuantityInt0 ? R.color.sh_fucsia_dark : R.color.sh_dark_steel);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

                TextViewBindingAdapter.setText(this.cartPrice, viewModelSubtotalQuantity2GetValueSubtotal);
            // The same raw quantity goes to textColorBasedOnCartItems for each of the three text
            // views, so their colors change together.
            CartItemsBindingAdapterKt.textColorBasedOnCartItems(this.cartPrice, viewModelSubtotalQuantityGetValueQuantity);
                TextViewBindingAdapter.setText(this.cartQuantity, viewModelSubtotalQuantityGetValueQuantityInt0Str);
            CartItemsBindingAdapterKt.textColorBasedOnCartItems(this.cartQuantity, viewModelSubtotalQuantityGetValueQuantity);
            CartItemsBindingAdapterKt.textColorBasedOnCartItems(this.checkoutTitle, viewModelSubtotalQuantityGetValueQuantity);
            // The resolved color int is wrapped in a drawable and set as the root's background.
            ViewBindingAdapter.setBackground(this.boundView0, Converters.convertColorToDrawable(viewModelSubtotalQuantityGetValueQuantityInt0Color));
        }
    }
}
