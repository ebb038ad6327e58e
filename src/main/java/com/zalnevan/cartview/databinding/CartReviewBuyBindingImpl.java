/*
 * Gives the cart_review_buy layout a binding object with no variables, no observed fields and no
 * binding expressions. For that reason each override here does nothing or returns false.
 */
package com.zalnevan.cartview.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of cart_review_buy, a layout with no variables and no expressions: nothing to bind.
 */
public class CartReviewBuyBindingImpl extends ViewDataBinding {

    public CartReviewBuyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local field slots, since nothing is observed. The root is still tagged so the
        // binding can be found from the root view.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
