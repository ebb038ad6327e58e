/*
 * Connects the sign-in screen's views to a sign-in view model, Facebook and Google login view
 * models, a navigation view model and a text movement method, and pushes their state into the
 * views. Setters and observer callbacks only set bits in one shared dirty-flag word under the
 * object's lock and then ask for a rebind. executeBindings later snapshots and clears that word,
 * reads just the values whose bits are set, and applies them to the views. Each LiveData it reads
 * is re-registered under a fixed local id from 0 to 20, so a later change comes back through
 * onFieldChange and marks that id's own bit. User input flows the other way: text watchers copy
 * edited username and password text into the view model, and click and focus listeners with source
 * ids 1 to 8 are dispatched by the two callback methods at the end.
 */
package com.zalnevan.loginview.databinding;

import android.text.method.MovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalnevan.databinding.adapter.ViewBindingAdapterKt;
import com.zalnevan.feature.login.view.BindingAdaptersKt;
import com.zalnevan.feature.login.view.SignInPageError;
import com.zalnevan.feature.login.view.SignInViewModel;
import com.zalnevan.feature.login.view.social.FacebookLoginViewModel;
import com.zalnevan.feature.login.view.social.GoogleLoginViewModel;
import com.zalnevan.loginview.BR;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Implements both callback Listener interfaces so the eight listener objects built in the
 * constructor can hand clicks and focus changes back to this binding with a numeric source id.
 */
public class FragmentSignInBindingImpl extends FragmentSignInBinding implements com.zalnevan.loginview.generated.callback.OnClickListener.Listener, com.zalnevan.loginview.generated.callback.OnFocusChangeListener.Listener {

