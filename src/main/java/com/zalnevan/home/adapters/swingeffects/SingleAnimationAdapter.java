/*
 * Turns AnimationAdapter's array-of-animators contract into a single-animator one: subclasses
 * supply one Animator per item view, and it is returned wrapped in a one-element array.
 */
package com.zalnevan.home.adapters.swingeffects;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SingleAnimationAdapter extends AnimationAdapter {

    SingleAnimationAdapter(BaseAdapter baseAdapter) { super(baseAdapter); }

    protected abstract Animator getAnimator(ViewGroup parent, View view);

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        return new Animator[] {getAnimator(parent, view)};
    }
}
