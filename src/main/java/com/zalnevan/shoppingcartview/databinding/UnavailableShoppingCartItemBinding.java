/*
 * Provides the typed view holder for the unavailable_shopping_cart_item layout. It exposes that
 * layout's child views as final fields and keeps the UnavailableItem whose data fills them. Every
 * static inflate and bind factory ends in ViewDataBinding's inflateInternal or bind with the same
 * layout id. A concrete subclass implements setUnavailableItem and the view refresh. Callers
 * obtain a binding first, then set the item; getUnavailableItem returns null until an item is set.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.checkout.shoppingcart.view.models.UnavailableItem;
import com.zalnevan.shoppingcartview.R;

public abstract class UnavailableShoppingCartItemBinding extends ViewDataBinding {
  public final TextView cartItemEventDate;

  public final ImageView cartItemEventImage;

  public final TextView cartItemEventName;

  public final ImageButton closeButton;

  public final TextView itemUnavailableMessage;

  public final TextView itemUnavailableTitle;

  public final ConstraintLayout textHolders;

  public final Button viewSimilarButton;

  /**
   * Holds the last item given to setUnavailableItem in the shown subclass, and stays null until
   * one is given.
   */
  protected UnavailableItem mUnavailableItem;

  protected UnavailableShoppingCartItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cartItemEventDate, ImageView cartItemEventImage,
      TextView cartItemEventName, ImageButton closeButton, TextView itemUnavailableMessage,
      TextView itemUnavailableTitle, ConstraintLayout textHolders, Button viewSimilarButton) {
    // _localFieldCount is the number of observable fields the base class tracks; the shown
    // subclass passes 0 because it observes none.
    super(_bindingComponent, _root, _localFieldCount);
    this.cartItemEventDate = cartItemEventDate;
    this.cartItemEventImage = cartItemEventImage;
    this.cartItemEventName = cartItemEventName;
    this.closeButton = closeButton;
    this.itemUnavailableMessage = itemUnavailableMessage;
    this.itemUnavailableTitle = itemUnavailableTitle;
    this.textHolders = textHolders;
    this.viewSimilarButton = viewSimilarButton;
  }

  /**
   * Subclasses must store the item and schedule a rebind so the views show it; null is allowed and
   * clears the bound texts and image URL.
   */
  public abstract void setUnavailableItem(@Nullable UnavailableItem unavailableItem);

  @Nullable
  public UnavailableItem getUnavailableItem() {
    // Returns the stored reference, so a caller sees later changes only through the item object
    // itself.
    return mUnavailableItem;
  }

  @NonNull
  public static UnavailableShoppingCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component to the four-argument overload below.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static UnavailableShoppingCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // This call resolves to the two-argument overload, so the root is inflated with no parent and
    // is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static UnavailableShoppingCartItemBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // The view must already have been inflated from this layout, or the cast in the two-argument
    // bind below fails.
    return bind(view, null);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static UnavailableShoppingCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only if attachToRoot is true, and returns the
    // binding for that layout id.
    return ViewDataBinding.<UnavailableShoppingCartItemBinding>inflateInternal(inflater, R.layout.unavailable_shopping_cart_item, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static UnavailableShoppingCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attachToRoot false yields a detached view hierarchy that the
    // caller must add to a parent itself.
    return ViewDataBinding.<UnavailableShoppingCartItemBinding>inflateInternal(inflater, R.layout.unavailable_shopping_cart_item, null, false, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static UnavailableShoppingCartItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding from the view's layout; the cast assumes the view came
    // from unavailable_shopping_cart_item.
    return (UnavailableShoppingCartItemBinding)bind(component, view, R.layout.unavailable_shopping_cart_item);
  }
}
