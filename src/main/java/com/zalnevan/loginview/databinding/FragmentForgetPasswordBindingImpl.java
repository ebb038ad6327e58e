/*
 * Binds the views of a forget-password screen to a ForgetPasswordViewModel and its LiveData
 * values, and sends clicks, focus changes and typed text back to that model. The constructor maps
 * the inflated view tree into typed fields and creates the listener wrappers. After that, setters
 * and LiveData change callbacks set bits in one shared dirty mask under the instance lock.
 * executeBindings takes that mask, clears it, and updates only the views whose bits are set.
 * Clicks and focus changes reach the model by a numeric source id, and typed text reaches
 * setUsername through an inverse listener.
 */
package com.zalnevan.loginview.databinding;

import android.text.method.MovementMethod;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.databinding.adapter.ViewBindingAdapterKt;
import com.zalnevan.feature.login.view.BindingAdaptersKt;
import com.zalnevan.feature.login.view.forgetpassword.ForgetPasswordPageError;
import com.zalnevan.feature.login.view.forgetpassword.ForgetPasswordPageMode;
import com.zalnevan.feature.login.view.forgetpassword.ForgetPasswordViewModel;
import com.zalnevan.loginview.BR;
import com.zalnevan.loginview.R;
import com.zalnevan.loginview.generated.callback.OnClickListener;
import com.zalnevan.loginview.generated.callback.OnFocusChangeListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Acts both as the binding and as the target of the shared click and focus wrappers. Each wrapper
 * calls back into this object with its own source id, so one switch can dispatch every view event
 * to the current model.
 */
