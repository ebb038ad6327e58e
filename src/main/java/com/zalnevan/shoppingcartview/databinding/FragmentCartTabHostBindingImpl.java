/*
 * Binds the cart tab host layout to a CartTabHostViewModel, driving only the progress bar from
 * viewModel.state. The other views are found by tag or id and handed to the base class.
 * setViewModel, invalidateAll and state emissions set bits under the lock and request a rebind.
 * executeBindings snapshots and clears those bits, re-reads isProgressBarLoading and passes it to
 * goneUnless.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.shoppingcartview.BR;
import com.zalnevan.shoppingcartview.R;

public class FragmentCartTabHostBindingImpl extends FragmentCartTabHostBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cartItemsPlaceholder, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.appBarLayout, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.tabLayout, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.fragmentContainer, 8);
        sViewsWithIds.put(R.id.goToCheckoutHolder, 9);
        sViewsWithIds.put(R.id.checkoutHolderUrgencyMsg, 10);
        sViewsWithIds.put(R.id.checkoutButton, 11);
    }
    // views for binding
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView1;
    // dirty flag
    private long dirtyFlags = -1L;

    public FragmentCartTabHostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: 0 and 1 for the tagged root and ConstraintLayout, and 2 to 11 for the ids
        // listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentCartTabHostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 becomes parentCoord, the root; the other fields take the slot given in the id
        // table, e.g. R.id.checkoutButton at 11 becomes checkoutButton.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.fragment.app.FragmentContainerView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (com.zalnevan.checkout.shoppingcart.view.views.ShoppingCartTabLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.boundView1 =  (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.boundView1.setTag(null);
        // Only the two tagged views have their tags cleared; the id-only views were found without
        // tags.
        this.parentCoord.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes the 0x7 mask, forcing a full pass on the next rebind.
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
        // Any variable other than viewModel is refused with false.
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
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch state from the new model and move the LiveData
            // registration to it.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the state LiveData; its emissions reach onChangeViewModelState.
                return onChangeViewModelState((androidx.lifecycle.LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState> ViewModelState, int fieldId) {
        // BR._all marks a whole-value change, which sets 0x1 and asks for a rebind.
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
            dirtyFlags = this.dirtyFlags;
            // Reading and clearing together under the lock means bits set during the pass start
            // another pass rather than vanish.
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.state
        androidx.lifecycle.LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState> viewModelState = null;
        // viewModel
        com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel viewModel = this.mViewModel;
        // viewModel.state.getValue().isProgressBarLoading()
        boolean viewModelStateGetValueIsProgressBarLoading = false;
        // viewModel.state.getValue()
        com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState viewModelStateGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState = viewModel.getState();
                }
                // Re-registering id 0 swaps the observed LiveData; null clears the registration
                // when no view model is set.
                updateLiveDataRegistration(0, viewModelState);


                if (viewModelState != null) {
                    // read viewModel.state.getValue()
                    viewModelStateGetValue = viewModelState.getValue();
                }


                // No model or no value leaves the flag false, and that false is what goneUnless
                // then receives.
                if (viewModelStateGetValue != null) {
                    // read viewModel.state.getValue().isProgressBarLoading()
                    viewModelStateGetValueIsProgressBarLoading = viewModelStateGetValue.isProgressBarLoading();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

                // The progress bar is the only view this pass sets.
                com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.progressBar, viewModelStateGetValueIsProgressBarLoading);
        }
    }
}
