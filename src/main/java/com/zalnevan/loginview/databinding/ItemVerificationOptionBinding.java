/*
 * Represents one verification-option row layout, R.layout.item_verification_option, as a
 * data-binding object. It has no public view fields and two bindable variables: the shared
 * MfaViewModel and this row's Integer position. The setters are abstract and implemented by
 * ItemVerificationOptionBindingImpl. The static inflate and bind methods reach ViewDataBinding
 * with the item layout id, passing null as the component after fetching and discarding the default
 * one.
 */
package com.zalnevan.loginview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.feature.login.view.mfa.MfaViewModel;
import com.zalnevan.loginview.R;

abstract public class ItemVerificationOptionBinding extends ViewDataBinding {
  @Bindable
  protected MfaViewModel mViewModel;

  /**
   * Boxed, so it is null until the row is bound; the implementation uses it to pick this row's
   * list entry and checked state.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Takes no view arguments, because the row's only view is held privately by the subclass.
   */
  protected ItemVerificationOptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable MfaViewModel viewModel);

  @Nullable
  public MfaViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implemented by ItemVerificationOptionBindingImpl, which marks the row dirty and requests a
   * rebind.
   */
  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static ItemVerificationOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // The default component lookup result is unused; null goes on as the component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ItemVerificationOptionBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  @NonNull
  public static ItemVerificationOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemVerificationOptionBinding)ViewDataBinding.<ItemVerificationOptionBinding>inflateInternal(inflater, R.layout.item_verification_option, root, attachToRoot, component);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  @NonNull
  public static ItemVerificationOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemVerificationOptionBinding)ViewDataBinding.<ItemVerificationOptionBinding>inflateInternal(inflater, R.layout.item_verification_option, null, false, component);
  }

  public static ItemVerificationOptionBinding bind(@NonNull View view) {
    // bind(view, null) reaches the deprecated overload, which ties the view to
    // item_verification_option.
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemVerificationOptionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVerificationOptionBinding)bind(component, view, R.layout.item_verification_option);
  }
}
