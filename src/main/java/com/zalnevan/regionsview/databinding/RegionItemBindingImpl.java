/*
 * Binds one region row: a ConstraintLayout root showing a flag image, a region name, a calling
 * code and a check mark, and turns a tap on the row into a pick call on the view model. Setters
 * store their variable, set a dirty bit and request a rebind. Later, executeBindings takes the
 * bits under the lock and writes values into the views only for the bits that changed. The row's
 * click listener is an OnClickListener with source id 1 that calls back into
 * _internalCallbackOnClick, which reads the current view model and item at tap time.
 */
package com.zalnevan.regionsview.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.library.regions.view.RegionPickerViewModel;
import com.zalnevan.library.regions.view.model.RegionItem;
import com.zalnevan.regionsview.BR;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class RegionItemBindingImpl extends RegionItemBinding  implements com.zalnevan.regionsview.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings finds the row's five views only through their binding
     * tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // bitfield
    private long mDirtyFlags = -1L;

    /**
     * Finds the five views (indexes 0 to 4) under root and hands them to the private constructor,
     * which relies on that index order.
     */
    public RegionItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RegionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index order: 0 is the root ConstraintLayout, 1 the flag image, 2 the region name, 3 the
        // calling code and 4 the check image; the leading 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Binding tags are cleared after mapping, and setRootTag then stores this binding on the
        // root.
        this.callingCodeTv.setTag(null);
        this.checkIv.setTag(null);
        this.flagIv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.regionTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zalnevan.regionsview.generated.callback.OnClickListener(this, 1);
        // mCallback1 must exist before this call, since the first executeBindings (bit 0x4)
        // attaches it to the root.
        invalidateAll();
    }

    /**
     * Assigns 0x4 rather than OR-ing it in; 0x4 alone makes executeBindings refresh every view and
     * attach the click listener, so the other bits add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Any set bit means a rebind is queued but executeBindings hasn't run yet.
     */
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
     * Routes a value by its BR id and returns false for any id this layout doesn't declare, so
     * callers can tell it wasn't applied; a value of the wrong type makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((RegionPickerViewModel) variable);
        }
        else if (BR.regionItem == variableId) {
            setRegionItem((RegionItem.Item) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 lies outside the 0x6 mask in executeBindings, so a new view model changes no view;
     * it is read only when the row is tapped.
     */
    @Override
    public void setViewModel(@Nullable RegionPickerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls inside the 0x6 mask, so the next executeBindings rewrites all four views.
     */
    @Override
    public void setRegionItem(@Nullable RegionItem.Item RegionItem) {
        this.mRegionItem = RegionItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.regionItem);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so no field change ever marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the bits to 0 under the lock means a setter running during binding sets fresh
        // bits and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegionItem.Item regionItem = mRegionItem;
        java.lang.String regionItemRegionCallingCode = null;
        java.lang.String regionItemRegionName = null;
        boolean regionItemIsPicked = false;
        int regionItemRegionFlagRes = 0;
        com.zalnevan.library.regions.usecase.model.Region regionItemRegion = null;

        // Example: after setRegionItem the bits are 0x2, and 0x2 & 0x6 = 0x2, so the item is read;
        // after invalidateAll they are 0x4, which also passes.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null item or region leaves both strings null, isPicked false and flagRes 0, so
                // the views receive those values instead of the code throwing.
                if (regionItem != null) {
                    // read regionItem.region
                    regionItemRegion = regionItem.getRegion();
                    // read regionItem.isPicked
                    regionItemIsPicked = regionItem.isPicked();
                }


                if (regionItemRegion != null) {
                    // read regionItem.region.callingCode
                    regionItemRegionCallingCode = regionItemRegion.getCallingCode();
                    // read regionItem.region.name
                    regionItemRegionName = regionItemRegion.getName();
                    // read regionItem.region.flagRes
                    regionItemRegionFlagRes = regionItemRegion.getFlagRes();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.callingCodeTv, regionItemRegionCallingCode);
            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.invisibleUnless(this.checkIv, regionItemIsPicked);
            this.flagIv.setImageResource(regionItemRegionFlagRes);
            TextViewBindingAdapter.setText(this.regionTv, regionItemRegionName);
        }
        // The listener is set only when 0x4 is present, on the first pass and after invalidateAll;
        // item or view-model changes leave it in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    /**
     * Copying both fields to locals lets the null checks and the call see the same objects even if
     * a setter runs meanwhile. A tap does nothing unless both are set, and sourceId is ignored
     * because the row has a single callback.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.zalnevan.library.regions.view.RegionPickerViewModel viewModel = mViewModel;
        // regionItem
        com.zalnevan.library.regions.view.model.RegionItem.Item regionItem = mRegionItem;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // regionItem != null
        boolean regionItemJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        regionItemJavaLangObjectNull = (regionItem) != (null);
        if (viewModelJavaLangObjectNull && regionItemJavaLangObjectNull) {




            // getRegion() may still return null here; it is passed on unchanged.
            viewModel.onRegionItemPicked(regionItem.getRegion());
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): regionItem
        flag 2 (0x4L): null
    flag mapping end*/
}
