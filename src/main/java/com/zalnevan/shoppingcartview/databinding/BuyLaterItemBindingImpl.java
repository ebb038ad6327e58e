/*
 * Pushes a buy-later CartItem into the views of buy_later_item. The constructor maps the view tree
 * into a 13-slot array, hands the slots to the base class and calls invalidateAll so that a first
 * pass runs. setShoppingCartItem and invalidateAll each set a bit in mDirtyFlags under the
 * instance lock and request a rebind. executeBindings later takes and clears those bits under the
 * same lock, reads the item's fields once, and writes the text, image and spinner contents. Bit
 * 0x1 marks a new item and 0x2 a full invalidation; either one triggers the same full update.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.checkout.shoppingcart.view.adapters.CartItemsBindingAdapterKt;
import com.zalnevan.checkout.shoppingcart.view.models.CartItem;
import com.zalnevan.shoppingcartview.BR;
import com.zalnevan.shoppingcartview.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class BuyLaterItemBindingImpl extends BuyLaterItemBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 7 to 12 of the bindings array to views that are only referenced. Slots 0 to 6
     * hold the root and the views that receive values.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.deleteButton, 8);
        sViewsWithIds.put(R.id.checkbox, 9);
        sViewsWithIds.put(R.id.textViewAlreadyInCart, 10);
        sViewsWithIds.put(R.id.spinner, 11);
        sViewsWithIds.put(R.id.guideline, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so a pass counts as pending from construction; invalidateAll in
     * the constructor then replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public BuyLaterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count: the root at 0, six bound views at 1 to 6, and six ID-only views at
        // 7 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private BuyLaterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is tracked, which matches onFieldChange always
        // returning false. The casts map slots onto the superclass parameter order; for example,
        // slot 2 becomes cartItemDeliveryMethod and slot 5 becomes spinnerDropdown.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.ImageButton) bindings[8]
            , (android.view.View) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (android.widget.AutoCompleteTextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags on the views in slots 0 to 6 once they have been located. setRootTag
        // then ties the root view to this binding.
        this.cartItemDeliveryMethod.setTag(null);
        this.cartItemEventDate.setTag(null);
        this.cartItemEventImage.setTag(null);
        this.cartItemEventName.setTag(null);
        this.cartItemPrice.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.spinnerDropdown.setTag(null);
        setRootTag(root);
        // Forces a first full binding, so the views are filled even if setShoppingCartItem is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so 0x2 replaces any pending bits. This loses nothing, because
        // executeBindings treats 0x1 and 0x2 alike.
        synchronized(this) {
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

    /**
     * Returns true only for BR.shoppingCartItem; any other ID leaves the binding unchanged and
     * returns false. A value that is not a CartItem fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.shoppingCartItem == variableId) {
            setShoppingCartItem((com.zalnevan.checkout.shoppingcart.view.models.CartItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * ORs in 0x1 so that a pending invalidation is kept, notifies listeners of the bindable
     * property, and then schedules executeBindings.
     */
    public void setShoppingCartItem(@Nullable CartItem ShoppingCartItem) {
        this.mShoppingCartItem = ShoppingCartItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.shoppingCartItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. A change that arrives during the pass
        // then sets new bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shoppingCartItemEventDate = null;
        com.zalnevan.checkout.shoppingcart.view.models.CartItem shoppingCartItem = mShoppingCartItem;
        java.lang.String shoppingCartItemEventDateJavaLangString = null;
        java.lang.String shoppingCartItemQuanityInt0 = null;
        java.util.List<java.lang.String> shoppingCartItemSplitVector = null;
        int shoppingCartItemQuanity = 0;
        java.lang.String shoppingCartItemDeliveryMethod = null;
        boolean shoppingCartItemEventDateJavaLangStringInt1 = false;
        java.lang.String shoppingCartItemEventImageUrl = null;
        java.lang.String shoppingCartItemFormattedListingPrice = null;
        java.lang.String shoppingCartItemEventName = null;
        java.lang.String shoppingCartItemEventDateJavaLangComZalneVanCoreRStringGlobalDateTbd = null;
        java.lang.String spinnerDropdownAndroidStringSpinnerQuantityShoppingCartItemQuanity = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item every local keeps its default: the texts and list stay null,
                // the quantity is 0, and the date falls back to the TBD text.
                if (shoppingCartItem != null) {
                    // read shoppingCartItem.formattedEventDate
                    shoppingCartItemEventDate = shoppingCartItem.getFormattedEventDate();
                    // read shoppingCartItem.deliveryMethod
                    shoppingCartItemDeliveryMethod = shoppingCartItem.getDeliveryMethod();
                    // read shoppingCartItem.splitVector
                    shoppingCartItemSplitVector = shoppingCartItem.getSplitVector();
                    // read shoppingCartItem.formattedListingPrice
                    shoppingCartItemFormattedListingPrice = shoppingCartItem.getFormattedListingPrice();
                    // read shoppingCartItem.quantity
                    shoppingCartItemQuanity = shoppingCartItem.getQuantity();
                    // read shoppingCartItem.eventImageUrl
                    shoppingCartItemEventImageUrl = shoppingCartItem.getEventImageUrl();
                    // read shoppingCartItem.eventName
                    shoppingCartItemEventName = shoppingCartItem.getEventName();
                }


                shoppingCartItemEventDateJavaLangString = shoppingCartItemEventDate;


                // read (shoppingCartItem.formattedEventDate) == null
                shoppingCartItemEventDateJavaLangStringInt1 = (shoppingCartItemEventDateJavaLangString) == (null);
                // read Integer.toString(shoppingCartItem.quantity)
                shoppingCartItemQuanityInt0 = java.lang.Integer.toString(shoppingCartItemQuanity);
            // Bits 0x4 and 0x8 record which branch of the date choice applies. They exist only in
            // this local copy and are never stored back into mDirtyFlags.
            if ((dirtyFlags & 0x3L) != 0) {
                if(shoppingCartItemEventDateJavaLangStringInt1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // a missing event date is shown as the core "date TBD" text
                shoppingCartItemEventDateJavaLangComZalneVanCoreRStringGlobalDateTbd = ((shoppingCartItemEventDateJavaLangStringInt1) ? (cartItemEventDate.getResources().getString(com.zalnevan.core.R.string.global_date_tbd)) : (shoppingCartItemEventDateJavaLangString));
                // read spinnerDropdown.resources.getString(R.string.spinner_quantity, Integer.toString(shoppingCartItem.quantity))
                spinnerDropdownAndroidStringSpinnerQuantityShoppingCartItemQuanity = spinnerDropdown.getResources().getString(R.string.spinner_quantity, shoppingCartItemQuanityInt0);
        }
        // All seven view updates run together whenever either dirty bit is set. For example, a
        // quantity of 2 becomes "2" and fills the spinner_quantity format to give the dropdown's
        // text.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.cartItemDeliveryMethod, shoppingCartItemDeliveryMethod);
            TextViewBindingAdapter.setText(this.cartItemEventDate, shoppingCartItemEventDateJavaLangComZalneVanCoreRStringGlobalDateTbd);
            // The URL is passed as read, and it is null when no item is set.
            CartItemsBindingAdapterKt.bindImageFromUrl(this.cartItemEventImage, shoppingCartItemEventImageUrl);
            TextViewBindingAdapter.setText(this.cartItemEventName, shoppingCartItemEventName);
            TextViewBindingAdapter.setText(this.cartItemPrice, shoppingCartItemFormattedListingPrice);
            // The dropdown gets the formatted quantity as its text, then receives the split-vector
            // list through bindSpinnerFromList; with a null item these are "0" in the format and a
            // null list.
            TextViewBindingAdapter.setText(this.spinnerDropdown, spinnerDropdownAndroidStringSpinnerQuantityShoppingCartItemQuanity);
            CartItemsBindingAdapterKt.bindSpinnerFromList(this.spinnerDropdown, shoppingCartItemSplitVector);
        }
    }
}
