/*
 * Binds the sign-up screen's views to four view models: a sign-up model, a navigation model, and
 * Facebook and Google login models. Setters and observed LiveData changes OR bits into one dirty
 * mask. executeBindings takes and clears that mask under the lock, re-reads only the values whose
 * bits are set, and writes them into the matching views. Clicks and focus changes go the other
 * way, through listener wrappers keyed by a source id, and typed text flows back through text
 * watchers into the sign-up model's setters. invalidateAll sets the first-bind bit, which every
 * mask includes, so the first pass writes every view and attaches the listeners once.
 */
package com.zalnevan.loginview.databinding;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalnevan.databinding.adapter.ViewBindingAdapterKt;
import com.zalnevan.feature.login.view.LoginNavViewModel;
import com.zalnevan.feature.login.view.signup.BindingAdaptersKt;
import com.zalnevan.feature.login.view.signup.SignUpPageError;
import com.zalnevan.feature.login.view.signup.SignUpViewModel;
import com.zalnevan.feature.login.view.social.FacebookLoginViewModel;
import com.zalnevan.feature.login.view.social.GoogleLoginViewModel;
import com.zalnevan.feature.login.view.widget.InputWrapperStyle;
import com.zalnevan.library.regions.usecase.model.Region;
import com.zalnevan.loginview.BR;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Implements both listener callback interfaces, so a single binding object receives every click
 * and focus event from the views it wires up. It also implements the dirty-flag rebinding that
 * decides which views are refreshed on each pass.
 */
public class FragmentSignUpBindingImpl extends FragmentSignUpBinding implements com.zalnevan.loginview.generated.callback.OnClickListener.Listener, com.zalnevan.loginview.generated.callback.OnFocusChangeListener.Listener {

