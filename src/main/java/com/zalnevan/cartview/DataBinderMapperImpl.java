/*
 * Maps this module's five data-bound layouts to their generated binding classes. getDataBinder
 * first turns an app layout resource id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one string expected
 * for that layout before building the binding. getLayoutId runs the reverse lookup from tag to
 * resource id, and convertBrIdToString turns a variable id into its name. collectDependencies
 * lists the mappers of the libraries this module builds on.
 */
package com.zalnevan.cartview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.cartview.databinding.AddonItemBindingImpl;
import com.zalnevan.cartview.databinding.CartItemBindingImpl;
import com.zalnevan.cartview.databinding.CartItemsBindingImpl;
import com.zalnevan.cartview.databinding.CartReviewBuyBindingImpl;
import com.zalnevan.cartview.databinding.UnavailableItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because 0 is what the lookup returns for an unknown layout.
   */
  private static final int LAYOUT_ADDONITEM = 1;

  private static final int LAYOUT_CARTITEM = 2;

  private static final int LAYOUT_CARTITEMS = 3;

  private static final int LAYOUT_CARTREVIEWBUY = 4;

  private static final int LAYOUT_UNAVAILABLEITEM = 5;

  /**
   * Adding a layout takes four matching edits: a constant, a put here, a case in getDataBinder and
   * a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.addon_item, LAYOUT_ADDONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_item, LAYOUT_CARTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_items, LAYOUT_CARTITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_review_buy, LAYOUT_CARTREVIEWBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unavailable_item, LAYOUT_UNAVAILABLEITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so any layout from outside this module fails
    // the check below and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag cannot be checked, so it fails loudly instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADDONITEM: {
          // The tag must match this exact string, and any other tag on a cart view of this layout
          // raises IllegalArgumentException with the received value.
          if ("layout/addon_item_0".equals(tag)) {
            return new AddonItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addon_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CARTITEM: {
          if ("layout/cart_item_0".equals(tag)) {
            return new CartItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cart_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CARTITEMS: {
          if ("layout/cart_items_0".equals(tag)) {
            return new CartItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cart_items is invalid. Received: " + tag);
        }
        case  LAYOUT_CARTREVIEWBUY: {
          if ("layout/cart_review_buy_0".equals(tag)) {
            return new CartReviewBuyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cart_review_buy is invalid. Received: " + tag);
        }
        case  LAYOUT_UNAVAILABLEITEM: {
          if ("layout/unavailable_item_0".equals(tag)) {
            return new UnavailableItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unavailable_item is invalid. Received: " + tag);
        }
      }
    }
    // Null signals that this mapper does not handle the given layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked. No case here builds a binding from
    // a view array, so every path that gets past the tag check returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns the layout resource id recorded for a tag. A null tag or an unlisted tag gives 0, for
   * example "layout/cart_item_0" maps to R.layout.cart_item.
   */
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, and for example 3 gives
    // "cartViewModel".
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zalnevan.databinding.DataBinderMapperImpl());
    result.add(new com.zalnevan.loginview.DataBinderMapperImpl());
    result.add(new com.zalnevan.orderreviewview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names for variable ids, read only by convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "addonItem");
      sKeys.put(2, "cartItem");
      sKeys.put(3, "cartViewModel");
      sKeys.put(4, "confirmedPassword");
      sKeys.put(5, "fbViewModel");
      sKeys.put(6, "googleViewModel");
      sKeys.put(7, "movementMethod");
      sKeys.put(8, "navViewModel");
      sKeys.put(9, "orderSuccessViewModel");
      sKeys.put(10, "password");
      sKeys.put(11, "phoneNumber");
      sKeys.put(12, "position");
      sKeys.put(13, "regionItem");
      sKeys.put(14, "unavailableItem");
      sKeys.put(15, "username");
      sKeys.put(16, "verificationCode");
      sKeys.put(17, "viewModel");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder, so each tag string here must stay identical to
   * the one in its case above.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/addon_item_0", R.layout.addon_item);
      sKeys.put("layout/cart_item_0", R.layout.cart_item);
      sKeys.put("layout/cart_items_0", R.layout.cart_items);
      sKeys.put("layout/cart_review_buy_0", R.layout.cart_review_buy);
      sKeys.put("layout/unavailable_item_0", R.layout.unavailable_item);
    }
  }
}
