/*
 * Declares the binding type for the shopping_cart_item layout. It holds final references to the
 * row's text, image, button, layout-helper and quantity-dropdown views, along with the bindable
 * CartItem. Subclasses supply setShoppingCartItem. Each inflate or bind overload without a
 * component supplies DataBindingUtil's default component and delegates to a deprecated variant,
 * which calls ViewDataBinding against R.layout.shopping_cart_item.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.checkout.shoppingcart.view.models.CartItem;
import com.zalnevan.shoppingcartview.R;

public abstract class ShoppingCartItemBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final Button buyLater;

  @NonNull
  public final TextView cartItemDeliveryMethod;

  @NonNull
  public final TextView cartItemEventDate;

  @NonNull
  public final ImageView cartItemEventImage;

  @NonNull
  public final TextView cartItemEventName;

  @NonNull
  public final TextView cartItemPrice;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  /**
   * The quantity dropdown field, whose text and choices the implementation fills from the cart
   * item.
   */
  @NonNull
  public final TextInputLayout spinner;

  @NonNull
  public final AutoCompleteTextView spinnerDropdown;

  /**
   * Set by the subclass's setShoppingCartItem; getShoppingCartItem returns it as it stands, null
   * until set.
   */
  @Bindable
  protected CartItem mShoppingCartItem;

  /**
   * The views must arrive in this parameter order, because the implementation passes its
   * bindings-array slots positionally.
   */
  protected ShoppingCartItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierBottom, Barrier barrierTop, Button buyLater, TextView cartItemDeliveryMethod,
      TextView cartItemEventDate, ImageView cartItemEventImage, TextView cartItemEventName,
      TextView cartItemPrice, ImageButton deleteButton, View divider, Guideline guideline,
      TextInputLayout spinner, AutoCompleteTextView spinnerDropdown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierBottom = barrierBottom;
    this.barrierTop = barrierTop;
    this.buyLater = buyLater;
    this.cartItemDeliveryMethod = cartItemDeliveryMethod;
    this.cartItemEventDate = cartItemEventDate;
    this.cartItemEventImage = cartItemEventImage;
    this.cartItemEventName = cartItemEventName;
    this.cartItemPrice = cartItemPrice;
    this.deleteButton = deleteButton;
    this.divider = divider;
    this.guideline = guideline;
    this.spinner = spinner;
    this.spinnerDropdown = spinnerDropdown;
  }

  public abstract void setShoppingCartItem(@Nullable CartItem shoppingCartItem);

  @Nullable
  public CartItem getShoppingCartItem() {
    return mShoppingCartItem;
  }

  @NonNull
  public static ShoppingCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShoppingCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShoppingCartItemBinding>inflateInternal(inflater, R.layout.shopping_cart_item, null, false, component);
  }

  @NonNull
  public static ShoppingCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShoppingCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShoppingCartItemBinding>inflateInternal(inflater, R.layout.shopping_cart_item, root, attachToRoot, component);
  }

  @NonNull
  public static ShoppingCartItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShoppingCartItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ShoppingCartItemBinding)bind(component, view, R.layout.shopping_cart_item);
  }
}
