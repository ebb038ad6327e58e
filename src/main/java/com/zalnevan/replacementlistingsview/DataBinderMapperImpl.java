/*
 * Turns a layout resource id and an inflated view into the binding object for the two layouts this
 * module owns, replacement_listing and replacement_listings. getDataBinder first maps the resource
 * id to a local id, then checks the root view's tag before building the matching binding, and
 * returns null for ids it doesn't own. collectDependencies names the mappers of other modules, and
 * two lookup tables turn BR ids into names and layout tags back into resource ids.
 */
package com.zalnevan.replacementlistingsview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.replacementlistingsview.databinding.ReplacementListingBindingImpl;
import com.zalnevan.replacementlistingsview.databinding.ReplacementListingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean the
   * layout isn't this module's.
   */
  private static final int LAYOUT_REPLACEMENTLISTING = 1;

  private static final int LAYOUT_REPLACEMENTLISTINGS = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnevan.replacementlistingsview.R.layout.replacement_listing, LAYOUT_REPLACEMENTLISTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnevan.replacementlistingsview.R.layout.replacement_listings, LAYOUT_REPLACEMENTLISTINGS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.replacement_listings maps to 2; a layout from another module maps to 0,
    // skips the branch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_REPLACEMENTLISTING: {
          // The tag must name this exact layout with the _0 suffix; any other tag throws rather
          // than building a binding against the wrong view tree.
          if ("layout/replacement_listing_0".equals(tag)) {
            return new ReplacementListingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for replacement_listing is invalid. Received: " + tag);
        }
        case  LAYOUT_REPLACEMENTLISTINGS: {
          if ("layout/replacement_listings_0".equals(tag)) {
            return new ReplacementListingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for replacement_listings is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * For layouts with several root views, only the first view's tag is checked, and the method
   * returns null for every layout id, including its own two, throwing only when that first tag is
   * missing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns before any lookup, so views[0] is never read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * These mappers are consulted alongside this one, so layouts and ids from those modules can be
   * resolved too.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zalnevan.cartview.DataBinderMapperImpl());
    result.add(new com.zalnevan.orderreviewview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the variable name for a BR id, or null for an id with no entry, since SparseArray.get
   * defaults to null.
   */
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Maps a layout tag to its resource id; a null tag and an unknown tag both give 0.
   */
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keys are the same tag strings getDataBinder checks, so a tag accepted there resolves here to
   * its layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/replacement_listing_0", com.zalnevan.replacementlistingsview.R.layout.replacement_listing);
      sKeys.put("layout/replacement_listings_0", com.zalnevan.replacementlistingsview.R.layout.replacement_listings);
    }
  }

  /**
   * Mirrors the BR constants: each id from 0 to 21 maps to its field name.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "addonItem");
      sKeys.put(2, "cartItem");
      sKeys.put(3, "cartViewModel");
      sKeys.put(4, "confirmedPassword");
      sKeys.put(5, "fbViewModel");
      sKeys.put(6, "googleViewModel");
      sKeys.put(7, "item");
      sKeys.put(8, "movementMethod");
      sKeys.put(9, "navViewModel");
      sKeys.put(10, "orderSuccessViewModel");
      sKeys.put(11, "password");
      sKeys.put(12, "phoneNumber");
      sKeys.put(13, "position");
      sKeys.put(14, "regionItem");
      sKeys.put(15, "replacementListing");
      sKeys.put(16, "replacementListingsViewModel");
      sKeys.put(17, "shoppingCartItem");
      sKeys.put(18, "unavailableItem");
      sKeys.put(19, "username");
      sKeys.put(20, "verificationCode");
      sKeys.put(21, "viewModel");
    }
  }
}
