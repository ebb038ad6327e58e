/*
 * Declares the binding for the region picker screen. It exposes the layout's close button, region
 * list, search field and title as final view fields, and holds the RegionPickerViewModel variable,
 * whose setter subclasses implement. Every static inflate and bind helper ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_region_picker, so the concrete
 * class comes from a mapper such as DataBinderMapperImpl, chosen by the root view's tag. The
 * overloads without a component call DataBindingUtil.getDefaultComponent() and then pass null as
 * the component.
 */
package com.zalnevan.regionsview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.zalnevan.library.regions.view.RegionPickerViewModel;
import com.zalnevan.regionsview.R;

public abstract class FragmentRegionPickerBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final RecyclerView regionRv;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextView titleTv;

  /**
   * getViewModel reads this field; only the subclass's setViewModel writes it, and that setter
   * also marks the binding dirty.
   */
  @Bindable
  protected RegionPickerViewModel mViewModel;

  protected FragmentRegionPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeBtn, RecyclerView regionRv, TextInputEditText searchInput,
      TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.regionRv = regionRv;
    this.searchInput = searchInput;
    this.titleTv = titleTv;
  }

  public abstract void setViewModel(@Nullable RegionPickerViewModel viewModel);

  @Nullable
  public RegionPickerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRegionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // The default component's value is discarded, and null is passed on as the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentRegionPickerBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentRegionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the inflated view is added to root; the binding is returned
    // either way.
    return ViewDataBinding.<FragmentRegionPickerBinding>inflateInternal(inflater, R.layout.fragment_region_picker, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static FragmentRegionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentRegionPickerBinding>inflateInternal(inflater, R.layout.fragment_region_picker, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentRegionPickerBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static FragmentRegionPickerBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the view's tag being layout/fragment_region_picker_0;
    // DataBinderMapperImpl throws for any other tag on this layout.
    return (FragmentRegionPickerBinding)bind(bindingComponent, view, R.layout.fragment_region_picker);
  }
}
