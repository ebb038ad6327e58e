/*
 * Shows one CartItem in a cart row. The constructor maps the row's views once, setShoppingCartItem
 * stores the item and requests a rebind, and executeBindings reads the item's fields into text
 * views, the event image and the quantity dropdown. mDirtyFlags uses 0x1 for a new item and 0x2
 * for a full invalidation. Because no observable fields are registered, edits inside a CartItem
 * show only after it is set again or the binding is invalidated. A null date shows a placeholder,
 * and the quantity is formatted into the spinner_quantity string.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalnevan.shoppingcartview.BR;
import com.zalnevan.shoppingcartview.R;

public class ShoppingCartItemBindingImpl extends ShoppingCartItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 7 to 13 hold views that have an id but no binding expression; the bound views and
        // the root use slots 0 to 6.
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.deleteButton, 8);
        sViewsWithIds.put(R.id.buyLater, 9);
        sViewsWithIds.put(R.id.spinner, 10);
        sViewsWithIds.put(R.id.guideline, 11);
        sViewsWithIds.put(R.id.barrierTop, 12);
        sViewsWithIds.put(R.id.barrierBottom, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    public ShoppingCartItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array, covering slots 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ShoppingCartItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional. For example, slot 13 becomes barrierBottom and slot 5 becomes
        // spinnerDropdown, so the order must match the parent constructor's parameters.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[13]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageButton) bindings[8]
            , (android.view.View) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.AutoCompleteTextView) bindings[5]
            );
        this.cartItemDeliveryMethod.setTag(null);
        this.cartItemEventDate.setTag(null);
        this.cartItemEventImage.setTag(null);
        this.cartItemEventName.setTag(null);
        this.cartItemPrice.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.spinnerDropdown.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-invalidation bit 0x2 lies inside the 0x3 mask, so the next pass
                // recomputes everything.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.shoppingCartItem is consumed; any other id returns false.
        if (BR.shoppingCartItem == variableId) {
            setShoppingCartItem((com.zalnevan.checkout.shoppingcart.view.models.CartItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShoppingCartItem(@Nullable com.zalnevan.checkout.shoppingcart.view.models.CartItem ShoppingCartItem) {
        this.mShoppingCartItem = ShoppingCartItem;
        synchronized(this) {
            // Bit 0x1 marks a new item, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.shoppingCartItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits in one locked step keeps updates that arrive during the
        // pass for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int shoppingCartItemQuantity = 0;
        java.lang.String androidStringSpinner_quantityInt1QuantityFinal = null;
        java.lang.String shoppingCartItemFormattedEventDate = null;
        java.lang.String shoppingCartItemFormattedEventDateCartItemEventDateAndroidStringGlobal_date_tbd = null;
        com.zalnevan.checkout.shoppingcart.view.models.CartItem shoppingCartItem = mShoppingCartItem;
        java.util.List<java.lang.String> shoppingCartItemSplitVector = null;
        boolean shoppingCartItemFormattedEventDateNull = false;
        java.lang.String self1QuantityFinal = null;
        java.lang.String shoppingCartItemEventImageUrl = null;
        java.lang.String shoppingCartItemDeliveryMethod = null;
        java.lang.String shoppingCartItemEventName = null;
        java.lang.String shoppingCartItemFormattedListingPrice = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item keeps every default: quantity 0, null strings, and a null split
                // vector passed to bindSpinnerFromList.
                if (shoppingCartItem != null) {
                    // read shoppingCartItem.formattedEventDate
                    shoppingCartItemFormattedEventDate = shoppingCartItem.getFormattedEventDate();
                    // read shoppingCartItem.deliveryMethod
                    shoppingCartItemDeliveryMethod = shoppingCartItem.getDeliveryMethod();
                    // read shoppingCartItem.splitVector
                    shoppingCartItemSplitVector = shoppingCartItem.getSplitVector();
                    // read shoppingCartItem.formattedListingPrice
                    shoppingCartItemFormattedListingPrice = shoppingCartItem.getFormattedListingPrice();
                    // read shoppingCartItem.quantity
                    shoppingCartItemQuantity = shoppingCartItem.getQuantity();
                    // read shoppingCartItem.eventImageUrl
                    shoppingCartItemEventImageUrl = shoppingCartItem.getEventImageUrl();
                    // read shoppingCartItem.eventName
                    shoppingCartItemEventName = shoppingCartItem.getEventName();
                }


                // read shoppingCartItem.formattedEventDate == null
                shoppingCartItemFormattedEventDateNull = (shoppingCartItemFormattedEventDate) == (null);
                // read Integer.toString(shoppingCartItem.quantity)
                self1QuantityFinal = java.lang.Integer.toString(shoppingCartItemQuantity);
            if((dirtyFlags & 0x3L) != 0) {
                if(shoppingCartItemFormattedEventDateNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read @string/spinner_quantity
                androidStringSpinner_quantityInt1QuantityFinal = spinnerDropdown.getResources().getString(R.string.spinner_quantity, self1QuantityFinal);
                // A null formattedEventDate uses global_date_tbd from the core module's resources;
                // otherwise the item's string is used as it is.
                if (shoppingCartItemFormattedEventDateNull) {
                    // read @string/global_date_tbd
                    shoppingCartItemFormattedEventDateCartItemEventDateAndroidStringGlobal_date_tbd = cartItemEventDate.getResources().getString(com.zalnevan.core.R.string.global_date_tbd);
                }
                else {
                    // read shoppingCartItem.formattedEventDate
                    shoppingCartItemFormattedEventDateCartItemEventDateAndroidStringGlobal_date_tbd = shoppingCartItemFormattedEventDate;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.cartItemDeliveryMethod, shoppingCartItemDeliveryMethod);
            TextViewBindingAdapter.setText(this.cartItemEventDate, shoppingCartItemFormattedEventDateCartItemEventDateAndroidStringGlobal_date_tbd);
            com.zalnevan.checkout.shoppingcart.view.adapters.CartItemsBindingAdapterKt.bindImageFromUrl(this.cartItemEventImage, shoppingCartItemEventImageUrl);
            TextViewBindingAdapter.setText(this.cartItemEventName, shoppingCartItemEventName);
            TextViewBindingAdapter.setText(this.cartItemPrice, shoppingCartItemFormattedListingPrice);
            // The dropdown's text is set first, and then bindSpinnerFromList receives the item's
            // split vector, which may be null.
            TextViewBindingAdapter.setText(this.spinnerDropdown, androidStringSpinner_quantityInt1QuantityFinal);
            com.zalnevan.checkout.shoppingcart.view.adapters.CartItemsBindingAdapterKt.bindSpinnerFromList(this.spinnerDropdown, shoppingCartItemSplitVector);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
