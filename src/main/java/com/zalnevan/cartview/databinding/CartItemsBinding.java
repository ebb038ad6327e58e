/*
 * Declares the two views of the cart_items layout that the binding writes to, and holds the
 * CartViewModel variable. A concrete subclass supplies setCartViewModel and the code that fills
 * the views. Callers get an instance in one of two ways: inflate builds the layout, and bind wraps
 * a view that is already inflated. Both use the default binding component.
 */
package com.zalnevan.cartview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.cartview.R;

/**
 * The views of cart_items (the cart sheet) that its expressions set, and the CartViewModel bound to them.
 */
public abstract class CartItemsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView subtotalTextView;

  @NonNull
  public final android.view.View goToCheckoutLayout;

  /**
   * Written by setCartViewModel in the subclass and read by its executeBindings. getCartViewModel
   * returns it unchanged, which is null until a view model is set.
   */
  @Bindable
  protected com.zalnevan.checkout.cart.view.CartViewModel mCartViewModel;

  protected CartItemsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView subtotalTextView, android.view.View goToCheckoutLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtotalTextView = subtotalTextView;
    this.goToCheckoutLayout = goToCheckoutLayout;
  }

  public abstract void setCartViewModel(@Nullable com.zalnevan.checkout.cart.view.CartViewModel cartViewModel);

  @Nullable
  public com.zalnevan.checkout.cart.view.CartViewModel getCartViewModel() {
    return mCartViewModel;
  }

  @NonNull
  public static CartItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates cart_items and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<CartItemsBinding>inflateInternal(inflater, R.layout.cart_items, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CartItemsBinding bind(@NonNull View view) {
    // The view must come from the cart_items layout, because the result is cast to
    // CartItemsBinding.
    return (CartItemsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.cart_items);
  }
}
