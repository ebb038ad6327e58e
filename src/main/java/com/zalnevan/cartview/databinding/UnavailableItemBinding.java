/*
 * Declares the five views of the unavailable_item layout and holds the UnavailableItem variable.
 * The subclass implements setUnavailableItem and the code that fills the views. inflate creates
 * the views from the layout, and bind wraps an already inflated view. Both use the default binding
 * component.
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
 * The views of unavailable_item (a cart line that can no longer be bought) and the UnavailableItem bound to them.
 */
public abstract class UnavailableItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.widget.TextView itemUnavailableTitle;

  @NonNull
  public final android.widget.TextView date;

  @NonNull
  public final android.widget.Button viewSimilarButton;

  @NonNull
  public final android.widget.ImageView closeButton;

  /**
   * Read by executeBindings in the subclass. It stays null until setUnavailableItem is called, and
   * getUnavailableItem returns it unchanged.
   */
  @Bindable
  protected com.zalnevan.checkout.cart.view.UnavailableItem mUnavailableItem;

  /**
   * The views arrive in the order of binding array slots 1 to 5, which the subclass casts and
   * passes in.
   */
  protected UnavailableItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView image, android.widget.TextView itemUnavailableTitle, android.widget.TextView date, android.widget.Button viewSimilarButton, android.widget.ImageView closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.itemUnavailableTitle = itemUnavailableTitle;
    this.date = date;
    this.viewSimilarButton = viewSimilarButton;
    this.closeButton = closeButton;
  }

  public abstract void setUnavailableItem(@Nullable com.zalnevan.checkout.cart.view.UnavailableItem unavailableItem);

  @Nullable
  public com.zalnevan.checkout.cart.view.UnavailableItem getUnavailableItem() {
    return mUnavailableItem;
  }

  @NonNull
  public static UnavailableItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates unavailable_item and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<UnavailableItemBinding>inflateInternal(inflater, R.layout.unavailable_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UnavailableItemBinding bind(@NonNull View view) {
    // The view must come from unavailable_item, because the result is cast to
    // UnavailableItemBinding.
    return (UnavailableItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.unavailable_item);
  }
}
