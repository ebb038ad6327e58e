/*
 * Binds the cart items screen to a CartTabHostViewModel. The constructor finds the views once, and
 * executeBindings reads the view model's state LiveData to switch the item lists and the
 * empty-state views on or off. Setting the view model, or a change in the watched LiveData, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under
 * the lock, and it touches views only when one of the low three bits was set: 0x1 for the state
 * LiveData, 0x2 for the view model and 0x4 for a full invalidation.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.shoppingcartview.BR;
import com.zalnevan.shoppingcartview.R;

public class FragmentShoppingCartItemsBindingImpl extends FragmentShoppingCartItemsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression get slots 6 to 9 in the bindings array; the
     * lower slots belong to views the layout tags for binding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.searchBar, 6);
        sViewsWithIds.put(R.id.browseEvents, 7);
        sViewsWithIds.put(R.id.addons_title, 8);
        sViewsWithIds.put(R.id.addons_split, 9);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final android.widget.ImageView imageView;
    @NonNull
    private final androidx.constraintlayout.widget.Group group;

    public FragmentShoppingCartItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, and it must cover the highest slot used below,
        // which is 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentShoppingCartItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields: the state LiveData, which executeBindings
        // registers at index 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.zalnevan.uikit.views.search.SearchCardView) bindings[6]
            );
        // Clears the layout tags that mapBindings used to find these views.
        this.addonRecyclerView.setTag(null);
        this.cartItemsRecyclerView.setTag(null);
        this.emptyView.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[2];
        this.imageView.setTag(null);
        this.group = (androidx.constraintlayout.widget.Group) bindings[5];
        this.group.setTag(null);
        // Stores this binding on the root view so that a later bind call on the same view can find
        // it.
        setRootTag(root);
        // Forces a first full pass, so the views show the current state before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the full-invalidation bit falls inside the 0x7
                // mask and so already covers every pending change.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any variable id other than viewModel, which tells the caller the value was
     * not taken.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 records a new view model, and the next pass re-reads its state from scratch.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the state LiveData that executeBindings registers.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((androidx.lifecycle.LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState> ViewModelState, int fieldId) {
        // LiveData updates arrive as BR._all. Any other field id returns false, so no rebind is
        // scheduled for it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared together under the lock, so a change that lands during
        // the pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelStateIsAvailableItemsEmptyViewVISIBLEViewGONE = 0;
        boolean viewModelStateIsAvailableItemsEmpty = false;
        int viewModelStateIsAvailableItemsEmptyViewGONEViewVISIBLE = 0;
        java.util.List<com.zalnevan.checkout.shoppingcart.view.models.Addon> viewModelStateAddons = null;
        androidx.lifecycle.LiveData<com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState> viewModelState = null;
        com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel viewModel = mViewModel;
        com.zalnevan.checkout.shoppingcart.view.viewmodels.CartItemsState viewModelStateGetValue = null;
        int viewModelStateAddonsSize = 0;

        // Any of the state, view model or invalidation bits causes every derived value to be
        // recomputed.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState = viewModel.getState();
                }
                // Registration is renewed on each pass. When the view model or its state is null,
                // this passes null and stops observing any earlier LiveData.
                updateLiveDataRegistration(0, viewModelState);


                if (viewModelState != null) {
                    // read viewModel.state.getValue()
                    viewModelStateGetValue = viewModelState.getValue();
                }


                // With no state value, the defaults stand: not empty and an addon count of 0. The
                // item lists stay VISIBLE and the empty view stays GONE.
                if (viewModelStateGetValue != null) {
                    // read viewModel.state.getValue().isAvailableItemsEmpty()
                    viewModelStateIsAvailableItemsEmpty = viewModelStateGetValue.isAvailableItemsEmpty();
                    // read viewModel.state.getValue().getAddons()
                    viewModelStateAddons = viewModelStateGetValue.getAddons();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelStateIsAvailableItemsEmpty) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }


                // read viewModel.state.getValue().isAvailableItemsEmpty() ? View.VISIBLE : View.GONE
                viewModelStateIsAvailableItemsEmptyViewVISIBLEViewGONE = ((viewModelStateIsAvailableItemsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.state.getValue().isAvailableItemsEmpty() ? View.GONE : View.VISIBLE
                viewModelStateIsAvailableItemsEmptyViewGONEViewVISIBLE = ((viewModelStateIsAvailableItemsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // A null addon list gives a count of 0. For example, three addons pass 3 to
                // visibilityBasedOnQuantity.
                if (viewModelStateAddons != null) {
                    // read viewModel.state.getValue().getAddons().size()
                    viewModelStateAddonsSize = viewModelStateAddons.size();
                }
        }

        // For example, when isAvailableItemsEmpty is true, both recycler views are GONE while
        // emptyView and imageView are VISIBLE, and the reverse when it is false.
        if ((dirtyFlags & 0x7L) != 0) {

            this.addonRecyclerView.setVisibility(viewModelStateIsAvailableItemsEmptyViewGONEViewVISIBLE);
            this.cartItemsRecyclerView.setVisibility(viewModelStateIsAvailableItemsEmptyViewGONEViewVISIBLE);
            this.emptyView.setVisibility(viewModelStateIsAvailableItemsEmptyViewVISIBLEViewGONE);
            this.imageView.setVisibility(viewModelStateIsAvailableItemsEmptyViewVISIBLEViewGONE);
            // The group's visibility for a given count is decided inside
            // visibilityBasedOnQuantity.
            com.zalnevan.checkout.shoppingcart.view.adapters.CartItemsBindingAdapterKt.visibilityBasedOnQuantity(this.group, viewModelStateAddonsSize);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
