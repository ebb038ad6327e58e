/*
 * Declares the binding contract for the replacement_listing layout: public final references to its
 * eleven views and one bindable ReplacementListing. Callers get an instance from the static
 * inflate or bind helpers, which all reach ViewDataBinding with the replacement_listing layout id
 * and cast the result to this type. The concrete subclass implements setReplacementListing and
 * fills the text views from the listing.
 */
package com.zalnevan.replacementlistingsview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing;
import com.zalnevan.replacementlistingsview.R;

public abstract class ReplacementListingBinding extends ViewDataBinding {
  @NonNull
  public final TextView replacementListingDeliveryMethod;

  /**
   * Root view of the layout; the Impl takes it from slot 0 of the mapped bindings array.
   */
  @NonNull
  public final CardView replacementListingItemView;

  @NonNull
  public final TextView replacementListingPriceTextview;

  @NonNull
  public final TextView replacementListingRow;

  @NonNull
  public final LinearLayout replacementListingRowQuantityDeliveryLayout;

  @NonNull
  public final TextView replacementListingSectionTextview;

  @NonNull
  public final TextView replacementListingSelectButton;

  @NonNull
  public final TextView replacementListingTicketQuantity;

  @NonNull
  public final View split;

  @NonNull
  public final TextView textSeparator;

  @NonNull
  public final TextView textSeparator2;

  /**
   * Backing field for the bound listing: null until setReplacementListing runs, returned as is by
   * getReplacementListing, and read by the subclass on every rebind.
   */
  @Bindable
  protected ReplacementListing mReplacementListing;

  /**
   * Views arrive already located and cast by the subclass; _localFieldCount tells the base class
   * how many observable fields to track, and the Impl passes 0.
   */
  protected ReplacementListingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView replacementListingDeliveryMethod, CardView replacementListingItemView,
      TextView replacementListingPriceTextview, TextView replacementListingRow,
      LinearLayout replacementListingRowQuantityDeliveryLayout,
      TextView replacementListingSectionTextview, TextView replacementListingSelectButton,
      TextView replacementListingTicketQuantity, View split, TextView textSeparator,
      TextView textSeparator2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.replacementListingDeliveryMethod = replacementListingDeliveryMethod;
    this.replacementListingItemView = replacementListingItemView;
    this.replacementListingPriceTextview = replacementListingPriceTextview;
    this.replacementListingRow = replacementListingRow;
    this.replacementListingRowQuantityDeliveryLayout = replacementListingRowQuantityDeliveryLayout;
    this.replacementListingSectionTextview = replacementListingSectionTextview;
    this.replacementListingSelectButton = replacementListingSelectButton;
    this.replacementListingTicketQuantity = replacementListingTicketQuantity;
    this.split = split;
    this.textSeparator = textSeparator;
    this.textSeparator2 = textSeparator2;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind rather than updating the
   * views at once; null is accepted.
   */
  public abstract void setReplacementListing(@Nullable ReplacementListing replacementListing);

  @Nullable
  public ReplacementListing getReplacementListing() {
    return mReplacementListing;
  }

  @NonNull
  public static ReplacementListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument variant with a null component; root and attachToRoot pass
    // through unchanged.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ReplacementListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static ReplacementListingBinding bind(@NonNull View view) {
    // Wraps a view already inflated from replacement_listing instead of inflating a new one.
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ReplacementListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the next overload: the layout id is fixed to
    // replacement_listing and the result is cast to this type.
    return (ReplacementListingBinding)ViewDataBinding.<ReplacementListingBinding>inflateInternal(inflater, com.zalnevan.replacementlistingsview.R.layout.replacement_listing, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ReplacementListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ReplacementListingBinding)ViewDataBinding.<ReplacementListingBinding>inflateInternal(inflater, com.zalnevan.replacementlistingsview.R.layout.replacement_listing, null, false, component);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ReplacementListingBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for this view through ViewDataBinding, using the replacement_listing
    // layout id.
    return (ReplacementListingBinding)bind(component, view, com.zalnevan.replacementlistingsview.R.layout.replacement_listing);
  }
}
