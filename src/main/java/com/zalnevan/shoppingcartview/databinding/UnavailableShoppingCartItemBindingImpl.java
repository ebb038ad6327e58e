/*
 * Fills an unavailable shopping cart row from an UnavailableItem. The constructor maps the
 * inflated views into fields and schedules a first binding pass. setUnavailableItem stores the
 * item, sets a dirty bit and requests a rebind. executeBindings later copies the event name, image
 * URL and formatted date onto the views, and shows the global_date_tbd string when the date is
 * null. The dirty bits are guarded by synchronized blocks and carry changes from the setters to
 * the deferred pass.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.checkout.shoppingcart.view.adapters.CartItemsBindingAdapterKt;
import com.zalnevan.checkout.shoppingcart.view.models.UnavailableItem;
import com.zalnevan.shoppingcartview.BR;
import com.zalnevan.shoppingcartview.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class UnavailableShoppingCartItemBindingImpl extends UnavailableShoppingCartItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no bound expressions, so they get slots 4 to 8 of the bindings
        // array; slots 0 to 3 hold the root and the three bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_holders, 4);
        sViewsWithIds.put(R.id.item_unavailable_title, 5);
        sViewsWithIds.put(R.id.item_unavailable_message, 6);
        sViewsWithIds.put(R.id.close_button, 7);
        sViewsWithIds.put(R.id.view_similar_button, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public UnavailableShoppingCartItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 9-slot array, one slot per view listed above, which the private
        // constructor then casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private UnavailableShoppingCartItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (ImageButton) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[4]
            , (Button) bindings[8]
            );
        // Clears the tags that were used to locate the bound views, now that they are held in
        // fields.
        this.cartItemEventDate.setTag(null);
        this.cartItemEventImage.setTag(null);
        this.cartItemEventName.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures the views are filled once even before any item is set; with a null item the name
        // and image get null and the date shows the TBD text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing resets any earlier bits; 0x2 alone still passes the
                // 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work left that has not yet been applied to the
            // views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is ignored, and returning false tells the caller that this layout
        // has no such variable.
        if (BR.unavailableItem == variableId) {
            setUnavailableItem((UnavailableItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUnavailableItem(@Nullable UnavailableItem unavailableItem) {
        this.mUnavailableItem = unavailableItem;
        synchronized(this) {
            // The bit is OR-ed under the lock so that a concurrent executeBindings, which clears
            // the flags, cannot lose it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.unavailableItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared atomically; a setter that runs after this point
        // sets fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean unavailableItemEventTBD = false;
        java.lang.String cartItemUnavailableEventDate = null;
        java.lang.String unavailableItemEventImageUrl = null;
        java.lang.String unavailableItemEventName = null;
        UnavailableItem unavailableItem = mUnavailableItem;
        java.lang.String stringValueOfCartItemCartItemEventDate = null;

        // Bit 0x1 (item set) or 0x2 (invalidateAll) causes the item's values to be read again.
        if ((dirtyFlags & 0x3L) != 0) {



                if (unavailableItem != null) {
                    // read unavailableItem.eventName
                    unavailableItemEventName = unavailableItem.getEventName();
                    // read unavailableItem.eventImageUrl
                    unavailableItemEventImageUrl = unavailableItem.getEventImageUrl();
                    // read unavailableItem.formattedEventDate
                    cartItemUnavailableEventDate = unavailableItem.getFormattedEventDate();
                }


                // read unavailableItem.formattedEventDate == null
                unavailableItemEventTBD = (cartItemUnavailableEventDate) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(unavailableItemEventTBD) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read unavailableItem.formattedEventDate == null ? @string/global_date_tbd : unavailableItem.formattedEventDate
                stringValueOfCartItemCartItemEventDate = ((unavailableItemEventTBD) ? (cartItemEventDate.getResources().getString(com.zalnevan.core.R.string.global_date_tbd)) : (cartItemUnavailableEventDate));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The views are written only when a relevant bit was set, so a pass with clean flags
            // leaves them untouched.
            TextViewBindingAdapter.setText(this.cartItemEventDate, stringValueOfCartItemCartItemEventDate);
            CartItemsBindingAdapterKt.bindImageFromUrl(this.cartItemEventImage, unavailableItemEventImageUrl);
            TextViewBindingAdapter.setText(this.cartItemEventName, unavailableItemEventName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): unavailableItem
        flag 1 (0x2L): null
        flag 2 (0x4L): unavailableItem.formattedEventDate == null ? @string/global_date_tbd : unavailableItem.formattedEventDate (false branch)
        flag 3 (0x8L): unavailableItem.formattedEventDate == null ? @string/global_date_tbd : unavailableItem.formattedEventDate (true branch)
    flag mapping end*/
}
