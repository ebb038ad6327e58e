/*
 * Holds the concrete event list item binding, whose only view is the root FavoriteEventInfoView,
 * read from a one-slot array built by mapBindings. It declares no variables or observed fields.
 * Its dirty flags are therefore set only by invalidateAll and cleared only by executeBindings.
 */
package com.zalnevan.zalnevan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.favorites.views.FavoriteEventInfoView;

public class ItemEventListBindingImpl extends ItemEventListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no child view is bound; the root always takes slot 0, so one slot is enough.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * -1L sets every bit, so pending bindings are reported until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ItemEventListBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemEventListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (FavoriteEventInfoView) bindings[0]
              );
        // Clears the root's existing tag before setRootTag records this binding on it.
        this.eventInfoView.setTag(null);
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