public class FragmentForgetPasswordBindingImpl extends FragmentForgetPasswordBinding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    /**
     * The layout includes no other binding layouts, so this is passed to mapBindings as null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pairs view ids with their index in the bindings array for views that the bound code reaches
     * only through a field. Indexes 16 to 20 fill the top of the 21-slot array. Indexes 0 to 15
     * are the views whose tags are cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 16);
        sViewsWithIds.put(R.id.username_input_layout, 17);
        sViewsWithIds.put(R.id.to_sign_in_divider, 18);
        sViewsWithIds.put(R.id.reset_by_phone_tv, 19);
        sViewsWithIds.put(R.id.instruction_tv_2, 20);
    }
    // views
    private final ScrollView mboundView0;
    /**
     * The root ScrollView (index 0) and the inner ConstraintLayout (index 1) are kept here, not
     * passed to the superclass constructor. They carry no expressions but still need their tags
     * reset.
     */
    private final ConstraintLayout mboundView1;
    // callbacks
    private final View.OnClickListener mCallback27;
    /**
     * Each wrapper carries the source id given in the constructor: 1 close, 2 username focus, 3
     * send, 4 to sign in, 5 resend, 6 try another email. The click and focus dispatch methods
     * below switch on these ids, so an id must never be reused.
     */
    private final View.OnClickListener mCallback30;
    private final View.OnClickListener mCallback28;
    private final View.OnClickListener mCallback25;
    private final View.OnClickListener mCallback29;
    /**
     * The only focus wrapper in this binding, which is why the focus dispatch method never checks
     * its source id.
     */
    private final View.OnFocusChangeListener mCallback26;
    // Inverse Binding Event Handlers
    private InverseBindingListener usernameInputandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on every text change in usernameInput once executeBindings has attached the text
        // watcher. It reads the current text and writes it to the model. When no model is set, the
        // typed text is dropped rather than stored anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.username: viewModel.setUsername(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(usernameInput);
            // localize variables for thread safety
            ForgetPasswordViewModel viewModel = mViewModel;

            // Reads mViewModel once into a local, so a concurrent setViewModel(null) cannot clear
            // it between the null check and the call.
            if (viewModel != null) {
                viewModel.setUsername(callbackArg_0);
            }
        }
    };
    /**
     * Cached across rebinds and repointed at whichever model is current, so the contact-support
     * callback object is created at most once per binding.
     */
    private Function0Impl mViewModelOnContactSupportButtonClickedKotlinJvmFunctionsFunction0;


    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll replaces the mask with 0x4000.
     */
    private long mDirtyFlags = -1L;

    public FragmentForgetPasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 21 is the size of the bindings array, covering view indexes 0 through 20 (0 to 15 from
        // tags, 16 to 20 from sViewsWithIds).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentForgetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of observable local field slots, 0 through 11. These slot numbers are
        // passed to updateRegistration and updateLiveDataRegistration and switched on in
        // onFieldChange, so the three places must agree.
        super(bindingComponent, root, 12
            , (Group) bindings[12]
            , (ImageButton) bindings[2]
            , (TextView) bindings[15]
            , (Group) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[20]
            , (View) bindings[16]
            , (MaterialButton) bindings[13]
            , (TextView) bindings[19]
            , (MaterialButton) bindings[10]
            , (TextView) bindings[3]
            , (ImageView) bindings[18]
            , (TextView) bindings[11]
            , (TextView) bindings[14]
            , (TextView) bindings[9]
            , (TextInputEditText) bindings[8]
            , (TextInputLayout) bindings[17]
            , (FrameLayout) bindings[7]
            );
        // Resets the tag of each bound view to null once it has been located in the bindings
        // array.
        this.checkEmailGroup.setTag(null);
        this.closeBtn.setTag(null);
        this.csTv.setTag(null);
        this.enterEmailGroup.setTag(null);
        this.errorTv.setTag(null);
        this.instructionTv.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.resendBtn.setTag(null);
        this.sendEmailBtn.setTag(null);
        this.titleTv.setTag(null);
        this.toSignInTv.setTag(null);
        this.tryAnotherEmailTv.setTag(null);
        this.usernameErrorTv.setTag(null);
        this.usernameInput.setTag(null);
        this.usernameInputLayoutWrapper.setTag(null);
        // Attaches this binding to the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback27 = new OnClickListener(this, 3);
        // Listeners are created before invalidateAll, so the first executeBindings pass can attach
        // them under the 0x4000 bit.
        mCallback30 = new OnClickListener(this, 6);
        mCallback28 = new OnClickListener(this, 4);
        mCallback25 = new OnClickListener(this, 1);
        mCallback29 = new OnClickListener(this, 5);
        mCallback26 = new OnFocusChangeListener(this, 2);
        // Schedules the first full bind. No view shows model data until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by 0x4000 alone. That
                // is enough because every mask tested in executeBindings contains 0x4000, so this
                // one bit refreshes every view and attaches the listeners.
                mDirtyFlags = 0x4000L;
        }
        // Asks the base class to schedule executeBindings instead of running it here, so several
        // invalidations made together collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the -1 starting value, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for a variable id this layout does not declare, so a caller setting
        // variables generically can tell the variable was ignored.
        boolean variableSet = true;
        if (BR.movementMethod == variableId) {
            setMovementMethod((MovementMethod) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ForgetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMovementMethod(MovementMethod MovementMethod) {
        // The movement method is not observable, so changing it only sets 0x1000. The only branch
        // that reads it uses mask 0x5000, so nothing else is rebound.
        this.mMovementMethod = MovementMethod;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.movementMethod);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ForgetPasswordViewModel ViewModel) {
        // Moves slot 11 from the previous model to the new one, so property changes on the new
        // model reach onChangeViewModel and the old model no longer triggers rebinds.
        updateRegistration(11, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x800 appears in every model-derived mask, so a new model refreshes everything
            // except the movement method and the listener attachment. Those two run only under
            // 0x1000 and 0x4000.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given at registration. A handler returning true means a
        // bit was set and a rebind is needed. An unknown slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUsernameInput((MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPageError((MutableLiveData<ForgetPasswordPageError>) object, fieldId);
            case 3 :
                return onChangeViewModelAreCheckEmailViewsVisible((LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsUsernameInputFocused((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelIsUsernameInvalidErrorVisible((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelPageMode((MutableLiveData<ForgetPasswordPageMode>) object, fieldId);
            case 7 :
                return onChangeViewModelIsSendButtonEnabled((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelAreEnterEmailViewsVisible((LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelIsUsernameErrorEnabled((LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelIsPageErrorViewVisible((LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModel((ForgetPasswordViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change is reported with fieldId BR._all, and only then is bit 0x1 set. Any other
     * id is ignored. This bit feeds only the input wrapper style branch (mask 0x4a11).
     */
    private boolean onChangeViewModelUsernameInput(MutableLiveData<java.lang.String> ViewModelUsernameInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds only the progress bar visibility branch (mask 0x4802).
     */
    private boolean onChangeViewModelIsLoading(MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds only the error text content branch (mask 0x4804), not the error view's
     * visibility.
     */
    private boolean onChangeViewModelPageError(MutableLiveData<ForgetPasswordPageError> ViewModelPageError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds only the check-email group visibility branch (mask 0x4808).
     */
    private boolean onChangeViewModelAreCheckEmailViewsVisible(LiveData<java.lang.Boolean> ViewModelAreCheckEmailViewsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 shares mask 0x4a11 with the username input and error-enabled flags, because all
     * three are read together for the wrapper style.
     */
    private boolean onChangeViewModelIsUsernameInputFocused(MutableLiveData<java.lang.Boolean> ViewModelIsUsernameInputFocused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 feeds only the username error text visibility branch (mask 0x4820).
     */
    private boolean onChangeViewModelIsUsernameInvalidErrorVisible(MutableLiveData<java.lang.Boolean> ViewModelIsUsernameInvalidErrorVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds both the title and the instruction text (mask 0x4840).
     */
    private boolean onChangeViewModelPageMode(MutableLiveData<ForgetPasswordPageMode> ViewModelPageMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 enables or disables both the send and the resend buttons together (mask 0x4880).
     */
    private boolean onChangeViewModelIsSendButtonEnabled(MutableLiveData<java.lang.Boolean> ViewModelIsSendButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 feeds only the enter-email group visibility branch (mask 0x4900).
     */
    private boolean onChangeViewModelAreEnterEmailViewsVisible(LiveData<java.lang.Boolean> ViewModelAreEnterEmailViewsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is the third input to the wrapper style branch (mask 0x4a11).
     */
    private boolean onChangeViewModelIsUsernameErrorEnabled(LiveData<java.lang.Boolean> ViewModelIsUsernameErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 feeds only the error view visibility branch (mask 0x4c00).
     */
    private boolean onChangeViewModelIsPageErrorViewVisible(LiveData<java.lang.Boolean> ViewModelIsPageErrorViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * BR._all means the whole model changed and sets 0x800, which re-reads every LiveData.
     * BR.username sets only 0x2000, which rewrites just the input text through mask 0x6800 without
     * touching any LiveData registration.
     */
    private boolean onChangeViewModel(ForgetPasswordViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.username) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock. A change that arrives while this pass runs
        // sets fresh bits for the next pass instead of being lost or cleared.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // movementMethod
        MovementMethod movementMethod = mMovementMethod;
        // viewModel
        ForgetPasswordViewModel viewModel = mViewModel;
        // viewModel.usernameInput.getValue()
        java.lang.CharSequence viewModelUsernameInputGetValue = null;
        // androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isUsernameInputFocused.getValue())
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelIsUsernameInputFocusedGetValue = false;
        // androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isUsernameErrorEnabled.getValue())
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelIsUsernameErrorEnabledGetValue = false;
        // androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = false;
        // viewModel.pageError.getValue()
        ForgetPasswordPageError viewModelPageErrorGetValue = null;
        // androidx.databinding.ViewDataBinding.safeUnbox(viewModel.areCheckEmailViewsVisible.getValue())
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelAreCheckEmailViewsVisibleGetValue = false;
        // androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isUsernameInvalidErrorVisible.getValue())
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelIsUsernameInvalidErrorVisibleGetValue = false;
        // viewModel::onContactSupportButtonClicked
        Function0Impl viewModelOnContactSupportButtonClickedKotlinJvmFunctionsFunction0 = null;
        // viewModel.username
        java.lang.String viewModelUsername = null;
        // viewModel.pageMode.getValue()
        ForgetPasswordPageMode viewModelPageModeGetValue = null;
        // androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSendButtonEnabled.getValue())
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelIsSendButtonEnabledGetValue = false;
        // androidx.databinding.ViewDataBinding.safeUnbox(viewModel.areEnterEmailViewsVisible.getValue())
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelAreEnterEmailViewsVisibleGetValue = false;
        // androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isPageErrorViewVisible.getValue())
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelIsPageErrorViewVisibleGetValue = false;

        // 0x6fff covers bits 0 to 11, 13 and 14, which is everything but 0x1000. A change to the
        // movement method alone therefore skips all model reads.
        if ((dirtyFlags & 0x6fffL) != 0) {


                // 0x4a11 combines the username input, focus and error-enabled flags with the model
                // and initial bits. The three values are read together because
                // updateInputWrapperStyle needs all of them at once.
                if ((dirtyFlags & 0x4a11L) != 0) {
                        LiveData viewModelUsernameInput = null;
                        LiveData viewModelIsUsernameInputFocused = null;
                        LiveData viewModelIsUsernameErrorEnabled = null;

                        // With a null model these stay null. The registrations below then drop the
                        // old observers, and the values fall back to null or false.
                        if (viewModel != null) {
                            // read viewModel.usernameInput
                            viewModelUsernameInput = viewModel.getUsernameInput();
                            // read viewModel.isUsernameInputFocused
                            viewModelIsUsernameInputFocused = viewModel.isUsernameInputFocused();
                            // read viewModel.isUsernameErrorEnabled
                            viewModelIsUsernameErrorEnabled = viewModel.isUsernameErrorEnabled();
                        }
                        // Slot numbers here must match the onFieldChange cases: 0 input, 4 focus,
                        // 9 error enabled. Otherwise changes would set the wrong dirty bits.
                        updateLiveDataRegistration(0, viewModelUsernameInput);
                        updateLiveDataRegistration(4, viewModelIsUsernameInputFocused);
                        updateLiveDataRegistration(9, viewModelIsUsernameErrorEnabled);

                        java.lang.Boolean viewModelIsUsernameInputFocusedGetValue = null;
                        java.lang.Boolean viewModelIsUsernameErrorEnabledGetValue = null;
                        if (viewModelUsernameInput != null) {
                            // read viewModel.usernameInput.getValue()
                            viewModelUsernameInputGetValue = (java.lang.CharSequence) viewModelUsernameInput.getValue();
                        }
                        if (viewModelIsUsernameInputFocused != null) {
                            // read viewModel.isUsernameInputFocused.getValue()
                            viewModelIsUsernameInputFocusedGetValue = (java.lang.Boolean) viewModelIsUsernameInputFocused.getValue();
                        }
                        if (viewModelIsUsernameErrorEnabled != null) {
                            // read viewModel.isUsernameErrorEnabled.getValue()
                            viewModelIsUsernameErrorEnabledGetValue = (java.lang.Boolean) viewModelIsUsernameErrorEnabled.getValue();
                        }

                        // safeUnbox turns a missing Boolean into false. A model that has not yet
                        // posted a value therefore reads as not focused and not in error.
                        androidXDatabindingViewDataBindingSafeUnboxViewModelIsUsernameInputFocusedGetValue = ViewDataBinding.safeUnbox(viewModelIsUsernameInputFocusedGetValue);
                        androidXDatabindingViewDataBindingSafeUnboxViewModelIsUsernameErrorEnabledGetValue = ViewDataBinding.safeUnbox(viewModelIsUsernameErrorEnabledGetValue);
                }
                // 0x4802: the loading flag is read again when it changes, when the model changes,
                // or on the first bind. Slot 1 must match case 1 in onFieldChange.
                if ((dirtyFlags & 0x4802L) != 0) {
                        LiveData viewModelIsLoading = null;

                        if (viewModel != null) {
                            // read viewModel.isLoading
                            viewModelIsLoading = viewModel.isLoading();
                        }
                        updateLiveDataRegistration(1, viewModelIsLoading);

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                        androidXDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? (java.lang.Boolean) viewModelIsLoading.getValue() : null);
                }
                // The page error is kept as an object rather than unboxed. With a null model or no
                // value, null reaches setForgetPasswordPageError.
                if ((dirtyFlags & 0x4804L) != 0) {
                        LiveData viewModelPageError = null;

                        if (viewModel != null) {
                            // read viewModel.pageError
                            viewModelPageError = viewModel.getPageError();
                        }
                        updateLiveDataRegistration(2, viewModelPageError);

                        if (viewModelPageError != null) {
                            // read viewModel.pageError.getValue()
                            viewModelPageErrorGetValue = (ForgetPasswordPageError) viewModelPageError.getValue();
                        }
                }
                if ((dirtyFlags & 0x4808L) != 0) {
                        LiveData viewModelAreCheckEmailViewsVisible = null;

                        if (viewModel != null) {
                            // read viewModel.areCheckEmailViewsVisible
                            viewModelAreCheckEmailViewsVisible = viewModel.getAreCheckEmailViewsVisible();
                        }
                        // Slot 3 must match case 3 in onFieldChange, or check-email visibility
                        // changes would never set bit 0x8.
                        updateLiveDataRegistration(3, viewModelAreCheckEmailViewsVisible);

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.areCheckEmailViewsVisible.getValue())
                        androidXDatabindingViewDataBindingSafeUnboxViewModelAreCheckEmailViewsVisibleGetValue = ViewDataBinding.safeUnbox(viewModelAreCheckEmailViewsVisible != null ? (java.lang.Boolean) viewModelAreCheckEmailViewsVisible.getValue() : null);
                }
                // 0x4820 covers the invalid-username error visibility. A missing value hides the
                // error text.
                if ((dirtyFlags & 0x4820L) != 0) {
                        LiveData viewModelIsUsernameInvalidErrorVisible = null;

                        if (viewModel != null) {
                            // read viewModel.isUsernameInvalidErrorVisible
                            viewModelIsUsernameInvalidErrorVisible = viewModel.isUsernameInvalidErrorVisible();
                        }
                        updateLiveDataRegistration(5, viewModelIsUsernameInvalidErrorVisible);

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isUsernameInvalidErrorVisible.getValue())
                        androidXDatabindingViewDataBindingSafeUnboxViewModelIsUsernameInvalidErrorVisibleGetValue = ViewDataBinding.safeUnbox(viewModelIsUsernameInvalidErrorVisible != null ? (java.lang.Boolean) viewModelIsUsernameInvalidErrorVisible.getValue() : null);
                }
                // The callback object is only created and bound when a model exists. With a null
                // model the local stays null, so setHtml receives no click handler.
                if ((dirtyFlags & 0x4800L) != 0 && viewModel != null) {

                        // read viewModel::onContactSupportButtonClicked
                        if(mViewModelOnContactSupportButtonClickedKotlinJvmFunctionsFunction0 == null) {
                            mViewModelOnContactSupportButtonClickedKotlinJvmFunctionsFunction0 = new Function0Impl();
                        }
                        // setValue returns the same cached object, now pointing at the current
                        // model, because the model here is non-null.
                        viewModelOnContactSupportButtonClickedKotlinJvmFunctionsFunction0 = mViewModelOnContactSupportButtonClickedKotlinJvmFunctionsFunction0.setValue(viewModel);
                }
                // 0x6800 lets a BR.username property change (0x2000) refresh the text alone. The
                // model and initial bits also cover it, so a new model rewrites the input too.
                if ((dirtyFlags & 0x6800L) != 0 && viewModel != null) {
                        // read viewModel.username
                        viewModelUsername = viewModel.getUsername();
                }
                // Page mode is passed on as an object. Null, from a missing model or missing
                // value, reaches both the title and the instruction adapters.
                if ((dirtyFlags & 0x4840L) != 0) {
                        LiveData viewModelPageMode = null;

                        if (viewModel != null) {
                            // read viewModel.pageMode
                            viewModelPageMode = viewModel.getPageMode();
                        }
                        updateLiveDataRegistration(6, viewModelPageMode);

                        if (viewModelPageMode != null) {
                            // read viewModel.pageMode.getValue()
                            viewModelPageModeGetValue = (ForgetPasswordPageMode) viewModelPageMode.getValue();
                        }
                }
                // One Boolean, read once, is shared by both buttons later, so they are always
                // enabled or disabled together.
                if ((dirtyFlags & 0x4880L) != 0) {
                        LiveData viewModelIsSendButtonEnabled = null;

                        if (viewModel != null) {
                            // read viewModel.isSendButtonEnabled
                            viewModelIsSendButtonEnabled = viewModel.isSendButtonEnabled();
                        }
                        updateLiveDataRegistration(7, viewModelIsSendButtonEnabled);

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSendButtonEnabled.getValue())
                        androidXDatabindingViewDataBindingSafeUnboxViewModelIsSendButtonEnabledGetValue = ViewDataBinding.safeUnbox(viewModelIsSendButtonEnabled != null ? (java.lang.Boolean) viewModelIsSendButtonEnabled.getValue() : null);
                }
                // Slot 8 must match case 8 in onFieldChange, or enter-email visibility changes
                // would never set bit 0x100.
                if ((dirtyFlags & 0x4900L) != 0) {
                        LiveData viewModelAreEnterEmailViewsVisible = null;

                        if (viewModel != null) {
                            // read viewModel.areEnterEmailViewsVisible
                            viewModelAreEnterEmailViewsVisible = viewModel.getAreEnterEmailViewsVisible();
                        }
                        updateLiveDataRegistration(8, viewModelAreEnterEmailViewsVisible);

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.areEnterEmailViewsVisible.getValue())
                        androidXDatabindingViewDataBindingSafeUnboxViewModelAreEnterEmailViewsVisibleGetValue = ViewDataBinding.safeUnbox(viewModelAreEnterEmailViewsVisible != null ? (java.lang.Boolean) viewModelAreEnterEmailViewsVisible.getValue() : null);
                }
                // 0x4c00 = 0x4000 | 0x800 | 0x400: the error view visibility refreshes on the
                // first bind, on a new model, or when its own LiveData changes.
                if ((dirtyFlags & 0x4c00L) != 0) {
                        LiveData viewModelIsPageErrorViewVisible = null;

                        if (viewModel != null) {
                            // read viewModel.isPageErrorViewVisible
                            viewModelIsPageErrorViewVisible = viewModel.isPageErrorViewVisible();
                        }
                        updateLiveDataRegistration(10, viewModelIsPageErrorViewVisible);

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isPageErrorViewVisible.getValue())
                        androidXDatabindingViewDataBindingSafeUnboxViewModelIsPageErrorViewVisibleGetValue = ViewDataBinding.safeUnbox(viewModelIsPageErrorViewVisible != null ? (java.lang.Boolean) viewModelIsPageErrorViewVisible.getValue() : null);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4808L) != 0) {
            // api target 1

            ViewBindingAdapterKt.goneUnless(this.checkEmailGroup, androidXDatabindingViewDataBindingSafeUnboxViewModelAreCheckEmailViewsVisibleGetValue);
        }
        // Runs only under 0x4000, the first bind. The wrappers are final and read mViewModel when
        // an event fires, so swapping the model needs no reattachment.
        if ((dirtyFlags & 0x4000L) != 0) {
            // api target 1

            this.closeBtn.setOnClickListener(mCallback25);
            this.resendBtn.setOnClickListener(mCallback29);
            this.sendEmailBtn.setOnClickListener(mCallback27);
            this.toSignInTv.setOnClickListener(mCallback28);
            this.tryAnotherEmailTv.setOnClickListener(mCallback30);
            this.usernameInput.setOnFocusChangeListener(mCallback26);
            // Only the inverse listener is attached, so each edit to usernameInput calls
            // usernameInputandroidTextAttrChanged, which writes the text back to the model.
            TextViewBindingAdapter.setTextWatcher(this.usernameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, usernameInputandroidTextAttrChanged);
        }
        // 0x5000 = initial bind or movement method change. This is the only place the movement
        // method is used, and it lets the contact-support text react to touches.
        if ((dirtyFlags & 0x5000L) != 0) {
            // api target 1

            this.csTv.setMovementMethod(movementMethod);
        }
        // Rebuilds the contact-support text from a string resource each time the model changes.
        // The click callback is null when no model is set.
        if ((dirtyFlags & 0x4800L) != 0) {
            // api target 1

            BindingAdaptersKt.setHtml(this.csTv, this.csTv.getResources().getString(R.string.mfa_cs_label), viewModelOnContactSupportButtonClickedKotlinJvmFunctionsFunction0);
        }
        // goneUnless with false hides the enter-email group. Because safeUnbox gives false for
        // missing values, the group starts hidden until the model reports true.
        if ((dirtyFlags & 0x4900L) != 0) {
            // api target 1

            ViewBindingAdapterKt.goneUnless(this.enterEmailGroup, androidXDatabindingViewDataBindingSafeUnboxViewModelAreEnterEmailViewsVisibleGetValue);
        }
        // Sets the error text's content from the page error. Its visibility is decided separately
        // under 0x4c00, so each can change without rebinding the other.
        if ((dirtyFlags & 0x4804L) != 0) {
            // api target 1

            com.zalnevan.feature.login.view.forgetpassword.BindingAdaptersKt.setForgetPasswordPageError(this.errorTv, viewModelPageErrorGetValue);
        }
        if ((dirtyFlags & 0x4c00L) != 0) {
            // api target 1

            ViewBindingAdapterKt.goneUnless(this.errorTv, androidXDatabindingViewDataBindingSafeUnboxViewModelIsPageErrorViewVisibleGetValue);
        }
        // One page mode value sets both the instruction and the title, so the two texts always
        // describe the same mode.
        if ((dirtyFlags & 0x4840L) != 0) {
            // api target 1

            com.zalnevan.feature.login.view.forgetpassword.BindingAdaptersKt.setForgetPasswordPageInstruction(this.instructionTv, viewModelPageModeGetValue);
            com.zalnevan.feature.login.view.forgetpassword.BindingAdaptersKt.setForgetPasswordPageTitle(this.titleTv, viewModelPageModeGetValue);
        }
        // The progress bar is gone unless loading is true, and a missing loading value also hides
        // it.
        if ((dirtyFlags & 0x4802L) != 0) {
            // api target 1

            ViewBindingAdapterKt.goneUnless(this.progressBar, androidXDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue);
        }
        // Send and resend share the same enabled state, taken from isSendButtonEnabled.
        if ((dirtyFlags & 0x4880L) != 0) {
            // api target 1

            this.resendBtn.setEnabled(androidXDatabindingViewDataBindingSafeUnboxViewModelIsSendButtonEnabledGetValue);
            this.sendEmailBtn.setEnabled(androidXDatabindingViewDataBindingSafeUnboxViewModelIsSendButtonEnabledGetValue);
        }
        // The username error text is gone unless the model reports the invalid-username error as
        // visible.
        if ((dirtyFlags & 0x4820L) != 0) {
            // api target 1

            ViewBindingAdapterKt.goneUnless(this.usernameErrorTv, androidXDatabindingViewDataBindingSafeUnboxViewModelIsUsernameInvalidErrorVisibleGetValue);
        }
        // setText skips the update when the text already matches, so a value that just came from
        // the inverse listener is not written back into the field and the cursor is left alone.
        if ((dirtyFlags & 0x6800L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.usernameInput, viewModelUsername);
        }
        // Restyles the input wrapper from the current text, the error flag and the focus flag. The
        // last argument is always null here.
        if ((dirtyFlags & 0x4a11L) != 0) {
            // api target 1

            BindingAdaptersKt.updateInputWrapperStyle(this.usernameInputLayoutWrapper, viewModelUsernameInputGetValue, androidXDatabindingViewDataBindingSafeUnboxViewModelIsUsernameErrorEnabledGetValue, androidXDatabindingViewDataBindingSafeUnboxViewModelIsUsernameInputFocusedGetValue, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source ids come from the click wrappers created in the constructor. Ids 1 (close) and 4
        // (to sign in) both return to sign in, ids 3 (send) and 5 (resend) both send, and 6 tries
        // another email. Any other id does nothing.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ForgetPasswordViewModel viewModel = mViewModel;



                    // Clicks arriving while no model is set are ignored instead of failing.
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {



                        viewModel.onSendButtonClicked();
                    }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ForgetPasswordViewModel viewModel = mViewModel;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {



                        // The try-another-email link (id 6) is the only source that reaches this
                        // model method.
                        viewModel.onTryAnotherEmailButtonClicked();
                    }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ForgetPasswordViewModel viewModel = mViewModel;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {



                        viewModel.onReturnToSignInButtonClicked();
                    }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ForgetPasswordViewModel viewModel = mViewModel;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {



                        viewModel.onReturnToSignInButtonClicked();
                    }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ForgetPasswordViewModel viewModel = mViewModel;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {



                        viewModel.onSendButtonClicked();
                    }
                break;
            }
        }
    }
    /**
     * Only the username input has a focus wrapper (id 2), so the source id is not examined.
     */
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ForgetPasswordViewModel viewModel = mViewModel;



        // A focus change with no model set is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // callbackArg_1 is the input's new focus state, true when it gains focus. It goes
            // straight to the model, which can then update isUsernameInputFocused and so restyle
            // the wrapper.
            viewModel.onUsernameInputFocusChange(callbackArg_1);
        }
    }
    /**
     * Adapts the model's contact-support method to a Kotlin Function0, so it can be passed to
     * setHtml as a click callback. One instance is cached per binding and repointed on each model
     * change.
     */
    public static class Function0Impl implements Function0<Unit>{
        private ForgetPasswordViewModel value;
        @Override
        public Unit invoke() {
            this.value.onContactSupportButtonClicked();
            // Returns null as the Unit result, since the caller ignores the value.
            return null;
        }
        public Function0Impl setValue(ForgetPasswordViewModel value) {
            this.value = value;
            // Returns null for a null model, so setHtml gets no callback rather than one with
            // nothing to call.
            return value == null ? null : this;
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.usernameInput
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): viewModel.pageError
        flag 3 (0x8L): viewModel.areCheckEmailViewsVisible
        flag 4 (0x10L): viewModel.isUsernameInputFocused
        flag 5 (0x20L): viewModel.isUsernameInvalidErrorVisible
        flag 6 (0x40L): viewModel.pageMode
        flag 7 (0x80L): viewModel.isSendButtonEnabled
        flag 8 (0x100L): viewModel.areEnterEmailViewsVisible
        flag 9 (0x200L): viewModel.isUsernameErrorEnabled
        flag 10 (0x400L): viewModel.isPageErrorViewVisible
        flag 11 (0x800L): viewModel
        flag 12 (0x1000L): movementMethod
        flag 13 (0x2000L): viewModel.username
        flag 14 (0x4000L): initial binding (invalidateAll)
    flag mapping end*/
}
