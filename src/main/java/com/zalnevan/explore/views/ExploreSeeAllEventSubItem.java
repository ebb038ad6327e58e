/*
 * This reuses all of ExploreEventSubItem's behaviour and only swaps the inflated layout for the
 * see-all card.
 */
package com.zalnevan.explore.views;

import android.content.Context;

import com.zalnevan.zalnevan.R;

public class ExploreSeeAllEventSubItem extends ExploreEventSubItem {

    public ExploreSeeAllEventSubItem(Context context) {
        super(context);
    }


    /**
     * The override also widens the method's visibility from protected to public.
     */
    @Override
    public int getContentLayout() {
        return R.layout.explore_see_all_event_sub_item;
    }
}
