/*
 * Represents the sign-in screen layout, R.layout.fragment_sign_in, as a data-binding object. It
 * holds one final reference per view of that layout plus five bindable variables: the sign-in,
 * navigation, Google and Facebook view models and a MovementMethod. The setters are abstract and
 * left to a concrete subclass, while the getters here only return the protected fields. Callers
 * get instances through the static inflate and bind methods, which all end in
 * ViewDataBinding.inflateInternal or bind with the fragment_sign_in layout id, and only then set
 * variables.
 */
package com.zalnevan.loginview.databinding;

import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.feature.login.view.LoginNavViewModel;
import com.zalnevan.feature.login.view.SignInViewModel;
import com.zalnevan.feature.login.view.social.FacebookLoginViewModel;
import com.zalnevan.feature.login.view.social.GoogleLoginViewModel;
import com.zalnevan.loginview.R;

abstract public class FragmentSignInBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreementPolicyTv;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final MaterialButton fbLoginBtn;

  @NonNull
  public final TextView forgetPwdBtn;

  @NonNull
  public final MaterialButton googleLoginBtn;

  @NonNull
  public final TextView guestOrderLookupTv;

  @NonNull
  public final MaterialButton loginBtn;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final FrameLayout passwordInputLayoutWrapper;

  @NonNull
  public final View progressBar;

  @NonNull
  public final ImageButton settingsBtn;

  @NonNull
  public final TextView signUpTv;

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
  protected SignInViewModel mViewModel;

  @Bindable
  protected LoginNavViewModel mNavViewModel;

  @Bindable
  protected GoogleLoginViewModel mGoogleViewModel;

  @Bindable
  protected FacebookLoginViewModel mFbViewModel;

  /**
   * Held for layout expressions to read; null until setMovementMethod is called.
   */
  @Bindable
  protected MovementMethod mMovementMethod;

  protected FragmentSignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView agreementPolicyTv, ImageButton closeBtn, TextView errorTv, MaterialButton fbLoginBtn,
      TextView forgetPwdBtn, MaterialButton googleLoginBtn, TextView guestOrderLookupTv,
      MaterialButton loginBtn, TextInputEditText passwordInput,
      TextInputLayout passwordInputLayout, FrameLayout passwordInputLayoutWrapper,
      View progressBar, ImageButton settingsBtn, TextView signUpTv, TextView socialLoginHeaderTv,
      TextView titleTv, TextView usernameErrorTv, TextInputEditText usernameInput,
      TextInputLayout usernameInputLayout, FrameLayout usernameInputLayoutWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementPolicyTv = agreementPolicyTv;
    this.closeBtn = closeBtn;
    this.errorTv = errorTv;
    this.fbLoginBtn = fbLoginBtn;
    this.forgetPwdBtn = forgetPwdBtn;
    this.googleLoginBtn = googleLoginBtn;
    this.guestOrderLookupTv = guestOrderLookupTv;
    this.loginBtn = loginBtn;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordInputLayoutWrapper = passwordInputLayoutWrapper;
    this.progressBar = progressBar;
    this.settingsBtn = settingsBtn;
    this.signUpTv = signUpTv;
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
  public abstract void setViewModel(@Nullable SignInViewModel viewModel);

  @Nullable
  public SignInViewModel getViewModel() {
    return mViewModel;
  }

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

  public abstract void setMovementMethod(@Nullable MovementMethod movementMethod);

  @Nullable
  public MovementMethod getMovementMethod() {
    return mMovementMethod;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is fetched but the result is discarded, and null is passed on as the
    // component to the four-argument overload.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to the two-argument overload with a null component, which inflates with no parent
    // and attachToRoot false, so the caller must add the returned root view to a hierarchy itself.
    return inflate(inflater, null);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflation path the other overloads reach: inflateInternal inflates fragment_sign_in with
    // the given parent settings and returns its binding. The cast is unchecked, which the
    // annotation silences.
    return (FragmentSignInBinding)ViewDataBinding.<FragmentSignInBinding>inflateInternal(inflater, R.layout.fragment_sign_in, root, attachToRoot, component);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above with root null and attachToRoot false, so the inflated view gets no layout
    // params from a parent.
    return (FragmentSignInBinding)ViewDataBinding.<FragmentSignInBinding>inflateInternal(inflater, R.layout.fragment_sign_in, null, false, component);
  }

  public static FragmentSignInBinding bind(@NonNull View view) {
    // Discards the default component and calls the deprecated two-argument bind with null, which
    // hands the existing view and the fragment_sign_in id to ViewDataBinding.bind; the view is
    // expected to be the root of that layout.
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentSignInBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSignInBinding)bind(component, view, R.layout.fragment_sign_in);
  }
}
