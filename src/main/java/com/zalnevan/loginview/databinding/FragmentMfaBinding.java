/*
 * Holds typed references to the 21 views of the fragment_mfa layout and two bindable variables, a
 * MfaViewModel and a MovementMethod, and offers static ways to get an instance. The inflate
 * overloads create the view tree through ViewDataBinding.inflateInternal, and bind attaches to a
 * view already inflated from fragment_mfa. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the ones that take one. A subclass fills every view
 * field once through the constructor and implements the two abstract setters, which must store
 * into the protected fields that the getters return.
 */
package com.zalnevan.loginview.databinding;

import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.zalnevan.feature.login.view.mfa.MfaViewModel;
import com.zalnevan.feature.login.view.widget.VerifyCodeEditText;
import com.zalnevan.loginview.R;

public abstract class FragmentMfaBinding extends ViewDataBinding {
  /**
   * code0Tv to code5Tv are six separate TextView fields, each filled from the constructor argument
   * of the same name.
   */
  @NonNull
  public final TextView code0Tv;

  @NonNull
  public final TextView code1Tv;

  @NonNull
  public final TextView code2Tv;

  @NonNull
  public final TextView code3Tv;

  @NonNull
  public final TextView code4Tv;

  @NonNull
  public final TextView code5Tv;

  @NonNull
  public final VerifyCodeEditText codeInput;

  @NonNull
  public final TextView csTv;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final TextView inlineErrorTv;

  @NonNull
  public final TextView messageRateTv;

  /**
   * A ConstraintLayout Group applies its visibility to each view it references, so optionsGroup
   * and verifyCodeGroup can show or hide a whole set of views at once.
   */
  @NonNull
  public final Group optionsGroup;

  @NonNull
  public final TextView optionsInstructionTv;

  @NonNull
  public final RecyclerView optionsRv;

  /**
   * Typed only as View, so callers get the generic View API and nothing specific to progress
   * indicators.
   */
  @NonNull
  public final View progressBar;

  @NonNull
  public final MaterialButton resendBtn;

  @NonNull
  public final MaterialButton sendBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final MaterialButton verifyBtn;

  @NonNull
  public final Group verifyCodeGroup;

  @NonNull
  public final TextView verifyInstructionTv;

  /**
   * Backing fields for the bindable variables; they are written only by subclass setters, and the
   * getters return them as stored, null included.
   */
  @Bindable
  protected MovementMethod mMovementMethod;

  @Bindable
  protected MfaViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed objects
   * from it; each view argument is stored unchanged in the field of the same name.
   */
  protected FragmentMfaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView code0Tv, TextView code1Tv, TextView code2Tv, TextView code3Tv, TextView code4Tv,
      TextView code5Tv, VerifyCodeEditText codeInput, TextView csTv, TextView errorTv,
      TextView inlineErrorTv, TextView messageRateTv, Group optionsGroup,
      TextView optionsInstructionTv, RecyclerView optionsRv, View progressBar,
      MaterialButton resendBtn, MaterialButton sendBtn, TextView titleTv,
      MaterialButton verifyBtn, Group verifyCodeGroup, TextView verifyInstructionTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.code0Tv = code0Tv;
    this.code1Tv = code1Tv;
    this.code2Tv = code2Tv;
    this.code3Tv = code3Tv;
    this.code4Tv = code4Tv;
    this.code5Tv = code5Tv;
    this.codeInput = codeInput;
    this.csTv = csTv;
    this.errorTv = errorTv;
    this.inlineErrorTv = inlineErrorTv;
    this.messageRateTv = messageRateTv;
    this.optionsGroup = optionsGroup;
    this.optionsInstructionTv = optionsInstructionTv;
    this.optionsRv = optionsRv;
    this.progressBar = progressBar;
    this.resendBtn = resendBtn;
    this.sendBtn = sendBtn;
    this.titleTv = titleTv;
    this.verifyBtn = verifyBtn;
    this.verifyCodeGroup = verifyCodeGroup;
    this.verifyInstructionTv = verifyInstructionTv;
  }

  /**
   * The subclass decides what setting the variable triggers; getMovementMethod only returns
   * whatever that implementation put in mMovementMethod.
   */
  public abstract void setMovementMethod(@Nullable MovementMethod MovementMethod);

  @Nullable
  public MovementMethod getMovementMethod() {
    return mMovementMethod;
  }

  public abstract void setViewModel(@Nullable MfaViewModel viewModel);

  @Nullable
  public MfaViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMfaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default binding component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMfaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_mfa under root, attaching only when attachToRoot is true,
    // and returns the binding instance for it.
    return ViewDataBinding.<FragmentMfaBinding>inflateInternal(inflater, R.layout.fragment_mfa, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMfaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the layout is inflated unattached and its root layout params are not
    // resolved against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMfaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMfaBinding>inflateInternal(inflater, R.layout.fragment_mfa, null, false, component);
  }

  public static FragmentMfaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMfaBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMfaBinding)bind(component, view, R.layout.fragment_mfa);
  }
}
