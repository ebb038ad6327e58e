/*
 * Declares the binding type for the shopping cart items fragment layout, exposing its views as
 * public final fields next to a bindable view model. Static inflate and bind overloads forward to
 * ViewDataBinding with R.layout.fragment_shopping_cart_items. They add DataBindingUtil's default
 * component when none is given, and a subclass supplies setViewModel.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel;
import com.zalnevan.shoppingcartview.R;
import com.zalnevan.uikit.views.search.SearchCardView;

public abstract class FragmentShoppingCartItemsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView addonRecyclerView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View addonsSplit;

  @NonNull
  public final TextView addonsTitle;

  @NonNull
  public final Button browseEvents;

  /**
   * A separate field from addonRecyclerView; the two lists are distinct views.
   */
  @NonNull
  public final RecyclerView cartItemsRecyclerView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final SearchCardView searchBar;

  /**
   * Stored by a subclass's setViewModel; it may be null, as the getter's annotation states.
   */
  @Bindable
  protected CartTabHostViewModel mViewModel;

  protected FragmentShoppingCartItemsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView addonRecyclerView, View addonsSplit, TextView addonsTitle,
      Button browseEvents, RecyclerView cartItemsRecyclerView, LinearLayout emptyView,
      SearchCardView searchBar) {
    // The field count sizes the base class's table of observed fields for the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.addonRecyclerView = addonRecyclerView;
    this.addonsSplit = addonsSplit;
    this.addonsTitle = addonsTitle;
    this.browseEvents = browseEvents;
    this.cartItemsRecyclerView = cartItemsRecyclerView;
    this.emptyView = emptyView;
    this.searchBar = searchBar;
  }

  public abstract void setViewModel(@Nullable CartTabHostViewModel viewModel);

  @Nullable
  public CartTabHostViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentShoppingCartItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShoppingCartItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link FragmentShoppingCartItemsBinding#inflate(LayoutInflater,ViewGroup,boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentShoppingCartItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShoppingCartItemsBinding>inflateInternal(inflater, R.layout.fragment_shopping_cart_items, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShoppingCartItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link FragmentShoppingCartItemsBinding#inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentShoppingCartItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller places the returned root itself.
    return ViewDataBinding.<FragmentShoppingCartItemsBinding>inflateInternal(inflater,  R.layout.fragment_shopping_cart_items, null, false, component);
  }

  /**
   * @deprecated use {@link FragmentShoppingCartItemsBinding#bind(View)}
   */
  @Deprecated
  @NonNull
  public static FragmentShoppingCartItemsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view against this layout id and casts the result.
    return (FragmentShoppingCartItemsBinding)bind(component, view,  R.layout.fragment_shopping_cart_items);
  }
}
