/*
 * Declares the binding type for the buy-later fragment layout: the views it exposes as public
 * final fields, a bindable view model, and static factories that inflate or bind
 * R.layout.fragment_buy_later_items. The short inflate and bind overloads add DataBindingUtil's
 * default component and forward to the overloads that take a component. Those overloads call into
 * ViewDataBinding with the layout id, and a subclass supplies setViewModel.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel;
import com.zalnevan.shoppingcartview.R;

public abstract class FragmentBuyLaterItemsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView buyLaterItemsRecyclerView;

  @NonNull
  public final FrameLayout emptyView;

  /**
   * Holds the last view model passed to setViewModel; getViewModel returns it and may return null.
   */
  @Bindable
  protected CartTabHostViewModel mViewModel;

  protected FragmentBuyLaterItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView buyLaterItemsRecyclerView, FrameLayout emptyView) {
    // The local field count tells the base class how many observed fields the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.buyLaterItemsRecyclerView = buyLaterItemsRecyclerView;
    this.emptyView = emptyView;
  }

  public abstract void setViewModel(@Nullable CartTabHostViewModel viewModel);

  @Nullable
  public CartTabHostViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBuyLaterItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBuyLaterItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link FragmentBuyLaterItemsBinding#inflate(LayoutInflater,ViewGroup,boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentBuyLaterItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBuyLaterItemsBinding>inflateInternal(inflater, R.layout.fragment_buy_later_items, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBuyLaterItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link FragmentBuyLaterItemsBinding#inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentBuyLaterItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent: root is null and attachToRoot is false, so the caller must attach
    // the returned root view itself.
    return ViewDataBinding.<FragmentBuyLaterItemsBinding>inflateInternal(inflater,  R.layout.fragment_buy_later_items, null, false, component);
  }

  /**
   * @deprecated use {@link FragmentBuyLaterItemsBinding#bind(View)}
   */
  @Deprecated
  @NonNull
  public static FragmentBuyLaterItemsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view against this layout id and casts the result.
    return (FragmentBuyLaterItemsBinding)bind(component, view,  R.layout.fragment_buy_later_items);
  }
}
