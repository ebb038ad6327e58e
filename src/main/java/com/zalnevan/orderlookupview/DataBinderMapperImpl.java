/*
 * Maps a layout resource id and its root view to the binding class for that layout, and
 * fragment_order_lookup is the only layout it knows. getDataBinder first turns the resource id
 * into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag
 * before building FragmentOrderLookupBindingImpl. getLayoutId goes the other way, from tag to
 * resource id. collectDependencies names the mappers of three other modules.
 */
package com.zalnevan.orderlookupview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.orderlookupview.databinding.FragmentOrderLookupBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTORDERLOOKUP = 1;

  /**
   * Local numbers start at 1, so 0 can mean "unknown layout" below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnevan.orderlookupview.R.layout.fragment_order_lookup, LAYOUT_FRAGMENTORDERLOOKUP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so any other layout id fails the check and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTORDERLOOKUP: {
          // The tag must match this string exactly, so a view tagged
          // "layout/fragment_order_lookup_1" reaches the IllegalArgumentException below.
          if ("layout/fragment_order_lookup_0".equals(tag)) {
            return new FragmentOrderLookupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_lookup is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read. For a known layout the switch
    // has no cases, so after the tag check this overload still returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zalnevan.databinding.DataBinderMapperImpl());
    result.add(new com.zalnevan.loginview.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 12, for example 13.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns 0 for a null tag or an unknown tag, and the only tag that resolves is the one
   * getDataBinder accepts.
   */
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Because the table sits in a nested class, Java fills it only on the first use of getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/fragment_order_lookup_0", com.zalnevan.orderlookupview.R.layout.fragment_order_lookup);
    }
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "confirmedPassword");
      sKeys.put(2, "fbViewModel");
      sKeys.put(3, "googleViewModel");
      sKeys.put(4, "movementMethod");
      sKeys.put(5, "navViewModel");
      sKeys.put(6, "password");
      sKeys.put(7, "phoneNumber");
      sKeys.put(8, "position");
      sKeys.put(9, "regionItem");
      sKeys.put(10, "username");
      sKeys.put(11, "verificationCode");
      sKeys.put(12, "viewModel");
    }
  }
}
