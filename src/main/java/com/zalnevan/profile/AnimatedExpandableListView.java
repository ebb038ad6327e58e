/*
 * An ExpandableListView with its three standard constructors, plus an adapter base whose
 * getChildView and getChildrenCount are final and delegate to the Real variants that subclasses
 * must write. The adapter also reports each group's expand and collapse to an optional
 * ExpandAnimationListener from its onGroupExpanded and onGroupCollapsed hooks.
 */
package com.zalnevan.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The profile menu's expandable list. Its adapter builds child rows through getRealChildView and
 * getRealChildrenCount, and tells its ExpandAnimationListener when a group has opened or closed.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclasses cannot override getChildView or getChildrenCount, so every child row and count
     * passes through getRealChildView and getRealChildrenCount.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public interface ExpandAnimationListener {
            void onExpandAnimationEnd(int groupPosition);

            void onCollapseAnimationEnd(int groupPosition);
        }

        /**
         * Null until set; both hooks check it, so no listener simply means no callback.
         */
        private ExpandAnimationListener mExpandAnimationListener;

        public void setExpandAnimationListener(ExpandAnimationListener listener) {
            mExpandAnimationListener = listener;
        }

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // The base class handles the expansion first, then the listener gets the same group
            // position; no animation runs in between.
            super.onGroupExpanded(groupPosition);
            if (mExpandAnimationListener != null) {
                mExpandAnimationListener.onExpandAnimationEnd(groupPosition);
            }
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Mirrors onGroupExpanded for collapse.
            super.onGroupCollapsed(groupPosition);
            if (mExpandAnimationListener != null) {
                mExpandAnimationListener.onCollapseAnimationEnd(groupPosition);
            }
        }
    }
}
