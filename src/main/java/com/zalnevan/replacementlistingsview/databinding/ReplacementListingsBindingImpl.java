/*
 * Concrete binding whose only bound expression sends the view model's count to
 * visibilityBasedOnReplacementListings for the similarTickets view. Setting the view model or
 * calling invalidateAll sets bits in mDirtyFlags and schedules a rebind. executeBindings takes and
 * clears those bits under the instance lock, reads getCount and calls the adapter. Nothing inside
 * the view model is observed, so a new count reaches the view only when the view model is set
 * again or the binding is invalidated.
 */
package com.zalnevan.replacementlistingsview.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.replacementlistingsview.BR;
import com.zalnevan.replacementlistingsview.R;

public class ReplacementListingsBindingImpl extends ReplacementListingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 7 are found by id; slot 0 is the root and slot 1 holds similarTickets, the
        // one view with a bound expression.
        sViewsWithIds.put(R.id.replacement_listings_placeholder, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.replacement_listings_title_textview, 4);
        sViewsWithIds.put(R.id.replacement_listing_suggestion_textview, 5);
        sViewsWithIds.put(R.id.replacement_listings_return_to_event_button, 6);
        sViewsWithIds.put(R.id.replacement_listings_recycler_view, 7);
    }

    public ReplacementListingsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots in all: the root, similarTickets and the six id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ReplacementListingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags on the root and similarTickets; the id-only views are left
        // untouched.
        this.layoutReplacementListings.setTag(null);
        this.similarTickets.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 to mark everything dirty; executeBindings treats it like a new view
                // model because both bits fall under its 0x3 mask.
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
        // Returns false for any other id; a value of the wrong type makes the cast throw
        // ClassCastException.
        if (BR.replacementListingsViewModel == variableId) {
            setReplacementListingsViewModel((com.zalnevan.checkout.replacementlistings.view.ReplacementListingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReplacementListingsViewModel(@Nullable com.zalnevan.checkout.replacementlistings.view.ReplacementListingsViewModel ReplacementListingsViewModel) {
        this.mReplacementListingsViewModel = ReplacementListingsViewModel;
        synchronized(this) {
            // The field is written before the lock is taken; only the flag update is synchronized.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.replacementListingsViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnevan.checkout.replacementlistings.view.ReplacementListingsViewModel replacementListingsViewModel = mReplacementListingsViewModel;
        // Stays 0 when no view model is set, so the adapter still runs with a count of 0.
        int replacementListingsViewModelCount = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (replacementListingsViewModel != null) {
                    // read replacementListingsViewModel.count
                    replacementListingsViewModelCount = replacementListingsViewModel.getCount();
                }
        }
        // Example: a flag value of 0x1, 0x2 or 0x3 all pass this mask, so any set or invalidate
        // reapplies the count.
        if ((dirtyFlags & 0x3L) != 0) {

            com.zalnevan.checkout.replacementlistings.view.ReplacementListingsBindingAdapterKt.visibilityBasedOnReplacementListings(this.similarTickets, replacementListingsViewModelCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): replacementListingsViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
