/*
 * Keeps the set-up-password screen in step with a SetUpPasswordViewModel: it observes five
 * LiveData values and the view model itself, records each change as a bit in mDirtyFlags, and in
 * executeBindings reads only the dirty values and writes them into the views. Password and
 * confirmed-password text go both ways: text watchers call the view model setters, and the view
 * model's property notifications write the text back. Username is shown one way only. A setUpBtn
 * click reaches onSetUpButtonClicked through mCallback19, and the MovementMethod variable is
 * applied to userAgreementTv.
 */
package com.zalnevan.loginview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnevan.loginview.BR;
import com.zalnevan.loginview.R;

public class FragmentSetUpPasswordBindingImpl extends FragmentSetUpPasswordBinding implements com.zalnevan.loginview.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts; sViewsWithIds maps view ids to slots 8 through 16 of the bindings
     * array, which mapBindings fills by id, while slots 0 to 7 come from tagged views whose tags
     * the constructor clears.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.title_divider, 10);
        sViewsWithIds.put(R.id.instruction, 11);
        sViewsWithIds.put(R.id.username_layout, 12);
        sViewsWithIds.put(R.id.password_layout, 13);
        sViewsWithIds.put(R.id.password_rule_tv, 14);
        sViewsWithIds.put(R.id.confirmed_password_layout, 15);
        sViewsWithIds.put(R.id.confirmed_password_bottom_space, 16);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The ScrollView root (slot 0) and the ConstraintLayout in slot 1 have no public field and are
     * used here only to clear their tags.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener confirmedPasswordEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called by the text watcher on confirmedPasswordEt on each edit; copies the text into the
        // view model, and does nothing while no view model is set.
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmedPassword
            //         is viewModel.setConfirmedPassword(callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(confirmedPasswordEt);
            // mViewModel is read once into a local, so the null check and the call use the same
            // reference even if setViewModel runs in between.
            com.zalnevan.feature.login.view.SetUpPasswordViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setConfirmedPassword(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener passwordEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same as the confirmed-password listener, for passwordEt and setPassword; usernameEt has
        // no such listener, so its edits never reach the view model through this binding.
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            //         is viewModel.setPassword(callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEt);
            com.zalnevan.feature.login.view.SetUpPasswordViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setPassword(callbackArg_0);
            }
        }
    };
    // General
    private long mDirtyFlags = -1L;
    public FragmentSetUpPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 17-slot array, indices 0 to 16, which the private
        // constructor casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSetUpPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed slots: LiveData slots 0 to 4 plus the view model in slot 5,
        // matching the cases in onFieldChange; each cast below fixes which view sits in which
        // slot, e.g. slot 3 is passwordEt.
        super(bindingComponent, root, 6
            , (android.widget.FrameLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[8]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            );
        // Clearing the tags that marked slots 0 to 7 frees those views' tags; setRootTag then
        // links root to this binding.
        this.confirmedPasswordEt.setTag(null);
        this.inlineErrorTv.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.passwordEt.setTag(null);
        this.setUpBtn.setTag(null);
        this.userAgreementTv.setTag(null);
        this.usernameEt.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 1);
        // Leaves the binding fully dirty, so the first executeBindings fills every view and
        // installs the watchers and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x200 appears in every mask that executeBindings
                // tests, so this bit alone forces every read and every view update.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the executeBindings that clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the variable id to the typed setter; a value of the wrong type throws
     * ClassCastException, and an unknown id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.movementMethod == variableId) {
            setMovementMethod((android.text.method.MovementMethod) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zalnevan.feature.login.view.SetUpPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMovementMethod(@Nullable android.text.method.MovementMethod MovementMethod) {
        this.mMovementMethod = MovementMethod;
        synchronized(this) {
            // Only 0x40 is set, so the next pass reapplies userAgreementTv's movement method (mask
            // 0x240) and skips every view model read, because mask 0x3bf lacks 0x40.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.movementMethod);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.zalnevan.feature.login.view.SetUpPasswordViewModel ViewModel) {
        // updateRegistration moves slot 5's observer to the new view model, dropping the old one,
        // so its property changes arrive as onFieldChange case 5; bit 0x20 then makes
        // executeBindings read every value from it again.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observer slot to its handler; the slot numbers are the first arguments of
        // updateLiveDataRegistration and updateRegistration, and a true result makes the base
        // class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsInlineErrorVisible((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelIsSetUpButtonEnabled((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelUsername((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelInlineError((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 5 :
                return onChangeViewModel((com.zalnevan.feature.login.view.SetUpPasswordViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsInlineErrorVisible(androidx.lifecycle.LiveData ViewModelIsInlineErrorVisible, int fieldId) {
        // Only BR._all marks the slot dirty; each LiveData handler sets its own bit, 0x1 here,
        // then 0x2, 0x4, 0x8 and 0x10 in the handlers below.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSetUpButtonEnabled(androidx.lifecycle.MutableLiveData ViewModelIsSetUpButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsername(androidx.lifecycle.MutableLiveData ViewModelUsername, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInlineError(androidx.lifecycle.MutableLiveData ViewModelInlineError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.zalnevan.feature.login.view.SetUpPasswordViewModel ViewModel, int fieldId) {
        // BR._all marks the whole view model dirty (0x20), while BR.password and
        // BR.confirmedPassword set only 0x80 or 0x100, so just that text field is rewritten; any
        // other property id returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.password) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.confirmedPassword) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * mDirtyFlags bits: 0x1 inline-error visibility, 0x2 button enabled, 0x4 username, 0x8 inline
     * error, 0x10 loading, 0x20 view model, 0x40 movement method, 0x80 password, 0x100 confirmed
     * password, 0x200 full rebind. Each block runs when its mask shares a bit with the snapshot,
     * and every mask includes 0x200.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null or false, so with no view model the adapters get null text and
        // false flags.
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsInlineErrorVisible = null;
        android.text.method.MovementMethod movementMethod = mMovementMethod;
        java.lang.String viewModelPassword = null;
        java.lang.String viewModelConfirmedPassword = null;
        com.zalnevan.feature.login.view.SetUpPasswordViewModel viewModel = mViewModel;
        java.lang.String viewModelUserAgreementUrl = null;
        boolean isSetUpButtonEnabledUnboxed1 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        androidx.lifecycle.LiveData<com.zalnevan.feature.login.view.InlineError> viewModelInlineError = null;
        java.lang.String viewModelPrivacyNoticeUrl = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelUsername = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsSetUpButtonEnabled = null;
        boolean isInlineErrorVisibleUnboxed1 = false;
        boolean isLoadingUnboxed1 = false;
        java.lang.Boolean viewModelIsInlineErrorVisibleGet1 = null;
        java.lang.Boolean viewModelIsLoadingGet1 = null;
        com.zalnevan.feature.login.view.InlineError viewModelInlineErrorGet1 = null;
        java.lang.Boolean viewModelIsSetUpButtonEnabledGet1 = null;
        java.lang.String viewModelUsernameGet1 = null;

        // 0x3bf is every bit except 0x40, so a change to the movement method alone skips all view
        // model reads.
        if ((dirtyFlags & 0x3bfL) != 0) {


            // Example: an isInlineErrorVisible change sets 0x1, mask 0x221 matches, the LiveData
            // is read again and registered in slot 0, and a null value unboxes to false.
            if ((dirtyFlags & 0x221L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isInlineErrorVisible
                        viewModelIsInlineErrorVisible = viewModel.isInlineErrorVisible();
                    }
                    // Registering the freshly read LiveData, possibly null, keeps slot 0 observing
                    // whichever instance the view model now returns.
                    updateLiveDataRegistration(0, viewModelIsInlineErrorVisible);


                    if (viewModelIsInlineErrorVisible != null) {
                        // read viewModel.isInlineErrorVisible.getValue()
                        viewModelIsInlineErrorVisibleGet1 = viewModelIsInlineErrorVisible.getValue();
                    }


                    isInlineErrorVisibleUnboxed1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsInlineErrorVisibleGet1);
            }
            if ((dirtyFlags & 0x222L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSetUpButtonEnabled
                        viewModelIsSetUpButtonEnabled = viewModel.isSetUpButtonEnabled();
                    }
                    updateLiveDataRegistration(1, viewModelIsSetUpButtonEnabled);


                    if (viewModelIsSetUpButtonEnabled != null) {
                        // read viewModel.isSetUpButtonEnabled.getValue()
                        viewModelIsSetUpButtonEnabledGet1 = viewModelIsSetUpButtonEnabled.getValue();
                    }


                    isSetUpButtonEnabledUnboxed1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSetUpButtonEnabledGet1);
            }
            if ((dirtyFlags & 0x224L) != 0) {


                    // Username is read here but has no inverse listener, so its value flows only
                    // into usernameEt.
                    if (viewModel != null) {
                        // read viewModel.username
                        viewModelUsername = viewModel.getUsername();
                    }
                    updateLiveDataRegistration(2, viewModelUsername);


                    if (viewModelUsername != null) {
                        // read viewModel.username.getValue()
                        viewModelUsernameGet1 = viewModelUsername.getValue();
                    }
            }
            // The URLs come from plain getters with no observer, so they are read again only when
            // the view model changes or everything is invalidated.
            if ((dirtyFlags & 0x220L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userAgreementUrl
                        viewModelUserAgreementUrl = viewModel.getUserAgreementUrl();
                        // read viewModel.privacyNoticeUrl
                        viewModelPrivacyNoticeUrl = viewModel.getPrivacyNoticeUrl();
                    }
            }
            if ((dirtyFlags & 0x228L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inlineError
                        viewModelInlineError = viewModel.getInlineError();
                    }
                    updateLiveDataRegistration(3, viewModelInlineError);


                    if (viewModelInlineError != null) {
                        // read viewModel.inlineError.getValue()
                        viewModelInlineErrorGet1 = viewModelInlineError.getValue();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {


                    // Password and confirmed password are plain getters as well; their updates are
                    // signalled through the view model's own property ids, setting bits 0x100 and
                    // 0x80.
                    if (viewModel != null) {
                        // read viewModel.confirmedPassword
                        viewModelConfirmedPassword = viewModel.getConfirmedPassword();
                    }
            }
            if ((dirtyFlags & 0x230L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(4, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGet1 = viewModelIsLoading.getValue();
                    }


                    isLoadingUnboxed1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGet1);
            }
            if ((dirtyFlags & 0x2a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.getPassword();
                    }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x320L) != 0) {

            // The adapter skips text that already matches, so the round trip from watcher to
            // setConfirmedPassword to notification to setText does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmedPasswordEt, viewModelConfirmedPassword);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // Installed only on a full rebind; the three nulls give no before, on or after
            // callbacks, so each edit runs only the inverse listener.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmedPasswordEt, null, null, null, confirmedPasswordEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEt, null, null, null, passwordEtandroidTextAttrChanged);
            this.setUpBtn.setOnClickListener(mCallback19);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.inlineErrorTv, isInlineErrorVisibleUnboxed1);
        }
        if ((dirtyFlags & 0x228L) != 0) {

            // The error content and its visibility come from separate LiveData slots (3 and 0), so
            // either can update without the other.
            com.zalnevan.feature.login.view.BindingAdaptersKt.setInlineError(this.inlineErrorTv, viewModelInlineErrorGet1);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEt, viewModelPassword);
        }
        if ((dirtyFlags & 0x230L) != 0) {

            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.progressBar, isLoadingUnboxed1);
        }
        if ((dirtyFlags & 0x222L) != 0) {

            this.setUpBtn.setEnabled(isSetUpButtonEnabledUnboxed1);
        }
        if ((dirtyFlags & 0x240L) != 0) {

            // Applied after setMovementMethod or a full rebind; a null value is passed through
            // unchanged.
            this.userAgreementTv.setMovementMethod(movementMethod);
        }
        if ((dirtyFlags & 0x220L) != 0) {

            com.zalnevan.feature.login.view.BindingAdaptersKt.setUserAgreement(this.userAgreementTv, viewModelUserAgreementUrl, viewModelPrivacyNoticeUrl);
        }
        if ((dirtyFlags & 0x224L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameEt, viewModelUsernameGet1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.zalnevan.feature.login.view.SetUpPasswordViewModel viewModel = mViewModel;



        // sourceId is not checked, as mCallback19 is the only callback made here; the view model
        // is read once, and the click is dropped while it is null.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onSetUpButtonClicked();
        }
    }
}
