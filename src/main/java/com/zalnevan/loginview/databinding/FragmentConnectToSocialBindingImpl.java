/*
 * Keeps the views of a ConstraintLayout form (two text inputs with wrapper layouts, several
 * buttons, text views and a progress view) in step with a ConnectToSocialViewModel, and forwards
 * user input back to it. Changes arrive two ways: through setter calls, and through onFieldChange
 * for fifteen observed LiveData slots plus the view model's own property notifications. Each of
 * these ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later snapshots and
 * clears those bits, then runs only the read and write blocks whose masks they hit. In the other
 * direction, two text watchers push edited text into setUsername and setPassword, and five
 * listeners route clicks and focus changes through _internalCallbackOnClick and
 * _internalCallbackOnFocusChange to the view models. Listeners are attached only on a full rebind,
 * which the constructor schedules through invalidateAll.
 */
package com.zalnevan.loginview.databinding;

import android.view.View;

import com.zalnevan.loginview.BR;
import com.zalnevan.loginview.R;

/**
 * Implements both callback Listener interfaces so the shared listener objects can hand each event
 * back here, together with the integer source id they were built with. That id, not the listener
 * type, selects which view-model method runs.
 */
public class FragmentConnectToSocialBindingImpl extends FragmentConnectToSocialBinding implements com.zalnevan.loginview.generated.callback.OnClickListener.Listener, com.zalnevan.loginview.generated.callback.OnFocusChangeListener.Listener {