    /**
     * Null because this layout pulls in no included layouts to bind separately.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that are located by id during
     * mapping.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 23 to 27 are filled by id lookup: the progress bar, the title, and the three input
        // layouts. The constructor clears tags only on the other slots, and never on these five.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalnevan.loginview.R.id.progress_bar, 23);
        sViewsWithIds.put(com.zalnevan.loginview.R.id.title_tv, 24);
        sViewsWithIds.put(com.zalnevan.loginview.R.id.username_input_layout, 25);
        sViewsWithIds.put(com.zalnevan.loginview.R.id.phone_number_input_layout, 26);
        sViewsWithIds.put(com.zalnevan.loginview.R.id.password_input_layout, 27);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    /**
     * The root ScrollView (slot 0) and its ConstraintLayout (slot 1) are held only so the
     * constructor can clear their tags; no binding pass writes to them.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // variables
    @Nullable
    private Function0Impl mViewModelOnSignInClickedKotlinJvmFunctionsFunction0;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each listener field's number is one above the source id it is built with: mCallback2 has id
     * 1 and mCallback10 has id 9. The id, not the field name, picks the case in the two
     * _internalCallback methods.
     */
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnFocusChangeListener mCallback7;
    private final android.view.View.OnFocusChangeListener mCallback6;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnFocusChangeListener mCallback4;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener passwordInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Attached to the password field as its after-text-changed handler during the first-bind
        // pass. Every edit pushes the whole current text into the sign-up model.
        @Override
        public void onChange() {
            // The current text of the field is read as a String at the moment the watcher fires,
            // not from any cached value.
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordInput);
            // localize variables for thread safety
            com.zalnevan.feature.login.view.signup.SignUpViewModel viewModel = mViewModel;
            // Text typed while no sign-up model is set is dropped rather than queued; nothing
            // replays it when a model arrives later.
            if (viewModel != null) {
                // If the model then notifies BR.password, bit 0x100000000 leads back to setText on
                // this same field. setText leaves the field alone when the text is already equal,
                // so the round trip stops there.
                viewModel.setPassword(((java.lang.String) callbackArg_0));
            }
        }
    };
    private androidx.databinding.InverseBindingListener phoneInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same round trip as the password listener, for the phone field: edits go to
        // setPhoneNumber and come back through BR.phoneNumber.
        @Override
        public void onChange() {
            // The string is read before the region-based formatting watcher has any say over the
            // model's value. The model receives whatever text the field shows at this point.
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneInput);
            // localize variables for thread safety
            com.zalnevan.feature.login.view.signup.SignUpViewModel viewModel = mViewModel;
            // With no model set, the phone edit is ignored.
            if (viewModel != null) {
                viewModel.setPhoneNumber(((java.lang.String) callbackArg_0));
            }
        }
    };
    private androidx.databinding.InverseBindingListener usernameInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same round trip for the username field: edits go to setUsername and come back through
        // BR.username.
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(usernameInput);
            // localize variables for thread safety
            com.zalnevan.feature.login.view.signup.SignUpViewModel viewModel = mViewModel;
            // With no model set, the username edit is ignored.
            if (viewModel != null) {
                viewModel.setUsername(((java.lang.String) callbackArg_0));
            }
        }
    };
    // General
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills a 28-entry array, slots 0 to 27. Tagged
     * views land at their tag index, and views listed in sViewsWithIds land at their mapped slot.
     */
    public FragmentSignUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The mapped array is passed to the private constructor, which casts each slot to its view
        // type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * The 27 passed to super is the number of observable local field ids, 0 to 26, which matches
     * the cases in onFieldChange. Each cast must match the view type actually found at that slot,
     * or construction throws ClassCastException.
     */
    private FragmentSignUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 27
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (android.widget.FrameLayout) bindings[11]
            , (android.view.View) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.view.View) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[22]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[5]
            );
        // Clears the tag on every view located by tag during mapping, so those tags no longer hold
        // binding markers once mapping is done.
        this.agreementPolicyTv.setTag(null);
        this.closeBtn.setTag(null);
        this.errorTv.setTag(null);
        this.fbLoginBtn.setTag(null);
        this.googleLoginBtn.setTag(null);
        // Slots 0 and 1 have no superclass field, so they are assigned here before their tags are
        // cleared.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.passwordErrorTv.setTag(null);
        this.passwordInput.setTag(null);
        this.passwordInputLayoutWrapper.setTag(null);
        this.phoneErrorTv.setTag(null);
        this.phoneInput.setTag(null);
        this.phoneInputNumberLayoutInternalWrapper.setTag(null);
        this.phoneNumberInputDivider.setTag(null);
        this.phoneNumberInputLayoutWrapper.setTag(null);
        this.regionPickerEntryTv.setTag(null);
        this.settingBtn.setTag(null);
        this.signInTv.setTag(null);
        this.signUpBtn.setTag(null);
        this.socialLoginHeaderTv.setTag(null);
        this.usernameErrorTv.setTag(null);
        this.usernameInput.setTag(null);
        this.usernameInputLayoutWrapper.setTag(null);
        // Stores this binding on the root view, so the binding can be retrieved from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 1);
        mCallback9 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 8);
        mCallback8 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 7);
        mCallback7 = new com.zalnevan.loginview.generated.callback.OnFocusChangeListener(this, 6);
        mCallback6 = new com.zalnevan.loginview.generated.callback.OnFocusChangeListener(this, 5);
        mCallback5 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 4);
        mCallback4 = new com.zalnevan.loginview.generated.callback.OnFocusChangeListener(this, 3);
        mCallback10 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 9);
        mCallback3 = new com.zalnevan.loginview.generated.callback.OnClickListener(this, 2);
        // Replaces the mask's starting value of -1 with just the first-bind bit and schedules the
        // first pass. Without this call, no view would be filled and no listener attached until
        // some variable was set.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the first-bind bit 0x200000000. Every test in executeBindings
     * includes that bit, so the next pass recomputes every value, writes every view, and runs the
     * one-time listener block.
     */
    @Override
    public void invalidateAll() {
        // The same lock guards every read and write of mDirtyFlags, so a setter on another thread
        // cannot lose its bit in between.
        synchronized(this) {
                mDirtyFlags = 0x200000000L;
        }
        // Only schedules the pass; views are not updated until executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending, including bits for values whose views end up
        // unchanged.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the BR id of a layout variable. It returns false for any id this layout does
     * not declare, so the caller can tell the variable was not used. A value of the wrong type for
     * a known id throws ClassCastException from the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        else if (BR.viewModel == variableId) {
            setViewModel((com.zalnevan.feature.login.view.signup.SignUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8000000 appears in the masks for the Facebook header flag and for the button's
     * visibility and enabled state. The next pass fetches those LiveData from the new model and
     * moves the observers over. The model object itself is not observed; only its LiveData are.
     */
    public void setFbViewModel(@Nullable com.zalnevan.feature.login.view.social.FacebookLoginViewModel FbViewModel) {
        this.mFbViewModel = FbViewModel;
        synchronized(this) {
            // ORed, not assigned, so bits already pending from other changes survive until the
            // next pass.
            mDirtyFlags |= 0x8000000L;
        }
        notifyPropertyChanged(BR.fbViewModel);
        super.requestRebind();
    }
    /**
     * Bit 0x10000000 appears in no mask in executeBindings, so this setter refreshes no view. The
     * navigation model is read only when the close button is clicked, in source id 1.
     */
    public void setNavViewModel(@Nullable com.zalnevan.feature.login.view.LoginNavViewModel NavViewModel) {
        this.mNavViewModel = NavViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10000000L;
        }
        notifyPropertyChanged(BR.navViewModel);
        super.requestRebind();
    }
    /**
     * Bit 0x20000000 appears in the masks for the Google button's visibility and enabled state and
     * for the combined social header. Setting a new model therefore re-registers those LiveData.
     */
    public void setGoogleViewModel(@Nullable com.zalnevan.feature.login.view.social.GoogleLoginViewModel GoogleViewModel) {
        this.mGoogleViewModel = GoogleViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20000000L;
        }
        notifyPropertyChanged(BR.googleViewModel);
        super.requestRebind();
    }
    /**
     * Only the sign-up model is itself observed, under local field id 26. Its property
     * notifications for username, phoneNumber and password therefore reach onChangeViewModel.
     */
    public void setViewModel(@Nullable com.zalnevan.feature.login.view.signup.SignUpViewModel ViewModel) {
        // Registration comes first and replaces any observer held on a previous model, so
        // notifications from a swapped-out model stop reaching this binding.
        updateRegistration(26, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4000000 is part of every sign-up mask in executeBindings, so setting the model
            // reloads all of its LiveData, its plain getters, and the sign-in callback.
            mDirtyFlags |= 0x4000000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Routes a change reported for a local field id to its handler. Ids 0 to 25 are the LiveData
     * registered in executeBindings, and 26 is the sign-up model. A true return means a bit was
     * marked, and the base binding then schedules a rebind; unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPhoneNumberInput((MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelPasswordInput((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModelIsPhoneInvalidErrorVisible((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeViewModelUsernameInput((MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeViewModelPageError((MutableLiveData<SignUpPageError>) object, fieldId);
            case 5:
                return onChangeFbViewModelIsSocialLoginHeaderVisible((LiveData<Boolean>) object, fieldId);
            case 6:
                return onChangeViewModelIsCancelable((MutableLiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeFbViewModelIsFacebookLoginButtonVisible((MutableLiveData<Boolean>) object, fieldId);
            case 8:
                return onChangeViewModelIsUsernameInputFocused((MutableLiveData<Boolean>) object, fieldId);
            case 9:
                return onChangeViewModelIsUsernameInvalidErrorVisible((MutableLiveData<Boolean>) object, fieldId);
            case 10:
                return onChangeGoogleViewModelIsGoogleLoginButtonVisible((MutableLiveData<Boolean>) object, fieldId);
            case 11:
                return onChangeGoogleViewModelIsSocialLoginHeaderVisible((LiveData<Boolean>) object, fieldId);
            case 12:
                return onChangeViewModelPhoneErrorText((MutableLiveData<String>) object, fieldId);
            case 13:
                return onChangeViewModelIsSettingsButtonVisible((MutableLiveData<Boolean>) object, fieldId);
            case 14:
                return onChangeViewModelIsUsernameErrorEnabled((LiveData<Boolean>) object, fieldId);
            case 15:
                return onChangeViewModelRegion((MutableLiveData<Region>) object, fieldId);
            case 16:
                return onChangeViewModelIsSignUpButtonEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 17:
                return onChangeViewModelIsPhoneNumberInputFocused((MutableLiveData<Boolean>) object, fieldId);
            case 18:
                return onChangeViewModelIsLoading((MutableLiveData<Boolean>) object, fieldId);
            case 19:
                return onChangeFbViewModelIsFacebookLoginButtonEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 20:
                return onChangeViewModelIsPasswordInputFocused((MutableLiveData<Boolean>) object, fieldId);
            case 21:
                return onChangeViewModelIsPasswordErrorEnabled((LiveData<Boolean>) object, fieldId);
            case 22:
                return onChangeViewModelIsPasswordInvalidErrorVisible((MutableLiveData<Boolean>) object, fieldId);
            case 23:
                return onChangeViewModelIsPhoneNumberErrorEnabled((LiveData<Boolean>) object, fieldId);
            case 24:
                return onChangeGoogleViewModelIsGoogleLoginButtonEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 25:
                return onChangeViewModelIsPageErrorViewVisible((LiveData<Boolean>) object, fieldId);
            case 26:
                return onChangeViewModel((SignUpViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Every LiveData handler marks the bit 1 << local id when the change is reported as BR._all.
     * For example, id 0 marks 0x1 and id 25 marks 0x2000000. Any other fieldId returns false,
     * which causes no rebind.
     */
    private boolean onChangeViewModelPhoneNumberInput(MutableLiveData<String> ViewModelPhoneNumberInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordInput(MutableLiveData<String> ViewModelPasswordInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds only the phone error view's visibility, under mask 0x204000004.
     */
    private boolean onChangeViewModelIsPhoneInvalidErrorVisible(MutableLiveData<Boolean> ViewModelIsPhoneInvalidErrorVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsernameInput(MutableLiveData<String> ViewModelUsernameInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives the page error content. Its visibility uses a separate bit, 0x2000000, so
     * each can change without recomputing the other.
     */
    private boolean onChangeViewModelPageError(MutableLiveData<SignUpPageError> ViewModelPageError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is in the header mask 0x228000820. A change to the Facebook header flag
     * re-evaluates the combined social header, not only the Facebook part.
     */
    private boolean onChangeFbViewModelIsSocialLoginHeaderVisible(LiveData<Boolean> FbViewModelIsSocialLoginHeaderVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCancelable(MutableLiveData<Boolean> ViewModelIsCancelable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 refreshes only the Facebook button's visibility; its enabled state has its own bit,
     * 0x80000.
     */
    private boolean onChangeFbViewModelIsFacebookLoginButtonVisible(MutableLiveData<Boolean> FbViewModelIsFacebookLoginButtonVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 shares mask 0x204004108 with the username text and error-enabled bits. Any one of
     * them restyles the username wrapper using all three current values.
     */
    private boolean onChangeViewModelIsUsernameInputFocused(MutableLiveData<Boolean> ViewModelIsUsernameInputFocused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsUsernameInvalidErrorVisible(MutableLiveData<Boolean> ViewModelIsUsernameInvalidErrorVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGoogleViewModelIsGoogleLoginButtonVisible(MutableLiveData<Boolean> GoogleViewModelIsGoogleLoginButtonVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 is also in the header mask 0x228000820, so a Google-only change re-reads the
     * Facebook flag first. The Facebook value then decides whether the Google flag is consulted.
     */
    private boolean onChangeGoogleViewModelIsSocialLoginHeaderVisible(LiveData<Boolean> GoogleViewModelIsSocialLoginHeaderVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 sets only the text of the phone error view; whether that view shows is bit 0x4.
     */
    private boolean onChangeViewModelPhoneErrorText(MutableLiveData<String> ViewModelPhoneErrorText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSettingsButtonVisible(MutableLiveData<Boolean> ViewModelIsSettingsButtonVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsUsernameErrorEnabled(LiveData<Boolean> ViewModelIsUsernameErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 updates the phone formatter's region code, the calling-code label, and the flag
     * icon in one step.
     */
    private boolean onChangeViewModelRegion(MutableLiveData<Region> ViewModelRegion, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 toggles only the enabled state of the sign-up button.
     */
    private boolean onChangeViewModelIsSignUpButtonEnabled(MutableLiveData<Boolean> ViewModelIsSignUpButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 is one of three bits under mask 0x204820001. Any of them restyles all three
     * phone wrappers together.
     */
    private boolean onChangeViewModelIsPhoneNumberInputFocused(MutableLiveData<Boolean> ViewModelIsPhoneNumberInputFocused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 drives only the progress bar's visibility.
     */
    private boolean onChangeViewModelIsLoading(MutableLiveData<Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFbViewModelIsFacebookLoginButtonEnabled(MutableLiveData<Boolean> FbViewModelIsFacebookLoginButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100000 is grouped with password text and error-enabled under mask 0x204300002 for the
     * password wrapper style.
     */
    private boolean onChangeViewModelIsPasswordInputFocused(MutableLiveData<Boolean> ViewModelIsPasswordInputFocused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPasswordErrorEnabled(LiveData<Boolean> ViewModelIsPasswordErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPasswordInvalidErrorVisible(MutableLiveData<Boolean> ViewModelIsPasswordInvalidErrorVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800000 is the error-enabled part of the phone wrapper group.
     */
    private boolean onChangeViewModelIsPhoneNumberErrorEnabled(LiveData<Boolean> ViewModelIsPhoneNumberErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGoogleViewModelIsGoogleLoginButtonEnabled(MutableLiveData<Boolean> GoogleViewModelIsGoogleLoginButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000000 controls only whether the page error view is shown, under mask 0x206000000.
     */
    private boolean onChangeViewModelIsPageErrorViewVisible(LiveData<Boolean> ViewModelIsPageErrorViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * BR._all marks 0x4000000, which reloads every sign-up value. The three named properties mark
     * only their own bit, so just the matching field's text is rewritten. For example, BR.password
     * marks 0x100000000, which passes mask 0x304000000 and reaches setText on the password field.
     * Any other property id returns false and causes no rebind.
     */
    private boolean onChangeViewModel(SignUpViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == BR.username) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == BR.phoneNumber) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == BR.password) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }

    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids come from the constructor and the first-bind block: 1 is the close button, 2
        // settings, 4 the region picker, 7 sign-up, 8 Facebook, and 9 Google. Ids 3, 5 and 6 are
        // focus events and never arrive here.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.LoginNavViewModel navViewModel = mNavViewModel;
                if (navViewModel != null) {
                    // Close uses the navigation model, not the sign-up model, so the close button
                    // works even when no sign-up model is set.
                    navViewModel.closePage();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.signup.SignUpViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onSettingsButtonClicked();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.signup.SignUpViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onRegionPickClick();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.signup.SignUpViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onSignUpClicked();
                }
                break;
            }
            // The Facebook and Google cases read their own models, independent of whether a
            // sign-up model is present.
            case 8: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.social.FacebookLoginViewModel fbViewModel = mFbViewModel;
                if (fbViewModel != null) {
                    fbViewModel.onFacebookLoginButtonClick();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.social.GoogleLoginViewModel googleViewModel = mGoogleViewModel;
                if (googleViewModel != null) {
                    googleViewModel.onGoogleLoginButtonClick();
                }
                break;
            }
        }
    }
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // callbackArg_1 is the new has-focus state. Id 3 is the username field, 5 the phone field,
        // and 6 the password field, and each reports both gaining and losing focus.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.signup.SignUpViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // The model's focus state returns through the isUsernameInputFocused LiveData,
                    // bit 0x100, to restyle the username wrapper.
                    viewModel.onUsernameInputFocusChange(callbackArg_1);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.signup.SignUpViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reported focus for the phone field comes back through bit 0x20000 and
                    // restyles all three phone wrappers.
                    viewModel.onPhoneNumberInputFocusChange(callbackArg_1);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.zalnevan.feature.login.view.signup.SignUpViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Password focus returns through bit 0x100000 to the password wrapper style.
                    viewModel.onPasswordInputFocusChange(callbackArg_1);
                }
                break;
            }
        }
    }

    /**
     * Runs in three phases. It snapshots the mask, reads every value whose bit is set while moving
     * LiveData observers to the current sources, then writes each view under the same mask used
     * for its read. A value left at its default because its bit was clear is therefore never
     * written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask under the lock means a change that lands during this pass
        // sets bits for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep one model instance for the whole pass even if a setter swaps the field
        // midway.
        FacebookLoginViewModel fbViewModel = mFbViewModel;
        GoogleLoginViewModel googleViewModel = mGoogleViewModel;
        SignUpViewModel viewModel = mViewModel;

        boolean fbSocialLoginHeaderVisible = false;
        boolean facebookLoginButtonVisible = false;
        boolean facebookLoginButtonEnabled = false;
        // Enters only when a Facebook-related bit, the Google header bit, a social-model setter
        // bit, or the first-bind bit is set.
        if ((dirtyFlags & 0x2280808a0L) != 0) {
            if ((dirtyFlags & 0x228000820L) != 0) {
                // With no Facebook model, null is registered, which drops the observer on any
                // previous LiveData. safeUnbox(null) then yields false.
                LiveData<Boolean> fbViewModelIsSocialLoginHeaderVisible = null;
                if (fbViewModel != null) {
                    fbViewModelIsSocialLoginHeaderVisible = fbViewModel.isSocialLoginHeaderVisible();
                }
                // Registration happens before the value is read, so an update arriving right after
                // the read still marks bit 0x20 for another pass.
                updateLiveDataRegistration(5, fbViewModelIsSocialLoginHeaderVisible);
                fbSocialLoginHeaderVisible = safeUnbox(fbViewModelIsSocialLoginHeaderVisible != null
                        ? fbViewModelIsSocialLoginHeaderVisible.getValue() : null);
                // the Google header flag is only read when the Facebook one is false
                if (fbSocialLoginHeaderVisible) {
                    // These two bits are ORed into the local mask only and never reach
                    // mDirtyFlags. They carry this pass's Facebook result to the Google read at
                    // 937.
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            // Mask 0x208000080 is the first-bind bit, the Facebook model setter, and the
            // visibility LiveData bit 0x80.
            if ((dirtyFlags & 0x208000080L) != 0) {
                LiveData<Boolean> fbViewModelIsFacebookLoginButtonVisible = null;
                if (fbViewModel != null) {
                    fbViewModelIsFacebookLoginButtonVisible = fbViewModel.isFacebookLoginButtonVisible();
                }
                updateLiveDataRegistration(7, fbViewModelIsFacebookLoginButtonVisible);
                facebookLoginButtonVisible = safeUnbox(fbViewModelIsFacebookLoginButtonVisible != null
                        ? fbViewModelIsFacebookLoginButtonVisible.getValue() : null);
            }
            // Mask 0x208080000 adds bit 0x80000 for the enabled LiveData. Visibility and enabled
            // state are refreshed independently.
            if ((dirtyFlags & 0x208080000L) != 0) {
                LiveData<Boolean> fbViewModelIsFacebookLoginButtonEnabled = null;
                if (fbViewModel != null) {
                    fbViewModelIsFacebookLoginButtonEnabled = fbViewModel.isFacebookLoginButtonEnabled();
                }
                updateLiveDataRegistration(19, fbViewModelIsFacebookLoginButtonEnabled);
                facebookLoginButtonEnabled = safeUnbox(fbViewModelIsFacebookLoginButtonEnabled != null
                        ? fbViewModelIsFacebookLoginButtonEnabled.getValue() : null);
            }
        }

        boolean googleLoginButtonVisible = false;
        boolean googleLoginButtonEnabled = false;
        // Mask 0x221000400 is the first-bind bit, the Google model setter, and the Google button's
        // visibility and enabled bits.
        if ((dirtyFlags & 0x221000400L) != 0) {
            if ((dirtyFlags & 0x220000400L) != 0) {
                LiveData<Boolean> googleViewModelIsGoogleLoginButtonVisible = null;
                if (googleViewModel != null) {
                    googleViewModelIsGoogleLoginButtonVisible = googleViewModel.isGoogleLoginButtonVisible();
                }
                // A missing Google model registers null and leaves the button flags false.
                updateLiveDataRegistration(10, googleViewModelIsGoogleLoginButtonVisible);
                googleLoginButtonVisible = safeUnbox(googleViewModelIsGoogleLoginButtonVisible != null
                        ? googleViewModelIsGoogleLoginButtonVisible.getValue() : null);
            }
            // The enabled read uses mask 0x221000000, so a visibility-only change (0x400) skips it
            // and its stale default is never written.
            if ((dirtyFlags & 0x221000000L) != 0) {
                LiveData<Boolean> googleViewModelIsGoogleLoginButtonEnabled = null;
                if (googleViewModel != null) {
                    googleViewModelIsGoogleLoginButtonEnabled = googleViewModel.isGoogleLoginButtonEnabled();
                }
                updateLiveDataRegistration(24, googleViewModelIsGoogleLoginButtonEnabled);
                googleLoginButtonEnabled = safeUnbox(googleViewModelIsGoogleLoginButtonEnabled != null
                        ? googleViewModelIsGoogleLoginButtonEnabled.getValue() : null);
            }
        }

        // Defaults for the sign-up values. Each stays null, false or 0 unless its group's mask
        // matches, and each write below checks that same mask.
        CharSequence viewModelPhoneNumberInputGetValue = null;
        boolean viewModelIsPhoneNumberErrorEnabledGetValue = false;
        boolean viewModelIsPhoneNumberInputFocusedGetValue = false;
        CharSequence viewModelPasswordInputGetValue = null;
        boolean viewModelIsPasswordErrorEnabledGetValue = false;
        boolean viewModelIsPasswordInputFocusedGetValue = false;
        boolean viewModelIsPhoneInvalidErrorVisible = false;
        CharSequence viewModelUsernameInputGetValue = null;
        boolean viewModelIsUsernameErrorEnabledGetValue = false;
        boolean viewModelIsUsernameInputFocusedGetValue = false;
        SignUpPageError viewModelPageErrorGetValue = null;
        boolean viewModelIsCancelableGetValue = false;
        boolean viewModelIsUsernameInvalidErrorVisibleGetValue = false;
        String viewModelUsernameGetValue = null;
        String viewModelUserAgreementUrl = null;
        String viewModelPrivacyNoticeUrl = null;
        Function0Impl viewModelOnSignInClickedKotlinJvmFunctionsFunction0 = null;
        String viewModelPhoneErrorTextGetValue = null;
        boolean viewModelIsSettingsButtonVisibleGetValue = false;
        String viewModelPhoneNumberGetValue = null;
        String viewModelRegionGetValueGetCode = null;
        String viewModelRegionGetValueGetCallingCode = null;
        int viewModelRegionGetValueGetFlagRes = 0;
        boolean viewModelIsSignUpButtonEnabledGetValue = false;
        boolean viewModelIsLoadingGetValue = false;
        String viewModelPasswordGetValue = null;
        boolean viewModelIsPasswordInvalidErrorVisibleGetValue = false;
        boolean viewModelIsPageErrorViewVisibleGetValue = false;
        // Mask 0x3c6f7f35f covers every sign-up LiveData bit, the sign-up model setter, the three
        // property bits and the first-bind bit. It leaves out the social-model bits, so a
        // Facebook-only change skips this whole block.
        if ((dirtyFlags & 0x3c6f7f35fL) != 0) {
            // Input text, focus and error-enabled for the phone field share one mask. The three
            // phone wrappers always restyle with a matching set of values.
            if ((dirtyFlags & 0x204820001L) != 0) {
                LiveData<String> viewModelPhoneNumberInput = null;
                LiveData<Boolean> viewModelIsPhoneNumberInputFocused = null;
                LiveData<Boolean> viewModelIsPhoneNumberErrorEnabled = null;
                if (viewModel != null) {
                    viewModelPhoneNumberInput = viewModel.getPhoneNumberInput();
                    viewModelIsPhoneNumberInputFocused = viewModel.isPhoneNumberInputFocused();
                    viewModelIsPhoneNumberErrorEnabled = viewModel.isPhoneNumberErrorEnabled();
                }
                // Registration happens even when the model is null, which detaches observers from
                // a previous model's LiveData.
                updateLiveDataRegistration(0, viewModelPhoneNumberInput);
                updateLiveDataRegistration(17, viewModelIsPhoneNumberInputFocused);
                updateLiveDataRegistration(23, viewModelIsPhoneNumberErrorEnabled);
                // The text LiveData may be unset or missing, in which case null is passed on to
                // the wrapper style adapter.
                if (viewModelPhoneNumberInput != null) {
                    viewModelPhoneNumberInputGetValue = viewModelPhoneNumberInput.getValue();
                }
                viewModelIsPhoneNumberInputFocusedGetValue = safeUnbox(viewModelIsPhoneNumberInputFocused != null
                        ? viewModelIsPhoneNumberInputFocused.getValue() : null);
                viewModelIsPhoneNumberErrorEnabledGetValue = safeUnbox(viewModelIsPhoneNumberErrorEnabled != null
                        ? viewModelIsPhoneNumberErrorEnabled.getValue() : null);
            }
            // The password trio, mask 0x204300002, follows the same pattern with local ids 1, 20
            // and 21.
            if ((dirtyFlags & 0x204300002L) != 0) {
                LiveData<String> viewModelPasswordInput = null;
                LiveData<Boolean> viewModelIsPasswordInputFocused = null;
                LiveData<Boolean> viewModelIsPasswordErrorEnabled = null;
                if (viewModel != null) {
                    viewModelPasswordInput = viewModel.getPasswordInput();
                    viewModelIsPasswordInputFocused = viewModel.isPasswordInputFocused();
                    viewModelIsPasswordErrorEnabled = viewModel.isPasswordErrorEnabled();
                }
                updateLiveDataRegistration(1, viewModelPasswordInput);
                updateLiveDataRegistration(20, viewModelIsPasswordInputFocused);
                updateLiveDataRegistration(21, viewModelIsPasswordErrorEnabled);
                if (viewModelPasswordInput != null) {
                    viewModelPasswordInputGetValue = viewModelPasswordInput.getValue();
                }
                viewModelIsPasswordInputFocusedGetValue = safeUnbox(viewModelIsPasswordInputFocused != null
                        ? viewModelIsPasswordInputFocused.getValue() : null);
                viewModelIsPasswordErrorEnabledGetValue = safeUnbox(viewModelIsPasswordErrorEnabled != null
                        ? viewModelIsPasswordErrorEnabled.getValue() : null);
            }
            // Only the phone error view's visibility depends on this value.
            if ((dirtyFlags & 0x204000004L) != 0) {
                LiveData<Boolean> viewModelIsPhoneInvalidErrorVisibleLiveData = null;
                if (viewModel != null) {
                    viewModelIsPhoneInvalidErrorVisibleLiveData = viewModel.isPhoneInvalidErrorVisible();
                }
                updateLiveDataRegistration(2, viewModelIsPhoneInvalidErrorVisibleLiveData);
                viewModelIsPhoneInvalidErrorVisible = safeUnbox(viewModelIsPhoneInvalidErrorVisibleLiveData != null
                        ? viewModelIsPhoneInvalidErrorVisibleLiveData.getValue() : null);
            }
            // Mask 0x204004108 groups username text (0x8), focus (0x100) and error-enabled
            // (0x4000).
            if ((dirtyFlags & 0x204004108L) != 0) {
                LiveData<String> viewModelUsernameInput = null;
                LiveData<Boolean> viewModelIsUsernameInputFocused = null;
                LiveData<Boolean> viewModelIsUsernameErrorEnabled = null;
                if (viewModel != null) {
                    viewModelUsernameInput = viewModel.getUsernameInput();
                    viewModelIsUsernameInputFocused = viewModel.isUsernameInputFocused();
                    viewModelIsUsernameErrorEnabled = viewModel.isUsernameErrorEnabled();
                }
                updateLiveDataRegistration(3, viewModelUsernameInput);
                updateLiveDataRegistration(8, viewModelIsUsernameInputFocused);
                updateLiveDataRegistration(14, viewModelIsUsernameErrorEnabled);
                if (viewModelUsernameInput != null) {
                    viewModelUsernameInputGetValue = viewModelUsernameInput.getValue();
                }
                viewModelIsUsernameInputFocusedGetValue = safeUnbox(viewModelIsUsernameInputFocused != null
                        ? viewModelIsUsernameInputFocused.getValue() : null);
                viewModelIsUsernameErrorEnabledGetValue = safeUnbox(viewModelIsUsernameErrorEnabled != null
                        ? viewModelIsUsernameErrorEnabled.getValue() : null);
            }
            // The page error value stays null when the model or its LiveData is null, and null is
            // then passed to setSignUpPageError.
            if ((dirtyFlags & 0x204000010L) != 0) {
                LiveData<SignUpPageError> viewModelPageError = null;
                if (viewModel != null) {
                    viewModelPageError = viewModel.getPageError();
                }
                updateLiveDataRegistration(4, viewModelPageError);
                if (viewModelPageError != null) {
                    viewModelPageErrorGetValue = viewModelPageError.getValue();
                }
            }
            // Whether the close button shows depends on this flag, which is false when no model is
            // set.
            if ((dirtyFlags & 0x204000040L) != 0) {
                LiveData<Boolean> viewModelIsCancelable = null;
                if (viewModel != null) {
                    viewModelIsCancelable = viewModel.isCancelable();
                }
                updateLiveDataRegistration(6, viewModelIsCancelable);
                viewModelIsCancelableGetValue = safeUnbox(viewModelIsCancelable != null
                        ? viewModelIsCancelable.getValue() : null);
            }
            if ((dirtyFlags & 0x204000200L) != 0) {
                LiveData<Boolean> viewModelIsUsernameInvalidErrorVisible = null;
                if (viewModel != null) {
                    viewModelIsUsernameInvalidErrorVisible = viewModel.isUsernameInvalidErrorVisible();
                }
                updateLiveDataRegistration(9, viewModelIsUsernameInvalidErrorVisible);
                viewModelIsUsernameInvalidErrorVisibleGetValue = safeUnbox(viewModelIsUsernameInvalidErrorVisible != null
                        ? viewModelIsUsernameInvalidErrorVisible.getValue() : null);
            }
            // Username text comes from a plain getter with no LiveData registration. The field
            // learns of changes only through BR.username (bit 0x40000000), the model setter, or
            // the first bind.
            if ((dirtyFlags & 0x244000000L) != 0 && viewModel != null) {
                viewModelUsernameGetValue = viewModel.getUsername();
            }
            // The URLs and the sign-in callback are plain values. They are read only on the first
            // bind or when the model is set, not when observed LiveData change.
            if ((dirtyFlags & 0x204000000L) != 0 && viewModel != null) {
                viewModelUserAgreementUrl = viewModel.getUserAgreementUrl();
                // One Function0Impl is created lazily and reused across passes. Only its target
                // model is replaced.
                if (mViewModelOnSignInClickedKotlinJvmFunctionsFunction0 == null) {
                    mViewModelOnSignInClickedKotlinJvmFunctionsFunction0 = new Function0Impl();
                }
                // The block's condition guarantees viewModel is non-null, so setValue returns the
                // instance here. When there is no model, this local stays null and setHtml
                // receives a null callback.
                viewModelOnSignInClickedKotlinJvmFunctionsFunction0 = mViewModelOnSignInClickedKotlinJvmFunctionsFunction0.setValue(viewModel);
                viewModelPrivacyNoticeUrl = viewModel.getPrivacyNoticeUrl();
            }
            // Phone error text is null when the model or the LiveData is missing.
            if ((dirtyFlags & 0x204001000L) != 0) {
                LiveData<String> viewModelPhoneErrorText = null;
                if (viewModel != null) {
                    viewModelPhoneErrorText = viewModel.getPhoneErrorText();
                }
                updateLiveDataRegistration(12, viewModelPhoneErrorText);
                if (viewModelPhoneErrorText != null) {
                    viewModelPhoneErrorTextGetValue = viewModelPhoneErrorText.getValue();
                }
            }
            if ((dirtyFlags & 0x204002000L) != 0) {
                LiveData<Boolean> viewModelIsSettingsButtonVisible = null;
                if (viewModel != null) {
                    viewModelIsSettingsButtonVisible = viewModel.isSettingsButtonVisible();
                }
                updateLiveDataRegistration(13, viewModelIsSettingsButtonVisible);
                viewModelIsSettingsButtonVisibleGetValue = safeUnbox(viewModelIsSettingsButtonVisible != null
                        ? viewModelIsSettingsButtonVisible.getValue() : null);
            }
            // Phone text is read only for bit 0x80000000, the model setter, or the first bind,
            // never for LiveData changes.
            if ((dirtyFlags & 0x284000000L) != 0 && viewModel != null) {
                viewModelPhoneNumberGetValue = viewModel.getPhoneNumber();
            }
            if ((dirtyFlags & 0x204008000L) != 0) {
                // A null model or unset region leaves the code and calling code null and the flag
                // resource 0. Those values are still passed to the three region adapters.
                LiveData<Region> viewModelRegion = null;
                if (viewModel != null) {
                    viewModelRegion = viewModel.getRegion();
                }
                updateLiveDataRegistration(15, viewModelRegion);
                Region viewModelRegionGetValue = null;
                if (viewModelRegion != null) {
                    viewModelRegionGetValue = viewModelRegion.getValue();
                }
                if (viewModelRegionGetValue != null) {
                    viewModelRegionGetValueGetCallingCode = viewModelRegionGetValue.getCallingCode();
                    viewModelRegionGetValueGetFlagRes = viewModelRegionGetValue.getFlagRes();
                    viewModelRegionGetValueGetCode = viewModelRegionGetValue.getCode();
                }
            }
            // The sign-up button stays disabled (false) whenever the model or its LiveData is
            // missing.
            if ((dirtyFlags & 0x204010000L) != 0) {
                LiveData<Boolean> viewModelIsSignUpButtonEnabled = null;
                if (viewModel != null) {
                    viewModelIsSignUpButtonEnabled = viewModel.isSignUpButtonEnabled();
                }
                updateLiveDataRegistration(16, viewModelIsSignUpButtonEnabled);
                viewModelIsSignUpButtonEnabledGetValue = safeUnbox(viewModelIsSignUpButtonEnabled != null
                        ? viewModelIsSignUpButtonEnabled.getValue() : null);
            }
            // The loading flag maps to the progress bar, which is one of the views located by id
            // (slot 23).
            if ((dirtyFlags & 0x204040000L) != 0) {
                LiveData<Boolean> viewModelIsLoading = null;
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                }
                updateLiveDataRegistration(18, viewModelIsLoading);
                viewModelIsLoadingGetValue = safeUnbox(viewModelIsLoading != null
                        ? viewModelIsLoading.getValue() : null);
            }
            // Password text is refreshed only for bit 0x100000000, the model setter, or the first
            // bind.
            if ((dirtyFlags & 0x304000000L) != 0 && viewModel != null) {
                viewModelPasswordGetValue = viewModel.getPassword();
            }
            // Only the password error view's visibility uses this value.
            if ((dirtyFlags & 0x204400000L) != 0) {
                LiveData<Boolean> viewModelIsPasswordInvalidErrorVisible = null;
                if (viewModel != null) {
                    viewModelIsPasswordInvalidErrorVisible = viewModel.isPasswordInvalidErrorVisible();
                }
                updateLiveDataRegistration(22, viewModelIsPasswordInvalidErrorVisible);
                viewModelIsPasswordInvalidErrorVisibleGetValue = safeUnbox(viewModelIsPasswordInvalidErrorVisible != null
                        ? viewModelIsPasswordInvalidErrorVisible.getValue() : null);
            }
            // Mask 0x206000000 lets a visibility change skip re-reading the page error content.
            if ((dirtyFlags & 0x206000000L) != 0) {
                LiveData<Boolean> viewModelIsPageErrorViewVisible = null;
                if (viewModel != null) {
                    viewModelIsPageErrorViewVisible = viewModel.isPageErrorViewVisible();
                }
                updateLiveDataRegistration(25, viewModelIsPageErrorViewVisible);
                viewModelIsPageErrorViewVisibleGetValue = safeUnbox(viewModelIsPageErrorViewVisible != null
                        ? viewModelIsPageErrorViewVisible.getValue() : null);
            }
        }

        boolean googleSocialLoginHeaderVisible = false;
        // The bit is set only by the Facebook branch at 674 in this same pass. If the Facebook
        // header flag is true, or the header mask did not match, the Google LiveData is neither
        // read nor re-registered.
        if ((dirtyFlags & 0x400000000L) != 0) {
            LiveData<Boolean> googleViewModelIsSocialLoginHeaderVisible = null;
            if (googleViewModel != null) {
                googleViewModelIsSocialLoginHeaderVisible = googleViewModel.isSocialLoginHeaderVisible();
            }
            updateLiveDataRegistration(11, googleViewModelIsSocialLoginHeaderVisible);
            googleSocialLoginHeaderVisible = safeUnbox(googleViewModelIsSocialLoginHeaderVisible != null
                    ? googleViewModelIsSocialLoginHeaderVisible.getValue() : null);
        }
        // header is shown when either social view model asks for it
        boolean socialLoginHeaderChanged = (dirtyFlags & 0x228000820L) != 0;
        // Worked cases: if the mask matched and Facebook is true, the result is true without
        // consulting Google. If Facebook is false and Google is true, Google's value stays and the
        // header is visible. If the mask did not match, the value is forced false, but the write
        // at 1045 is skipped anyway.
        if (socialLoginHeaderChanged) {
            if (fbSocialLoginHeaderVisible) {
                googleSocialLoginHeaderVisible = true;
            }
        } else {
            googleSocialLoginHeaderVisible = false;
        }

        // Runs only on the first-bind pass. The listeners look up the current model when an event
        // fires, so replacing a model later needs no re-attachment.
        if ((dirtyFlags & 0x200000000L) != 0) {
            // LinkMovementMethod lets links inside these text views respond to taps. Links set
            // later by the HTML adapters depend on this having run first.
            this.agreementPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());
            this.closeBtn.setOnClickListener(mCallback2);
            this.errorTv.setMovementMethod(LinkMovementMethod.getInstance());
            this.fbLoginBtn.setOnClickListener(mCallback9);
            this.googleLoginBtn.setOnClickListener(mCallback10);
            this.passwordInput.setOnFocusChangeListener(mCallback7);
            // Only the after-change slot is filled, so each edit reaches the inverse listener that
            // copies the text into the model.
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordInputandroidTextAttrChanged);
            this.phoneInput.setOnFocusChangeListener(mCallback6);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, phoneInputandroidTextAttrChanged);
            this.regionPickerEntryTv.setOnClickListener(mCallback5);
            this.settingBtn.setOnClickListener(mCallback3);
            this.signInTv.setMovementMethod(LinkMovementMethod.getInstance());
            this.signUpBtn.setOnClickListener(mCallback8);
            this.usernameInput.setOnFocusChangeListener(mCallback4);
            TextViewBindingAdapter.setTextWatcher(this.usernameInput, null, null, null, usernameInputandroidTextAttrChanged);
        }
        // Both texts depend only on the model object and are rebuilt only when it is set or on the
        // first bind. The sign-in label gets the resource string and a callback that runs
        // onSignInClicked.
        if ((dirtyFlags & 0x204000000L) != 0) {
            BindingAdaptersKt.setUserAgreement(this.agreementPolicyTv, viewModelUserAgreementUrl, viewModelPrivacyNoticeUrl);
            com.zalnevan.feature.login.view.BindingAdaptersKt.setHtml(this.signInTv,
                    this.signInTv.getResources().getString(com.zalnevan.loginview.R.string.sign_up_to_login_label),
                    viewModelOnSignInClickedKotlinJvmFunctionsFunction0);
        }
        if ((dirtyFlags & 0x204000040L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.closeBtn, viewModelIsCancelableGetValue);
        }
        // Visibility and content of the error view use separate masks, so each can change without
        // recomputing the other.
        if ((dirtyFlags & 0x206000000L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.errorTv, viewModelIsPageErrorViewVisibleGetValue);
        }
        if ((dirtyFlags & 0x204000010L) != 0) {
            BindingAdaptersKt.setSignUpPageError(this.errorTv, viewModelPageErrorGetValue);
        }
        if ((dirtyFlags & 0x208080000L) != 0) {
            this.fbLoginBtn.setEnabled(facebookLoginButtonEnabled);
        }
        if ((dirtyFlags & 0x208000080L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.fbLoginBtn, facebookLoginButtonVisible);
        }
        if ((dirtyFlags & 0x221000000L) != 0) {
            this.googleLoginBtn.setEnabled(googleLoginButtonEnabled);
        }
        if ((dirtyFlags & 0x220000400L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.googleLoginBtn, googleLoginButtonVisible);
        }
        if ((dirtyFlags & 0x204400000L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.passwordErrorTv, viewModelIsPasswordInvalidErrorVisibleGetValue);
        }
        // setText leaves the field untouched when the text is unchanged, so echoing what the user
        // just typed does not reset the cursor.
        if ((dirtyFlags & 0x304000000L) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordGetValue);
        }
        // The password wrapper gets a null style, unlike the phone wrappers, which each pass an
        // InputWrapperStyle.
        if ((dirtyFlags & 0x204300002L) != 0) {
            com.zalnevan.feature.login.view.BindingAdaptersKt.updateInputWrapperStyle(this.passwordInputLayoutWrapper,
                    viewModelPasswordInputGetValue, viewModelIsPasswordErrorEnabledGetValue,
                    viewModelIsPasswordInputFocusedGetValue, null);
        }
        if ((dirtyFlags & 0x204001000L) != 0) {
            TextViewBindingAdapter.setText(this.phoneErrorTv, viewModelPhoneErrorTextGetValue);
        }
        if ((dirtyFlags & 0x204000004L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.phoneErrorTv, viewModelIsPhoneInvalidErrorVisible);
        }
        if ((dirtyFlags & 0x284000000L) != 0) {
            TextViewBindingAdapter.setText(this.phoneInput, viewModelPhoneNumberGetValue);
        }
        // The phone formatter is updated with the region code before the label and flag change. A
        // null region passes a null code, null text and flag resource 0.
        if ((dirtyFlags & 0x204008000L) != 0) {
            BindingAdaptersKt.updatePhoneNumberFormattingTextWatcher(this.phoneInput, viewModelRegionGetValueGetCode);
            TextViewBindingAdapter.setText(this.regionPickerEntryTv, viewModelRegionGetValueGetCallingCode);
            BindingAdaptersKt.updateRegionPickerButton(this.regionPickerEntryTv, viewModelRegionGetValueGetFlagRes);
        }
        // The same text, error and focus values style three views: padding on the inner wrapper,
        // the divider, and the background on the outer wrapper.
        if ((dirtyFlags & 0x204820001L) != 0) {
            com.zalnevan.feature.login.view.BindingAdaptersKt.updateInputWrapperStyle(this.phoneInputNumberLayoutInternalWrapper,
                    viewModelPhoneNumberInputGetValue, viewModelIsPhoneNumberErrorEnabledGetValue,
                    viewModelIsPhoneNumberInputFocusedGetValue, InputWrapperStyle.PADDING);
            com.zalnevan.feature.login.view.BindingAdaptersKt.updateInputWrapperStyle(this.phoneNumberInputDivider,
                    viewModelPhoneNumberInputGetValue, viewModelIsPhoneNumberErrorEnabledGetValue,
                    viewModelIsPhoneNumberInputFocusedGetValue, InputWrapperStyle.DIVIDER);
            com.zalnevan.feature.login.view.BindingAdaptersKt.updateInputWrapperStyle(this.phoneNumberInputLayoutWrapper,
                    viewModelPhoneNumberInputGetValue, viewModelIsPhoneNumberErrorEnabledGetValue,
                    viewModelIsPhoneNumberInputFocusedGetValue, InputWrapperStyle.BACKGROUND);
        }
        if ((dirtyFlags & 0x204040000L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.progressBar, viewModelIsLoadingGetValue);
        }
        if ((dirtyFlags & 0x204002000L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.settingBtn, viewModelIsSettingsButtonVisibleGetValue);
        }
        if ((dirtyFlags & 0x204010000L) != 0) {
            this.signUpBtn.setEnabled(viewModelIsSignUpButtonEnabledGetValue);
        }
        // The header is written only when its mask matched, using the combined value from 948.
        if (socialLoginHeaderChanged) {
            ViewBindingAdapterKt.goneUnless(this.socialLoginHeaderTv, googleSocialLoginHeaderVisible);
        }
        if ((dirtyFlags & 0x204000200L) != 0) {
            ViewBindingAdapterKt.goneUnless(this.usernameErrorTv, viewModelIsUsernameInvalidErrorVisibleGetValue);
        }
        // Username text is written under the same narrow mask as its read, so LiveData updates
        // never overwrite what the user is typing.
        if ((dirtyFlags & 0x244000000L) != 0) {
            TextViewBindingAdapter.setText(this.usernameInput, viewModelUsernameGetValue);
        }
        // The username wrapper uses a null style, as the password wrapper does.
        if ((dirtyFlags & 0x204004108L) != 0) {
            com.zalnevan.feature.login.view.BindingAdaptersKt.updateInputWrapperStyle(this.usernameInputLayoutWrapper,
                    viewModelUsernameInputGetValue, viewModelIsUsernameErrorEnabledGetValue,
                    viewModelIsUsernameInputFocusedGetValue, null);
        }
    }

    /**
     * Wraps the sign-up model as a no-argument callback for the sign-in label. invoke forwards to
     * onSignInClicked. setValue swaps the target and returns the instance, or null when given no
     * model, so the caller gets no callback rather than one that would dereference null. A single
     * instance is kept by the binding and retargeted on each pass.
     */
    public static class Function0Impl implements Function0<Unit> {
        private SignUpViewModel value;

        @Override
        public Unit invoke() {
            // The target is always non-null here, because the instance is only handed out when
            // setValue received a model.
            this.value.onSignInClicked();
            return null;
        }

        public Function0Impl setValue(SignUpViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to setHtml
            // as "no callback" without a separate check.
            return value == null ? null : this;
        }
    }
}
