/*
 * Binds the buy-later fragment layout to a CartTabHostViewModel, switching between the item list
 * and the empty-state views from viewModel.state. setViewModel, invalidateAll and emissions of the
 * observed state LiveData each set a bit in dirtyFlags and ask for a rebind. executeBindings takes
 * and clears those bits under the lock, reads isBuyLayerEmpty from the current state and sets
 * three visibilities. The list always gets the opposite visibility to the two empty-state views.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.shoppingcartview.BR;

public class FragmentBuyLaterItemsBindingImpl extends FragmentBuyLaterItemsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout boundView0;
    /**
     * Image in the empty state; it always shares emptyView's visibility.
     */
    @NonNull
    private final android.widget.ImageView boundView2;
    // dirty flag
    private long dirtyFlags = -1L;

    public FragmentBuyLaterItemsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are filled from the tagged views of the root; no id table or included layouts
        // are used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentBuyLaterItemsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, id 0, is kept for viewModel.state; slot 3 is the recycler view and
        // slot 1 the empty view.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.buyLaterItemsRecyclerView.setTag(null);
        this.emptyView.setTag(null);
        this.boundView0 =  (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.boundView0.setTag(null);
        this.boundView2 =  (android.widget.ImageView) bindings[2];
        // Clearing these tags before setRootTag leaves only the root tagged, with this binding.
        this.boundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x7 mask in executeBindings, so the next pass recomputes
                // every view.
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
        // Unknown variable ids return false so callers can tell the variable was not taken.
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
            // Bit 0x2 records the new view model; the rebind then re-reads state from it and moves
            // the LiveData registration.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Id 0 is the state LiveData registered in executeBindings; other ids yield false.
                return onChangeViewModelState((androidx.lifecycle.LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState> ViewModelState, int fieldId) {
        // Only whole-value notifications with BR._all set bit 0x1 and request a rebind.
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
            // Snapshot and clear happen in one locked step, so a change arriving mid-pass sets new
            // bits and schedules another pass.
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.state
        androidx.lifecycle.LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState> viewModelState = null;
        // viewModel.state.getValue().isBuyLayerEmpty()
        boolean viewModelStateGetValueIsBuyLayerEmpty = false;
        // viewModel.state.getValue()
        com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState viewModelStateGetValue = null;
        // viewModel
        com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel viewModel = mViewModel;
        int viewModelStateGetValueIsBuyLayerEmptyViewGONEViewVISIBLE = 0;
        int viewModelStateGetValueIsBuyLayerEmptyViewVISIBLEViewGONE = 0;



        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState = viewModel.getState();
                }
                // Registering id 0 with the current LiveData replaces any earlier one; with no
                // view model, null is passed and nothing stays observed.
                updateLiveDataRegistration(0, viewModelState);


                if (viewModelState != null) {
                    // read viewModel.state.getValue()
                    viewModelStateGetValue = viewModelState.getValue();
                }


                // With no view model or no state value the flag stays false, so the list shows and
                // the empty views hide.
                if (viewModelStateGetValue != null) {
                    // read viewModel.state.getValue().isBuyLayerEmpty()
                    viewModelStateGetValueIsBuyLayerEmpty = viewModelStateGetValue.isBuyLayerEmpty();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelStateGetValueIsBuyLayerEmpty) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.state.getValue().isBuyLayerEmpty() ? View.GONE : View.VISIBLE
                viewModelStateGetValueIsBuyLayerEmptyViewGONEViewVISIBLE = ((viewModelStateGetValueIsBuyLayerEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.state.getValue().isBuyLayerEmpty() ? View.VISIBLE : View.GONE
                viewModelStateGetValueIsBuyLayerEmptyViewVISIBLEViewGONE = ((viewModelStateGetValueIsBuyLayerEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

                // Example: isBuyLayerEmpty true gives GONE for the recycler view and VISIBLE for
                // emptyView and boundView2; false gives the reverse.
                this.buyLaterItemsRecyclerView.setVisibility(viewModelStateGetValueIsBuyLayerEmptyViewGONEViewVISIBLE);
                this.emptyView.setVisibility(viewModelStateGetValueIsBuyLayerEmptyViewVISIBLEViewGONE);
                this.boundView2.setVisibility(viewModelStateGetValueIsBuyLayerEmptyViewVISIBLEViewGONE);
        }
    }
}
