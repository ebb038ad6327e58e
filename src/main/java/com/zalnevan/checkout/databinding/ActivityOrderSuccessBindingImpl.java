/*
 * Concrete binding for the order success layout. It maps the layout's views into 18 slots, hands
 * them to the parent constructor and keeps one OrderSuccessViewModel variable. A dirty-flag word
 * records what changed: setters mark bits under a lock and request a rebind. executeBindings then
 * clears the bits and passes the model's cartV4Enabled value to goneUnless for the back-to-cart
 * button.
 */
package com.zalnevan.checkout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.checkout.BR;
import com.zalnevan.checkout.OrderSuccessViewModel;
import com.zalnevan.checkout.R;
import com.zalnevan.checkout.views.TicketInsuranceView;
import com.zalnevan.contacts.view.AttendeesFieldView;
import com.zalnevan.contacts.view.LocalAddressDisclosureView;
import com.zalnevan.databinding.adapter.ViewBindingAdapterKt;

public class ActivityOrderSuccessBindingImpl extends ActivityOrderSuccessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so sIncludes stays null.
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Slots 0 to 2 are not listed here;
        // they hold the root layout, the back-to-cart button and an inner LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_scroll_view, 3);
        sViewsWithIds.put(R.id.success_event_checkout_listing_delivery_method_more_info, 4);
        sViewsWithIds.put(R.id.success_event_checkout_pickup_more_info, 5);
        sViewsWithIds.put(R.id.success_attendees_field, 6);
        sViewsWithIds.put(R.id.success_local_address, 7);
        sViewsWithIds.put(R.id.view_order_button, 8);
        sViewsWithIds.put(R.id.find_more_events_button, 9);
        sViewsWithIds.put(R.id.success_order_number, 10);
        sViewsWithIds.put(R.id.order_success_items_recycler_view, 11);
        sViewsWithIds.put(R.id.seller_info_divider, 12);
        sViewsWithIds.put(R.id.seller_info_title, 13);
        sViewsWithIds.put(R.id.seller_info_subtitle, 14);
        sViewsWithIds.put(R.id.ticket_insurance, 15);
        sViewsWithIds.put(R.id.fan_protect_container, 16);
        sViewsWithIds.put(R.id.fan_protect_icon, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    /**
     * Allocates 18 slots, indexes 0 to 17, which covers 17, the highest slot in sViewsWithIds.
     */
    public ActivityOrderSuccessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityOrderSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is one slot cast to its view type, in the parent constructor's order. For
        // example, R.id.ticket_insurance maps to slot 15, so bindings[15] becomes ticketInsurance.
        // The leading 0 is the local field count, since no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.Button) bindings[9]
            , (android.widget.ScrollView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.zalnevan.contacts.view.AttendeesFieldView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.zalnevan.contacts.view.LocalAddressDisclosureView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (com.zalnevan.checkout.views.TicketInsuranceView) bindings[15]
            , (android.widget.Button) bindings[8]
            );
        // Clears the tags on the three views in slots 0 to 2. Then setRootTag attaches this
        // binding to the root view.
        this.backToCartButton.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.parentLayout.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings pass runs even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also replaces the all-ones starting value. Bit
                // 0x2 is the invalidate-all flag.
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
        boolean variableSet = true;
        // Only the orderSuccessViewModel ID is accepted. Any other ID returns false with no
        // change, and a value of another type fails the cast with a ClassCastException.
        if (BR.orderSuccessViewModel == variableId) {
            setOrderSuccessViewModel((com.zalnevan.checkout.OrderSuccessViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderSuccessViewModel(@Nullable com.zalnevan.checkout.OrderSuccessViewModel OrderSuccessViewModel) {
        this.mOrderSuccessViewModel = OrderSuccessViewModel;
        synchronized(this) {
            // Bit 0x1 marks the view model as changed. The lock keeps this read-modify-write from
            // racing the flag reset in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.orderSuccessViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, matching the local field
        // count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setter called mid-binding sets
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnevan.checkout.OrderSuccessViewModel orderSuccessViewModel = mOrderSuccessViewModel;
        boolean orderSuccessViewModelCartV4Enabled = false;

        // Mask 0x3 covers both the view model bit and the invalidate-all bit. For example, if a
        // view model is set after a pass has cleared the flags, dirtyFlags is 0x1, and 0x1 & 0x3
        // is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null view model leaves the value false, so goneUnless receives false.
                if (orderSuccessViewModel != null) {
                    // read orderSuccessViewModel.cartV4Enabled
                    orderSuccessViewModelCartV4Enabled = orderSuccessViewModel.getCartV4Enabled();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.backToCartButton, orderSuccessViewModelCartV4Enabled);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): orderSuccessViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
