/*
 * Declares the binding for the replacement_listings screen layout: public references to its
 * container, progress and placeholder views, title and suggestion texts, return button, recycler
 * view and the similarTickets text, plus one bindable ReplacementListingsViewModel. Static inflate
 * and bind helpers load or wrap the replacement_listings layout through ViewDataBinding and cast
 * to this type, and the subclass implements the view model setter.
 */
package com.zalnevan.replacementlistingsview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.checkout.replacementlistings.view.ReplacementListingsViewModel;
import com.zalnevan.replacementlistingsview.R;

public abstract class ReplacementListingsBinding extends ViewDataBinding {
  /**
   * Root of the layout; the Impl fills it from slot 0 of the mapped bindings array.
   */
  @NonNull
  public final ConstraintLayout layoutReplacementListings;

  @NonNull
  public final View progressBar;

  @NonNull
  public final TextView replacementListingSuggestionTextview;

  @NonNull
  public final View replacementListingsPlaceholder;

  @NonNull
  public final RecyclerView replacementListingsRecyclerView;

  @NonNull
  public final Button replacementListingsReturnToEventButton;

  @NonNull
  public final TextView replacementListingsTitleTextview;

  /**
   * The only view the Impl updates from the view model, passing it the view model's count.
   */
  @NonNull
  public final TextView similarTickets;

  /**
   * Held for getReplacementListingsViewModel and read by the subclass on each rebind; null until
   * the setter runs.
   */
  @Bindable
  protected ReplacementListingsViewModel mReplacementListingsViewModel;

  /**
   * Views arrive already cast from the subclass's mapped array; the Impl passes 0 as
   * _localFieldCount, so no observable fields are tracked.
   */
  protected ReplacementListingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutReplacementListings, View progressBar,
      TextView replacementListingSuggestionTextview, View replacementListingsPlaceholder,
      RecyclerView replacementListingsRecyclerView, Button replacementListingsReturnToEventButton,
      TextView replacementListingsTitleTextview, TextView similarTickets) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutReplacementListings = layoutReplacementListings;
    this.progressBar = progressBar;
    this.replacementListingSuggestionTextview = replacementListingSuggestionTextview;
    this.replacementListingsPlaceholder = replacementListingsPlaceholder;
    this.replacementListingsRecyclerView = replacementListingsRecyclerView;
    this.replacementListingsReturnToEventButton = replacementListingsReturnToEventButton;
    this.replacementListingsTitleTextview = replacementListingsTitleTextview;
    this.similarTickets = similarTickets;
  }

  /**
   * Implementations store the view model, mark it dirty and schedule a rebind; null is accepted.
   */
  public abstract void setReplacementListingsViewModel(
      @Nullable ReplacementListingsViewModel replacementListingsViewModel);

  @Nullable
  public ReplacementListingsViewModel getReplacementListingsViewModel() {
    return mReplacementListingsViewModel;
  }

  @NonNull
  public static ReplacementListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ReplacementListingsBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Inflates with no parent and without attaching, so the caller must place the root view
    // itself.
    return inflate(inflater, null);
  }

  @NonNull
  public static ReplacementListingsBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ReplacementListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the next overload, with the layout id fixed to
    // replacement_listings.
    return (ReplacementListingsBinding)ViewDataBinding.<ReplacementListingsBinding>inflateInternal(inflater, com.zalnevan.replacementlistingsview.R.layout.replacement_listings, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ReplacementListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ReplacementListingsBinding)ViewDataBinding.<ReplacementListingsBinding>inflateInternal(inflater, com.zalnevan.replacementlistingsview.R.layout.replacement_listings, null, false, component);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ReplacementListingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for an already inflated view using the replacement_listings layout id.
    return (ReplacementListingsBinding)bind(component, view, com.zalnevan.replacementlistingsview.R.layout.replacement_listings);
  }
}
