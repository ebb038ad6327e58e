/*
 * Binds the views of the fragment_connect_to_social layout together with three bindable variables:
 * a movement method, a login navigation view model and a connect-to-social view model. The static
 * inflate and bind methods hand the layout id and a binding component to ViewDataBinding, which
 * returns a subclass instance whose constructor fills the final view fields. The setters are
 * abstract, so storing a variable and updating the views from it is left to that subclass, while
 * the getters just read the protected fields. Variables can only be set once an instance exists,
 * so callers inflate or bind first and then call the setters.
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
import com.zalnevan.feature.login.view.social.ConnectToSocialViewModel;
import com.zalnevan.loginview.R;

/**
 * Abstract because the wiring of variables to views is not written here; this type only exposes
 * the views and the variable fields.
 */
public abstract class FragmentConnectToSocialBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final MaterialButton connectBtn;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final TextView forgetPwdBtn;

  @NonNull
  public final TextView instructionTv;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final FrameLayout passwordInputLayoutWrapper;

  @NonNull
  public final View progressBar;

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

  /**
   * This class never assigns the field; a subclass's setMovementMethod has to store the value here
   * for getMovementMethod to return it.
   */
  @Bindable
  protected MovementMethod mMovementMethod;

  @Bindable
  protected LoginNavViewModel mNavViewModel;

  @Bindable
  protected ConnectToSocialViewModel mViewModel;

  /**
   * The first three arguments go straight to ViewDataBinding; each view argument is stored
   * unchanged in the matching final field.
   */
  protected FragmentConnectToSocialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeBtn, MaterialButton connectBtn, TextView errorTv, TextView forgetPwdBtn,
      TextView instructionTv, TextInputEditText passwordInput, TextInputLayout passwordInputLayout,
      FrameLayout passwordInputLayoutWrapper, View progressBar, TextView titleTv,
      TextView usernameErrorTv, TextInputEditText usernameInput, TextInputLayout usernameInputLayout,
      FrameLayout usernameInputLayoutWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.connectBtn = connectBtn;
    this.errorTv = errorTv;
    this.forgetPwdBtn = forgetPwdBtn;
    this.instructionTv = instructionTv;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordInputLayoutWrapper = passwordInputLayoutWrapper;
    this.progressBar = progressBar;
    this.titleTv = titleTv;
    this.usernameErrorTv = usernameErrorTv;
    this.usernameInput = usernameInput;
    this.usernameInputLayout = usernameInputLayout;
    this.usernameInputLayoutWrapper = usernameInputLayoutWrapper;
  }

  public abstract void setMovementMethod(@Nullable MovementMethod movementMethod);

  @Nullable
  public MovementMethod getMovementMethod() {
    // Returns the field as is, which is null while no value has been stored.
    return mMovementMethod;
  }

  public abstract void setNavViewModel(@Nullable LoginNavViewModel navViewModel);

  @Nullable
  public LoginNavViewModel getNavViewModel() {
    return mNavViewModel;
  }

  public abstract void setViewModel(@Nullable ConnectToSocialViewModel viewModel);

  @Nullable
  public ConnectToSocialViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentConnectToSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, the same as the deprecated four-argument overload called with it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Builds the layout with no parent and without attaching it, as the deprecated overload passes
   * null and false, so the caller must add the root view to a hierarchy itself.
   */
  @NonNull
  public static FragmentConnectToSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, using the same
   * default component as the inflate overloads.
   */
  @NonNull
  public static FragmentConnectToSocialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConnectToSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the two-argument overload, and both name the same layout
    // resource, so each binding describes that one layout.
    return ViewDataBinding.<FragmentConnectToSocialBinding>inflateInternal(inflater, R.layout.fragment_connect_to_social, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentConnectToSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentConnectToSocialBinding>inflateInternal(inflater, R.layout.fragment_connect_to_social, null, false, component);
  }

  @NonNull
  @Deprecated
  public static FragmentConnectToSocialBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so that the base bind method builds the binding for this layout, and
    // the result is cast back to this type.
    return (FragmentConnectToSocialBinding)bind(component, view, R.layout.fragment_connect_to_social);
  }
}
