/*
 * Maps this module's four layouts to their binding classes, both by layout resource id and by
 * root-view tag. getDataBinder turns a layout id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the one string expected for that
 * layout, and builds the matching *BindingImpl; an unknown layout gives null. getLayoutId goes the
 * other way, from tag string to layout id. convertBrIdToString turns a variable id back into its
 * name, and collectDependencies returns two further mappers.
 */
package com.zalnevan.regionsview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.regionsview.databinding.FragmentRegionPickerBindingImpl;
import com.zalnevan.regionsview.databinding.RegionHeaderOthersBindingImpl;
import com.zalnevan.regionsview.databinding.RegionHeaderSuggestedBindingImpl;
import com.zalnevan.regionsview.databinding.RegionItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTREGIONPICKER = 1;

  private static final int LAYOUT_REGIONHEADEROTHERS = 2;

  private static final int LAYOUT_REGIONHEADERSUGGESTED = 3;

  private static final int LAYOUT_REGIONITEM = 4;

  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the layout is not one of this mapper's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_region_picker, LAYOUT_FRAGMENTREGIONPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.region_header_others, LAYOUT_REGIONHEADEROTHERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.region_header_suggested, LAYOUT_REGIONHEADERSUGGESTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.region_item, LAYOUT_REGIONITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.region_item maps to 4 (LAYOUT_REGIONITEM); any other id gives 0, skips
    // the switch and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null, so a view inflated
      // without its layout tag fails here.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTREGIONPICKER: {
          // Only the tag ending in _0 is accepted for each layout; any other tag throws
          // IllegalArgumentException naming the layout and the tag received.
          if("layout/fragment_region_picker_0".equals(tag)) {
            return new FragmentRegionPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_region_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_REGIONHEADEROTHERS: {
          if("layout/region_header_others_0".equals(tag)) {
            return new RegionHeaderOthersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for region_header_others is invalid. Received: " + tag);
        }
        case  LAYOUT_REGIONHEADERSUGGESTED: {
          if("layout/region_header_suggested_0".equals(tag)) {
            return new RegionHeaderSuggestedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for region_header_suggested is invalid. Received: " + tag);
        }
        case  LAYOUT_REGIONITEM: {
          if("layout/region_item_0".equals(tag)) {
            return new RegionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for region_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array gives null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Even for a known layout, only the first view's tag is checked for null; no case builds a
    // binding, so this overload returns null unless that tag is missing, which throws.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zalnevan.databinding.DataBinderMapperImpl());
    return result;
  }

  public String convertBrIdToString(int id) {
    // SparseArray.get gives null for an id not in InnerBrLookup, so only ids 0, 1 and 2 produce a
    // name.
    return InnerBrLookup.sKeys.get(id);
  }

  public int getLayoutId(String tag) {
    if (tag == null) {
      // 0 is the not-found result both for a null tag and, through the tmpVal null check, for an
      // unknown tag; that check also keeps a null Integer from being unboxed.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares against, so the two lookups
     * agree on which tags are valid.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_region_picker_0", R.layout.fragment_region_picker);
      sKeys.put("layout/region_header_others_0", R.layout.region_header_others);
      sKeys.put("layout/region_header_suggested_0", R.layout.region_header_suggested);
      sKeys.put("layout/region_item_0", R.layout.region_item);
    }
  }

  private static class InnerBrLookup {
    /**
     * Holds three entries, keyed 0 to 2.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "regionItem");
      sKeys.put(2, "viewModel");
    }
  }
}
