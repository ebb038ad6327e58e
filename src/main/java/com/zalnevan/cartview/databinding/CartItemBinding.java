/*
 * Holds the views of the cart_item layout, each found by id, and the CartItem they show. Both
 * inflate and bind go through the data binding library's default component, and bind expects a
 * view whose layout is cart_item. A subclass stores mCartItem through setCartItem and writes its
 * fields into the views when a binding pass runs.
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
 * The views of cart_item (one line of the cart) and the CartItem bound to them.
 */
public abstract class CartItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView cartItemEventImage;

  @NonNull
  public final android.widget.TextView cartItemEventName;

  @NonNull
  public final android.widget.TextView cartItemEventDate;

  @NonNull
  public final android.widget.TextView cartItemQuantityAndPrice;

  @NonNull
  public final android.widget.TextView cartItemDeliveryMethod;

  @Bindable
  protected com.zalnevan.checkout.cart.view.CartItem mCartItem;

  /**
   * The subclass finds the views and passes them in; _localFieldCount is the number of observable
   * fields the binding watches.
   */
  protected CartItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView cartItemEventImage, android.widget.TextView cartItemEventName, android.widget.TextView cartItemEventDate, android.widget.TextView cartItemQuantityAndPrice, android.widget.TextView cartItemDeliveryMethod) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cartItemEventImage = cartItemEventImage;
    this.cartItemEventName = cartItemEventName;
    this.cartItemEventDate = cartItemEventDate;
    this.cartItemQuantityAndPrice = cartItemQuantityAndPrice;
    this.cartItemDeliveryMethod = cartItemDeliveryMethod;
  }

  /**
   * Abstract so the implementing class can store the item, mark the binding dirty and request a
   * rebind in one call.
   */
  public abstract void setCartItem(@Nullable com.zalnevan.checkout.cart.view.CartItem cartItem);

  @Nullable
  public com.zalnevan.checkout.cart.view.CartItem getCartItem() {
    // Returns the last item set, or null before any has been set.
    return mCartItem;
  }

  @NonNull
  public static CartItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, when attachToRoot is false, root only supplies layout parameters and
    // the view is not added to it.
    return ViewDataBinding.<CartItemBinding>inflateInternal(inflater, R.layout.cart_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CartItemBinding bind(@NonNull View view) {
    // The cast only holds for a view inflated from cart_item.
    return (CartItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.cart_item);
  }
}
