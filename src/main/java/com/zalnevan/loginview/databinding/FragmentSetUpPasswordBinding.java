/*
 * Declares typed references to the 15 views of the fragment_set_up_password layout, two bindable
 * variables (a SetUpPasswordViewModel and a MovementMethod), and static inflate and bind entry
 * points. FragmentSetUpPasswordBindingImpl implements the setters: they store the value, mark it
 * dirty and request a rebind, after which executeBindings pushes view model state into these
 * views. Inflate and bind overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.zalnevan.loginview.databinding;

import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.feature.login.view.SetUpPasswordViewModel;
import com.zalnevan.loginview.R;

public abstract class FragmentSetUpPasswordBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout confirmedPasswordBottomSpace;

  /**
   * confirmedPasswordEt, passwordEt and usernameEt are the text fields the binding writes into;
   * each has a TextInputLayout field of matching name.
   */
  @NonNull
  public final TextInputEditText confirmedPasswordEt;

  @NonNull
  public final TextInputLayout confirmedPasswordLayout;

  @NonNull
  public final TextView inlineErrorTv;

  @NonNull
  public final TextView instruction;

  @NonNull
  public final TextInputEditText passwordEt;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView passwordRuleTv;

  /**
   * Plain View type; the binding only shows or hides it from the view model's loading state.
   */
  @NonNull
  public final View progressBar;

  @NonNull
  public final Button setUpBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleDivider;

  /**
   * Receives text built from the view model's user-agreement and privacy-notice URLs, plus the
   * MovementMethod variable when one is set.
   */
  @NonNull
  public final TextView userAgreementTv;

  @NonNull
  public final TextInputEditText usernameEt;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Read by executeBindings at bind time; assigning these fields directly sets no dirty bit, so no
   * rebind follows.
   */
  @Bindable
  protected MovementMethod mMovementMethod;

  @Bindable
  protected SetUpPasswordViewModel mViewModel;

  /**
   * The implementation passes 6 as _localFieldCount, one slot per observed object; the views
   * arrive already cast from the bindings array.
   */
  protected FragmentSetUpPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout confirmedPasswordBottomSpace, TextInputEditText confirmedPasswordEt,
      TextInputLayout confirmedPasswordLayout, TextView inlineErrorTv, TextView instruction,
      TextInputEditText passwordEt, TextInputLayout passwordLayout, TextView passwordRuleTv,
      View progressBar, Button setUpBtn, TextView title, ImageView titleDivider,
      TextView userAgreementTv, TextInputEditText usernameEt, TextInputLayout usernameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmedPasswordBottomSpace = confirmedPasswordBottomSpace;
    this.confirmedPasswordEt = confirmedPasswordEt;
    this.confirmedPasswordLayout = confirmedPasswordLayout;
    this.inlineErrorTv = inlineErrorTv;
    this.instruction = instruction;
    this.passwordEt = passwordEt;
    this.passwordLayout = passwordLayout;
    this.passwordRuleTv = passwordRuleTv;
    this.progressBar = progressBar;
    this.setUpBtn = setUpBtn;
    this.title = title;
    this.titleDivider = titleDivider;
    this.userAgreementTv = userAgreementTv;
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
  }

  /**
   * The implementation also sets a dirty bit and requests a rebind, so a new value reaches
   * userAgreementTv on the next binding pass.
   */
  public abstract void setMovementMethod(@Nullable MovementMethod MovementMethod);

  @Nullable
  public MovementMethod getMovementMethod() {
    return mMovementMethod;
  }

  public abstract void setViewModel(@Nullable SetUpPasswordViewModel viewModel);

  @Nullable
  public SetUpPasswordViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSetUpPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, null unless one was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetUpPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_set_up_password under root, attaching only when
    // attachToRoot is true, and returns its binding.
    return ViewDataBinding.<FragmentSetUpPasswordBinding>inflateInternal(inflater, R.layout.fragment_set_up_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetUpPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and root layout params are not resolved
    // against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetUpPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSetUpPasswordBinding>inflateInternal(inflater, R.layout.fragment_set_up_password, null, false, component);
  }

  public static FragmentSetUpPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetUpPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSetUpPasswordBinding)bind(component, view, R.layout.fragment_set_up_password);
  }
}
