/*
 * Typed view holder for the cart_checkout_button_holder layout, holding its price, quantity and
 * title text views and a bindable CartTabHostViewModel. The inflate overloads build a new view
 * tree from that layout, and the bind overloads attach to an existing one. Overloads without a
 * component pass null to the ones that take one. setViewModel is abstract, so the concrete binding
 * decides how the model reaches the three views, while getViewModel returns whatever model was
 * last stored.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel;
import com.zalnevan.shoppingcartview.R;

public abstract class CartCheckoutButtonHolderBinding extends ViewDataBinding {
    @NonNull
    public final TextView cartPrice;
    @NonNull
    public final TextView cartQuantity;
    @NonNull
    public final TextView checkoutTitle;
    /**
     * Read back by getViewModel; it stays null until something assigns it.
     */
    @Bindable
    protected CartTabHostViewModel mViewModel;

    /**
     * The views are stored in parameter order: price, quantity, then title.
     */
    protected CartCheckoutButtonHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView cartPrice, TextView cartQuantity, TextView checkoutTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cartPrice = cartPrice;
        this.cartQuantity = cartQuantity;
        this.checkoutTitle = checkoutTitle;
    }

    /**
     * With attachToRoot true the new tree is added to root; otherwise root only supplies layout
     * parameters and the caller adds the view.
     */
    @NonNull
    public static CartCheckoutButtonHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static CartCheckoutButtonHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CartCheckoutButtonHolderBinding>inflateInternal(inflater,
            R.layout.cart_checkout_button_holder, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must add the returned root to a hierarchy.
     */
    @NonNull
    public static CartCheckoutButtonHolderBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static CartCheckoutButtonHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<CartCheckoutButtonHolderBinding>inflateInternal(inflater,
            R.layout.cart_checkout_button_holder, null, false, component);
    }

    /**
     * For a view already inflated from cart_checkout_button_holder; the layout ID passed to
     * ViewDataBinding.bind selects this binding type.
     */
    public static CartCheckoutButtonHolderBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static CartCheckoutButtonHolderBinding bind(@NonNull View view,
            @Nullable Object component) {
        return ViewDataBinding.<CartCheckoutButtonHolderBinding>bind(component, view, R.layout.cart_checkout_button_holder);
    }

    /**
     * Declared abstract; the concrete binding defines how the model is stored and applied to the
     * price, quantity and title views.
     */
    public abstract void setViewModel(@Nullable CartTabHostViewModel viewModel);

    @Nullable
    public CartTabHostViewModel getViewModel() {
        return mViewModel;
    }
}
