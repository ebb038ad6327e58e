/*
 * Holds the views of the addon_item layout, each found by id, and the Addon they show. Both
 * inflate and bind go through the data binding library's default component, and bind expects a
 * view whose layout is addon_item. A subclass stores mAddonItem through setAddonItem and writes
 * its fields into the views when a binding pass runs.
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
 * The views of addon_item (a related event offered as an add-on) and the Addon bound to them.
 */
public abstract class AddonItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView addonEventImage;

  @NonNull
  public final android.widget.TextView addonEventName;

  @NonNull
  public final android.widget.TextView addonItemEventDate;

  @NonNull
  public final android.widget.TextView addonItemEventVenue;

  @NonNull
  public final android.widget.Button seeTicketsButton;

  @Bindable
  protected com.zalnevan.checkout.cart.view.Addon mAddonItem;

  /**
   * The subclass finds the views and passes them in; _localFieldCount is the number of observable
   * fields the binding watches.
   */
  protected AddonItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView addonEventImage, android.widget.TextView addonEventName, android.widget.TextView addonItemEventDate, android.widget.TextView addonItemEventVenue, android.widget.Button seeTicketsButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addonEventImage = addonEventImage;
    this.addonEventName = addonEventName;
    this.addonItemEventDate = addonItemEventDate;
    this.addonItemEventVenue = addonItemEventVenue;
    this.seeTicketsButton = seeTicketsButton;
  }

  /**
   * Abstract so the implementing class can store the item, mark the binding dirty and request a
   * rebind in one call.
   */
  public abstract void setAddonItem(@Nullable com.zalnevan.checkout.cart.view.Addon addonItem);

  @Nullable
  public com.zalnevan.checkout.cart.view.Addon getAddonItem() {
    // Returns the last item set, or null before any has been set.
    return mAddonItem;
  }

  @NonNull
  public static AddonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, when attachToRoot is false, root only supplies layout parameters and
    // the view is not added to it.
    return ViewDataBinding.<AddonItemBinding>inflateInternal(inflater, R.layout.addon_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddonItemBinding bind(@NonNull View view) {
    // The cast only holds for a view inflated from addon_item.
    return (AddonItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.addon_item);
  }
}
