/*
 * Binds the views of a verification-code screen layout to an MfaViewModel and a MovementMethod,
 * and sends clicks and typed text back to the view model. All state changes meet in the bit set
 * mDirtyFlags: variable setters and LiveData or observable callbacks set bits and request a
 * rebind. executeBindings later takes and clears those bits and touches only the views whose masks
 * match. The constructor ends with invalidateAll, so the first pass sets every view and also
 * attaches the click listeners and the text watcher, which are attached on no other pass.
 */
package com.zalnevan.loginview.databinding;

import android.text.method.MovementMethod;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.zalnevan.databinding.adapter.ViewBindingAdapterKt;
import com.zalnevan.feature.login.view.BindingAdaptersKt;
import com.zalnevan.feature.login.view.mfa.DisplayedCodeItem;
import com.zalnevan.feature.login.view.mfa.MfaPageError;
import com.zalnevan.feature.login.view.mfa.MfaViewModel;
import com.zalnevan.feature.login.view.widget.VerifyCodeEditText;
import com.zalnevan.loginview.BR;
import com.zalnevan.loginview.R;
import com.zalnevan.loginview.generated.callback.OnClickListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Also receives the clicks of the three buttons through OnClickListener instances, each built with
 * a numeric source id that _internalCallbackOnClick switches on.
 */