    /**
     * Null because this layout pulls in no included binding layouts, so mapBindings has none to
     * resolve.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that carry an id but no binding expression to their slot in the bindings
        // array. Slots 0 to 11 are found through binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        // These three slots are the ones the private constructor casts at positions 12, 13 and 14.
        // None of them is cleared of a tag there, because they were located by id.
        sViewsWithIds.put(R.id.progress_bar, 12);
        sViewsWithIds.put(R.id.username_input_layout, 13);
        sViewsWithIds.put(R.id.password_input_layout, 14);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private final android.view.View.OnClickListener mCallback23;
    /**
     * Each of these five listeners is built once in the constructor with a fixed source id, and
     * attached to its view only during a full rebind. The ids, not the field names, decide the
     * switch case: mCallback20, for example, carries id 1 and serves the close button.
     */
    private final android.view.View.OnClickListener mCallback24;
    private final android.view.View.OnFocusChangeListener mCallback21;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnFocusChangeListener mCallback22;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener passwordInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires from the text watcher attached to passwordInput during a full rebind, reads the
        // field's current text and writes it into the view model. mViewModel is read once, so the
        // null check and the call use the same reference. With no view model set, the typed text
        // stays only in the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            java.lang.String passwordText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
            com.zalnevan.feature.login.view.social.ConnectToSocialViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // If the view model then raises a BR.password change, onChangeViewModel sets bit
                // 0x80000 and executeBindings writes getPassword() back into the same field.
                // TextViewBindingAdapter.setText leaves the view untouched when the text is
                // unchanged, which stops that round trip from looping.
                viewModel.setPassword(passwordText);
            }
        }
    };
    /**
     * Same path as the password listener, for usernameInput and setUsername. A BR.username
     * notification comes back as bit 0x40000 and refreshes only usernameInput's text.
     */
    private androidx.databinding.InverseBindingListener usernameInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.username
            java.lang.String usernameText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(usernameInput);
            com.zalnevan.feature.login.view.social.ConnectToSocialViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setUsername(usernameText);
            }
        }
    };

    /**
     * Entry point for inflation. mapBindings walks the root's view tree and returns a 15-element
     * array with one slot per view this binding touches, which the private constructor casts into
     * typed fields.
     */
    public FragmentConnectToSocialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * The 16 passed to the superclass is the number of observable slots, local ids 0 to 15. It
     * must agree with the cases in onFieldChange and the ids given to updateRegistration and
     * updateLiveDataRegistration.
     */
    private FragmentConnectToSocialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 16
            , (android.widget.ImageButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[8]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[5]
            );
        // Clears the tag each mapped view carried so mapBindings could locate it; after mapping
        // the tag has no further use. The three views found by id through sViewsWithIds had no
        // such tag and are skipped.
        this.closeBtn.setTag(null);
        this.connectBtn.setTag(null);
        this.errorTv.setTag(null);
        this.forgetPwdBtn.setTag(null);
        this.instructionTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordInput.setTag(null);
        this.passwordInputLayoutWrapper.setTag(null);
        this.titleTv.setTag(null);
        this.usernameErrorTv.setTag(null);
        this.usernameInput.setTag(null);
        this.usernameInputLayoutWrapper.setTag(null);
        // Marks the root with this binding so the library can return the binding later when asked
        // for that view.
        setRootTag(root);
        // listeners
        mCallback23 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 4);
        mCallback24 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 5);
        mCallback21 = new com.zalnevan.loginview.generated.callback.OnFocusChangeListener(this, 2);
        mCallback20 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.zalnevan.loginview.generated.callback.OnFocusChangeListener(this, 3);
        // Sets only bit 0x100000. Every mask tested in executeBindings contains that bit, so the
        // first pass reads every value, registers every LiveData slot and attaches every listener.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing them in, because bit 0x100000 already passes every mask
     * and any other bits would add nothing. The write happens under the same lock that
     * executeBindings takes to snapshot the flags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next frame collapse into one pass.
        requestRebind();
    }

    /**
     * Reports true while any bit is set, including bits queued after executeBindings took its
     * snapshot. The check reads mDirtyFlags under the lock the setters use.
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
     * Lets callers bind by BR id. Returns false for ids this layout does not declare, so the
     * caller can tell the variable was ignored. Passing the wrong object type for a known id fails
     * with ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.navViewModel == variableId) {
            setNavViewModel((com.zalnevan.feature.login.view.LoginNavViewModel) variable);
        }
        else if (BR.movementMethod == variableId) {
            setMovementMethod((android.text.method.MovementMethod) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zalnevan.feature.login.view.social.ConnectToSocialViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10000 appears in none of executeBindings' masks, so the rebind requested here writes
     * no views. The close button instead reads mNavViewModel when it is clicked, so a new value
     * takes effect on the next click.
     */
    @Override
    public void setNavViewModel(com.zalnevan.feature.login.view.LoginNavViewModel NavViewModel) {
        this.mNavViewModel = NavViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.navViewModel);
        super.requestRebind();
    }
    @Override
    public void setMovementMethod(android.text.method.MovementMethod MovementMethod) {
        this.mMovementMethod = MovementMethod;
    }
    /**
     * Registers the new view model at local id 15 before storing it, so its property notifications
     * (BR._all, BR.username, BR.password) land in onChangeViewModel. A null argument leaves id 15
     * unobserved.
     */
    @Override
    public void setViewModel(com.zalnevan.feature.login.view.social.ConnectToSocialViewModel ViewModel) {
        updateRegistration(15, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8000 is in every read mask, so the next pass re-reads all fifteen LiveData
            // from the new view model and moves each LiveData registration over to it. With a null
            // view model they are all dropped, and the views receive null or false.
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Each local id n maps to dirty bit 1 << n, matching the id used when that field was
     * registered; for example, id 4 is isLoading and bit 0x10. Returning true tells the superclass
     * a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPasswordInput((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsConnectButtonEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelUsernameInput((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIsSignUpMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelPageError((androidx.lifecycle.MutableLiveData<com.zalnevan.feature.login.view.social.ConnectToSocialPageError>) object, fieldId);
            case 6 :
                return onChangeViewModelIsPasswordInputFocused((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelMode((androidx.lifecycle.MutableLiveData<com.zalnevan.feature.login.view.social.ConnectToSocialMode>) object, fieldId);
            case 8 :
                return onChangeViewModelIsPasswordErrorEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelIsCancelable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelIsUsernameInputFocused((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelIsUsernameInvalidErrorVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeViewModelIsUsernameErrorEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeViewModelIsSignInMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeViewModelIsPageErrorViewVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeViewModel((com.zalnevan.feature.login.view.social.ConnectToSocialViewModel) object, fieldId);
        }
        // Ids outside 0 to 15 are never registered by this class, so they request nothing.
        return false;
    }
    /**
     * LiveData changes arrive with BR._all, and any other field id is ignored. Bit 0x1 reruns only
     * the 0x108141 block, which restyles passwordInputLayoutWrapper.
     */
    private boolean onChangeViewModelPasswordInput(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPasswordInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 selects only the 0x108002 block, which re-reads isConnectButtonEnabled and enables
     * or disables connectBtn.
     */
    private boolean onChangeViewModelIsConnectButtonEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsConnectButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 reruns the 0x109404 block, restyling usernameInputLayoutWrapper from the username
     * text, its focus and its error flag.
     */
    private boolean onChangeViewModelUsernameInput(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUsernameInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 selects the 0x108008 block, which shows or hides usernameInputLayoutWrapper.
     */
    private boolean onChangeViewModelIsSignUpMode(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsSignUpMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 selects the 0x108010 block, which drives progressBar's visibility.
     */
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 selects the 0x108020 block, which hands the new page error to errorTv. errorTv's
     * visibility is a separate bit, 0x4000.
     */
    private boolean onChangeViewModelPageError(androidx.lifecycle.MutableLiveData<com.zalnevan.feature.login.view.social.ConnectToSocialPageError> ViewModelPageError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 shares the 0x108141 block with bits 0x1 and 0x100, so a focus change restyles the
     * password wrapper with the current text and error flag as well.
     */
    private boolean onChangeViewModelIsPasswordInputFocused(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPasswordInputFocused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 selects the 0x108080 block, which updates both instructionTv and titleTv from the
     * same mode value.
     */
    private boolean onChangeViewModelMode(androidx.lifecycle.MutableLiveData<com.zalnevan.feature.login.view.social.ConnectToSocialMode> ViewModelMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is the error-flag input of the 0x108141 password-wrapper block.
     */
    private boolean onChangeViewModelIsPasswordErrorEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPasswordErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 selects the 0x108200 block, which controls closeBtn's visibility.
     */
    private boolean onChangeViewModelIsCancelable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsCancelable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 is the focus input of the 0x109404 username-wrapper block.
     */
    private boolean onChangeViewModelIsUsernameInputFocused(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsUsernameInputFocused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 selects the 0x108800 block, which toggles usernameErrorTv.
     */
    private boolean onChangeViewModelIsUsernameInvalidErrorVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsUsernameInvalidErrorVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 is the error-flag input of the 0x109404 username-wrapper block.
     */
    private boolean onChangeViewModelIsUsernameErrorEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsUsernameErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 selects the 0x10a000 block, which shows or hides both forgetPwdBtn and
     * passwordInputLayoutWrapper.
     */
    private boolean onChangeViewModelIsSignInMode(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsSignInMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 selects the 0x10c000 block, which toggles errorTv's visibility.
     */
    private boolean onChangeViewModelIsPageErrorViewVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsPageErrorViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles notifications from the view model object itself at local id 15. BR._all marks the
     * whole view model dirty, while BR.username and BR.password set bits that only the
     * text-setting blocks test.
     */
    private boolean onChangeViewModel(com.zalnevan.feature.login.view.social.ConnectToSocialViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.username) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.password) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // Other property ids are not bound by this layout and request no rebind.
        return false;
    }

    /**
     * Runs on the rebind that the setters and onChange methods request. Each value has a read
     * block and a write block guarded by the same mask, so a skipped read never feeds its null
     * default into a write. Example: if only isLoading changed, dirtyFlags is 0x10. Of all the
     * masks, only the outer 0x1cffff and 0x108010 contain it, so the pass reads isLoading alone
     * and updates just progressBar.
     */
    @Override
    protected void executeBindings() {
        // Takes and clears the flags in one locked step. A change that arrives while the pass runs
        // sets a fresh bit and is handled by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.zalnevan.feature.login.view.social.ConnectToSocialViewModel viewModel = mViewModel;
        // Every read starts from null or false, so when mViewModel is null the blocks still run on
        // their bits and push null or false into the views.
        com.zalnevan.feature.login.view.social.ConnectToSocialMode viewModelModeGet = null;
        com.zalnevan.feature.login.view.social.ConnectToSocialPageError viewModelPageErrorGet = null;
        androidx.lifecycle.MutableLiveData<com.zalnevan.feature.login.view.social.ConnectToSocialMode> viewModelMode = null;
        java.lang.String viewModelPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        androidx.lifecycle.MutableLiveData<com.zalnevan.feature.login.view.social.ConnectToSocialPageError> viewModelPageError = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsernameInput = null;
        java.lang.String viewModelUsername = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPasswordErrorEnabled = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsUsernameInvalidErrorVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsSignInMode = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsSignUpMode = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPasswordInputFocused = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPasswordInput = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsPageErrorViewVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsUsernameErrorEnabled = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsCancelable = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsConnectButtonEnabled = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsUsernameInputFocused = null;
        java.lang.CharSequence viewModelUsernameInputGet = null;
        java.lang.CharSequence viewModelPasswordInputGet = null;
        java.lang.Boolean viewModelIsPasswordInputFocusedGetValue = null;
        java.lang.Boolean viewModelIsPasswordErrorEnabledGetValue = null;
        java.lang.Boolean viewModelIsConnectButtonEnabledGetValue = null;
        java.lang.Boolean viewModelIsUsernameInputFocusedGetValue = null;
        java.lang.Boolean viewModelIsUsernameErrorEnabledGetValue = null;
        java.lang.Boolean viewModelIsSignUpModeGetValue = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        java.lang.Boolean viewModelIsCancelableGetValue = null;
        java.lang.Boolean viewModelIsUsernameInvalidErrorVisibleGetValue = null;
        java.lang.Boolean viewModelIsSignInModeGetValue = null;
        java.lang.Boolean viewModelIsPageErrorViewVisibleGetValue = null;
        // safeUnbox turns a null Boolean into false, so an empty LiveData or a missing view model
        // counts as false for every visibility and enabled flag below.
        boolean safeUnboxViewModelIsPasswordInputFocusedGetValue = false;
        boolean safeUnboxViewModelIsPasswordErrorEnabledGetValue = false;
        boolean safeUnboxViewModelIsConnectButtonEnabledGetValue = false;
        boolean safeUnboxViewModelIsUsernameInputFocusedGetValue = false;
        boolean safeUnboxViewModelIsUsernameErrorEnabledGetValue = false;
        boolean safeUnboxViewModelIsSignUpModeGetValue = false;
        boolean safeUnboxViewModelIsLoadingGetValue = false;
        boolean safeUnboxViewModelIsCancelableGetValue = false;
        boolean safeUnboxViewModelIsUsernameInvalidErrorVisibleGetValue = false;
        boolean safeUnboxViewModelIsSignInModeGetValue = false;
        boolean safeUnboxViewModelIsPageErrorViewVisibleGetValue = false;

        // 0x1cffff covers bits 0 to 15 and 18 to 20. Of the bits this class ever sets, only bit 16
        // (navViewModel) falls outside, so a pass triggered by it alone reads nothing.
        if ((dirtyFlags & 0x1cffffL) != 0) {


            // The mask holds bits 0x1, 0x40 and 0x100 plus 0x8000 and 0x100000. The password text,
            // its focus and its error flag are read together because updateInputWrapperStyle takes
            // all three at once.
            if ((dirtyFlags & 0x108141L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordInput
                        viewModelPasswordInput = viewModel.getPasswordInput();
                        // read viewModel.isPasswordInputFocused
                        viewModelIsPasswordInputFocused = viewModel.isPasswordInputFocused();
                        // read viewModel.isPasswordErrorEnabled
                        viewModelIsPasswordErrorEnabled = viewModel.isPasswordErrorEnabled();
                    }

                    // Each registration must follow its read. It moves local id 0, 6 or 8 from the
                    // previously observed LiveData to the current one, so later changes land in
                    // onFieldChange; a null leaves that id unobserved.
                    updateLiveDataRegistration(0, viewModelPasswordInput);
                    updateLiveDataRegistration(6, viewModelIsPasswordInputFocused);
                    updateLiveDataRegistration(8, viewModelIsPasswordErrorEnabled);


                    // A LiveData with no value yet returns null here, and that null is passed on
                    // unchanged as the wrapper's text.
                    if (viewModelPasswordInput != null) {
                        // read viewModel.passwordInput.getValue()
                        viewModelPasswordInputGet = viewModelPasswordInput.getValue();
                    }

                    if (viewModelIsPasswordInputFocused != null) {
                        // read viewModel.isPasswordInputFocused.getValue()
                        viewModelIsPasswordInputFocusedGetValue = viewModelIsPasswordInputFocused.getValue();
                    }
                    if (viewModelIsPasswordErrorEnabled != null) {
                        // read viewModel.isPasswordErrorEnabled.getValue()
                        viewModelIsPasswordErrorEnabledGetValue = viewModelIsPasswordErrorEnabled.getValue();
                    }


                    // read safeUnbox(viewModel.isPasswordInputFocused.getValue())
                    safeUnboxViewModelIsPasswordInputFocusedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPasswordInputFocusedGetValue);
                    // read safeUnbox(viewModel.isPasswordErrorEnabled.getValue())
                    safeUnboxViewModelIsPasswordErrorEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPasswordErrorEnabledGetValue);
            }
            // Runs for bit 0x2, for a new view model or for a full rebind, and feeds only
            // connectBtn's enabled state.
            if ((dirtyFlags & 0x108002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isConnectButtonEnabled
                        viewModelIsConnectButtonEnabled = viewModel.isConnectButtonEnabled();
                    }

                    updateLiveDataRegistration(1, viewModelIsConnectButtonEnabled);


                    if (viewModelIsConnectButtonEnabled != null) {
                        // read viewModel.isConnectButtonEnabled.getValue()
                        viewModelIsConnectButtonEnabledGetValue = viewModelIsConnectButtonEnabled.getValue();
                    }


                    // read safeUnbox(viewModel.isConnectButtonEnabled.getValue())
                    safeUnboxViewModelIsConnectButtonEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsConnectButtonEnabledGetValue);
            }
            // Username counterpart of the password block, with bits 0x4, 0x400 and 0x1000 for
            // text, focus and error flag, registered at local ids 2, 10 and 12.
            if ((dirtyFlags & 0x109404L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.usernameInput
                        viewModelUsernameInput = viewModel.getUsernameInput();
                        // read viewModel.isUsernameInputFocused
                        viewModelIsUsernameInputFocused = viewModel.isUsernameInputFocused();
                        // read viewModel.isUsernameErrorEnabled
                        viewModelIsUsernameErrorEnabled = viewModel.isUsernameErrorEnabled();
                    }

                    updateLiveDataRegistration(2, viewModelUsernameInput);
                    updateLiveDataRegistration(10, viewModelIsUsernameInputFocused);
                    updateLiveDataRegistration(12, viewModelIsUsernameErrorEnabled);


                    if (viewModelUsernameInput != null) {
                        // read viewModel.usernameInput.getValue()
                        viewModelUsernameInputGet = viewModelUsernameInput.getValue();
                    }

                    if (viewModelIsUsernameInputFocused != null) {
                        // read viewModel.isUsernameInputFocused.getValue()
                        viewModelIsUsernameInputFocusedGetValue = viewModelIsUsernameInputFocused.getValue();
                    }
                    if (viewModelIsUsernameErrorEnabled != null) {
                        // read viewModel.isUsernameErrorEnabled.getValue()
                        viewModelIsUsernameErrorEnabledGetValue = viewModelIsUsernameErrorEnabled.getValue();
                    }


                    // read safeUnbox(viewModel.isUsernameInputFocused.getValue())
                    safeUnboxViewModelIsUsernameInputFocusedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsUsernameInputFocusedGetValue);
                    // read safeUnbox(viewModel.isUsernameErrorEnabled.getValue())
                    safeUnboxViewModelIsUsernameErrorEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsUsernameErrorEnabledGetValue);
            }
            // Sign-up mode flag at local id 3; its only consumer is the username wrapper's
            // visibility.
            if ((dirtyFlags & 0x108008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSignUpMode
                        viewModelIsSignUpMode = viewModel.isSignUpMode();
                    }

                    updateLiveDataRegistration(3, viewModelIsSignUpMode);


                    if (viewModelIsSignUpMode != null) {
                        // read viewModel.isSignUpMode.getValue()
                        viewModelIsSignUpModeGetValue = viewModelIsSignUpMode.getValue();
                    }


                    // read safeUnbox(viewModel.isSignUpMode.getValue())
                    safeUnboxViewModelIsSignUpModeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSignUpModeGetValue);
            }
            // Loading flag at local id 4; its only consumer is progressBar.
            if ((dirtyFlags & 0x108010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }

                    updateLiveDataRegistration(4, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }


                    // read safeUnbox(viewModel.isLoading.getValue())
                    safeUnboxViewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
            }
            // The page error is passed on as an object without unboxing, so a null value reaches
            // setConnectToSocialPageError as null.
            if ((dirtyFlags & 0x108020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageError
                        viewModelPageError = viewModel.getPageError();
                    }

                    updateLiveDataRegistration(5, viewModelPageError);


                    if (viewModelPageError != null) {
                        // read viewModel.pageError.getValue()
                        viewModelPageErrorGet = viewModelPageError.getValue();
                    }
            }
            // The password property is a plain getter, not LiveData, so nothing is registered
            // here. Changes to it arrive only through the view model's BR.password notification or
            // a new view model.
            if ((dirtyFlags & 0x188000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.getPassword();
                    }
            }
            // Mode is read once and feeds both the title and the instruction text.
            if ((dirtyFlags & 0x108080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mode
                        viewModelMode = viewModel.getMode();
                    }

                    updateLiveDataRegistration(7, viewModelMode);


                    if (viewModelMode != null) {
                        // read viewModel.mode.getValue()
                        viewModelModeGet = viewModelMode.getValue();
                    }
            }
            // Cancelable flag at local id 9, which drives the close button.
            if ((dirtyFlags & 0x108200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isCancelable
                        viewModelIsCancelable = viewModel.isCancelable();
                    }

                    updateLiveDataRegistration(9, viewModelIsCancelable);


                    if (viewModelIsCancelable != null) {
                        // read viewModel.isCancelable.getValue()
                        viewModelIsCancelableGetValue = viewModelIsCancelable.getValue();
                    }


                    // read safeUnbox(viewModel.isCancelable.getValue())
                    safeUnboxViewModelIsCancelableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCancelableGetValue);
            }
            // Username-invalid flag at local id 11, which drives usernameErrorTv only.
            if ((dirtyFlags & 0x108800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isUsernameInvalidErrorVisible
                        viewModelIsUsernameInvalidErrorVisible = viewModel.isUsernameInvalidErrorVisible();
                    }

                    updateLiveDataRegistration(11, viewModelIsUsernameInvalidErrorVisible);


                    if (viewModelIsUsernameInvalidErrorVisible != null) {
                        // read viewModel.isUsernameInvalidErrorVisible.getValue()
                        viewModelIsUsernameInvalidErrorVisibleGetValue = viewModelIsUsernameInvalidErrorVisible.getValue();
                    }


                    // read safeUnbox(viewModel.isUsernameInvalidErrorVisible.getValue())
                    safeUnboxViewModelIsUsernameInvalidErrorVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsUsernameInvalidErrorVisibleGetValue);
            }
            // Like the password property, the username is read by plain getter with no
            // registration; its refresh comes from BR.username (bit 0x40000).
            if ((dirtyFlags & 0x148000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.username
                        viewModelUsername = viewModel.getUsername();
                    }
            }
            // Sign-in mode flag at local id 13. It gates both the forget-password button and the
            // password wrapper.
            if ((dirtyFlags & 0x10a000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSignInMode
                        viewModelIsSignInMode = viewModel.isSignInMode();
                    }

                    updateLiveDataRegistration(13, viewModelIsSignInMode);


                    if (viewModelIsSignInMode != null) {
                        // read viewModel.isSignInMode.getValue()
                        viewModelIsSignInModeGetValue = viewModelIsSignInMode.getValue();
                    }


                    // read safeUnbox(viewModel.isSignInMode.getValue())
                    safeUnboxViewModelIsSignInModeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSignInModeGetValue);
            }
            // Page-error visibility at local id 14, kept apart from the error value read under bit
            // 0x20.
            if ((dirtyFlags & 0x10c000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPageErrorViewVisible
                        viewModelIsPageErrorViewVisible = viewModel.isPageErrorViewVisible();
                    }

                    updateLiveDataRegistration(14, viewModelIsPageErrorViewVisible);


                    if (viewModelIsPageErrorViewVisible != null) {
                        // read viewModel.isPageErrorViewVisible.getValue()
                        viewModelIsPageErrorViewVisibleGetValue = viewModelIsPageErrorViewVisible.getValue();
                    }


                    // read safeUnbox(viewModel.isPageErrorViewVisible.getValue())
                    safeUnboxViewModelIsPageErrorViewVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPageErrorViewVisibleGetValue);
            }
        }
        // Listeners and text watchers are attached only when bit 0x100000 is set, and only
        // invalidateAll sets it. Ordinary updates leave them in place.
        if ((dirtyFlags & 0x100000L) != 0) {

            this.closeBtn.setOnClickListener(mCallback20);
            this.connectBtn.setOnClickListener(mCallback24);
            this.forgetPwdBtn.setOnClickListener(mCallback23);
            this.passwordInput.setOnFocusChangeListener(mCallback22);
            // The three TextWatcher phases get no handler; only the inverse listener is passed. As
            // a result, each text change on passwordInput reaches
            // passwordInputandroidTextAttrChanged.onChange.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordInputandroidTextAttrChanged);
            this.usernameInput.setOnFocusChangeListener(mCallback21);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.usernameInput, null, null, null, usernameInputandroidTextAttrChanged);
        }
        // closeBtn is toggled with invisibleUnless, while the other visibility bindings below use
        // goneUnless. Both receive false when the value is absent.
        if ((dirtyFlags & 0x108200L) != 0) {

            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.invisibleUnless(this.closeBtn, safeUnboxViewModelIsCancelableGetValue);
        }
        if ((dirtyFlags & 0x108002L) != 0) {

            this.connectBtn.setEnabled(safeUnboxViewModelIsConnectButtonEnabledGetValue);
        }
        // errorTv has two independent bindings: its content comes from pageError (bit 0x20) and
        // its visibility from isPageErrorViewVisible (bit 0x4000).
        if ((dirtyFlags & 0x108020L) != 0) {

            com.zalnevan.feature.login.view.social.BindingAdaptersKt.setConnectToSocialPageError(this.errorTv, viewModelPageErrorGet);
        }
        if ((dirtyFlags & 0x10c000L) != 0) {

            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.errorTv, safeUnboxViewModelIsPageErrorViewVisibleGetValue);
        }
        // One sign-in flag drives two views, so forgetPwdBtn and the password wrapper always
        // receive the same value.
        if ((dirtyFlags & 0x10a000L) != 0) {

            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.forgetPwdBtn, safeUnboxViewModelIsSignInModeGetValue);
            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.passwordInputLayoutWrapper, safeUnboxViewModelIsSignInModeGetValue);
        }
        if ((dirtyFlags & 0x108080L) != 0) {

            com.zalnevan.feature.login.view.social.BindingAdaptersKt.setConnectToSocialModeForInstruction(this.instructionTv, viewModelModeGet);
            com.zalnevan.feature.login.view.social.BindingAdaptersKt.setConnectToSocialModeForTitle(this.titleTv, viewModelModeGet);
        }
        // Writes the plain password property, so a BR.password notification on its own reaches
        // this block.
        if ((dirtyFlags & 0x188000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelPassword);
        }
        if ((dirtyFlags & 0x108141L) != 0) {

            // The password wrapper is restyled from the live text, the error flag and the focus
            // flag in a single call.
            com.zalnevan.feature.login.view.BindingAdaptersKt.updateInputWrapperStyle(this.passwordInputLayoutWrapper, viewModelPasswordInputGet, safeUnboxViewModelIsPasswordErrorEnabledGetValue, safeUnboxViewModelIsPasswordInputFocusedGetValue, null);
        }
        if ((dirtyFlags & 0x108010L) != 0) {

            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.progressBar, safeUnboxViewModelIsLoadingGetValue);
        }
        if ((dirtyFlags & 0x108800L) != 0) {

            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.usernameErrorTv, safeUnboxViewModelIsUsernameInvalidErrorVisibleGetValue);
        }
        // Writes the plain username property, so a BR.username notification on its own reaches
        // this block.
        if ((dirtyFlags & 0x148000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameInput, viewModelUsername);
        }
        if ((dirtyFlags & 0x108008L) != 0) {

            com.zalnevan.databinding.adapter.ViewBindingAdapterKt.goneUnless(this.usernameInputLayoutWrapper, safeUnboxViewModelIsSignUpModeGetValue);
        }
        if ((dirtyFlags & 0x109404L) != 0) {

            // The username wrapper gets the same style call as the password wrapper, fed by the
            // 0x109404 block's three values.
            com.zalnevan.feature.login.view.BindingAdaptersKt.updateInputWrapperStyle(this.usernameInputLayoutWrapper, viewModelUsernameInputGet, safeUnboxViewModelIsUsernameErrorEnabledGetValue, safeUnboxViewModelIsUsernameInputFocusedGetValue, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches clicks by the source id given to each OnClickListener in the constructor: 4
        // is forget password, 5 is connect and 1 is close. Each case copies the field into a local
        // before the null check, so a setter running at the same moment cannot swap the reference
        // between check and call.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.social.ConnectToSocialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // With no view model set, the click is dropped without effect.
                    viewModel.onForgetPasswordClicked();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.social.ConnectToSocialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onConnectButtonClicked();
                }
                break;
            }
            // The close button is the only callback that goes to the nav view model; with none
            // set, the click does nothing.
            case 1: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.LoginNavViewModel navViewModel = mNavViewModel;
                // navViewModel != null
                boolean navViewModelJavaLangObjectNull = false;



                navViewModelJavaLangObjectNull = (navViewModel) != (null);
                if (navViewModelJavaLangObjectNull) {




                    navViewModel.closePage();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // Focus events carry the view and a hasFocus flag. Source id 2 is usernameInput and 3 is
        // passwordInput, and only the flag is passed on.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.social.ConnectToSocialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // callbackArg_1 is true when the username field gains focus and false when it
                    // loses it.
                    viewModel.onUsernameInputFocusChange(callbackArg_1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.social.ConnectToSocialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Same as the username case, for the password field at source id 3.
                    viewModel.onPasswordInputFocusChange(callbackArg_1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.passwordInput
        flag 1 (0x2L): viewModel.isConnectButtonEnabled
        flag 2 (0x4L): viewModel.usernameInput
        flag 3 (0x8L): viewModel.isSignUpMode
        flag 4 (0x10L): viewModel.isLoading
        flag 5 (0x20L): viewModel.pageError
        flag 6 (0x40L): viewModel.isPasswordInputFocused
        flag 7 (0x80L): viewModel.mode
        flag 8 (0x100L): viewModel.isPasswordErrorEnabled
        flag 9 (0x200L): viewModel.isCancelable
        flag 10 (0x400L): viewModel.isUsernameInputFocused
        flag 11 (0x800L): viewModel.isUsernameInvalidErrorVisible
        flag 12 (0x1000L): viewModel.isUsernameErrorEnabled
        flag 13 (0x2000L): viewModel.isSignInMode
        flag 14 (0x4000L): viewModel.isPageErrorViewVisible
        flag 15 (0x8000L): viewModel
        flag 16 (0x10000L): navViewModel
        flag 18 (0x40000L): viewModel.username
        flag 19 (0x80000L): viewModel.password
        flag 20 (0x100000L): invalidateAll
    flag mapping end*/
}
