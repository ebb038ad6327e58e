/*
 * Extends the event info view with a star toggle. setupView inflates the star layout into the
 * replaceable stub, and each populateEventData pass shows the star, reads the event's favorite
 * state from FavoritesHelper and registers this view as the star's listener. Star taps call follow
 * or unfollow here, which update the event object, send the change through FavoritesHelper and
 * mark FavoritesPrefs as changed. setupView must run before any method that touches the star.
 */
package com.zalnevan.favorites.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.favorites.FavoritesHelper;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.favorites.R;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.EventInfoView;

import java.util.Arrays;

public class FavoriteEventInfoView extends EventInfoView implements StarView.FavoriteListener {

    /**
     * Null until setupView inflates and finds the star; processFavorite, setAsFavorited and
     * setStarViewAuthenticationCallback all depend on it.
     */
    private StarView mEventStarView;

    public FavoriteEventInfoView(Context context) {
        super(context);
    }

    public FavoriteEventInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteEventInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void processFavorite(){
        mEventStarView.setVisibility(VISIBLE);
        // State comes from FavoritesHelper by event id, not from the event object's own favorited
        // flag.
        mEventStarView.setIsFavorited(FavoritesHelper.isEventFavorite(mEvent.getId()));
        mEventStarView.setFavoriteListener(this);
    }

    @Override
    public void follow(View view) {
        mEvent.setIsFavorited(true);
        FavoritesHelper.followEvent(mEvent);
        FavoritesPrefs.setFavoriteChanged(true);
    }

    public StarView getStarView(){
        return mEventStarView;
    }

    @Override
    protected void populateEventData() {
        super.populateEventData();
        processFavorite();
    }

    /**
     * Runs the follow path directly and then sets the icon, skipping the login check and the pulse
     * animation that a tap would give.
     */
    public void setAsFavorited() {
        follow(mEventStarView);
        mEventStarView.setIsFavorited(true);
    }

    public void setStarViewAuthenticationCallback(AuthenticationCallback authenticationCallback, int requestCode) {
        mEventStarView.setAuthenticationCallback(authenticationCallback, requestCode);
    }

    @Override
    protected void setupView(AttributeSet attrs) {
        super.setupView(attrs);
        mReplaceableStub.setInflatedId(R.id.star_view);
        mReplaceableStub.setLayoutResource(R.layout.layout_event_start_view);
        mReplaceableStub.inflate();
        mEventStarView = (StarView) findViewById(R.id.star_view);
        // Grows the star's touch target by 15 pixels scaled for the current screen.
        ViewUtils.expandTouchArea(this,mEventStarView, (int) ViewUtils.getScaledPixels(15,getContext()));
    }

    @Override
    public void unfollow(View view) {
        mEvent.setIsFavorited(false);
        // The unfollow call takes a list of ids plus the user GUID, so the single event id is
        // wrapped in a one-element list.
        FavoritesHelper.unfollowEvents(Arrays.asList(mEvent.getId()), User.getInstance().getUserGuid());
        FavoritesPrefs.setFavoriteChanged(true);
    }

    @Override
    public void pendingToFollowAfterLogin(View view) {
    }
}
