/*
 * Shows one Addon in a related-event row. The constructor maps the row's views once, setItem
 * stores the item and requests a rebind, and executeBindings copies the item's image URL, name,
 * date and venue into the views. mDirtyFlags tracks a new item (0x1) and a full invalidation
 * (0x2). No observable fields are watched, so a change inside an Addon appears only after setItem
 * or invalidateAll. A null formatted date shows a placeholder string instead.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.shoppingcartview.BR;
import com.zalnevan.shoppingcartview.R;

public class RelatedEventAddonItemBindingImpl extends RelatedEventAddonItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 and 6 hold views that have an id but no binding expression; slots 1 to 4 and the
        // root at 0 come from the layout's binding tags.
        sViewsWithIds.put(R.id.see_tickets_button, 5);
        sViewsWithIds.put(R.id.guideline, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    public RelatedEventAddonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, covering slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RelatedEventAddonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.Button) bindings[5]
            );
        this.addonEventImage.setTag(null);
        this.addonEventName.setTag(null);
        this.addonItemEventDate.setTag(null);
        this.addonItemEventVenue.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidation bit, and it falls inside the 0x3 mask checked
                // in executeBindings.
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
        // Only BR.item is accepted; any other id returns false.
        if (BR.item == variableId) {
            setItem((com.zalnevan.checkout.shoppingcart.view.models.Addon) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.zalnevan.checkout.shoppingcart.view.models.Addon Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 records a new item, and notifyPropertyChanged informs listeners on the
            // binding itself.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can ever schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together under the lock keeps an update that arrives
        // mid-pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemVenueName = null;
        java.lang.String itemFormattedEventDate = null;
        java.lang.String itemFormattedEventDateAddonItemEventDateAndroidStringGlobal_date_tbd = null;
        java.lang.String itemName = null;
        com.zalnevan.checkout.shoppingcart.view.models.Addon item = mItem;
        boolean itemFormattedEventDateNull = false;
        java.lang.String itemEventTypeImageUrl = null;

        // Either a new item or a full invalidation recomputes every value shown in the row.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves every string null, so the date falls back to the placeholder
                // and null reaches the other views.
                if (item != null) {
                    // read item.venueName
                    itemVenueName = item.getVenueName();
                    // read item.formattedEventDate
                    itemFormattedEventDate = item.getFormattedEventDate();
                    // read item.name
                    itemName = item.getName();
                    // read item.eventTypeImageUrl
                    itemEventTypeImageUrl = item.getEventTypeImageUrl();
                }


                // read item.formattedEventDate == null
                itemFormattedEventDateNull = (itemFormattedEventDate) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemFormattedEventDateNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // For example, a null formattedEventDate shows the global_date_tbd string from the
                // core module's resources, while any non-null value is shown as it is.
                if (itemFormattedEventDateNull) {
                    // read @string/global_date_tbd
                    itemFormattedEventDateAddonItemEventDateAndroidStringGlobal_date_tbd = addonItemEventDate.getResources().getString(com.zalnevan.core.R.string.global_date_tbd);
                }
                else {
                    // read item.formattedEventDate
                    itemFormattedEventDateAddonItemEventDateAndroidStringGlobal_date_tbd = itemFormattedEventDate;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // The image is loaded by bindImageFromUrl, which may receive a null URL.
            com.zalnevan.checkout.shoppingcart.view.adapters.CartItemsBindingAdapterKt.bindImageFromUrl(this.addonEventImage, itemEventTypeImageUrl);
            TextViewBindingAdapter.setText(this.addonEventName, itemName);
            TextViewBindingAdapter.setText(this.addonItemEventDate, itemFormattedEventDateAddonItemEventDateAndroidStringGlobal_date_tbd);
            TextViewBindingAdapter.setText(this.addonItemEventVenue, itemVenueName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
