/*
 * Holds the concrete binding for the performer list item, which locates its views once and keeps a
 * dirty-flag word for rebinding. The constructor asks mapBindings to fill a five-slot array, using
 * sViewsWithIds to assign each child id its slot. It then hands the slots to the superclass
 * fields. The layout declares no variables or observed fields, so a rebind only clears the flags.
 */
package com.zalnevan.zalnevan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.CircleImageView;

public class FavoritesPerformerListItemBindingImpl extends FavoritesPerformerListItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 0 is reserved for the root, so child ids start at 1, and the size passed to mapBindings
     * (5) must cover the highest slot (4).
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.performer_image, 1);
        sViewsWithIds.put(R.id.performer_title, 2);
        sViewsWithIds.put(R.id.performer_upcoming, 3);
        sViewsWithIds.put(R.id.performer_message, 4);
    }

    /**
     * -1L sets every bit, so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FavoritesPerformerListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FavoritesPerformerListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, not slot order: performer_message
        // sits in slot 4 yet is the third view argument.
        super(bindingComponent, root, 0
              , (RelativeLayout) bindings[0]
              , (CircleImageView) bindings[1]
              , (AppCompatTextView) bindings[4]
              , (AppCompatTextView) bindings[2]
              , (AppCompatTextView) bindings[3]
              );
        this.favoritesListItemContainer.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps flag writes from invalidateAll and executeBindings consistent when they
        // run on different threads.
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
        // No variables exist, so every id is reported as set and nothing is stored.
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
