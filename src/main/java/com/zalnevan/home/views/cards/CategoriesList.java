/*
 * Builds a fixed home card of five explore rows, each with an icon, a label and a tap action that
 * opens a fragment through HomeNavigationManager. setup first builds the ExploreItem list, then
 * inflates the card, then inflates and binds one item layout per entry. Each item holds a
 * LinkAction that runs only on tap and receives the hosting activity, so the target fragment is
 * created at click time rather than when the card is built.
 */
package com.zalnevan.home.views.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.explore.ResultsFragment;
import com.zalnevan.explore.SubCategoriesFragment;
import com.zalnevan.explore.SubCategoriesFragment.SubCategoryKey;
import com.zalnevan.explore.venues.VenueListFragment;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;

public class CategoriesList extends FrameLayout {
    private LinearLayout mExploreListView;
    private ArrayList<ExploreItem> mExploreItems;

    public CategoriesList(Context context) {
        super(context);
        setup();
    }

    public CategoriesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void inflateViews() {
        // Inflate view
        LayoutInflater.from(getContext()).inflate(R.layout.home_explore_card, this, true);
        mExploreListView = (LinearLayout) findViewById(R.id.explore_list);
    }

    /**
     * Order matters here. mExploreItems must exist before the loop reads its size, and
     * inflateViews must run first so that mExploreListView is set. Swapping them gives a
     * NullPointerException.
     */
    private void setup() {
        setupExploreItems();
        inflateViews();
        for (int i=0; i<mExploreItems.size(); i++) {
            final ExploreItem exploreItem = mExploreItems.get(i);

            LayoutInflater.from(getContext()).inflate(R.layout.home_explore_card_item, mExploreListView, true);
            // Inflating with attachToRoot true appends one child per pass, so child i is the row
            // just inflated. This holds only while explore_list has no children before the loop
            // starts.
            RelativeLayout childView = (RelativeLayout)mExploreListView.getChildAt(i);
            TextView textView = (TextView) childView.findViewById(R.id.item_text);
            textView.setText(exploreItem.getCategory());

            ImageView iconView = (ImageView)childView.findViewById(R.id.img);
            Drawable icon = ResourcesCompat.getDrawable(getResources(), exploreItem.getIconResId(), null);
            iconView.setImageDrawable(icon);

            // The click casts getContext() to ZalneVanActivity, so this view must be inflated with
            // that activity as its context. A wrapped context throws ClassCastException on tap.
            childView.setOnClickListener(
                    v -> exploreItem.getLinkAction().onClick(
                            (ZalneVanActivity) getContext()));

            View separator = childView.findViewById(R.id.separator);
            // The separator is only ever switched on here. With the flag false it keeps whatever
            // visibility the item layout gives it, as for the venues row, the only entry built
            // with false.
            if (exploreItem.isShowSeparator()) {
                separator.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupExploreItems() {
        // Capacity 5 matches the five entries added below, and the order of adds is the display
        // order from top to bottom.
        mExploreItems = new ArrayList<>(5);
        mExploreItems.add(new ExploreItem(R.drawable.home_explore_tonight,
                getResources().getString(R.string.explore_home_card_happening_today), true,
                (ZalneVanActivity activity) -> HomeNavigationManager.openContent(
                        activity, ResultsFragment.newInstance(null, null,
                                false, true))));
        // The sub-category entries read the activity title at tap time and pass it to
        // SubCategoriesFragment, so the title used is the current one, not the one present when
        // the card was built.
        mExploreItems.add(new ExploreItem(R.drawable.home_explore_concerts,
                getResources().getString(R.string.explore_concerts), true,
                (ZalneVanActivity activity) -> HomeNavigationManager.openContent(
                        activity, SubCategoriesFragment.newInstance(SubCategoryKey.CONCERTS,
                                activity.getTitle().toString()))));
        mExploreItems.add(new ExploreItem(R.drawable.home_explore_sports,
                getResources().getString(R.string.explore_sports), true,
                (ZalneVanActivity activity) -> HomeNavigationManager.openContent(
                        activity, SubCategoriesFragment.newInstance(SubCategoryKey.SPORTS,
                                activity.getTitle().toString()))));
        mExploreItems.add(new ExploreItem(R.drawable.home_explore_theater,
                getResources().getString(R.string.explore_home_card_theater_and_comedy), true,
                (ZalneVanActivity activity) -> HomeNavigationManager.openContent(
                        activity, SubCategoriesFragment.newInstance(SubCategoryKey.THEATER_COMEDY,
                                activity.getTitle().toString()))));
        mExploreItems.add(new ExploreItem(R.drawable.home_explore_venues,
                getResources().getString(R.string.explore_venues), false,
                (ZalneVanActivity activity) -> HomeNavigationManager.openContent(
                        activity, VenueListFragment.newInstance())));
    }

    /**
     * Deferred navigation step. The activity is handed in on tap, so an item never stores an
     * activity reference.
     */
    private interface LinkAction {
        void onClick(ZalneVanActivity activity);
    }

    /**
     * Immutable description of one row. The label string is resolved once in setupExploreItems,
     * while iconResId is turned into a Drawable only during binding.
     */
    public static class ExploreItem {
        private final String category;
        private final int iconResId;
        private final LinkAction linkAction;
        private final boolean showSeparator;

        public ExploreItem(int iconResId, String category, boolean showSeparator, LinkAction linkAction) {
            this.iconResId = iconResId;
            this.category = category;
            this.linkAction = linkAction;
            this.showSeparator = showSeparator;
        }

        public String getCategory() {
            return category;
        }

        public int getIconResId() {
            return iconResId;
        }

        public LinkAction getLinkAction() {
            return linkAction;
        }

        public boolean isShowSeparator() { return showSeparator; }
    }
}