public class FragmentMfaBindingImpl extends FragmentMfaBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings gets null here and every view is found directly in the
     * root hierarchy.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression of their own; each is mapped to its slot in
     * the bindings array so the superclass can still expose it as a field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 17 to 21 follow the slots 0 to 16 that hold views with binding expressions, giving
        // 22 slots in all, the count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 17);
        sViewsWithIds.put(R.id.title_tv, 18);
        sViewsWithIds.put(R.id.options_instruction_tv, 19);
        sViewsWithIds.put(R.id.options_rv, 20);
        sViewsWithIds.put(R.id.message_rate_tv, 21);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final View.OnClickListener mCallback32;
    /**
     * Sends a click on sendBtn to the view model; built with source id 1.
     */
    @Nullable
    private final View.OnClickListener mCallback31;
    /**
     * Sends a click on resendBtn to the view model; built with source id 3.
     */
    @Nullable
    private final View.OnClickListener mCallback33;
    // listeners
    private InverseBindingListener codeInputandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the text of codeInput changes, which is the reverse half of the two-way
        // binding on viewModel.verificationCode.
        @Override
        public void onChange() {
            // Inverse of viewModel.verificationCode
            String verificationCode = TextViewBindingAdapter.getTextString(codeInput);
            // Reads the field once into a local so that a concurrent setViewModel cannot swap it
            // between the null check and the call; with no view model the typed text is simply not
            // stored.
            MfaViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setVerificationCode(verificationCode);
            }
        }
    };

    /**
     * One cached wrapper for viewModel::onContactServiceClicked; executeBindings only re-points it
     * at the current view model instead of allocating a new one on each pass.
     */
    private Function0Impl mViewModelOnContactServiceClickedKotlinJvmFunctionsFunction0;

    /**
     * Bit n marks flag n of the flag mapping at the end of the class as dirty; reads and writes
     * are guarded by synchronized(this) because observers can set bits while a binding pass is
     * taking them.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Walks the inflated root once, placing each tagged or id-mapped view into a 22-slot array
     * that the private constructor then unpacks.
     */
    public FragmentMfaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) { this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds)); }

    /**
     * The 14 passed to super is the number of observable slots, local field ids 0 to 13, which
     * updateRegistration and updateLiveDataRegistration use and onFieldChange switches on.
     */
    private FragmentMfaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 14
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (VerifyCodeEditText) bindings[12]
            , (TextView) bindings[16]
            , (TextView) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[21]
            , (Group) bindings[2]
            , (TextView) bindings[19]
            , (RecyclerView) bindings[20]
            , (View) bindings[17]
            , (MaterialButton) bindings[15]
            , (MaterialButton) bindings[3]
            , (TextView) bindings[18]
            , (MaterialButton) bindings[14]
            , (Group) bindings[4]
            , (TextView) bindings[5]
            );
        // Clearing each view's tag removes the binding tag the layout used so mapBindings could
        // find it, leaving the tag free for other use.
        this.code0Tv.setTag(null);
        this.code1Tv.setTag(null);
        this.code2Tv.setTag(null);
        this.code3Tv.setTag(null);
        this.code4Tv.setTag(null);
        this.code5Tv.setTag(null);
        this.codeInput.setTag(null);
        this.csTv.setTag(null);
        this.errorTv.setTag(null);
        this.inlineErrorTv.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.optionsGroup.setTag(null);
        this.resendBtn.setTag(null);
        this.sendBtn.setTag(null);
        this.verifyBtn.setTag(null);
        this.verifyCodeGroup.setTag(null);
        this.verifyInstructionTv.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback32 = new OnClickListener(this, 2);
        // The ids 1, 2 and 3 must match the cases in _internalCallbackOnClick; a new button needs
        // a new id there as well.
        mCallback31 = new OnClickListener(this, 1);
        mCallback33 = new OnClickListener(this, 3);
        // Must come last so the first binding pass sees all fields set; it sets bit 16, which
        // every update mask includes.
        invalidateAll();
    }

    /**
     * Sets only bit 16 (0x10000), not all bits; every mask tested in executeBindings contains
     * 0x10000, so this one bit still forces every view update plus the listener setup that only
     * bit 16 triggers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment instead of OR also drops any bits already pending, since bit 16
                // covers all of them.
                mDirtyFlags = 0x10000L;
        }
        // Schedules executeBindings instead of running it now, so several changes in a row
        // collapse into one pass.
        requestRebind();
    }

    /**
     * True while any bit is set, meaning an update has been recorded that executeBindings has not
     * applied yet.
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
     * Generic setter used when the variable is chosen by its BR id at run time; an id this layout
     * does not declare yields false and nothing changes.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.movementMethod == variableId) {
            setMovementMethod((MovementMethod) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((MfaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 14 only; that bit affects just csTv's movement method, because no other mask in
     * executeBindings contains 0x4000.
     */
    @Override
    public void setMovementMethod(@Nullable MovementMethod movementMethod) {
        this.mMovementMethod = movementMethod;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.movementMethod);
        super.requestRebind();
    }

    /**
     * Registers the view model itself as an observable at local id 13 before storing it, so
     * property notifications such as BR.verificationCode reach onChangeViewModel; a new view model
     * replaces the old registration.
     */
    @Override
    public void setViewModel(@Nullable MfaViewModel viewModel) {
        updateRegistration(13, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 13 appears in every LiveData mask, so a new view model re-reads and re-registers
            // all of its LiveData on the next pass.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches a change from an observed object to a handler chosen by the slot the object was
     * registered at, 0 to 13; the return value tells the caller whether a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slots 0 to 12 are the LiveData registered in executeBindings with the same
                // numbers, and slot 13 is the view model from setViewModel.
                return onChangeViewModelSelectedContact((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelIsCodeExpiredErrorVisible((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelSecondsUntilFinishedResendCountDown((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelIsLoading((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelPageError((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeViewModelDisplayedVerifyCode((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeViewModelIsOptionsMode((LiveData) object, fieldId);
            case 7 :
                return onChangeViewModelIsVerifyCodeMode((MutableLiveData) object, fieldId);
            case 8 :
                return onChangeViewModelIsSendButtonEnabled((MutableLiveData) object, fieldId);
            case 9 :
                return onChangeViewModelIsResendCodeButtonEnabled((MutableLiveData) object, fieldId);
            case 10 :
                return onChangeViewModelIsVerifyButtonEnabled((MutableLiveData) object, fieldId);
            case 11 :
                return onChangeViewModelIsVerifyCodeInputLongClickable((MutableLiveData) object, fieldId);
            case 12 :
                return onChangeViewModelIsPageErrorViewVisible((LiveData) object, fieldId);
            case 13 :
                return onChangeViewModel((MfaViewModel) object, fieldId);
        }
        // An unknown slot marks nothing dirty and requests no rebind.
        return false;
    }
    /**
     * A LiveData change arrives with fieldId BR._all, so only that id is handled; any other id
     * returns false and triggers no rebind.
     */
    private boolean onChangeViewModelSelectedContact(LiveData ViewModelSelectedContact, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each of the following LiveData handlers follows the same rule and sets the one bit its slot
     * maps to in the flag mapping.
     */
    private boolean onChangeViewModelIsCodeExpiredErrorVisible(MutableLiveData ViewModelIsCodeExpiredErrorVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondsUntilFinishedResendCountDown(MutableLiveData ViewModelSecondsUntilFinishedResendCountDown, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(MutableLiveData ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageError(MutableLiveData ViewModelPageError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplayedVerifyCode(MutableLiveData ViewModelDisplayedVerifyCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsOptionsMode(LiveData ViewModelIsOptionsMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsVerifyCodeMode(MutableLiveData ViewModelIsVerifyCodeMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSendButtonEnabled(MutableLiveData ViewModelIsSendButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsResendCodeButtonEnabled(MutableLiveData ViewModelIsResendCodeButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsVerifyButtonEnabled(MutableLiveData ViewModelIsVerifyButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsVerifyCodeInputLongClickable(MutableLiveData ViewModelIsVerifyCodeInputLongClickable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPageErrorViewVisible(LiveData ViewModelIsPageErrorViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles notifications from the view model itself, not from its LiveData fields.
     */
    private boolean onChangeViewModel(MfaViewModel ViewModel, int fieldId) {
        // A whole-object change sets bit 13, which re-reads every value that comes from the view
        // model.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.verificationCode) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies every pending change in one pass: takes the dirty bits, reads the values whose bits
     * are set, then pushes them into the views. Each block tests a mask of its own bit plus bit 13
     * and bit 16, so it runs when its value changed, the view model changed, or all was
     * invalidated. For example, if only isLoading changes, dirtyFlags is 0x8 and only the 0x12008
     * blocks run, so just the progress bar is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change that arrives during this
        // pass sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MovementMethod movementMethod = mMovementMethod;
        MfaViewModel viewModel = mViewModel;
        // Defaults used when the view model or a LiveData is null: null text, false and 0.
        String selectedContactValue = null;
        boolean codeExpiredErrorVisibleValue = false;
        int verifyCodeMaxLength = 0;
        Function0Impl viewModelOnContactServiceClicked = null;
        int secondsUntilFinishedValue = 0;
        boolean loadingValue = false;
        MfaPageError pageErrorValue = null;
        boolean code0InputEnabled = false;
        String code0Text = null;
        boolean code1InputEnabled = false;
        String code1Text = null;
        boolean code2InputEnabled = false;
        String code2Text = null;
        boolean code3InputEnabled = false;
        String code3Text = null;
        boolean code4InputEnabled = false;
        String code4Text = null;
        boolean code5InputEnabled = false;
        String code5Text = null;
        boolean optionsModeValue = false;
        boolean verifyCodeModeValue = false;
        boolean sendButtonEnabledValue = false;
        boolean resendCodeButtonEnabledValue = false;
        boolean verifyButtonEnabledValue = false;
        boolean verifyCodeInputLongClickableValue = false;
        String verificationCode = null;
        boolean pageErrorViewVisibleValue = false;

        // 0x1bfff covers every bit except 14; a change to only the movement method skips all
        // view-model reads, since that value comes straight from a field.
        if ((dirtyFlags & 0x1bfffL) != 0) {

            if ((dirtyFlags & 0x12001L) != 0) {
                LiveData selectedContact = null;
                if (viewModel != null) {
                    // read viewModel.selectedContact
                    selectedContact = viewModel.getSelectedContact();
                }
                // Registering at slot 0 ties later changes of this LiveData to
                // onChangeViewModelSelectedContact; it is called even when viewModel is null, so
                // the slot always matches the current view model's LiveData.
                updateLiveDataRegistration(0, selectedContact);
                if (selectedContact != null) {
                    // read viewModel.selectedContact.getValue()
                    selectedContactValue = (String) selectedContact.getValue();
                }
            }
            if ((dirtyFlags & 0x12002L) != 0) {
                LiveData codeExpiredErrorVisible = null;
                if (viewModel != null) {
                    // read viewModel.isCodeExpiredErrorVisible
                    codeExpiredErrorVisible = viewModel.isCodeExpiredErrorVisible();
                }
                updateLiveDataRegistration(1, codeExpiredErrorVisible);
                // safeUnbox turns a null value into false, so a LiveData with no value yet hides
                // the inline error.
                codeExpiredErrorVisibleValue = ViewDataBinding.safeUnbox(codeExpiredErrorVisible != null
                        ? (Boolean) codeExpiredErrorVisible.getValue() : null);
            }
            // Values read here are not observable, so they are refreshed only when the view model
            // changes or all is invalidated.
            if ((dirtyFlags & 0x12000L) != 0 && viewModel != null) {
                // read viewModel.verifyCodeMaxLength
                verifyCodeMaxLength = viewModel.getVerifyCodeMaxLength();
                // read viewModel::onContactServiceClicked
                Function0Impl contactServiceClicked = mViewModelOnContactServiceClickedKotlinJvmFunctionsFunction0;
                if (contactServiceClicked == null) {
                    contactServiceClicked = new Function0Impl();
                    mViewModelOnContactServiceClickedKotlinJvmFunctionsFunction0 = contactServiceClicked;
                }
                // setValue returns null when viewModel is null, but this branch runs only with a
                // non-null view model, so the wrapper itself is passed on.
                viewModelOnContactServiceClicked = contactServiceClicked.setValue(viewModel);
            }
            if ((dirtyFlags & 0x12004L) != 0) {
                LiveData secondsUntilFinishedResendCountDown = null;
                if (viewModel != null) {
                    // read viewModel.secondsUntilFinishedResendCountDown
                    secondsUntilFinishedResendCountDown = viewModel.getSecondsUntilFinishedResendCountDown();
                }
                updateLiveDataRegistration(2, secondsUntilFinishedResendCountDown);
                // A null count unboxes to 0, which is passed on to setResendButtonText as is.
                secondsUntilFinishedValue = ViewDataBinding.safeUnbox(secondsUntilFinishedResendCountDown != null
                        ? (Integer) secondsUntilFinishedResendCountDown.getValue() : null);
            }
            if ((dirtyFlags & 0x12008L) != 0) {
                LiveData loading = null;
                if (viewModel != null) {
                    // read viewModel.isLoading
                    loading = viewModel.isLoading();
                }
                updateLiveDataRegistration(3, loading);
                loadingValue = ViewDataBinding.safeUnbox(loading != null ? (Boolean) loading.getValue() : null);
            }
            if ((dirtyFlags & 0x12010L) != 0) {
                LiveData pageError = null;
                if (viewModel != null) {
                    // read viewModel.pageError
                    pageError = viewModel.getPageError();
                }
                updateLiveDataRegistration(4, pageError);
                if (pageError != null) {
                    // pageErrorValue stays null when the LiveData or its value is null, and
                    // setMfaPageError receives that null.
                    pageErrorValue = (MfaPageError) pageError.getValue();
                }
            }
            if ((dirtyFlags & 0x12020L) != 0) {
                LiveData displayedVerifyCode = null;
                if (viewModel != null) {
                    // read viewModel.displayedVerifyCode
                    displayedVerifyCode = viewModel.getDisplayedVerifyCode();
                }
                updateLiveDataRegistration(5, displayedVerifyCode);
                // The list is expected to give one item per code box, by index 0 to 5.
                List displayedVerifyCodeValue = null;
                if (displayedVerifyCode != null) {
                    displayedVerifyCodeValue = (List) displayedVerifyCode.getValue();
                }
                DisplayedCodeItem codeItem0 = null;
                DisplayedCodeItem codeItem1 = null;
                DisplayedCodeItem codeItem2 = null;
                DisplayedCodeItem codeItem3 = null;
                DisplayedCodeItem codeItem4 = null;
                DisplayedCodeItem codeItem5 = null;
                // getFromList returns null for an index past the end of the list, so a list of
                // four items leaves boxes 4 and 5 with null text and disabled.
                if (displayedVerifyCodeValue != null) {
                    // read viewModel.displayedVerifyCode.get(n)
                    codeItem4 = (DisplayedCodeItem) ViewDataBinding.getFromList(displayedVerifyCodeValue, 4);
                    codeItem0 = (DisplayedCodeItem) ViewDataBinding.getFromList(displayedVerifyCodeValue, 0);
                    codeItem3 = (DisplayedCodeItem) ViewDataBinding.getFromList(displayedVerifyCodeValue, 3);
                    codeItem2 = (DisplayedCodeItem) ViewDataBinding.getFromList(displayedVerifyCodeValue, 2);
                    codeItem5 = (DisplayedCodeItem) ViewDataBinding.getFromList(displayedVerifyCodeValue, 5);
                    codeItem1 = (DisplayedCodeItem) ViewDataBinding.getFromList(displayedVerifyCodeValue, 1);
                }
                // A missing item keeps the defaults, empty text and input disabled, for its box.
                if (codeItem4 != null) {
                    code4InputEnabled = codeItem4.isInputEnabled();
                    code4Text = codeItem4.getText();
                }
                if (codeItem0 != null) {
                    code0Text = codeItem0.getText();
                    code0InputEnabled = codeItem0.isInputEnabled();
                }
                if (codeItem3 != null) {
                    code3InputEnabled = codeItem3.isInputEnabled();
                    code3Text = codeItem3.getText();
                }
                if (codeItem2 != null) {
                    code2InputEnabled = codeItem2.isInputEnabled();
                    code2Text = codeItem2.getText();
                }
                if (codeItem5 != null) {
                    code5InputEnabled = codeItem5.isInputEnabled();
                    code5Text = codeItem5.getText();
                }
                if (codeItem1 != null) {
                    code1Text = codeItem1.getText();
                    code1InputEnabled = codeItem1.isInputEnabled();
                }
            }
            if ((dirtyFlags & 0x12040L) != 0) {
                LiveData optionsMode = null;
                if (viewModel != null) {
                    // read viewModel.isOptionsMode
                    optionsMode = viewModel.isOptionsMode();
                }
                updateLiveDataRegistration(6, optionsMode);
                optionsModeValue = ViewDataBinding.safeUnbox(optionsMode != null ? (Boolean) optionsMode.getValue() : null);
            }
            if ((dirtyFlags & 0x12080L) != 0) {
                LiveData verifyCodeMode = null;
                if (viewModel != null) {
                    // read viewModel.isVerifyCodeMode
                    verifyCodeMode = viewModel.isVerifyCodeMode();
                }
                updateLiveDataRegistration(7, verifyCodeMode);
                verifyCodeModeValue = ViewDataBinding.safeUnbox(verifyCodeMode != null
                        ? (Boolean) verifyCodeMode.getValue() : null);
            }
            if ((dirtyFlags & 0x12100L) != 0) {
                LiveData sendButtonEnabled = null;
                if (viewModel != null) {
                    // read viewModel.isSendButtonEnabled
                    sendButtonEnabled = viewModel.isSendButtonEnabled();
                }
                updateLiveDataRegistration(8, sendButtonEnabled);
                sendButtonEnabledValue = ViewDataBinding.safeUnbox(sendButtonEnabled != null
                        ? (Boolean) sendButtonEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x12200L) != 0) {
                LiveData resendCodeButtonEnabled = null;
                if (viewModel != null) {
                    // read viewModel.isResendCodeButtonEnabled
                    resendCodeButtonEnabled = viewModel.isResendCodeButtonEnabled();
                }
                updateLiveDataRegistration(9, resendCodeButtonEnabled);
                resendCodeButtonEnabledValue = ViewDataBinding.safeUnbox(resendCodeButtonEnabled != null
                        ? (Boolean) resendCodeButtonEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x12400L) != 0) {
                LiveData verifyButtonEnabled = null;
                if (viewModel != null) {
                    // read viewModel.isVerifyButtonEnabled
                    verifyButtonEnabled = viewModel.isVerifyButtonEnabled();
                }
                updateLiveDataRegistration(10, verifyButtonEnabled);
                verifyButtonEnabledValue = ViewDataBinding.safeUnbox(verifyButtonEnabled != null
                        ? (Boolean) verifyButtonEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x12800L) != 0) {
                LiveData verifyCodeInputLongClickable = null;
                if (viewModel != null) {
                    // read viewModel.isVerifyCodeInputLongClickable
                    verifyCodeInputLongClickable = viewModel.isVerifyCodeInputLongClickable();
                }
                updateLiveDataRegistration(11, verifyCodeInputLongClickable);
                verifyCodeInputLongClickableValue = ViewDataBinding.safeUnbox(verifyCodeInputLongClickable != null
                        ? (Boolean) verifyCodeInputLongClickable.getValue() : null);
            }
            // Bit 15 lets a verificationCode property change alone refresh codeInput without
            // re-reading any LiveData.
            if ((dirtyFlags & 0x1a000L) != 0 && viewModel != null) {
                // read viewModel.verificationCode
                verificationCode = viewModel.getVerificationCode();
            }
            // 0x13000 is bit 12 with bits 13 and 16; the result only drives errorTv's visibility.
            if ((dirtyFlags & 0x13000L) != 0) {
                LiveData pageErrorViewVisible = null;
                if (viewModel != null) {
                    // read viewModel.isPageErrorViewVisible
                    pageErrorViewVisible = viewModel.isPageErrorViewVisible();
                }
                updateLiveDataRegistration(12, pageErrorViewVisible);
                pageErrorViewVisibleValue = ViewDataBinding.safeUnbox(pageErrorViewVisible != null
                        ? (Boolean) pageErrorViewVisible.getValue() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x12020L) != 0) {
            // Each of the six code boxes gets its enabled state and text from the item at the same
            // list index.
            code0Tv.setEnabled(code0InputEnabled);
            TextViewBindingAdapter.setText(code0Tv, code0Text);
            code1Tv.setEnabled(code1InputEnabled);
            TextViewBindingAdapter.setText(code1Tv, code1Text);
            code2Tv.setEnabled(code2InputEnabled);
            TextViewBindingAdapter.setText(code2Tv, code2Text);
            code3Tv.setEnabled(code3InputEnabled);
            TextViewBindingAdapter.setText(code3Tv, code3Text);
            code4Tv.setEnabled(code4InputEnabled);
            TextViewBindingAdapter.setText(code4Tv, code4Text);
            code5Tv.setEnabled(code5InputEnabled);
            TextViewBindingAdapter.setText(code5Tv, code5Text);
        }
        if ((dirtyFlags & 0x12800L) != 0) {
            codeInput.setLongClickable(verifyCodeInputLongClickableValue);
        }
        if ((dirtyFlags & 0x12000L) != 0) {
            // A length of 0 is passed on when the view model is null on a full invalidation,
            // because the default is kept.
            TextViewBindingAdapter.setMaxLength(codeInput, verifyCodeMaxLength);
            // setHtml receives the label text and the click handler together; a null handler
            // follows from a null view model in setValue.
            BindingAdaptersKt.setHtml(csTv, csTv.getResources().getString(R.string.mfa_cs_label),
                    viewModelOnContactServiceClicked);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {
            // Writing the view model's value back into codeInput closes the two-way loop;
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // the inverse listener's own write does not cause endless updates.
            TextViewBindingAdapter.setText(codeInput, verificationCode);
        }
        if ((dirtyFlags & 0x10000L) != 0) {
            // Attached only on a full invalidation, so the inverse listener is added once and not
            // again on each partial pass.
            TextViewBindingAdapter.setTextWatcher(codeInput, null, null, null, codeInputandroidTextAttrChanged);
            resendBtn.setOnClickListener(mCallback33);
            sendBtn.setOnClickListener(mCallback31);
            verifyBtn.setOnClickListener(mCallback32);
        }
        // The movement method needs no view model, so this block sits outside the 0x1bfff guard
        // and runs on bit 14 or a full invalidation.
        if ((dirtyFlags & 0x14000L) != 0) {
            csTv.setMovementMethod(movementMethod);
        }
        if ((dirtyFlags & 0x13000L) != 0) {
            // errorTv is driven by two values: this block sets its visibility from
            // isPageErrorViewVisible, and the next sets its content from pageError.
            ViewBindingAdapterKt.goneUnless(errorTv, pageErrorViewVisibleValue);
        }
        if ((dirtyFlags & 0x12010L) != 0) {
            com.zalnevan.feature.login.view.mfa.BindingAdaptersKt.setMfaPageError(errorTv, pageErrorValue);
        }
        if ((dirtyFlags & 0x12002L) != 0) {
            // goneUnless with false hides the view; with a null LiveData value safeUnbox gave
            // false, so the view is hidden until a value arrives.
            ViewBindingAdapterKt.goneUnless(inlineErrorTv, codeExpiredErrorVisibleValue);
        }
        if ((dirtyFlags & 0x12040L) != 0) {
            ViewBindingAdapterKt.goneUnless(optionsGroup, optionsModeValue);
        }
        if ((dirtyFlags & 0x12008L) != 0) {
            ViewBindingAdapterKt.goneUnless(progressBar, loadingValue);
        }
        if ((dirtyFlags & 0x12200L) != 0) {
            resendBtn.setEnabled(resendCodeButtonEnabledValue);
        }
        if ((dirtyFlags & 0x12004L) != 0) {
            // A count of 0 reaches the adapter when the LiveData holds null, so the adapter
            // decides how that case reads.
            com.zalnevan.feature.login.view.mfa.BindingAdaptersKt.setResendButtonText(resendBtn, secondsUntilFinishedValue);
        }
        if ((dirtyFlags & 0x12100L) != 0) {
            sendBtn.setEnabled(sendButtonEnabledValue);
        }
        if ((dirtyFlags & 0x12400L) != 0) {
            verifyBtn.setEnabled(verifyButtonEnabledValue);
        }
        if ((dirtyFlags & 0x12080L) != 0) {
            ViewBindingAdapterKt.goneUnless(verifyCodeGroup, verifyCodeModeValue);
        }
        // selectedContactValue may be null, for example before a contact is chosen, and the
        // adapter receives that null.
        if ((dirtyFlags & 0x12001L) != 0) {
            com.zalnevan.feature.login.view.mfa.BindingAdaptersKt.setVerifyCodeInstruction(verifyInstructionTv, selectedContactValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Reads the view model once per click; a click with no view model set does nothing.
        MfaViewModel viewModel = mViewModel;
        switch(sourceId) {
            // Source ids come from the constructor: 1 is sendBtn, 2 is verifyBtn, 3 is resendBtn;
            // any other id is ignored.
            case 2: {
                // verifyBtn::onClick()
                if (viewModel != null) {
                    viewModel.onVerifyButtonClicked();
                }
                break;
            }
            case 1: {
                // sendBtn::onClick()
                if (viewModel != null) {
                    viewModel.onSendButtonClicked();
                }
                break;
            }
            case 3: {
                // resendBtn::onClick()
                if (viewModel != null) {
                    viewModel.onResendCodeButtonClicked();
                }
                break;
            }
        }
    }
    // Function wrappers
    public static class Function0Impl implements Function0<Unit> {
        /**
         * Set by setValue on each binding pass where bit 13 or bit 16 is set; invoke forwards to
         * whatever view model was stored last.
         */
        private MfaViewModel value;

        /**
         * Called through the Kotlin Function0 interface by the click handling set up by setHtml;
         * it returns null in place of Unit.
         */
        @Override
        public Unit invoke() {
            value.onContactServiceClicked();
            return null;
        }

        /**
         * Stores the view model and returns this wrapper, or null when the view model is null, so
         * callers get no handler at all instead of a wrapper that has nothing to call.
         */
        public Function0Impl setValue(MfaViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /* flag mapping
        flag 0 (0x1L): selectedContact
        flag 1 (0x2L): isCodeExpiredErrorVisible
        flag 2 (0x4L): secondsUntilFinishedResendCountDown
        flag 3 (0x8L): isLoading
        flag 4 (0x10L): pageError
        flag 5 (0x20L): displayedVerifyCode
        flag 6 (0x40L): isOptionsMode
        flag 7 (0x80L): isVerifyCodeMode
        flag 8 (0x100L): isSendButtonEnabled
        flag 9 (0x200L): isResendCodeButtonEnabled
        flag 10 (0x400L): isVerifyButtonEnabled
        flag 11 (0x800L): isVerifyCodeInputLongClickable
        flag 12 (0x1000L): isPageErrorViewVisible
        flag 13 (0x2000L): viewModel
        flag 14 (0x4000L): movementMethod
        flag 15 (0x8000L): verificationCode
        flag 16 (0x10000L): null
    flag mapping end*/
}
