/*
 * Resolves layout resource ids and root view tags to binding classes for this module's three
 * layouts. getDataBinder first maps a resource id to a small internal constant, then checks the
 * root view's tag before it builds the matching binding. collectDependencies lists the mappers of
 * other modules so they can be consulted for their own layouts. The nested lookup classes convert
 * variable ids back to names and layout tags back to resource ids.
 */
package com.zalnevan.zalnevan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.zalnevan.databinding.FavoritesPerformerListItemBindingImpl;
import com.zalnevan.zalnevan.databinding.FavoritesVenueListItemBindingImpl;
import com.zalnevan.zalnevan.databinding.ItemEventListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FAVORITESPERFORMERLISTITEM = 1;

  private static final int LAYOUT_FAVORITESVENUELISTITEM = 2;

  private static final int LAYOUT_ITEMEVENTLIST = 3;

  /**
   * Returns 0 for any layout id not put here, and getDataBinder relies on that to reject layouts
   * outside this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnevan.zalnevan.R.layout.favorites_performer_list_item, LAYOUT_FAVORITESPERFORMERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnevan.zalnevan.R.layout.favorites_venue_list_item, LAYOUT_FAVORITESVENUELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnevan.zalnevan.R.layout.item_event_list, LAYOUT_ITEMEVENTLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A non-positive result means the layout belongs to another mapper, so the method returns null
    // and that mapper is tried.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root tag names the layout variant; without one the view cannot be matched, so binding
      // fails loudly rather than silently.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FAVORITESPERFORMERLISTITEM: {
          // Only the _0 variant tag is accepted; a view inflated from another layout or variant
          // throws instead of being bound to the wrong class.
          if("layout/favorites_performer_list_item_0".equals(tag)) {
            return new FavoritesPerformerListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favorites_performer_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVORITESVENUELISTITEM: {
          if("layout/favorites_venue_list_item_0".equals(tag)) {
            return new FavoritesVenueListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favorites_venue_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEVENTLIST: {
          if("layout/item_event_list_0".equals(tag)) {
            return new ItemEventListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_event_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Multi-root layouts: none of this module's layouts qualifies, so after the tag check this
    // always returns null.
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

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 9 matches the nine mappers added below, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zalnevan.cartview.DataBinderMapperImpl());
    result.add(new com.zalnevan.checkout.DataBinderMapperImpl());
    result.add(new com.zalnevan.loginview.DataBinderMapperImpl());
    result.add(new com.zalnevan.orderlookupview.DataBinderMapperImpl());
    result.add(new com.zalnevan.orderreviewview.DataBinderMapperImpl());
    result.add(new com.zalnevan.regionsview.DataBinderMapperImpl());
    result.add(new com.zalnevan.replacementlistingsview.DataBinderMapperImpl());
    result.add(new com.zalnevan.shoppingcartview.DataBinderMapperImpl());
    return result;
  }

  public String convertBrIdToString(int id) {
    // Returns null for an id with no entry, for example 22 or -1.
    return InnerBrLookup.sKeys.get(id);
  }

  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag and an unknown tag both yield 0, which is the same value the layout lookup uses
      // for no match.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 22 covers ids 0 to 21, mirroring the constants in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(22);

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

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      // Keys must equal the tag strings tested in getDataBinder, or getLayoutId and getDataBinder
      // would disagree about which views belong here.
      sKeys.put("layout/favorites_performer_list_item_0", com.zalnevan.zalnevan.R.layout.favorites_performer_list_item);
      sKeys.put("layout/favorites_venue_list_item_0", com.zalnevan.zalnevan.R.layout.favorites_venue_list_item);
      sKeys.put("layout/item_event_list_0", com.zalnevan.zalnevan.R.layout.item_event_list);
    }
  }
}
