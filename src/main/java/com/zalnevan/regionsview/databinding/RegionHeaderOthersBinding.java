/*
 * Declares the binding for the "others" region header layout, whose only view is the TextView
 * otherHeader and which holds no variables. Its inflate and bind helpers all reach
 * ViewDataBinding.inflateInternal or bind with R.layout.region_header_others. The helpers without
 * a component first call DataBindingUtil.getDefaultComponent() and then pass null.
 */
package com.zalnevan.regionsview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.regionsview.R;

public abstract class RegionHeaderOthersBinding extends ViewDataBinding {
  @NonNull
  public final TextView otherHeader;

  protected RegionHeaderOthersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView otherHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    // otherHeader is the layout's root view, since the subclass passes bindings[0] here.
    this.otherHeader = otherHeader;
  }

  @NonNull
  public static RegionHeaderOthersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Delegates to the component overload with a null component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static RegionHeaderOthersBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static RegionHeaderOthersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<RegionHeaderOthersBinding>inflateInternal(inflater, R.layout.region_header_others, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static RegionHeaderOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the view is returned detached.
    return ViewDataBinding.<RegionHeaderOthersBinding>inflateInternal(inflater, R.layout.region_header_others, null, false, bindingComponent);
  }

  @NonNull
  public static RegionHeaderOthersBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static RegionHeaderOthersBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the mapper producing RegionHeaderOthersBindingImpl for the tag
    // layout/region_header_others_0; any other tag throws.
    return (RegionHeaderOthersBinding)bind(bindingComponent, view, R.layout.region_header_others);
  }
}
