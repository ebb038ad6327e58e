/*
 * Exposes the five views of the favorites_performer_list_item layout as final fields. It also
 * offers static factories that produce a binding either by inflating that layout or by binding a
 * view that already holds it. Each non-deprecated factory forwards to a deprecated overload with a
 * null component. That overload hands the layout id to ViewDataBinding, which builds the concrete
 * binding instance.
 */
package com.zalnevan.zalnevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.CircleImageView;

public abstract class FavoritesPerformerListItemBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout favoritesListItemContainer;

    @NonNull
    public final CircleImageView performerImage;

    @NonNull
    public final AppCompatTextView performerMessage;

    @NonNull
    public final AppCompatTextView performerTitle;

    @NonNull
    public final AppCompatTextView performerUpcoming;

    /**
     * Subclasses pass the views in this parameter order, and _localFieldCount is the number of
     * observable fields the subclass watches.
     */
    protected FavoritesPerformerListItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RelativeLayout favoritesListItemContainer,
            CircleImageView performerImage, AppCompatTextView performerMessage,
            AppCompatTextView performerTitle, AppCompatTextView performerUpcoming) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favoritesListItemContainer = favoritesListItemContainer;
        this.performerImage = performerImage;
        this.performerMessage = performerMessage;
        this.performerTitle = performerTitle;
        this.performerUpcoming = performerUpcoming;
    }

    @NonNull
    public static FavoritesPerformerListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The delegated call passes a null component, so the layout is bound without a custom
        // binding component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FavoritesPerformerListItemBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // This resolves to the two-argument Object overload, which inflates with no parent and
        // with attachToRoot false, so the caller must add the returned root view to a container
        // itself.
        return inflate(inflater, null);
    }

    @Deprecated
    @NonNull
    public static FavoritesPerformerListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; with false, a non-null root
        // only supplies its layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.favorites_performer_list_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FavoritesPerformerListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.favorites_performer_list_item, null, false, component);
    }

    public static FavoritesPerformerListItemBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static FavoritesPerformerListItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id is passed so the view's layout can be matched to this binding type, and
        // the cast relies on that match.
        return (FavoritesPerformerListItemBinding) ViewDataBinding.bind(component, view, R.layout.favorites_performer_list_item);
    }
}
