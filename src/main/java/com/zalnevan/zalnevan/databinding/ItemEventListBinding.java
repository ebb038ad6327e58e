/*
 * Exposes the single view of the item_event_list layout, a FavoriteEventInfoView. It offers static
 * factories that inflate the layout or bind a view that already holds it. The non-deprecated
 * factories forward with a null component to deprecated overloads. Those overloads give the layout
 * id to ViewDataBinding to create the concrete binding.
 */
package com.zalnevan.zalnevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.favorites.views.FavoriteEventInfoView;
import com.zalnevan.zalnevan.R;

/**
 * eventInfoView is the layout's root view, since ItemEventListBindingImpl reads it from slot 0 of
 * the bindings.
 */
public abstract class ItemEventListBinding extends ViewDataBinding {
    @NonNull
    public final FavoriteEventInfoView eventInfoView;

    protected ItemEventListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FavoriteEventInfoView eventInfoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eventInfoView = eventInfoView;
    }

    @NonNull
    public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Inflates without a parent and with attachToRoot false, so the caller attaches the
        // returned view.
        return inflate(inflater, null);
    }

    @Deprecated
    @NonNull
    public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_event_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_event_list, null, false, component);
    }

    public static ItemEventListBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ItemEventListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from item_event_list, the layout id given for the lookup.
        return (ItemEventListBinding) ViewDataBinding.bind(component, view, R.layout.item_event_list);
    }
}
