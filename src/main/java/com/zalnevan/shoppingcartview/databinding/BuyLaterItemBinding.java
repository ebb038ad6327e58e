/*
 * Declares the typed view holder for the buy_later_item layout. It keeps one final field per view
 * in that layout, plus a bindable CartItem that the concrete subclass pushes into those views. The
 * static inflate overloads create a fresh view tree from R.layout.buy_later_item, and the bind
 * overloads attach to a view that already exists. The overloads without a component argument
 * delegate to the ones that take one, passing null. Callers supply the item through the abstract
 * setShoppingCartItem and read it back with getShoppingCartItem.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.checkout.shoppingcart.view.models.CartItem;
import com.zalnevan.shoppingcartview.R;

/**
 * Holds the view references and the current item; a subclass decides how the item's values reach
 * the views.
 */
public abstract class BuyLaterItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView cartItemDeliveryMethod;
    @NonNull
    public final TextView cartItemEventDate;
    @NonNull
    public final ImageView cartItemEventImage;
    @NonNull
    public final TextView cartItemEventName;
    @NonNull
    public final TextView cartItemPrice;
    @NonNull
    public final CheckBox checkbox;
    @NonNull
    public final ImageButton deleteButton;
    @NonNull
    public final View divider;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final TextInputLayout spinner;
    @NonNull
    public final AutoCompleteTextView spinnerDropdown;
    @NonNull
    public final TextView textViewAlreadyInCart;
    /**
     * Read back by getShoppingCartItem; it stays null until an item is set.
     */
    @Bindable
    protected CartItem mShoppingCartItem;

    /**
     * _localFieldCount goes straight to ViewDataBinding. The views are stored in the order of the
     * parameters, so a subclass must pass them in exactly this order.
     */
    protected BuyLaterItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView cartItemDeliveryMethod,
            TextView cartItemEventDate, ImageView cartItemEventImage, TextView cartItemEventName,
            TextView cartItemPrice, CheckBox checkbox, ImageButton deleteButton, View divider, Guideline guideline,
            TextInputLayout spinner, AutoCompleteTextView spinnerDropdown, TextView textViewAlreadyInCart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cartItemDeliveryMethod = cartItemDeliveryMethod;
        this.cartItemEventDate = cartItemEventDate;
        this.cartItemEventImage = cartItemEventImage;
        this.cartItemEventName = cartItemEventName;
        this.cartItemPrice = cartItemPrice;
        this.checkbox = checkbox;
        this.deleteButton = deleteButton;
        this.divider = divider;
        this.guideline = guideline;
        this.spinner = spinner;
        this.spinnerDropdown = spinnerDropdown;
        this.textViewAlreadyInCart = textViewAlreadyInCart;
    }

    /**
     * With attachToRoot true the inflated tree is added to root. With false, root only supplies
     * layout parameters and the caller adds the view.
     */
    @NonNull
    public static BuyLaterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static BuyLaterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BuyLaterItemBinding>inflateInternal(inflater, R.layout.buy_later_item, root,
                attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add the returned root view to
     * a hierarchy itself.
     */
    @NonNull
    public static BuyLaterItemBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static BuyLaterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<BuyLaterItemBinding>inflateInternal(inflater, R.layout.buy_later_item, null, false,
                component);
    }

    /**
     * Use this when a buy_later_item view already exists, such as a recycled list row; the layout
     * ID passed to ViewDataBinding.bind selects this binding type.
     */
    public static BuyLaterItemBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static BuyLaterItemBinding bind(@NonNull View view, @Nullable Object component) {
        return ViewDataBinding.<BuyLaterItemBinding>bind(component, view, R.layout.buy_later_item);
    }

    /**
     * Implementations record the item and schedule a rebind, so the views change on the next
     * binding pass rather than inside this call.
     */
    public abstract void setShoppingCartItem(@Nullable CartItem shoppingCartItem);

    @Nullable
    public CartItem getShoppingCartItem() {
        return mShoppingCartItem;
    }
}
