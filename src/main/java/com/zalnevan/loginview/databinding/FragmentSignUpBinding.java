/*
 * Represents the sign-up screen layout, R.layout.fragment_sign_up, as a data-binding object with
 * one final reference per view. These include the phone number input, its divider and the region
 * picker entry, which the sign-in layout does not have. Four bindable view models (sign-up,
 * navigation, Google and Facebook) are exposed through abstract setters for a concrete subclass
 * and plain getters over protected fields. Unlike the sign-in factories, these static factories
 * forward DataBindingUtil.getDefaultComponent() as the component, then reach
 * ViewDataBinding.inflateInternal or bind with the fragment_sign_up id.
 */
package com.zalnevan.loginview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.feature.login.view.LoginNavViewModel;
import com.zalnevan.feature.login.view.signup.SignUpViewModel;
import com.zalnevan.feature.login.view.social.FacebookLoginViewModel;
import com.zalnevan.feature.login.view.social.GoogleLoginViewModel;
import com.zalnevan.loginview.R;

abstract public class FragmentSignUpBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreementPolicyTv;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final MaterialButton fbLoginBtn;

  @NonNull
  public final MaterialButton googleLoginBtn;

  @NonNull
  public final TextView passwordErrorTv;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final FrameLayout passwordInputLayoutWrapper;

  @NonNull
  public final TextView phoneErrorTv;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final FrameLayout phoneInputNumberLayoutInternalWrapper;

  @NonNull
  public final View phoneNumberInputDivider;

  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  @NonNull
  public final ConstraintLayout phoneNumberInputLayoutWrapper;

  @NonNull
  public final View progressBar;

  @NonNull
  public final TextView regionPickerEntryTv;

  @NonNull
  public final ImageButton settingBtn;

  @NonNull
  public final TextView signInTv;

  @NonNull
  public final MaterialButton signUpBtn;

  @NonNull
  public final TextView socialLoginHeaderTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView usernameErrorTv;

  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextInputLayout usernameInputLayout;

  @NonNull
  public final FrameLayout usernameInputLayoutWrapper;

  @Bindable
  protected SignUpViewModel mViewModel;

  @Bindable
  protected LoginNavViewModel mNavViewModel;

  @Bindable
  protected GoogleLoginViewModel mGoogleViewModel;

  @Bindable
  protected FacebookLoginViewModel mFbViewModel;

  /**
   * Stores each view from the caller unchanged; the super call receives _localFieldCount, the
   * number of observable fields the concrete subclass registers. Parameters follow the field
   * order, so adding a view to the layout means adding both a parameter and an assignment here.
   */
  protected FragmentSignUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView agreementPolicyTv, ImageButton closeBtn, TextView errorTv, MaterialButton fbLoginBtn,
      MaterialButton googleLoginBtn, TextView passwordErrorTv, TextInputEditText passwordInput,
      TextInputLayout passwordInputLayout, FrameLayout passwordInputLayoutWrapper,
      TextView phoneErrorTv, TextInputEditText phoneInput,
      FrameLayout phoneInputNumberLayoutInternalWrapper, View phoneNumberInputDivider,
      TextInputLayout phoneNumberInputLayout, ConstraintLayout phoneNumberInputLayoutWrapper,
      View progressBar, TextView regionPickerEntryTv, ImageButton settingBtn, TextView signInTv,
      MaterialButton signUpBtn, TextView socialLoginHeaderTv, TextView titleTv,
      TextView usernameErrorTv, TextInputEditText usernameInput,
      TextInputLayout usernameInputLayout, FrameLayout usernameInputLayoutWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementPolicyTv = agreementPolicyTv;
    this.closeBtn = closeBtn;
    this.errorTv = errorTv;
    this.fbLoginBtn = fbLoginBtn;
    this.googleLoginBtn = googleLoginBtn;
    this.passwordErrorTv = passwordErrorTv;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordInputLayoutWrapper = passwordInputLayoutWrapper;
    this.phoneErrorTv = phoneErrorTv;
    this.phoneInput = phoneInput;
    this.phoneInputNumberLayoutInternalWrapper = phoneInputNumberLayoutInternalWrapper;
    this.phoneNumberInputDivider = phoneNumberInputDivider;
    this.phoneNumberInputLayout = phoneNumberInputLayout;
    this.phoneNumberInputLayoutWrapper = phoneNumberInputLayoutWrapper;
    this.progressBar = progressBar;
    this.regionPickerEntryTv = regionPickerEntryTv;
    this.settingBtn = settingBtn;
    this.signInTv = signInTv;
    this.signUpBtn = signUpBtn;
    this.socialLoginHeaderTv = socialLoginHeaderTv;
    this.titleTv = titleTv;
    this.usernameErrorTv = usernameErrorTv;
    this.usernameInput = usernameInput;
    this.usernameInputLayout = usernameInputLayout;
    this.usernameInputLayoutWrapper = usernameInputLayoutWrapper;
  }

  /**
   * Implemented by the concrete subclass; getViewModel only returns what that implementation
   * stored in mViewModel.
   */
  public abstract void setViewModel(@Nullable SignUpViewModel viewModel);

  @Nullable
  public SignUpViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same contract as setViewModel, for the navigation view model read through getNavViewModel.
   */
  public abstract void setNavViewModel(@Nullable LoginNavViewModel navViewModel);

  @Nullable
  public LoginNavViewModel getNavViewModel() {
    return mNavViewModel;
  }

  public abstract void setGoogleViewModel(@Nullable GoogleLoginViewModel googleViewModel);

  @Nullable
  public GoogleLoginViewModel getGoogleViewModel() {
    return mGoogleViewModel;
  }

  public abstract void setFbViewModel(@Nullable FacebookLoginViewModel fbViewModel);

  @Nullable
  public FacebookLoginViewModel getFbViewModel() {
    return mFbViewModel;
  }

  /**
   * root provides layout parameters, and attachToRoot controls whether the view is added to it. The
   * default component is passed on.
   */
  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the two-argument overload, so the layout inflates with no parent and is not
    // attached; the default component is forwarded rather than dropped.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflation path the other overloads reach: inflateInternal inflates fragment_sign_up with
    // the given parent settings and component and returns its binding. The cast is unchecked,
    // which the annotation silences.
    return (FragmentSignUpBinding)ViewDataBinding.<FragmentSignUpBinding>inflateInternal(inflater, R.layout.fragment_sign_up, root, attachToRoot, component);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root null and attachToRoot false: the view gets no parent layout params, and the caller must
    // attach it.
    return (FragmentSignUpBinding)ViewDataBinding.<FragmentSignUpBinding>inflateInternal(inflater, R.layout.fragment_sign_up, null, false, component);
  }

  public static FragmentSignUpBinding bind(@NonNull View view) {
    // Binds an already inflated fragment_sign_up root, passing the default component on.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSignUpBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id ties the lookup in ViewDataBinding.bind to fragment_sign_up, so the view given
    // should be that layout's root.
    return (FragmentSignUpBinding)bind(component, view, R.layout.fragment_sign_up);
  }
}
