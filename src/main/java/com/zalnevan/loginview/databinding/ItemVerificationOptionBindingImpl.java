/*
 * Binds one verification-option row. Its single RadioButton shows the option at this row's
 * position in MfaViewModel's verification-options list, is checked from the view model's selected
 * position, and reports clicks back to the view model. Setters and observable change callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits and refreshes only the view properties whose masks they hit. The view model and its two
 * LiveData are registered under local field ids 2, 1 and 0, and onFieldChange maps each id back to
 * its bit.
 */
package com.zalnevan.loginview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnevan.loginview.BR;

/**
 * Implements the callback listener interface so the click wrapper built in the constructor can
 * route clicks to _internalCallbackOnClick.
 */
public class ItemVerificationOptionBindingImpl extends ItemVerificationOptionBinding implements com.zalnevan.loginview.generated.callback.OnClickListener.Listener {

    /**
     * Null tables tell mapBindings there are no included layouts and no id-mapped views to
     * collect.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RadioButton mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings collects the layout's one bound view into an array of size 1; the private
     * constructor reads it from index 0.
     */
    public ItemVerificationOptionBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemVerificationOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable local fields: 0 selectedPosition, 1 verificationOptions
        // and 2 the view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (android.widget.RadioButton) bindings[0];
        // Clears the tag on the RadioButton; setRootTag then marks the root view with this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 1);
        // The click wrapper above passes source id 1 back as sourceId. invalidateAll sets flag
        // 0x10, which falls inside every mask in executeBindings, so the first pass sets the
        // checked state, the text and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags with 0x10, the full-invalidation bit; it is
                // the only bit that attaches the click listener.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // value was ignored; a value of the wrong type makes the cast throw ClassCastException.
        if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zalnevan.feature.login.view.mfa.MfaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable Integer Position) {
        // Position is a plain Integer, not an observable, so nothing is registered. Bit 0x8 alone
        // drives the rebind and falls inside both the 0x1e text mask and the 0x1d checked mask.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zalnevan.feature.login.view.mfa.MfaViewModel ViewModel) {
        // Replaces any earlier view model's registration under id 2 with this one, so the old
        // model's notifications stop and the new one's arrive as case 2 of onFieldChange.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a change from a registered observable by its local id; returning true asks
        // for a rebind, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedPosition((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelVerificationOptions((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModel((com.zalnevan.feature.login.view.mfa.MfaViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedPosition(androidx.lifecycle.MutableLiveData ViewModelSelectedPosition, int fieldId) {
        // Only a whole-object change, BR._all, sets bit 0x1; any other field id leaves the flags
        // unchanged and returns false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVerificationOptions(androidx.lifecycle.MutableLiveData ViewModelVerificationOptions, int fieldId) {
        // Same rule, marking bit 0x2 for the options list.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.zalnevan.feature.login.view.mfa.MfaViewModel ViewModel, int fieldId) {
        // A whole-object change of the view model sets the same 0x4 bit as setViewModel, so both
        // LiveData are read again.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so bits set by a change that arrives mid-pass
        // survive for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        com.zalnevan.feature.login.usecase.model.VerificationOption boundIndexedVerificationOption = null;
        java.lang.Integer viewModelSelectedPositionGetValue = null;
        com.zalnevan.feature.login.view.mfa.MfaViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelSelectedPosition = null;
        androidx.lifecycle.LiveData<java.util.List<com.zalnevan.feature.login.usecase.model.VerificationOption>> viewModelVerificationOptions = null;
        boolean booleanViewModelSelectedPositionBoolean = false;

        // 0x1f covers all five bits, and the inner masks split the work. Example: if only the
        // options list changed (0x2), 0x2 & 0x1e is nonzero, so the text is rebound, while 0x2 &
        // 0x1d is 0, so the checked state is left alone.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x1eL) != 0) {


                    // read viewModel.verificationOptions
                    viewModelVerificationOptions = (viewModel != null) ? viewModel.getVerificationOptions() : null;
                    // Re-registers under id 1 on every pass, replacing the observer if the view
                    // model now returns a different LiveData; a null view model leaves null here,
                    // which unregisters it.
                    updateLiveDataRegistration(1, viewModelVerificationOptions);


                    // read viewModel.verificationOptions.getValue()
                    java.util.List<com.zalnevan.feature.login.usecase.model.VerificationOption> viewModelVerificationOptionsGetValue = null;
                    if (viewModelVerificationOptions != null) {
                        viewModelVerificationOptionsGetValue = viewModelVerificationOptions.getValue();
                    }


                    // read viewModel.verificationOptions.getValue().get(position)
                    boundIndexedVerificationOption = null;
                    if (viewModelVerificationOptionsGetValue != null) {
                        // safeUnbox turns a null position into 0. getFromList yields null for an
                        // index outside the list, so a row past a shorter list shows no text.
                        boundIndexedVerificationOption = (com.zalnevan.feature.login.usecase.model.VerificationOption) getFromList(viewModelVerificationOptionsGetValue, androidx.databinding.ViewDataBinding.safeUnbox(position));
                    }
            }
            if ((dirtyFlags & 0x1dL) != 0) {

                    // read viewModel.selectedPosition
                    viewModelSelectedPosition = (viewModel != null) ? viewModel.getSelectedPosition() : null;
                    // The same re-registration under id 0, for the selected-position LiveData.
                    updateLiveDataRegistration(0, viewModelSelectedPosition);


                    if (viewModelSelectedPosition != null) {
                        // read viewModel.selectedPosition.getValue()
                        viewModelSelectedPositionGetValue = viewModelSelectedPosition.getValue();
                    }


                    // read (position) == (viewModel.selectedPosition.getValue())
                    booleanViewModelSelectedPositionBoolean = (position) == (viewModelSelectedPositionGetValue);
            }
        }
        // The checked state is written under the same 0x1d mask that computed the boolean, so the
        // default false is never applied without a fresh comparison.
        if ((dirtyFlags & 0x1dL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView0, booleanViewModelSelectedPositionBoolean);
        }
        // The listener object never changes, so it is attached only on full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            // A missing view model, list or index leaves the option null, and null is passed on to
            // the adapter.
            com.zalnevan.feature.login.view.mfa.BindingAdaptersKt.setVerificationOptionText(this.mboundView0, boundIndexedVerificationOption);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the position and view model at click time rather than the values from the last
        // binding pass, and drops the click when there is no view model. sourceId is not checked
        // because 1 is the only callback.
        java.lang.Integer position = mPosition;
        com.zalnevan.feature.login.view.mfa.MfaViewModel viewModel = mViewModel;

        if (viewModel != null) {
            viewModel.onVerificationOptionSelected(position);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then overwrites it with 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
