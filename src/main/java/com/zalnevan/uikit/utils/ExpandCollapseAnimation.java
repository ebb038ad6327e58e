package com.zalnevan.uikit.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from 0 to its measured height (type {@link View#VISIBLE}) or shrinks it to 0 and
 * then hides it (any other type, e.g. 1).
 */
public class ExpandCollapseAnimation extends Animation {

    private final View mAnimatedView;
    private final int mEndHeight;
    private final int mType;

    public ExpandCollapseAnimation(View view, int type) {
        this(view, type, 0);
    }

    /**
     * extraHeight is added to the height the view grows to or shrinks from (for example its
     * padding).
     */
    public ExpandCollapseAnimation(View view, int type, int extraHeight) {
        mAnimatedView = view;
        mType = type;
        if (mType == View.VISIBLE) {
            view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mEndHeight = view.getMeasuredHeight() + extraHeight;
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        } else {
            mEndHeight = view.getHeight() + extraHeight;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        ViewGroup.LayoutParams params = mAnimatedView.getLayoutParams();
        if (interpolatedTime < 1.0f) {
            params.height = mType == View.VISIBLE
                    ? (int) (mEndHeight * interpolatedTime)
                    : mEndHeight - (int) (mEndHeight * interpolatedTime);
        } else if (mType == View.VISIBLE) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = 0;
            mAnimatedView.setVisibility(View.GONE);
        }
        mAnimatedView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
