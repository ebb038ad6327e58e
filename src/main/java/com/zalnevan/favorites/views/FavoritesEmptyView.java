/*
 * Empty-state panel for four favorites pages. Page numbers 0 to 3 choose which title and subtitle
 * setPageType shows and which animation startAnimation runs. The events page uses a Lottie
 * animation, while artists, teams and venues share one GIF image view. That view's drawable is
 * built by a lazily created builder and started after a short delay. Each switch between the two
 * kinds shows one view and hides the other.
 */
package com.zalnevan.favorites.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnevan.favorites.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;
import pl.droidsonroids.gif.GifImageView;

public class FavoritesEmptyView extends RelativeLayout {

    private static final int FAVORITE_EVENTS_PAGE = 0;
    private static final int FAVORITE_ARTISTS_PAGE = 1;
    private static final int FAVORITE_TEAMS_PAGE = 2;
    private static final int FAVORITE_VENUES_PAGE = 3;
    /**
     * Milliseconds to wait before a newly built GIF is set and started.
     */
    private static final int EMPTY_STATE_ANIM_DELAY = 500;
    /**
     * Asset path loaded into the Lottie view for the events page.
     */
    private static final String FAVORITE_EVENT_EMPTY_STATE = "lottie/no_event_empty_state.json";

    private GifImageView emptyImageView;
    private TextView emptyTitleView;
    private TextView emptyMessageView;
    /**
     * Created on first GIF use and then reused, so each from() call replaces the source the
     * previous build used.
     */
    private GifDrawableBuilder gifDrawableBuilder;
    private LottieAnimationView mLottieAnimation;

    private ImageButton actionButton;

    public FavoritesEmptyView(Context context) {
        this(context, null);
    }

    public FavoritesEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoritesEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the layout is added to this RelativeLayout and the returned view
        // is this view itself, so the lookups search its children.
        View newView = inflater.inflate(R.layout.favorites_empty_view, this, true);
        actionButton = (ImageButton) newView.findViewById(R.id.action_button);
        emptyImageView = (GifImageView) newView.findViewById(R.id.favorite_empty_image);
        emptyTitleView = (TextView) newView.findViewById(R.id.favorite_empty_title);
        emptyMessageView = (TextView) newView.findViewById(R.id.favorite_empty_message);
        mLottieAnimation = (LottieAnimationView) newView.findViewById(R.id.favorite_empty_animation);
    }

    public ImageButton getActionButton() {
        return actionButton;
    }

    /**
     * Page numbers other than 0 to 3 match no case and leave both texts unchanged.
     */
    public void setPageType(int pageType) {
        switch (pageType) {
            case FAVORITE_EVENTS_PAGE:
                emptyTitleView.setText(getResources().getString(R.string.favorites_empty_events_title));
                emptyMessageView.setText(getResources().getString(R.string.favorites_empty_events_subtitle));
                break;
            case FAVORITE_ARTISTS_PAGE:
                emptyTitleView.setText(getResources().getString(R.string.favorites_empty_artists_title));
                emptyMessageView.setText(getResources().getString(R.string.favorites_empty_artists_subtitle));
                break;
            case FAVORITE_TEAMS_PAGE:
                emptyTitleView.setText(getResources().getString(R.string.favorites_empty_teams_title));
                emptyMessageView.setText(getResources().getString(R.string.favorites_empty_teams_subtitle));
                break;
            case FAVORITE_VENUES_PAGE:
                emptyTitleView.setText(getResources().getString(R.string.favorites_empty_venues_title));
                emptyMessageView.setText(getResources().getString(R.string.favorites_empty_venues_subtitle));
                break;
        }
    }

    public void startAnimation(int pageType) {
        switch (pageType) {
            case FAVORITE_EVENTS_PAGE:
                // When the GIF view is showing, this call only swaps visibility to the Lottie view
                // and does not start it. The animation is loaded and played only once the GIF view
                // is already hidden, so after an artists page two calls are needed before it
                // plays.
                if (emptyImageView.getVisibility() == VISIBLE) {
                    emptyImageView.setVisibility(GONE);
                    mLottieAnimation.setVisibility(VISIBLE);
                } else {
                    mLottieAnimation.setAnimation(FAVORITE_EVENT_EMPTY_STATE);
                    mLottieAnimation.playAnimation();
                }
                break;
            case FAVORITE_ARTISTS_PAGE:
                startEmptyStatesAnimation(emptyImageView, R.drawable.no_artists);
                break;
            case FAVORITE_TEAMS_PAGE:
                startEmptyStatesAnimation(emptyImageView, R.drawable.no_teams);
                break;
            case FAVORITE_VENUES_PAGE:
                startEmptyStatesAnimation(emptyImageView, R.drawable.no_venues);
                break;
        }
    }

    /**
     * Shows the GIF view and hides Lottie when needed, then either replays the loaded GIF or
     * builds a new one from the resource.
     */
    private void startEmptyStatesAnimation(final ImageView imageView, final int resource) {
        if (emptyImageView.getVisibility() == GONE) {
            emptyImageView.setVisibility(VISIBLE);
            mLottieAnimation.setVisibility(GONE);
        }
        // The builder is configured with a pool of 5 threads.
        if (gifDrawableBuilder == null) gifDrawableBuilder = new GifDrawableBuilder().threadPoolSize(5);
        Drawable drawable = imageView.getDrawable();
        // reset replays whatever GIF is already loaded. The resource argument takes effect only
        // while the view has no GifDrawable yet.
        if (drawable instanceof GifDrawable) ((GifDrawable) drawable).reset();
        else {
            gifDrawableBuilder.from(getResources(), resource);
            // Build, set and start run 500 ms later on the looper of the calling thread. An
            // IOException while decoding only prints a stack trace and leaves the image unchanged.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        GifDrawable drawable = gifDrawableBuilder.build();
                        imageView.setImageDrawable(drawable);
                        drawable.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, EMPTY_STATE_ANIM_DELAY);
        }
    }

}
