/*
 * Declares the typed binding for fragment_order_lookup. It holds the layout's logo and progressBar
 * views and the OrderLookupViewModel variable, and it offers static inflate and bind factories
 * that all pass that layout's resource id to ViewDataBinding. The subclass
 * FragmentOrderLookupBindingImpl implements setViewModel and does the work of applying the view
 * model to views.
 */
package com.zalnevan.orderlookupview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.feature.orderlookup.view.OrderLookupViewModel;

public abstract class FragmentOrderLookupBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logo;

  @NonNull
  public final View progressBar;

  /**
   * Assigned only by setViewModel in the subclass, which also marks it dirty; getViewModel returns
   * null until a model is set.
   */
  @Bindable
  protected OrderLookupViewModel mViewModel;

  protected FragmentOrderLookupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logo, View progressBar) {
    // _localFieldCount is the number of observable slots the subclass may watch, and the subclass
    // passes 1 for the isLoading LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(@Nullable OrderLookupViewModel viewModel);

  @Nullable
  public OrderLookupViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOrderLookupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned component is not used; the overload below gets null as its component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  @Deprecated
  public static FragmentOrderLookupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // inflateInternal inflates this layout into parent, attaching it only when attachToParent is
    // true, and the result is cast to this type.
    return (FragmentOrderLookupBinding)ViewDataBinding.<FragmentOrderLookupBinding>inflateInternal(inflater, com.zalnevan.orderlookupview.R.layout.fragment_order_lookup, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static FragmentOrderLookupBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentOrderLookupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the overload above, with no parent and attachToParent set to false.
    return (FragmentOrderLookupBinding)ViewDataBinding.<FragmentOrderLookupBinding>inflateInternal(inflater, com.zalnevan.orderlookupview.R.layout.fragment_order_lookup, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentOrderLookupBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentOrderLookupBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds a view that is already inflated; DataBinderMapperImpl throws if its tag is not
    // "layout/fragment_order_lookup_0".
    return (FragmentOrderLookupBinding)ViewDataBinding.<FragmentOrderLookupBinding>bind(bindingComponent, view, com.zalnevan.orderlookupview.R.layout.fragment_order_lookup);
  }
}
