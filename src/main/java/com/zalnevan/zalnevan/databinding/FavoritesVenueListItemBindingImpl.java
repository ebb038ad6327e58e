/*
 * Holds the concrete venue list item binding, which fills a four-slot array through mapBindings
 * and assigns the slots to the inherited view fields. The root RelativeLayout has no public field,
 * so it is kept privately in mboundView0. Rebinding only clears the dirty flags, because the
 * layout has no variables or observed fields.
 */
package com.zalnevan.zalnevan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.zalnevan.R;

public class FavoritesVenueListItemBindingImpl extends FavoritesVenueListItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 go to children and slot 0 to the root, which gives the array size of 4
        // passed to mapBindings.
        sViewsWithIds.put(R.id.performer_title, 1);
        sViewsWithIds.put(R.id.performer_upcoming, 2);
        sViewsWithIds.put(R.id.location_icon_imageview, 3);
    }

    /**
     * -1L sets every bit, so bindings count as pending until the first executeBindings clears
     * them.
     */
    private long mDirtyFlags = -1L;

    private final RelativeLayout mboundView0;

    public FavoritesVenueListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * The icon is in slot 3 but is the first view argument, because the superclass constructor
     * takes the views in its own order.
     */
    private FavoritesVenueListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (ImageView) bindings[3]
              , (AppCompatTextView) bindings[1]
              , (AppCompatTextView) bindings[2]
              );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag the root carried after inflation, before setRootTag records this binding
        // on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables, any id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
