/*
 * A variant of the event card that inflates a layout with a pricing text and exposes setters for
 * it. The base class inflates, binds and handles loading and empty states. loadEventImage defers
 * to the base class for partner main events. For other events it loads the image fitted to the
 * view's own size and tagged with the context.
 */
package com.zalnevan.explore.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.squareup.picasso.Picasso;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.zalnevan.R;

public class ExploreEventSubItemV2 extends ExploreEventSubItem {

    /**
     * This field is assigned by initViews while the super constructor runs. It has no initializer,
     * because one would run afterwards and reset it to null.
     */
    private AppCompatTextView mPriceInfo;

    public ExploreEventSubItemV2(Context context) {
        this(context, null);
    }

    public ExploreEventSubItemV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExploreEventSubItemV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.explore_event_sub_item_v2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPriceInfo = (AppCompatTextView)findViewById(R.id.pricing_info);
    }

    @Override
    public void loadEventImage(Event event) {
        if (EventUtils.isPartnerEvent(event) && EventUtils.isMainEvent(event)) {
            super.loadEventImage(event);
        } else {
            mPerformerMatchView.setVisibility(GONE);
            mEventImage.setVisibility(VISIBLE);

            if (event.getImageUrl() != null) {
                // fit() waits for the view to be measured and resizes to its bounds rather than to
                // fixed card dimensions. tag(getContext()) groups the request under the context so
                // Picasso can pause or cancel it by that tag.
                Picasso.get().load(event.getImageUrl())
                        .placeholder(R.drawable.square_placeholder)
                        .fit()
                        .centerCrop()
                        .error(R.drawable.square_placeholder)
                        .tag(getContext())
                        .into(mEventImage);
            } else {
                mEventImage.setImageResource(R.drawable.square_placeholder);
            }
        }
    }

    public void setPriceInfo(String priceInfo) {
        mPriceInfo.setText(priceInfo);
    }

    /**
     * This expects one of the View visibility constants VISIBLE, INVISIBLE or GONE.
     */
    public void setPriceVisibility(int visibility) {
        mPriceInfo.setVisibility(visibility);
    }
}
