/*
 * Gives the forgot-password screen typed access to each view with an id in
 * fragment_forget_password and to its two data-binding variables, a view model and a
 * MovementMethod. A caller gets an instance from inflate, which creates new views, or from bind,
 * which wraps an existing root. The caller then sets both variables through the abstract setters,
 * which a concrete subclass implements. The getters return what was last stored, or null before
 * that. Every view field is assigned once in the constructor and is final, so each keeps the same
 * view for the binding's life.
 */
package com.zalnevan.loginview.databinding;

import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.feature.login.view.forgetpassword.ForgetPasswordViewModel;
import com.zalnevan.loginview.R;

/**
 * Typed handle on the views of R.layout.fragment_forget_password and its two bindable variables.
 * FragmentForgetPasswordBindingImpl fills in the setters and the binding.
 */
public abstract class FragmentForgetPasswordBinding extends ViewDataBinding {
  /**
   * Each field below is the view with the matching id in the layout, passed to the constructor in
   * the same order as the fields.
   */
  @NonNull
  public final Group checkEmailGroup;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final TextView csTv;

  @NonNull
  public final Group enterEmailGroup;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final TextView instructionTv;

  @NonNull
  public final TextView instructionTv2;

  /**
   * Typed as a plain View, so callers get only View methods on it.
   */
  @NonNull
  public final View progressBar;

  @NonNull
  public final MaterialButton resendBtn;

  @NonNull
  public final TextView resetByPhoneTv;

  @NonNull
  public final MaterialButton sendEmailBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView toSignInDivider;

  @NonNull
  public final TextView toSignInTv;

  @NonNull
  public final TextView tryAnotherEmailTv;

  @NonNull
  public final TextView usernameErrorTv;

  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextInputLayout usernameInputLayout;

  @NonNull
  public final FrameLayout usernameInputLayoutWrapper;

  @Bindable
  protected MovementMethod mMovementMethod;

  /**
   * Null until setViewModel is called; layout expressions reach the view model through it.
   */
  @Bindable
  protected ForgetPasswordViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable local fields ViewDataBinding tracks for this
   * layout; the view arguments match the public fields one to one.
   */
  protected FragmentForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group checkEmailGroup, ImageButton closeBtn, TextView csTv, Group enterEmailGroup, TextView errorTv, TextView instructionTv, TextView instructionTv2, View progressBar, MaterialButton resendBtn, TextView resetByPhoneTv, MaterialButton sendEmailBtn, TextView titleTv, ImageView toSignInDivider, TextView toSignInTv, TextView tryAnotherEmailTv, TextView usernameErrorTv, TextInputEditText usernameInput, TextInputLayout usernameInputLayout, FrameLayout usernameInputLayoutWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkEmailGroup = checkEmailGroup;
    this.closeBtn = closeBtn;
    this.csTv = csTv;
    this.enterEmailGroup = enterEmailGroup;
    this.errorTv = errorTv;
    this.instructionTv = instructionTv;
    this.instructionTv2 = instructionTv2;
    this.progressBar = progressBar;
    this.resendBtn = resendBtn;
    this.resetByPhoneTv = resetByPhoneTv;
    this.sendEmailBtn = sendEmailBtn;
    this.titleTv = titleTv;
    this.toSignInDivider = toSignInDivider;
    this.toSignInTv = toSignInTv;
    this.tryAnotherEmailTv = tryAnotherEmailTv;
    this.usernameErrorTv = usernameErrorTv;
    this.usernameInput = usernameInput;
    this.usernameInputLayout = usernameInputLayout;
    this.usernameInputLayoutWrapper = usernameInputLayoutWrapper;
  }
  public abstract void setMovementMethod(@Nullable MovementMethod MovementMethod);

  @Nullable
  public MovementMethod getMovementMethod() {
    return mMovementMethod;
  }

  public abstract void setViewModel(@Nullable ForgetPasswordViewModel viewModel);

  @Nullable
  public ForgetPasswordViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component from DataBindingUtil, which is null unless one was set.
   */
  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit binding component; the others pass DataBindingUtil's
   * default.
   */
  @NonNull
  @Deprecated
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding; with attachToRoot true, the
    // views are added to root.
    return ViewDataBinding.<FragmentForgetPasswordBinding>inflateInternal(inflater, R.layout.fragment_forget_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attach, the caller must add getRoot() to a parent.
    return ViewDataBinding.<FragmentForgetPasswordBinding>inflateInternal(inflater, R.layout.fragment_forget_password, null, false, component);
  }

  /**
   * The view must be the root of R.layout.fragment_forget_password, because the result is cast to
   * this type.
   */
  public static FragmentForgetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentForgetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is created for the view.
    return (FragmentForgetPasswordBinding)bind(component, view, R.layout.fragment_forget_password);
  }
}
