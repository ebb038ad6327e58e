/*
 * Declares the binding type for the related_event_addon_item layout. It holds final references to
 * the row's views and the bindable Addon item, and it offers static inflate and bind factories.
 * Subclasses supply setItem. The overloads without a component pass DataBindingUtil's default
 * component on to the deprecated variants, which ask ViewDataBinding to inflate or bind against
 * R.layout.related_event_addon_item.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.checkout.shoppingcart.view.models.Addon;
import com.zalnevan.shoppingcartview.R;

public abstract class RelatedEventAddonItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addonEventImage;

  @NonNull
  public final TextView addonEventName;

  @NonNull
  public final TextView addonItemEventDate;

  @NonNull
  public final TextView addonItemEventVenue;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button seeTicketsButton;

  /**
   * Written by the subclass's setItem; it stays null until an item is set.
   */
  @Bindable
  protected Addon mItem;

  /**
   * _localFieldCount sizes the table of observed fields, and the implementation passes 0. The view
   * references arrive in this fixed parameter order.
   */
  protected RelatedEventAddonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addonEventImage, TextView addonEventName, TextView addonItemEventDate,
      TextView addonItemEventVenue, Guideline guideline, Button seeTicketsButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addonEventImage = addonEventImage;
    this.addonEventName = addonEventName;
    this.addonItemEventDate = addonItemEventDate;
    this.addonItemEventVenue = addonItemEventVenue;
    this.guideline = guideline;
    this.seeTicketsButton = seeTicketsButton;
  }

  public abstract void setItem(@Nullable Addon item);

  @Nullable
  public Addon getItem() {
    return mItem;
  }

  @NonNull
  public static RelatedEventAddonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RelatedEventAddonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RelatedEventAddonItemBinding>inflateInternal(inflater, R.layout.related_event_addon_item, null, false, component);
  }

  @NonNull
  public static RelatedEventAddonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RelatedEventAddonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RelatedEventAddonItemBinding>inflateInternal(inflater, R.layout.related_event_addon_item, root, attachToRoot, component);
  }

  @NonNull
  public static RelatedEventAddonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RelatedEventAddonItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RelatedEventAddonItemBinding)bind(component, view, R.layout.related_event_addon_item);
  }
}
