/*
 * Exposes three views of the favorites_venue_list_item layout: an icon image and two text views.
 * It offers static factories that inflate that layout or bind a view that already holds it. The
 * plain inflate and bind forms forward with a null component to deprecated overloads. Those
 * overloads pass the layout id to ViewDataBinding to create the concrete binding.
 */
package com.zalnevan.zalnevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.zalnevan.R;

/**
 * The root view has no field here; it stays reachable through getRoot, inherited from
 * ViewDataBinding.
 */
public abstract class FavoritesVenueListItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView locationIconImageview;

    @NonNull
    public final AppCompatTextView performerTitle;

    @NonNull
    public final AppCompatTextView performerUpcoming;

    protected FavoritesVenueListItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView locationIconImageview,
            AppCompatTextView performerTitle, AppCompatTextView performerUpcoming) {
        super(_bindingComponent, _root, _localFieldCount);
        this.locationIconImageview = locationIconImageview;
        this.performerTitle = performerTitle;
        this.performerUpcoming = performerUpcoming;
    }

    @NonNull
    public static FavoritesVenueListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FavoritesVenueListItemBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Inflates with no parent and with attachToRoot false, leaving the caller to place the
        // returned root in a container.
        return inflate(inflater, null);
    }

    @Deprecated
    @NonNull
    public static FavoritesVenueListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // When attachToRoot is false, a non-null root only supplies layout parameters for the
        // inflated view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.favorites_venue_list_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FavoritesVenueListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.favorites_venue_list_item, null, false, component);
    }

    public static FavoritesVenueListItemBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static FavoritesVenueListItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast relies on the view carrying favorites_venue_list_item, whose id is supplied for
        // the lookup.
        return (FavoritesVenueListItemBinding) ViewDataBinding.bind(component, view, R.layout.favorites_venue_list_item);
    }
}
