/*
 * A card view for one event in the explore lists. The three-argument constructor inflates the
 * layout returned by getContentLayout into this FrameLayout and then binds its child views in
 * initViews. Subclasses can swap the layout and bind extra views by overriding those two hooks;
 * both run during super-construction, before any subclass field initializer. Callers then fill the
 * card through the setters and loadEventImage. loadEventImage shows either a performer match view
 * or a plain image. showLoadingState and showEmptyState toggle the info block and the heart.
 */
package com.zalnevan.explore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.favorites.views.HeartView;
import com.zalnevan.zalnevan.R;

import java.util.List;

public class ExploreEventSubItem extends FrameLayout {
    private AppCompatTextView mEventDate;

    protected AppCompatImageView mEventImage;

    private HeartView mHeartFavorite;

    private AppCompatTextView mEventName;

    private AppCompatTextView mEventVenueName;

    private ViewGroup mEventInfoContainer;

    private AppCompatTextView mEventInfoPlaceholder;

    protected PerformerMatchView mPerformerMatchView;

    public ExploreEventSubItem(Context context) {
        this(context, null);
    }

    public ExploreEventSubItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExploreEventSubItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the inflated views become children of this view, and the
        // findViewById calls in initViews can only find them after this step.
        LayoutInflater.from(context).inflate(getContentLayout(), this, true);
        initViews();
    }

    /**
     * This is invoked from the constructor before subclass fields are set, so an override must not
     * depend on instance state.
     */
    protected int getContentLayout() {
        return R.layout.explore_event_sub_item;
    }

    public HeartView getEventFavorite() {
        return mHeartFavorite;
    }

    /**
     * Each cast assumes the layout's id holds that view type. Only mEventInfoPlaceholder is
     * null-checked where it is used, so a layout may omit event_info_placeholder but must contain
     * the rest.
     */
    protected void initViews() {
        mEventImage = (AppCompatImageView)findViewById(R.id.event_image);
        mHeartFavorite = (HeartView)findViewById(R.id.favorite_view);
        mEventDate = (AppCompatTextView)findViewById(R.id.event_date);
        mEventName = (AppCompatTextView)findViewById(R.id.event_name);
        mEventVenueName = (AppCompatTextView)findViewById(R.id.event_venue_name);
        mEventInfoContainer = (ViewGroup)findViewById(R.id.event_info_container);
        mEventInfoPlaceholder = (AppCompatTextView)findViewById(R.id.event_info_placeholder);
        mPerformerMatchView = (PerformerMatchView)findViewById(R.id.event_performer_match);

    }

    public void loadEventImage(Event event) {
        // Partner main events hide the image and show the match view with two performers instead.
        if (EventUtils.isPartnerEvent(event) && EventUtils.isMainEvent(event)) {
            mPerformerMatchView.setVisibility(VISIBLE);
            mEventImage.setVisibility(GONE);

            Performer awayPerformer = EventUtils.getAwayPerformer(event);
            Performer homePerformer = EventUtils.getHomePerformer(event);

            // Missing away or home slots are filled from the neutral performers in order. For
            // example, with home X, away null and neutrals [A, B], the result is away A and home
            // X. With both null and neutrals [A], the result is away A and home null. A slot stays
            // null if no neutral performer is left, and that null is passed on to the match view.
            if (awayPerformer == null || homePerformer == null) {
                List<Performer> neutralPerformers = EventUtils.getNeutralPerformers(event);
                if (awayPerformer == null && homePerformer == null) {
                    if (neutralPerformers.size() >= 2) {
                        awayPerformer = neutralPerformers.get(0);
                        homePerformer = neutralPerformers.get(1);
                    } else if (neutralPerformers.size() >= 1) {
                        awayPerformer = neutralPerformers.get(0);
                    }
                } else if (awayPerformer == null) {
                    if (neutralPerformers.size() >= 1) {
                        awayPerformer = neutralPerformers.get(0);
                    }
                } else {
                    if (neutralPerformers.size() >= 1) {
                        homePerformer = neutralPerformers.get(0);
                    }
                }
            }

            mPerformerMatchView.with(event, awayPerformer, homePerformer);
        } else {
            mPerformerMatchView.setVisibility(GONE);
            mEventImage.setVisibility(VISIBLE);

            // Picasso shows the placeholder while loading and on error, resizes the image to the
            // card dimensions and center-crops it.
            if (event.getImageUrl() != null) {
                Picasso.get().load(event.getImageUrl())
                        .placeholder(R.drawable.square_placeholder)
                        .error(R.drawable.square_placeholder)
                        .resizeDimen(R.dimen.explore_v2_event_card_width, R.dimen.explore_v2_event_card_height)
                        .centerCrop()
                        .into(mEventImage);
            } else {
                // With no URL the placeholder is set directly, so an image from an earlier bind
                // does not stay visible.
                mEventImage.setImageResource(R.drawable.square_placeholder);
            }
        }
    }

    public void setEventDate(String eventDate) {
        // This clears the grey background that showLoadingState applies, so setting a date ends
        // the loading look.
        if (mEventInfoPlaceholder != null) {
            mEventInfoPlaceholder.setBackground(null);
        }
        mEventDate.setText(eventDate);
    }

    public void setEventFavoriteIcon(boolean isFavoriteEvent) {
        // The heart is made visible again here because both the loading and empty states hide it.
        mHeartFavorite.setVisibility(View.VISIBLE);
        mHeartFavorite.setIsFavorited(isFavoriteEvent);
    }

    public void setEventName(String eventName) {
        mEventName.setText(eventName);
    }

    public void setEventVenueName(String eventVenueName) {
        mEventVenueName.setText(eventVenueName);
    }

    /**
     * Only the info block and the heart are hidden; the image and any earlier text are left as
     * they are.
     */
    public void showEmptyState() {
        mHeartFavorite.setVisibility(View.GONE);
        mEventInfoContainer.setVisibility(View.GONE);
    }

    public void showLoadingState() {
        setEventName("");
        // setEventDate clears the placeholder background, so the grey colour must be applied after
        // this call, not before.
        setEventDate("");
        setEventVenueName("");
        if (mEventInfoPlaceholder != null) {
            mEventInfoPlaceholder.setBackgroundColor(ContextCompat.getColor(getContext(), com.zalnevan.uikit.R.color.uikit_grey1));
        }

        mEventInfoContainer.setVisibility(View.VISIBLE);
        mHeartFavorite.setVisibility(View.GONE);
    }
}
