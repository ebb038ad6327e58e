/*
 * Declares the binding for one region row. It exposes the calling code and region text views plus
 * the check and flag images, and holds two variables: the RegionItem.Item shown and the
 * RegionPickerViewModel. The setters are abstract and the getters return the protected fields
 * directly, so those fields change only through a subclass setter. The inflate and bind helpers
 * all resolve to R.layout.region_item; the forms without a component call
 * DataBindingUtil.getDefaultComponent() and pass null.
 */
package com.zalnevan.regionsview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.library.regions.view.RegionPickerViewModel;
import com.zalnevan.library.regions.view.model.RegionItem;
import com.zalnevan.regionsview.R;

public abstract class RegionItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView callingCodeTv;

  @NonNull
  public final ImageView checkIv;

  @NonNull
  public final ImageView flagIv;

  @NonNull
  public final TextView regionTv;

  /**
   * The row's data, null until setRegionItem runs; getRegionItem returns it unchanged.
   */
  @Bindable
  protected RegionItem.Item mRegionItem;

  /**
   * getViewModel returns exactly what the last subclass setViewModel stored, including null.
   */
  @Bindable
  protected RegionPickerViewModel mViewModel;

  protected RegionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView callingCodeTv, ImageView checkIv, ImageView flagIv, TextView regionTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callingCodeTv = callingCodeTv;
    this.checkIv = checkIv;
    this.flagIv = flagIv;
    this.regionTv = regionTv;
  }

  public abstract void setRegionItem(@Nullable RegionItem.Item regionItem);

  @Nullable
  public RegionItem.Item getRegionItem() {
    return mRegionItem;
  }

  public abstract void setViewModel(@Nullable RegionPickerViewModel viewModel);

  @Nullable
  public RegionPickerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RegionItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Delegates to the component overload with a null component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static RegionItemBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static RegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With a non-null root and attachToRoot false, root supplies layout params but the view is not
    // added to it.
    return ViewDataBinding.<RegionItemBinding>inflateInternal(inflater, R.layout.region_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static RegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<RegionItemBinding>inflateInternal(inflater, R.layout.region_item, null, false, bindingComponent);
  }

  @NonNull
  public static RegionItemBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static RegionItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on the view's tag being layout/region_item_0, which DataBinderMapperImpl
    // maps to RegionItemBindingImpl; any other tag for this layout throws.
    return (RegionItemBinding)bind(bindingComponent, view, R.layout.region_item);
  }
}
