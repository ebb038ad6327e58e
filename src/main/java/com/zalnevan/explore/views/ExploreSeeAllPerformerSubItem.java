package com.zalnevan.explore.views;

import android.content.Context;

import com.zalnevan.zalnevan.R;

/**
 * Performer card of the see-all grid: another layout with the same view ids.
 */
public class ExploreSeeAllPerformerSubItem extends ExplorePerformerSubItem {

    public ExploreSeeAllPerformerSubItem(Context context) {
        super(context);
    }

    @Override
    protected void setLayout() {
        layoutRes = R.layout.explore_see_all_performer_sub_item;
    }
}
