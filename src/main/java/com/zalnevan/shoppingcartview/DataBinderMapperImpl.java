/*
 * Resolves this module's data-binding layouts to their binding classes. getDataBinder turns a
 * layout resource id into a local number 1 to 8 through INTERNAL_LAYOUT_ID_LOOKUP, checks that the
 * root view's tag names the matching layout, and builds the binding for it; unknown ids yield
 * null. getLayoutId maps a layout tag string back to its resource id, and convertBrIdToString maps
 * a variable id to its name. collectDependencies lists four further mappers from other modules and
 * libraries. All lookup tables are filled in static initializers and only read afterwards.
 */
package com.zalnevan.shoppingcartview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.shoppingcartview.databinding.BuyLaterItemBindingImpl;
import com.zalnevan.shoppingcartview.databinding.CartCheckoutButtonHolderBindingImpl;
import com.zalnevan.shoppingcartview.databinding.FragmentBuyLaterItemsBindingImpl;
import com.zalnevan.shoppingcartview.databinding.FragmentCartTabHostBindingImpl;
import com.zalnevan.shoppingcartview.databinding.FragmentShoppingCartItemsBindingImpl;
import com.zalnevan.shoppingcartview.databinding.RelatedEventAddonItemBindingImpl;
import com.zalnevan.shoppingcartview.databinding.ShoppingCartItemBindingImpl;
import com.zalnevan.shoppingcartview.databinding.UnavailableShoppingCartItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers for the eight layouts. The static block below stores the same values 1 to 8
     * against each layout resource id, and getDataBinder branches on them.
     */
    private static final int LAYOUT_BUYLATERITEM = 1;
    private static final int LAYOUT_CARTCHECKOUTBUTTONHOLDER = 2;
    private static final int LAYOUT_FRAGMENTBUYLATERITEMS = 3;
    private static final int LAYOUT_FRAGMENTCARTTABHOST = 4;
    private static final int LAYOUT_FRAGMENTSHOPPINGCARTITEMS = 5;
    private static final int LAYOUT_RELATEDEVENTADDONITEM = 6;
    private static final int LAYOUT_SHOPPINGCARTITEM = 7;
    private static final int LAYOUT_UNAVAILABLESHOPPINGCARTITEM = 8;
    /**
     * Keyed by layout resource id, with the local number as the value. SparseIntArray.get returns
     * 0 for an absent key, which getDataBinder reads as a layout this mapper does not handle.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

    /**
     * Id-to-name table for convertBrIdToString. It is filled in the nested class's static block on
     * the first use of that class, so the strings are loaded only when a name is first asked for.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(17);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "confirmedPassword");
            sKeys.put(2, "fbViewModel");
            sKeys.put(3, "googleViewModel");
            sKeys.put(4, "item");
            sKeys.put(5, "movementMethod");
            sKeys.put(6, "navViewModel");
            sKeys.put(7, "orderSuccessViewModel");
            sKeys.put(8, "password");
            sKeys.put(9, "phoneNumber");
            sKeys.put(10, "position");
            sKeys.put(11, "regionItem");
            sKeys.put(12, "shoppingCartItem");
            sKeys.put(13, "unavailableItem");
            sKeys.put(14, "username");
            sKeys.put(15, "verificationCode");
            sKeys.put(16, "viewModel");
        }
    }

    /**
     * Tag-to-resource-id table read by getLayoutId, filled the first time the nested class is
     * used, like InnerBrLookup. Each key is "layout/" plus the layout name plus "_0", the same
     * form getDataBinder expects in a root view's tag.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(8);

        private InnerLayoutIdLookup() {
        }

        static {
            sKeys.put("layout/buy_later_item_0", Integer.valueOf(R.layout.buy_later_item));
            sKeys.put("layout/cart_checkout_button_holder_0", Integer.valueOf(R.layout.cart_checkout_button_holder));
            sKeys.put("layout/fragment_buy_later_items_0", Integer.valueOf(R.layout.fragment_buy_later_items));
            sKeys.put("layout/fragment_cart_tab_host_0", Integer.valueOf(R.layout.fragment_cart_tab_host));
            sKeys.put("layout/fragment_shopping_cart_items_0", Integer.valueOf(R.layout.fragment_shopping_cart_items));
            sKeys.put("layout/related_event_addon_item_0", Integer.valueOf(R.layout.related_event_addon_item));
            sKeys.put("layout/shopping_cart_item_0", Integer.valueOf(R.layout.shopping_cart_item));
            sKeys.put("layout/unavailable_shopping_cart_item_0", Integer.valueOf(R.layout.unavailable_shopping_cart_item));
        }
    }

    static {
        // Runs when DataBinderMapperImpl is initialized, so the id lookup is complete before any
        // getDataBinder call.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buy_later_item, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_checkout_button_holder, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_buy_later_items, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cart_tab_host, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shopping_cart_items, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.related_event_addon_item, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shopping_cart_item, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unavailable_shopping_cart_item, 8);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int i) {
        // Example: i = R.layout.fragment_cart_tab_host gives 4. A layout from another module gives
        // 0, and the method returns null at once, before the view's tag is even read.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The root view of every known layout needs a tag. A missing tag throws here, before any
        // layout-specific check.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        boolean tagMatches;
        boolean buyLaterItemsTagMatches;
        boolean cartTabHostTagMatches;
        boolean shoppingCartItemsTagMatches;
        boolean addonItemTagMatches;
        boolean shoppingCartItemTagMatches;
        boolean unavailableItemTagMatches;
        // Nested tests pick the branch for local numbers 1 to 8 in turn. Each branch compares the
        // tag with "layout/<name>_0" for its layout; on a mismatch it throws
        // IllegalArgumentException naming the layout and the received tag, and otherwise it
        // returns a new binding built from the component and view. For local number 4 with tag
        // "layout/fragment_cart_tab_host_0" the result is a FragmentCartTabHostBindingImpl, while
        // the same number with tag "layout/shopping_cart_item_0" throws.
        if (localizedLayoutId != 1) {
            if (localizedLayoutId != 2) {
                if (localizedLayoutId != 3) {
                    if (localizedLayoutId != 4) {
                        if (localizedLayoutId != 5) {
                            if (localizedLayoutId != 6) {
                                if (localizedLayoutId != 7) {
                                    if (localizedLayoutId == 8) {
                                        // equals is called on the literal, so a tag that is not a
                                        // String just fails the match instead of throwing a
                                        // ClassCastException.
                                        unavailableItemTagMatches = "layout/unavailable_shopping_cart_item_0".equals(tag);
                                        if (!unavailableItemTagMatches){
                                            throw new IllegalArgumentException("The tag for unavailable_shopping_cart_item is invalid. Received: " + tag);
                                        }
                                        return new UnavailableShoppingCartItemBindingImpl(bindingComponent, view);
                                    }
                                } else {
                                    shoppingCartItemTagMatches = "layout/shopping_cart_item_0".equals(tag);
                                    if (!shoppingCartItemTagMatches){
                                        throw new IllegalArgumentException("The tag for shopping_cart_item is invalid. Received: " + tag);
                                    }
                                    return new ShoppingCartItemBindingImpl(bindingComponent, view);
                                }
                            } else {
                                addonItemTagMatches = "layout/related_event_addon_item_0".equals(tag);
                                if (!addonItemTagMatches){
                                    throw new IllegalArgumentException("The tag for related_event_addon_item is invalid. Received: " + tag);
                                }
                                return new RelatedEventAddonItemBindingImpl(bindingComponent, view);
                            }
                        } else {
                            shoppingCartItemsTagMatches = "layout/fragment_shopping_cart_items_0".equals(tag);
                            if (!shoppingCartItemsTagMatches){
                                throw new IllegalArgumentException("The tag for fragment_shopping_cart_items is invalid. Received: " + tag);
                            }

                            return new FragmentShoppingCartItemsBindingImpl(bindingComponent, view);
                        }
                    } else {
                        cartTabHostTagMatches = "layout/fragment_cart_tab_host_0".equals(tag);
                        if (!cartTabHostTagMatches){
                            throw new IllegalArgumentException("The tag for fragment_cart_tab_host is invalid. Received: " + tag);
                        }
                        return new FragmentCartTabHostBindingImpl(bindingComponent, view);
                    }
                } else {
                    buyLaterItemsTagMatches = "layout/fragment_buy_later_items_0".equals(tag);
                    if (!buyLaterItemsTagMatches){
                        throw new IllegalArgumentException("The tag for fragment_buy_later_items is invalid. Received: " + tag);
                    }
                    return new FragmentBuyLaterItemsBindingImpl(bindingComponent, view);
                }
            } else {
                tagMatches = "layout/cart_checkout_button_holder_0".equals(tag);
                if (!tagMatches){
                    throw new IllegalArgumentException("The tag for cart_checkout_button_holder is invalid. Received: " + tag);
                }
                return new CartCheckoutButtonHolderBindingImpl(bindingComponent, view);
            }
        } else {
            tagMatches = "layout/buy_later_item_0".equals(tag);
            if (!tagMatches){
                throw new IllegalArgumentException("The tag for buy_later_item is invalid. Received: " + tag);
            }
            return new BuyLaterItemBindingImpl(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int i) {
        // Throws only when the array is non-empty, the layout is one of this mapper's eight, and
        // the first view has no tag. In every other case, including a tagged first view, it
        // returns null, so no binding is built here from several root views.
        if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(i) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns a new list on each call holding four mappers: the library's base adapters mapper
        // and the mappers of three other modules.
        ArrayList arrayList = new ArrayList(4);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.zalnevan.databinding.DataBinderMapperImpl());
        arrayList.add(new com.zalnevan.loginview.DataBinderMapperImpl());
        arrayList.add(new com.zalnevan.orderreviewview.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public String convertBrIdToString(int i) {
        // SparseArray.get returns null for an id with no entry.
        return InnerBrLookup.sKeys.get(i);
    }

    @Override
    public int getLayoutId(String str) {
        // A null tag and an unknown tag both return 0. For example, "layout/shopping_cart_item_0"
        // returns R.layout.shopping_cart_item, while "layout/shopping_cart_item" without the
        // suffix returns 0.
        if (str == null) {
            return 0;
        }
        Integer num = InnerLayoutIdLookup.sKeys.get(str);
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }
}
