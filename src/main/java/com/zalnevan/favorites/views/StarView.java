/*
 * Favorite toggle icon that keeps a favorited flag and a pair of active and inactive drawable ids.
 * Every constructor calls setIcons before setup, so subclasses can swap the icons. A tap from a
 * logged-out user goes to the listener's pending hook and, inside a ZalneVanActivity, opens a
 * login dialog whose success triggers the stored authentication callback; the flag stays
 * unchanged. A logged-in tap calls follow or unfollow based on the current flag, flips it and runs
 * a pulse animation that draws the new icon.
 */
package com.zalnevan.favorites.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.favorites.R;
import com.zalnevan.feature.login.view.LoginHelper;
import com.zalnevan.feature.login.view.log.FlowType;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;

import kotlin.Unit;

/**
 * Basic star implementation. It has a click listener setup
 * with a toggle operator. Using {@link #isFavorited} for determining
 * its current state and also it uses a {@link FavoriteListener} interface
 * in order to benefit from a callback event.
 */
public class StarView extends AppCompatImageView {

    private static final String STAR_CONTENT_DESCRIPTION = "starview";

    /**
     * Drawable ids read each time the icon is redrawn; subclasses assign them in setIcons.
     */
    protected int activeImageResource;
    protected int inactiveImageResource;

    private boolean mIsFavorited;
    private FavoriteListener mFavoriteListener;
    private AuthenticationCallback authenticationCallback;
    private int mAuthenticationRequestCode;
    /**
     * Resolved from Koin when the view is constructed, so the Koin graph must be started before
     * any StarView is created.
     */
    private final ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    public StarView(Context context) {
        super(context);
        setIcons();
        setup();
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIcons();
        setup();
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIcons();
        setup();
    }

    /**
     * Scales to 1.2 over 100 ms and, through one reverse repeat, back to the starting scale over
     * another 100 ms. The icon is chosen from mIsFavorited when the animation starts, so the flag
     * must already hold the new state.
     */
    public void flipStar() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.2f);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY);
        oa.setDuration(100);
        oa.setRepeatCount(1);
        oa.setRepeatMode(ValueAnimator.REVERSE);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Drawable favoritemIcon = mIsFavorited?ContextCompat.getDrawable(getContext(), activeImageResource):ContextCompat.getDrawable(getContext(), inactiveImageResource);
                setImageDrawable(favoritemIcon);
            }
        });
        oa.start();
    }

    public FavoriteListener getFavoriteListener() {
        return mFavoriteListener;
    }

    public boolean isFavorited() {
        return mIsFavorited;
    }


    /**
     * Kept until a login started from a tap succeeds; the request code is then passed back
     * unchanged to onAuthenticationSucceeded.
     */
    public void setAuthenticationCallback(AuthenticationCallback authenticationCallback, int requestCode) {
        this.authenticationCallback = authenticationCallback;
        this.mAuthenticationRequestCode = requestCode;
    }

    public void setFavoriteListener(final FavoriteListener favoriteListener) {
        mFavoriteListener = favoriteListener;
    }

    /**
     * Runs from the superclass constructors before any subclass field initializers, so an override
     * must not rely on subclass fields.
     */
    protected void setIcons() {
        activeImageResource = R.drawable.heart_active;
        inactiveImageResource = R.drawable.heart_inactive;
    }

    /**
     * Updates the flag and icon immediately, with no animation and no listener callbacks, unlike a
     * tap.
     */
    public void setIsFavorited(final boolean isfavorite) {
        mIsFavorited = isfavorite;
        if (isfavorite) {
            setImageDrawable(ContextCompat.getDrawable(getContext(), activeImageResource));
        } else {
            setImageDrawable(ContextCompat.getDrawable(getContext(), inactiveImageResource));
        }
    }

    protected void setup() {
        setContentDescription(STAR_CONTENT_DESCRIPTION);
        setBackgroundColor(Color.TRANSPARENT);
        // Every star starts unfavorited and draws the inactive icon that setIcons chose.
        setIsFavorited(false);
        setOnClickListener(view -> {
            // The logged-out path returns before the toggle, so the flag and icon stay as they
            // were.
            if (!User.getInstance().isLoggedIn()) {
                if (mFavoriteListener != null) mFavoriteListener.pendingToFollowAfterLogin(view);
                // If the context is not a ZalneVanActivity, no dialog is shown and only the
                // pending callback fires.
                if (getContext() instanceof ZalneVanActivity) {
                    LoginHelper.showLoginDialog(((ZalneVanActivity) getContext()).getSupportFragmentManager(), errorReporter, FlowType.FAVORITED, () -> {
                        if (authenticationCallback != null) {
                            authenticationCallback.onAuthenticationSucceeded(mAuthenticationRequestCode);
                        }
                        // Returns Unit because the dialog's success callback is a Kotlin function
                        // type.
                        return Unit.INSTANCE;
                    });
                }
                return;
            }
            if (!mIsFavorited) {
                if(mFavoriteListener != null) mFavoriteListener.follow(view);
            } else {
                if(mFavoriteListener != null) mFavoriteListener.unfollow(view);
            }
            // The flag flips even when no listener is set, and before flipStar, so the animation
            // draws the icon for the new state. For example, favorited true calls unfollow, the
            // flag becomes false and the inactive icon is shown.
            mIsFavorited = !mIsFavorited;
            flipStar();
        });
    }

    /**
     * Tap callbacks: pendingToFollowAfterLogin when logged out, otherwise follow or unfollow
     * chosen by the state before the flip.
     */
    public interface FavoriteListener {
        void pendingToFollowAfterLogin(View view);
        void follow(View view);
        void unfollow(View view);
    }
}