    /**
     * Null because mapBindings has no included layouts to resolve for this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression. mapBindings stores each one at the array
     * index given here, so slots 18 to 21 follow the tagged views in slots 0 to 17.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalnevan.loginview.R.id.progress_bar, 18);
        sViewsWithIds.put(com.zalnevan.loginview.R.id.title_tv, 19);
        sViewsWithIds.put(com.zalnevan.loginview.R.id.username_input_layout, 20);
        sViewsWithIds.put(com.zalnevan.loginview.R.id.password_input_layout, 21);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The root ScrollView and its ConstraintLayout child receive no values. They are kept here
     * only so their tags can be cleared in the constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // callbacks
    @NonNull
    private final android.view.View.OnFocusChangeListener mCallback13;
    /**
     * mCallback13 and mCallback14 watch focus on the username and password inputs. The six click
     * listeners below cover close, settings, forgot-password, login, Facebook and Google, each
     * with the source id given in the constructor.
     */
    @NonNull
    private final android.view.View.OnFocusChangeListener mCallback14;
    @NonNull
    private final android.view.View.OnClickListener mCallback15;
    @NonNull
    private final android.view.View.OnClickListener mCallback16;
    @NonNull
    private final android.view.View.OnClickListener mCallback11;
    @NonNull
    private final android.view.View.OnClickListener mCallback12;
    @NonNull
    private final android.view.View.OnClickListener mCallback17;
    @NonNull
    private final android.view.View.OnClickListener mCallback18;
    // Inverse Binding Event Handlers
    private InverseBindingListener passwordInputandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on every text change of the password field once executeBindings has attached it
        // with setTextWatcher. It copies the text into the view model, and while no view model is
        // set the edit is simply not recorded.
        @Override
        public void onChange() {
            // Inverse of viewModel.getPassword()
            java.lang.String password = TextViewBindingAdapter.getTextString(passwordInput);
            // viewModel
            com.zalnevan.feature.login.view.SignInViewModel viewModel = mViewModel;
            // viewModel.setPassword(password)
            if (viewModel != null) {
                // If setPassword notifies BR.password, onChangeViewModel marks 0x4000000 and the
                // next pass writes this text back through TextViewBindingAdapter.setText. That
                // call leaves the field alone when the text is already equal, so typing does not
                // feed back into itself.
                viewModel.setPassword(password);
            }
        }
    };
    private InverseBindingListener usernameInputandroidTextAttrChanged = new InverseBindingListener() {
        // Username counterpart of the password watcher above, with the same null handling.
        @Override
        public void onChange() {
            // Inverse of viewModel.getUsername()
            java.lang.String username = TextViewBindingAdapter.getTextString(usernameInput);
            // viewModel
            com.zalnevan.feature.login.view.SignInViewModel viewModel = mViewModel;
            // viewModel.setUsername(username)
            if (viewModel != null) {
                // A BR.username notification from here marks 0x2000000, which refreshes only the
                // usernameInput text, guarded by mask 0xa080000.
                viewModel.setUsername(username);
            }
        }
    };
    /**
     * Lambda wrappers cached across passes. Each is created on first use in executeBindings and
     * afterwards only re-pointed at the current view model through setValue.
     */
    private Function0Impl mViewModelOnGuestOrderLookupClickedKotlinJvmFunctionsFunction0;
    private Function0Impl1 mViewModelOnSignUpClickedKotlinJvmFunctionsFunction0;
    // Whether any variable on the layout has changed
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree into a 22-slot array: tagged views land in slots 0 to
     * 17 and the id-only views in slots 18 to 21 from sViewsWithIds.
     */
    public FragmentSignInBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentSignInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 21 is the count of observable local field ids, matching cases 0 to 20 in onFieldChange.
        // The casts are positional, so a view's slot index changing in the layout means editing
        // this argument list to match.
        super(bindingComponent, root, 21
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[8]
            , (android.view.View) bindings[18]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[5]
            );
        // Clears the tags that mapBindings used to locate these views, so the views no longer
        // carry those markers once mapping is done.
        this.agreementPolicyTv.setTag(null);
        this.closeBtn.setTag(null);
        this.errorTv.setTag(null);
        this.fbLoginBtn.setTag(null);
        this.forgetPwdBtn.setTag(null);
        this.googleLoginBtn.setTag(null);
        this.guestOrderLookupTv.setTag(null);
        this.loginBtn.setTag(null);
        // Slot 0 is the root view itself; slot 1 is the ConstraintLayout just below it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.passwordInput.setTag(null);
        this.passwordInputLayoutWrapper.setTag(null);
        this.settingsBtn.setTag(null);
        this.signUpTv.setTag(null);
        this.socialLoginHeaderTv.setTag(null);
        this.usernameErrorTv.setTag(null);
        this.usernameInput.setTag(null);
        this.usernameInputLayoutWrapper.setTag(null);
        // Ties the binding to its root view so the binding can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback15 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 5);
        mCallback16 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 6);
        mCallback13 = new com.zalnevan.loginview.generated.callback.OnFocusChangeListener(this, 3);
        mCallback14 = new com.zalnevan.loginview.generated.callback.OnFocusChangeListener(this, 4);
        mCallback11 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 1);
        mCallback12 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 2);
        mCallback17 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 7);
        mCallback18 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 8);
        // Must come after the listeners are built, because the first pass attaches them under the
        // full-invalidation bit this call sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8000000 is part of every mask tested in
                // executeBindings, so this bit alone makes the next pass read and apply every
                // value, and any partial bits already pending add nothing.
                mDirtyFlags = 0x8000000L;
        }
        // Schedules executeBindings instead of running it now, so several changes made before that
        // moment collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some view is behind its source values, including bits such as
            // 0x400000 that no mask in executeBindings ever tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare and leaves state unchanged.
        // Each known id casts and forwards to its typed setter, so a value of the wrong type
        // throws ClassCastException.
        boolean variableSet = true;
        if (BR.fbViewModel == variableId) {
            setFbViewModel((com.zalnevan.feature.login.view.social.FacebookLoginViewModel) variable);
        }
        else if (BR.navViewModel == variableId) {
            setNavViewModel((com.zalnevan.feature.login.view.LoginNavViewModel) variable);
        }
        else if (BR.googleViewModel == variableId) {
            setGoogleViewModel((com.zalnevan.feature.login.view.social.GoogleLoginViewModel) variable);
        }
        else if (BR.movementMethod == variableId) {
            setMovementMethod((android.text.method.MovementMethod) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zalnevan.feature.login.view.SignInViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The Facebook view model itself is not observed; only the LiveData fields read from it are.
     * Replacing it is noticed only through this setter marking 0x200000, which every Facebook mask
     * and the social header mask include.
     */
    @Override
    public void setFbViewModel(@Nullable com.zalnevan.feature.login.view.social.FacebookLoginViewModel FbViewModel) {
        this.mFbViewModel = FbViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(BR.fbViewModel);
        // The binding first notifies its own observers that the variable changed, then asks for a
        // rebind.
        super.requestRebind();
    }
    /**
     * 0x400000 is in no mask of executeBindings, because closePage is looked up on mNavViewModel
     * at click time. The bit only keeps hasPendingBindings true until the next pass clears it.
     */
    @Override
    public void setNavViewModel(@Nullable com.zalnevan.feature.login.view.LoginNavViewModel NavViewModel) {
        this.mNavViewModel = NavViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(BR.navViewModel);
        super.requestRebind();
    }
    /**
     * 0x800000 is part of both Google button masks and of the shared social header mask.
     */
    @Override
    public void setGoogleViewModel(@Nullable com.zalnevan.feature.login.view.social.GoogleLoginViewModel GoogleViewModel) {
        this.mGoogleViewModel = GoogleViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800000L;
        }
        notifyPropertyChanged(BR.googleViewModel);
        super.requestRebind();
    }
    /**
     * 0x1000000 is only tested through movementMethodFlags, which sets the method on four text
     * views.
     */
    @Override
    public void setMovementMethod(@Nullable android.text.method.MovementMethod MovementMethod) {
        this.mMovementMethod = MovementMethod;
        synchronized(this) {
            mDirtyFlags |= 0x1000000L;
        }
        notifyPropertyChanged(BR.movementMethod);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zalnevan.feature.login.view.SignInViewModel ViewModel) {
        // Registering under local id 19 moves the property observer from the old view model to
        // this one, so its username and password notifications arrive in onFieldChange case 19.
        // Bit 0x80000 is in every sign-in mask, so a new view model refreshes all its values.
        updateRegistration(19, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local id used at registration to the handler that sets that value's dirty bit.
        // Each bit is 1 shifted left by the id; for example id 7 gives 0x80 and id 19 gives
        // 0x80000. Returning true asks the base class for a rebind, and an unknown id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPasswordInput((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelUsernameInput((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelPageError((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeFbViewModelIsSocialLoginHeaderVisible((androidx.lifecycle.LiveData) object, fieldId);
            case 4 :
                return onChangeViewModelIsCancelable((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeFbViewModelIsFacebookLoginButtonVisible((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeViewModelIsUsernameInputFocused((MutableLiveData) object, fieldId);
            case 7 :
                return onChangeViewModelIsLoginButtonEnabled((MutableLiveData) object, fieldId);
            case 8 :
                return onChangeViewModelIsUsernameInvalidErrorVisible((MutableLiveData) object, fieldId);
            case 9 :
                return onChangeGoogleViewModelIsGoogleLoginButtonVisible((MutableLiveData) object, fieldId);
            case 10 :
                return onChangeViewModelIsGuestOrderEntryVisible((MutableLiveData) object, fieldId);
            case 11 :
                return onChangeGoogleViewModelIsSocialLoginHeaderVisible((androidx.lifecycle.LiveData) object, fieldId);
            case 12 :
                return onChangeViewModelIsUsernameErrorEnabled((androidx.lifecycle.LiveData) object, fieldId);
            case 13 :
                return onChangeViewModelIsLoading((MutableLiveData) object, fieldId);
            case 14 :
                return onChangeFbViewModelIsFacebookLoginButtonEnabled((MutableLiveData) object, fieldId);
            case 15 :
                return onChangeViewModelIsPasswordInputFocused((MutableLiveData) object, fieldId);
            case 16 :
                return onChangeViewModelIsPasswordErrorEnabled((MutableLiveData) object, fieldId);
            case 17 :
                return onChangeGoogleViewModelIsGoogleLoginButtonEnabled((MutableLiveData) object, fieldId);
            case 18 :
                return onChangeViewModelIsPageErrorViewVisible((androidx.lifecycle.LiveData) object, fieldId);
            case 19 :
                return onChangeViewModel((com.zalnevan.feature.login.view.SignInViewModel) object, fieldId);
            case 20 :
                return onChangeViewModelIsSettingButtonVisible((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData reports every change as BR._all, so any other field id returns false and asks for
     * no rebind. Bit 0x1 feeds only the password wrapper style through mask 0x8098001.
     */
    private boolean onChangeViewModelPasswordInput(MutableLiveData ViewModelPasswordInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 reaches only the username wrapper style through mask 0x8081042, not the username
     * text, which comes from the separate username property.
     */
    private boolean onChangeViewModelUsernameInput(MutableLiveData ViewModelUsernameInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 refreshes the error content of errorTv but not its visibility, which has its own bit
     * 0x40000.
     */
    private boolean onChangeViewModelPageError(MutableLiveData ViewModelPageError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 re-reads the Facebook header value. Because it is in the shared header mask, the
     * header view's state is then recomputed from both social view models.
     */
    private boolean onChangeFbViewModelIsSocialLoginHeaderVisible(androidx.lifecycle.LiveData FbViewModelIsSocialLoginHeaderVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives only closeBtn, under mask 0x8080010.
     */
    private boolean onChangeViewModelIsCancelable(MutableLiveData ViewModelIsCancelable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 refreshes only the Facebook button's visibility; its enabled state has the separate
     * bit 0x4000.
     */
    private boolean onChangeFbViewModelIsFacebookLoginButtonVisible(MutableLiveData FbViewModelIsFacebookLoginButtonVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 restyles the username wrapper, which also re-reads the text and error LiveData read
     * alongside it.
     */
    private boolean onChangeViewModelIsUsernameInputFocused(MutableLiveData ViewModelIsUsernameInputFocused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 drives only loginBtn's enabled state.
     */
    private boolean onChangeViewModelIsLoginButtonEnabled(MutableLiveData ViewModelIsLoginButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 drives only usernameErrorTv, independent of the wrapper's own error flag at bit
     * 0x1000.
     */
    private boolean onChangeViewModelIsUsernameInvalidErrorVisible(MutableLiveData ViewModelIsUsernameInvalidErrorVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 refreshes only the Google button's visibility.
     */
    private boolean onChangeGoogleViewModelIsGoogleLoginButtonVisible(MutableLiveData GoogleViewModelIsGoogleLoginButtonVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 drives only guestOrderLookupTv's visibility, not its text or action.
     */
    private boolean onChangeViewModelIsGuestOrderEntryVisible(MutableLiveData ViewModelIsGuestOrderEntryVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 is in the shared header mask. It takes effect only when the Facebook header reads
     * false in that pass, since only then is the Google value read.
     */
    private boolean onChangeGoogleViewModelIsSocialLoginHeaderVisible(androidx.lifecycle.LiveData GoogleViewModelIsSocialLoginHeaderVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 restyles the username wrapper through mask 0x8081042.
     */
    private boolean onChangeViewModelIsUsernameErrorEnabled(androidx.lifecycle.LiveData ViewModelIsUsernameErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 drives only progressBar.
     */
    private boolean onChangeViewModelIsLoading(MutableLiveData ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 refreshes only the Facebook button's enabled state.
     */
    private boolean onChangeFbViewModelIsFacebookLoginButtonEnabled(MutableLiveData FbViewModelIsFacebookLoginButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 restyles the password wrapper through mask 0x8098001.
     */
    private boolean onChangeViewModelIsPasswordInputFocused(MutableLiveData ViewModelIsPasswordInputFocused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 restyles the password wrapper as well.
     */
    private boolean onChangeViewModelIsPasswordErrorEnabled(MutableLiveData ViewModelIsPasswordErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 refreshes only the Google button's enabled state.
     */
    private boolean onChangeGoogleViewModelIsGoogleLoginButtonEnabled(MutableLiveData GoogleViewModelIsGoogleLoginButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 drives errorTv visibility, separate from its content at bit 0x4.
     */
    private boolean onChangeViewModelIsPageErrorViewVisible(androidx.lifecycle.LiveData ViewModelIsPageErrorViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * _all marks the whole view model with 0x80000. BR.username and BR.password mark 0x2000000 and
     * 0x4000000, which refresh only the matching input text (masks 0xa080000 and 0xc080000)
     * without re-reading any LiveData.
     */
    private boolean onChangeViewModel(com.zalnevan.feature.login.view.SignInViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.username) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == BR.password) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100000 drives only settingsBtn.
     */
    private boolean onChangeViewModelIsSettingButtonVisible(MutableLiveData ViewModelIsSettingButtonVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means a change arriving during this
        // pass sets fresh bits for the next pass instead of being lost. Values are computed in
        // groups first and then applied in one batch. A value whose bits are clear gets a default
        // that is never applied, since the same mask guards its view update.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every read below in this pass uses the same
        // objects even if a setter replaces a field meanwhile.
        FacebookLoginViewModel fbViewModel = mFbViewModel;
        GoogleLoginViewModel googleViewModel = mGoogleViewModel;
        MovementMethod movementMethod = mMovementMethod;
        SignInViewModel viewModel = mViewModel;

        // Facebook view model
        boolean fbSocialLoginHeaderVisible;
        boolean fbLoginButtonEnabled;
        boolean fbLoginButtonVisible;
        // Skips the whole Facebook group unless one of these is set: invalidation, a new Facebook
        // or Google view model, Facebook LiveData bits 0x8, 0x20 or 0x4000, or Google header bit
        // 0x800. The Google parts are included because the shared header depends on both view
        // models.
        if ((dirtyFlags & 0x8a04828L) != 0) {
            // Header mask: invalidation, either social view model, or either header LiveData (0x8
            // for Facebook, 0x800 for Google).
            long fbSocialLoginHeaderFlags = dirtyFlags & 0x8a00808L;
            if (fbSocialLoginHeaderFlags != 0) {
                // With no view model this stays null, and registering null under id 3 drops any
                // observer left on the previous view model's LiveData.
                LiveData fbViewModelIsSocialLoginHeaderVisible = null;
                if (fbViewModel != null) {
                    // read fbViewModel.isSocialLoginHeaderVisible()
                    fbViewModelIsSocialLoginHeaderVisible = fbViewModel.isSocialLoginHeaderVisible();
                }
                updateLiveDataRegistration(3, fbViewModelIsSocialLoginHeaderVisible);
                // safeUnbox maps a null Boolean to false, which covers a missing view model, a
                // missing LiveData and a LiveData with no value yet.
                fbSocialLoginHeaderVisible = ViewDataBinding.safeUnbox(fbViewModelIsSocialLoginHeaderVisible != null
                        ? (Boolean) fbViewModelIsSocialLoginHeaderVisible.getValue() : null);
                if (fbSocialLoginHeaderFlags != 0) {
                    // the Google header value is only read when the Facebook one is false
                    if (fbSocialLoginHeaderVisible) {
                        // 0x20000000 and 0x10000000 lie above every stored bit and live only in
                        // this local copy. The Google header read below tests 0x10000000, so when
                        // Facebook is true the Google LiveData is neither read nor re-registered
                        // in this pass.
                        dirtyFlags |= 0x20000000L;
                    }
                    else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            }
            else {
                // With the header bits clear, neither local bit is set, so the Google header read
                // is skipped and the header view is left untouched.
                fbSocialLoginHeaderVisible = false;
            }
            // Re-read only on invalidation, a new Facebook view model (0x200000) or a change of
            // this LiveData (0x20). A new Google view model is not part of this mask.
            if ((dirtyFlags & 0x8200020L) != 0) {
                LiveData fbViewModelIsFacebookLoginButtonVisible = null;
                if (fbViewModel != null) {
                    // read fbViewModel.isFacebookLoginButtonVisible()
                    fbViewModelIsFacebookLoginButtonVisible = fbViewModel.isFacebookLoginButtonVisible();
                }
                updateLiveDataRegistration(5, fbViewModelIsFacebookLoginButtonVisible);
                fbLoginButtonVisible = ViewDataBinding.safeUnbox(fbViewModelIsFacebookLoginButtonVisible != null
                        ? (Boolean) fbViewModelIsFacebookLoginButtonVisible.getValue() : null);
            }
            else {
                fbLoginButtonVisible = false;
            }
            // Same pattern for the enabled state, keyed to LiveData bit 0x4000 and local id 14.
            if ((dirtyFlags & 0x8204000L) != 0) {
                LiveData fbViewModelIsFacebookLoginButtonEnabled = null;
                if (fbViewModel != null) {
                    // read fbViewModel.isFacebookLoginButtonEnabled()
                    fbViewModelIsFacebookLoginButtonEnabled = fbViewModel.isFacebookLoginButtonEnabled();
                }
                updateLiveDataRegistration(14, fbViewModelIsFacebookLoginButtonEnabled);
                fbLoginButtonEnabled = ViewDataBinding.safeUnbox(fbViewModelIsFacebookLoginButtonEnabled != null
                        ? (Boolean) fbViewModelIsFacebookLoginButtonEnabled.getValue() : null);
            }
            else {
                fbLoginButtonEnabled = false;
            }
        }
        else {
            // Nothing Facebook-related changed; these defaults are never applied because each view
            // update below tests the same masks.
            fbLoginButtonEnabled = false;
            fbLoginButtonVisible = false;
            fbSocialLoginHeaderVisible = false;
        }

        // Google view model
        boolean googleLoginButtonEnabled;
        boolean googleLoginButtonVisible;
        // Google header bit 0x800 is left out here because the Google header is read after the
        // sign-in group, driven by the local bit set above.
        if ((dirtyFlags & 0x8820200L) != 0) {
            // Invalidation, a new Google view model (0x800000) or this LiveData's own bit 0x200.
            if ((dirtyFlags & 0x8800200L) != 0) {
                LiveData googleViewModelIsGoogleLoginButtonVisible = null;
                if (googleViewModel != null) {
                    // read googleViewModel.isGoogleLoginButtonVisible()
                    googleViewModelIsGoogleLoginButtonVisible = googleViewModel.isGoogleLoginButtonVisible();
                }
                updateLiveDataRegistration(9, googleViewModelIsGoogleLoginButtonVisible);
                googleLoginButtonVisible = ViewDataBinding.safeUnbox(googleViewModelIsGoogleLoginButtonVisible != null
                        ? (Boolean) googleViewModelIsGoogleLoginButtonVisible.getValue() : null);
            }
            else {
                googleLoginButtonVisible = false;
            }
            // Invalidation, a new Google view model or this LiveData's own bit 0x20000.
            if ((dirtyFlags & 0x8820000L) != 0) {
                LiveData googleViewModelIsGoogleLoginButtonEnabled = null;
                if (googleViewModel != null) {
                    // read googleViewModel.isGoogleLoginButtonEnabled()
                    googleViewModelIsGoogleLoginButtonEnabled = googleViewModel.isGoogleLoginButtonEnabled();
                }
                updateLiveDataRegistration(17, googleViewModelIsGoogleLoginButtonEnabled);
                googleLoginButtonEnabled = ViewDataBinding.safeUnbox(googleViewModelIsGoogleLoginButtonEnabled != null
                        ? (Boolean) googleViewModelIsGoogleLoginButtonEnabled.getValue() : null);
            }
            else {
                googleLoginButtonEnabled = false;
            }
        }
        else {
            googleLoginButtonVisible = false;
            googleLoginButtonEnabled = false;
        }

        // Captured now and tested only in the apply batch. It covers invalidation and a new
        // movement method (0x1000000).
        long movementMethodFlags = dirtyFlags & 0x9000000L;

        // sign-in view model
        boolean settingButtonVisible;
        boolean usernameErrorEnabled;
        String username;
        CharSequence passwordText;
        boolean passwordErrorEnabled;
        String privacyNoticeUrl;
        Function0Impl1 signUpAction;
        boolean passwordInputFocused;
        Function0Impl guestOrderLookupAction;
        CharSequence usernameText;
        boolean loginButtonEnabled;
        boolean usernameInvalidErrorVisible;
        boolean usernameInputFocused;
        boolean guestOrderEntryVisible;
        boolean loading;
        String password;
        boolean pageErrorViewVisible;
        SignInPageError pageError;
        boolean cancelable;
        String userAgreementUrl;
        // 0xe1db5d7 is the union of every sign-in mask below. It covers invalidation, the view
        // model, the username and password properties, and the LiveData bits up to 0x100000 except
        // the social ones (0x8, 0x20, 0x200, 0x800, 0x4000, 0x20000).
        if ((dirtyFlags & 0xe1db5d7L) != 0) {
            // The password text (0x1), focus (0x8000) and error flag (0x10000) are read together,
            // because updateInputWrapperStyle takes all three at once and any one changing needs
            // the current values of the others.
            if ((dirtyFlags & 0x8098001L) != 0) {
                LiveData viewModelPasswordInput = null;
                LiveData viewModelIsPasswordInputFocused = null;
                LiveData viewModelIsPasswordErrorEnabled = null;
                if (viewModel != null) {
                    // read viewModel.getPasswordInput()
                    viewModelPasswordInput = viewModel.getPasswordInput();
                    // read viewModel.isPasswordInputFocused()
                    viewModelIsPasswordInputFocused = viewModel.isPasswordInputFocused();
                    // read viewModel.isPasswordErrorEnabled()
                    viewModelIsPasswordErrorEnabled = viewModel.isPasswordErrorEnabled();
                }
                // Each LiveData keeps its fixed local id, so the matching onFieldChange case sets
                // the right bit; null registrations remove observers on a replaced view model.
                updateLiveDataRegistration(0, viewModelPasswordInput);
                updateLiveDataRegistration(15, viewModelIsPasswordInputFocused);
                updateLiveDataRegistration(16, viewModelIsPasswordErrorEnabled);
                if (viewModelPasswordInput != null) {
                    // The raw CharSequence is passed to the wrapper style as is and may be null.
                    passwordText = (CharSequence) viewModelPasswordInput.getValue();
                }
                else {
                    passwordText = null;
                }
                Boolean passwordInputFocusedValue = viewModelIsPasswordInputFocused != null
                        ? (Boolean) viewModelIsPasswordInputFocused.getValue() : null;
                Boolean passwordErrorEnabledValue = viewModelIsPasswordErrorEnabled != null
                        ? (Boolean) viewModelIsPasswordErrorEnabled.getValue() : null;
                // A missing focus or error value counts as false.
                passwordInputFocused = ViewDataBinding.safeUnbox(passwordInputFocusedValue);
                passwordErrorEnabled = ViewDataBinding.safeUnbox(passwordErrorEnabledValue);
            }
            else {
                passwordErrorEnabled = false;
                passwordText = null;
                passwordInputFocused = false;
            }
            // Rebuilt only on invalidation or a new view model. With no view model, both actions
            // and both URLs stay null.
            if ((dirtyFlags & 0x8080000L) != 0 && viewModel != null) {
                // read viewModel.onGuestOrderLookupClicked()
                if (mViewModelOnGuestOrderLookupClickedKotlinJvmFunctionsFunction0 == null) {
                    mViewModelOnGuestOrderLookupClickedKotlinJvmFunctionsFunction0 = new Function0Impl();
                }
                // setValue returns null only for a null view model, and here it is non-null, so
                // the cached wrapper comes back bound to it. For example, replacing view model A
                // with B reuses the wrapper, and the next tap calls B.onGuestOrderLookupClicked.
                guestOrderLookupAction = mViewModelOnGuestOrderLookupClickedKotlinJvmFunctionsFunction0.setValue(viewModel);
                // read viewModel.getUserAgreementUrl()
                userAgreementUrl = viewModel.getUserAgreementUrl();
                // read viewModel.onSignUpClicked()
                if (mViewModelOnSignUpClickedKotlinJvmFunctionsFunction0 == null) {
                    mViewModelOnSignUpClickedKotlinJvmFunctionsFunction0 = new Function0Impl1();
                }
                signUpAction = mViewModelOnSignUpClickedKotlinJvmFunctionsFunction0.setValue(viewModel);
                // read viewModel.getPrivacyNoticeUrl()
                privacyNoticeUrl = viewModel.getPrivacyNoticeUrl();
            }
            else {
                signUpAction = null;
                guestOrderLookupAction = null;
                userAgreementUrl = null;
                privacyNoticeUrl = null;
            }
            // Username wrapper inputs: text (0x2), focus (0x40) and error flag (0x1000), read
            // together for the same reason as the password group.
            if ((dirtyFlags & 0x8081042L) != 0) {
                LiveData viewModelIsUsernameInputFocused = null;
                LiveData viewModelIsUsernameErrorEnabled = null;
                LiveData viewModelUsernameInput = null;
                if (viewModel != null) {
                    // read viewModel.getUsernameInput()
                    viewModelUsernameInput = viewModel.getUsernameInput();
                    // read viewModel.isUsernameInputFocused()
                    viewModelIsUsernameInputFocused = viewModel.isUsernameInputFocused();
                    // read viewModel.isUsernameErrorEnabled()
                    viewModelIsUsernameErrorEnabled = viewModel.isUsernameErrorEnabled();
                }
                updateLiveDataRegistration(1, viewModelUsernameInput);
                updateLiveDataRegistration(6, viewModelIsUsernameInputFocused);
                updateLiveDataRegistration(12, viewModelIsUsernameErrorEnabled);
                if (viewModelUsernameInput != null) {
                    usernameText = (CharSequence) viewModelUsernameInput.getValue();
                }
                else {
                    usernameText = null;
                }
                Boolean usernameInputFocusedValue = viewModelIsUsernameInputFocused != null
                        ? (Boolean) viewModelIsUsernameInputFocused.getValue() : null;
                Boolean usernameErrorEnabledValue = viewModelIsUsernameErrorEnabled != null
                        ? (Boolean) viewModelIsUsernameErrorEnabled.getValue() : null;
                usernameInputFocused = ViewDataBinding.safeUnbox(usernameInputFocusedValue);
                usernameErrorEnabled = ViewDataBinding.safeUnbox(usernameErrorEnabledValue);
            }
            else {
                usernameText = null;
                usernameInputFocused = false;
                usernameErrorEnabled = false;
            }
            // Read without unboxing; a null LiveData or value reaches setSignInPageError as null.
            if ((dirtyFlags & 0x8080004L) != 0) {
                LiveData viewModelPageError = null;
                if (viewModel != null) {
                    // read viewModel.getPageError()
                    viewModelPageError = viewModel.getPageError();
                }
                updateLiveDataRegistration(2, viewModelPageError);
                if (viewModelPageError != null) {
                    pageError = (SignInPageError) viewModelPageError.getValue();
                }
                else {
                    pageError = null;
                }
            }
            else {
                pageError = null;
            }
            // Feeds closeBtn; a missing value counts as false.
            if ((dirtyFlags & 0x8080010L) != 0) {
                LiveData viewModelIsCancelable = null;
                if (viewModel != null) {
                    // read viewModel.isCancelable()
                    viewModelIsCancelable = viewModel.isCancelable();
                }
                updateLiveDataRegistration(4, viewModelIsCancelable);
                cancelable = ViewDataBinding.safeUnbox(viewModelIsCancelable != null
                        ? (Boolean) viewModelIsCancelable.getValue() : null);
            }
            else {
                cancelable = false;
            }
            // Feeds loginBtn's enabled state; a missing value counts as false.
            if ((dirtyFlags & 0x8080080L) != 0) {
                LiveData viewModelIsLoginButtonEnabled = null;
                if (viewModel != null) {
                    // read viewModel.isLoginButtonEnabled()
                    viewModelIsLoginButtonEnabled = viewModel.isLoginButtonEnabled();
                }
                updateLiveDataRegistration(7, viewModelIsLoginButtonEnabled);
                loginButtonEnabled = ViewDataBinding.safeUnbox(viewModelIsLoginButtonEnabled != null
                        ? (Boolean) viewModelIsLoginButtonEnabled.getValue() : null);
            }
            else {
                loginButtonEnabled = false;
            }
            // Feeds usernameErrorTv; a missing value counts as false.
            if ((dirtyFlags & 0x8080100L) != 0) {
                LiveData viewModelIsUsernameInvalidErrorVisible = null;
                if (viewModel != null) {
                    // read viewModel.isUsernameInvalidErrorVisible()
                    viewModelIsUsernameInvalidErrorVisible = viewModel.isUsernameInvalidErrorVisible();
                }
                updateLiveDataRegistration(8, viewModelIsUsernameInvalidErrorVisible);
                usernameInvalidErrorVisible = ViewDataBinding.safeUnbox(viewModelIsUsernameInvalidErrorVisible != null
                        ? (Boolean) viewModelIsUsernameInvalidErrorVisible.getValue() : null);
            }
            else {
                usernameInvalidErrorVisible = false;
            }
            // A plain property rather than LiveData: it is refreshed by BR.username notifications
            // (0x2000000) and feeds the editable text of usernameInput.
            if ((dirtyFlags & 0xa080000L) != 0 && viewModel != null) {
                // read viewModel.getUsername()
                username = viewModel.getUsername();
            }
            else {
                username = null;
            }
            // Feeds guestOrderLookupTv's visibility.
            if ((dirtyFlags & 0x8080400L) != 0) {
                LiveData viewModelIsGuestOrderEntryVisible = null;
                if (viewModel != null) {
                    // read viewModel.isGuestOrderEntryVisible()
                    viewModelIsGuestOrderEntryVisible = viewModel.isGuestOrderEntryVisible();
                }
                updateLiveDataRegistration(10, viewModelIsGuestOrderEntryVisible);
                guestOrderEntryVisible = ViewDataBinding.safeUnbox(viewModelIsGuestOrderEntryVisible != null
                        ? (Boolean) viewModelIsGuestOrderEntryVisible.getValue() : null);
            }
            else {
                guestOrderEntryVisible = false;
            }
            // Feeds progressBar; a missing value counts as false.
            if ((dirtyFlags & 0x8082000L) != 0) {
                LiveData viewModelIsLoading = null;
                if (viewModel != null) {
                    // read viewModel.isLoading()
                    viewModelIsLoading = viewModel.isLoading();
                }
                updateLiveDataRegistration(13, viewModelIsLoading);
                loading = ViewDataBinding.safeUnbox(viewModelIsLoading != null
                        ? (Boolean) viewModelIsLoading.getValue() : null);
            }
            else {
                loading = false;
            }
            // Password counterpart of the username property, refreshed by BR.password
            // notifications (0x4000000).
            if ((dirtyFlags & 0xc080000L) != 0 && viewModel != null) {
                // read viewModel.getPassword()
                password = viewModel.getPassword();
            }
            else {
                password = null;
            }
            // Feeds errorTv visibility under mask 0x80c0000.
            if ((dirtyFlags & 0x80c0000L) != 0) {
                LiveData viewModelIsPageErrorViewVisible = null;
                if (viewModel != null) {
                    // read viewModel.isPageErrorViewVisible()
                    viewModelIsPageErrorViewVisible = viewModel.isPageErrorViewVisible();
                }
                updateLiveDataRegistration(18, viewModelIsPageErrorViewVisible);
                pageErrorViewVisible = ViewDataBinding.safeUnbox(viewModelIsPageErrorViewVisible != null
                        ? (Boolean) viewModelIsPageErrorViewVisible.getValue() : null);
            }
            else {
                pageErrorViewVisible = false;
            }
            // Feeds settingsBtn under mask 0x8180000.
            if ((dirtyFlags & 0x8180000L) != 0) {
                LiveData viewModelIsSettingButtonVisible = null;
                if (viewModel != null) {
                    // read viewModel.isSettingButtonVisible()
                    viewModelIsSettingButtonVisible = viewModel.isSettingButtonVisible();
                }
                updateLiveDataRegistration(20, viewModelIsSettingButtonVisible);
                settingButtonVisible = ViewDataBinding.safeUnbox(viewModelIsSettingButtonVisible != null
                        ? (Boolean) viewModelIsSettingButtonVisible.getValue() : null);
            }
            else {
                settingButtonVisible = false;
            }
        }
        else {
            // Nothing in the sign-in group changed; none of these defaults is applied because
            // every view update below tests its own mask.
            cancelable = false;
            pageErrorViewVisible = false;
            guestOrderLookupAction = null;
            userAgreementUrl = null;
            pageError = null;
            signUpAction = null;
            privacyNoticeUrl = null;
            passwordErrorEnabled = false;
            loginButtonEnabled = false;
            guestOrderEntryVisible = false;
            loading = false;
            usernameInvalidErrorVisible = false;
            usernameText = null;
            settingButtonVisible = false;
            usernameInputFocused = false;
            passwordInputFocused = false;
            usernameErrorEnabled = false;
            username = null;
            password = null;
            passwordText = null;
        }

        boolean googleSocialLoginHeaderVisible;
        // Runs only when the Facebook header read false in this pass. When skipped, the false
        // value is unused, because either Facebook already decided the result or the header flags
        // are clear.
        if ((dirtyFlags & 0x10000000L) != 0) {
            LiveData googleViewModelIsSocialLoginHeaderVisible = null;
            if (googleViewModel != null) {
                // read googleViewModel.isSocialLoginHeaderVisible()
                googleViewModelIsSocialLoginHeaderVisible = googleViewModel.isSocialLoginHeaderVisible();
            }
            updateLiveDataRegistration(11, googleViewModelIsSocialLoginHeaderVisible);
            googleSocialLoginHeaderVisible = ViewDataBinding.safeUnbox(googleViewModelIsSocialLoginHeaderVisible != null
                    ? (Boolean) googleViewModelIsSocialLoginHeaderVisible.getValue() : null);
        }
        else {
            googleSocialLoginHeaderVisible = false;
        }
        // Example: Facebook false and Google true gives true; Facebook true gives true without
        // reading Google. With no header bit set the result is false, but the header view is not
        // touched.
        long socialLoginHeaderFlags = dirtyFlags & 0x8a00808L;
        boolean socialLoginHeaderVisible = socialLoginHeaderFlags != 0
                ? (fbSocialLoginHeaderVisible ? true : googleSocialLoginHeaderVisible) : false;

        // batch finished
        if (movementMethodFlags != 0) {
            // The movement method is set on all four text views before their content is set later
            // in this same pass.
            this.agreementPolicyTv.setMovementMethod(movementMethod);
            this.errorTv.setMovementMethod(movementMethod);
            this.guestOrderLookupTv.setMovementMethod(movementMethod);
            this.signUpTv.setMovementMethod(movementMethod);
        }
        if ((dirtyFlags & 0x8080000L) != 0) {
            // Both URLs may be null when no view model is set.
            BindingAdaptersKt.setUserAgreement(this.agreementPolicyTv, userAgreementUrl, privacyNoticeUrl);
            // The label text is fetched from string resources on each refresh and paired with an
            // action that may be null.
            BindingAdaptersKt.setHtml(this.guestOrderLookupTv,
                    this.guestOrderLookupTv.getResources().getString(com.zalnevan.loginview.R.string.sign_in_guest_order_lookup_label),
                    guestOrderLookupAction);
            BindingAdaptersKt.setHtml(this.signUpTv,
                    this.signUpTv.getResources().getString(com.zalnevan.loginview.R.string.sign_in_sign_up_label),
                    signUpAction);
        }
        // Listeners and text watchers are attached only under the invalidation bit, which the
        // constructor sets. They look up the current view model when they fire, so swapping view
        // models needs no re-attachment.
        if ((dirtyFlags & 0x8000000L) != 0) {
            this.closeBtn.setOnClickListener(mCallback11);
            this.fbLoginBtn.setOnClickListener(mCallback17);
            this.forgetPwdBtn.setOnClickListener(mCallback15);
            this.googleLoginBtn.setOnClickListener(mCallback18);
            this.loginBtn.setOnClickListener(mCallback16);
            this.passwordInput.setOnFocusChangeListener(mCallback14);
            // The three nulls leave the before, on and after text-change hooks unset; only the
            // inverse listener is notified, and it pushes the text into the view model.
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordInputandroidTextAttrChanged);
            this.settingsBtn.setOnClickListener(mCallback12);
            this.usernameInput.setOnFocusChangeListener(mCallback13);
            TextViewBindingAdapter.setTextWatcher(this.usernameInput, null, null, null, usernameInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x8080010L) != 0) {
            // Passes cancelable, which is false whenever no view model is set.
            ViewBindingAdapterKt.goneUnless(this.closeBtn, cancelable);
        }
        if ((dirtyFlags & 0x80c0000L) != 0) {
            // Visibility and content of errorTv use separate masks, so a change to only the error
            // value (0x4) leaves visibility alone, and the reverse holds too.
            ViewBindingAdapterKt.goneUnless(this.errorTv, pageErrorViewVisible);
        }
        if ((dirtyFlags & 0x8080004L) != 0) {
            BindingAdaptersKt.setSignInPageError(this.errorTv, pageError);
        }
        // Enabled and visible states of each social button use separate masks and update
        // independently.
        if ((dirtyFlags & 0x8204000L) != 0) {
            this.fbLoginBtn.setEnabled(fbLoginButtonEnabled);
        }
        if ((dirtyFlags & 0x8200020L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.fbLoginBtn, fbLoginButtonVisible);
        }
        if ((dirtyFlags & 0x8820000L) != 0) {
            this.googleLoginBtn.setEnabled(googleLoginButtonEnabled);
        }
        if ((dirtyFlags & 0x8800200L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.googleLoginBtn, googleLoginButtonVisible);
        }
        if ((dirtyFlags & 0x8080400L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.guestOrderLookupTv, guestOrderEntryVisible);
        }
        if ((dirtyFlags & 0x8080080L) != 0) {
            this.loginBtn.setEnabled(loginButtonEnabled);
        }
        // Applied only on invalidation, a new view model or BR.password; typing alone does not
        // reach this line.
        if ((dirtyFlags & 0xc080000L) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, password);
        }
        if ((dirtyFlags & 0x8098001L) != 0) {
            // Styled from the text, error and focus values read together above.
            BindingAdaptersKt.updateInputWrapperStyle(this.passwordInputLayoutWrapper, passwordText, passwordErrorEnabled, passwordInputFocused, null);
        }
        if ((dirtyFlags & 0x8082000L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.progressBar, loading);
        }
        if ((dirtyFlags & 0x8180000L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.settingsBtn, settingButtonVisible);
        }
        // Shares socialLoginHeaderFlags with the computation above, so the view is updated exactly
        // when the combined value was computed.
        if (socialLoginHeaderFlags != 0) {
            ViewBindingAdapterKt.goneUnless(this.socialLoginHeaderTv, socialLoginHeaderVisible);
        }
        if ((dirtyFlags & 0x8080100L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.usernameErrorTv, usernameInvalidErrorVisible);
        }
        if ((dirtyFlags & 0xa080000L) != 0) {
            // Refreshed on invalidation, a new view model or BR.username.
            TextViewBindingAdapter.setText(this.usernameInput, username);
        }
        if ((dirtyFlags & 0x8081042L) != 0) {
            // Username wrapper styled from its text, error and focus values read together above.
            BindingAdaptersKt.updateInputWrapperStyle(this.usernameInputLayoutWrapper, usernameText, usernameErrorEnabled, usernameInputFocused, null);
        }
    }

    /**
     * Kotlin no-argument function that runs onGuestOrderLookupClicked on the sign-in view model
     * last stored by setValue, so a binding adapter can call it later.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private com.zalnevan.feature.login.view.SignInViewModel value;
        @Override
        public kotlin.Unit invoke() {
            // value.onGuestOrderLookupClicked
            this.value.onGuestOrderLookupClicked();
            return null;
        }
        /**
         * Returns this so the result can go straight into the adapter call, or null when given
         * null so callers pass no action at all.
         */
        public Function0Impl setValue(com.zalnevan.feature.login.view.SignInViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Same shape as Function0Impl, but invoking onSignUpClicked.
     */
    public static class Function0Impl1 implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private com.zalnevan.feature.login.view.SignInViewModel value;
        @Override
        public kotlin.Unit invoke() {
            // value.onSignUpClicked
            this.value.onSignUpClicked();
            return null;
        }
        public Function0Impl1 setValue(com.zalnevan.feature.login.view.SignInViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches by the source id fixed in the constructor. Each case reads the view model
        // field at click time, so a click before any view model is set, or after it is set to
        // null, does nothing.
        switch(sourceId) {
            // Forgot-password button.
            case 5: {
                // localize variables for thread safety
                // viewModel
                com.zalnevan.feature.login.view.SignInViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // viewModel.onForgetPasswordClicked()
                    viewModel.onForgetPasswordClicked();
                }
                break;
            }
            // Login button; whether it can be clicked is governed by the enabled state applied
            // from bit 0x80.
            case 6: {
                // localize variables for thread safety
                // viewModel
                com.zalnevan.feature.login.view.SignInViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // viewModel.onLoginButtonClicked()
                    viewModel.onLoginButtonClicked();
                }
                break;
            }
            // Close button, routed to the navigation view model, which is this binding's only use
            // of mNavViewModel.
            case 1: {
                // localize variables for thread safety
                // navViewModel
                com.zalnevan.feature.login.view.LoginNavViewModel navViewModel = mNavViewModel;
                if (navViewModel != null) {
                    // navViewModel.closePage()
                    navViewModel.closePage();
                }
                break;
            }
            // Settings button.
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.zalnevan.feature.login.view.SignInViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // viewModel.onSettingsButtonClicked()
                    viewModel.onSettingsButtonClicked();
                }
                break;
            }
            // Facebook button, read from mFbViewModel at click time.
            case 7: {
                // localize variables for thread safety
                // fbViewModel
                com.zalnevan.feature.login.view.social.FacebookLoginViewModel fbViewModel = mFbViewModel;
                if (fbViewModel != null) {
                    // fbViewModel.onFacebookLoginButtonClick()
                    fbViewModel.onFacebookLoginButtonClick();
                }
                break;
            }
            // Google button, read from mGoogleViewModel at click time.
            case 8: {
                // localize variables for thread safety
                // googleViewModel
                com.zalnevan.feature.login.view.social.GoogleLoginViewModel googleViewModel = mGoogleViewModel;
                if (googleViewModel != null) {
                    // googleViewModel.onGoogleLoginButtonClick()
                    googleViewModel.onGoogleLoginButtonClick();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // The boolean is hasFocus from View.OnFocusChangeListener. Id 3 is the username input and
        // id 4 the password input, and either is ignored while no view model is set.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // callbackArg_1
                boolean callbackArg_1Java = false;
                // viewModel
                com.zalnevan.feature.login.view.SignInViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // If the view model updates its focus LiveData in response, the change returns
                // through local id 6 and restyles the username wrapper.
                if (viewModelJavaLangObjectNull) {
                    // callbackArg_1
                    callbackArg_1Java = callbackArg_1;
                    // viewModel.onUsernameInputFocusChange(callbackArg_1)
                    viewModel.onUsernameInputFocusChange(callbackArg_1Java);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // callbackArg_1
                boolean callbackArg_1Java = false;
                // viewModel
                com.zalnevan.feature.login.view.SignInViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // Likewise for the password input, whose focus LiveData returns through local id
                // 15.
                if (viewModelJavaLangObjectNull) {
                    // callbackArg_1
                    callbackArg_1Java = callbackArg_1;
                    // viewModel.onPasswordInputFocusChange(callbackArg_1)
                    viewModel.onPasswordInputFocusChange(callbackArg_1Java);
                }
                break;
            }
        }
    }
}
