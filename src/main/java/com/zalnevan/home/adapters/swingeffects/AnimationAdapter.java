/*
 * Count, item, id and view all come from the wrapped adapter. Only getView adds behaviour, and it
 * records each position already animated in a SparseBooleanArray.
 */
package com.zalnevan.home.adapters.swingeffects;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Wraps an adapter and plays the animators a subclass gives on each row the first time it is shown.
 */
public abstract class AnimationAdapter extends BaseAdapter {

    private final BaseAdapter mDecoratedBaseAdapter;
    private final SparseBooleanArray mAnimatedPositions = new SparseBooleanArray();

    public AnimationAdapter(BaseAdapter baseAdapter) {
        mDecoratedBaseAdapter = baseAdapter;
    }

    public abstract Animator[] getAnimators(ViewGroup parent, View view);

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
        // The position is marked before its animation starts and is never cleared. A row therefore
        // animates once for this adapter's life, even when it is recycled, rebound or its data
        // changes.
        if (!mAnimatedPositions.get(position)) {
            mAnimatedPositions.put(position, true);
            AnimatorSet set = new AnimatorSet();
            // All animators the subclass returns for this view run at once.
            set.playTogether(getAnimators(parent, view));
            set.start();
        }
        return view;
    }
}
