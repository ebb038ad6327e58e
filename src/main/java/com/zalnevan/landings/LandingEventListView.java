package com.zalnevan.landings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.core.models.Event;
import com.zalnevan.favorites.views.FavoriteEventInfoView;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.zatca.ZatcaView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple view that displays a list of events
 */
public class LandingEventListView extends FrameLayout {

    /**
     * Describes what should be done when no events are found
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            LandingEventListView.EmptyAction.FAVORITE,
            LandingEventListView.EmptyAction.LOCATION,
            LandingEventListView.EmptyAction.NONE
    })
    public @interface EmptyAction {
        /**
         * Action to favorite a team or performer
         */
        int FAVORITE = 0;

        /**
         * Action to select a location
         */
        int LOCATION = 1;

        /**
         * Action to do nothing when no events are found
         */
        int NONE = 2;
    }

    /**
     * One request code is shared by every row's favorite star. Each row gets its own
     * FavoriteAuthenticationCallback, so the code alone does not identify the row.
     */
    private static final int REQUEST_CODE_AUTH_FAVORITE_EVENT = 1000;

    private final View mEventListContainer;
    private final LinearLayout mEventListLinearLayout;
    private final AppCompatTextView mSeeAllText;
    private final ZatcaView mZatcaView;

    private final View mEmptyEventsContainer;
    private final AppCompatTextView mNoEventsTitle;
    private final AppCompatTextView mNoEventsMessage;
    private final AppCompatButton mNoEventsAction;

    private int mDisplayLimit;
    private List<Event> mEvents;
    private OnEventSelectedListener mEventSelectedListener;
    private OnEmptyActionClickListener mEmptyActionClickListener;
    /**
     * Passed unchanged to every row even before setBrandingColor runs, so rows get -1 as their
     * date color until then.
     */
    private int mBrandedDateColor = -1;
    private View.OnClickListener mOnSeeAllClickListener;
    private int mSeeAllTextRes;
    /**
     * Both stay -1 until setEvents supplies string resources, and updateFavoriteView reads them.
     */
    private int mFavoriteTitleMessage = -1;
    private int mFavoriteMessage = -1;
    /**
     * Starts as NONE, so calling updateFavoriteView before setEvents shows the generic no-events
     * text.
     */
    private @EmptyAction int mEmptyAction = EmptyAction.NONE;
    private boolean mShouldShowZatca = false;
    private String mPerformerName = "";

    /**
     * Only attached to rows built in populateEventList, which are all FavoriteEventInfoView, so
     * the cast holds. Attaching it to any other view would break the cast.
     */
    private final OnSingleClickListener mOnEventClickedListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (mEventSelectedListener != null) {
                mEventSelectedListener.onEventSelected(((FavoriteEventInfoView) view).getEvent());
            }
        }
    };

    public LandingEventListView(@NonNull Context context) {
        this(context, null);
    }

    public LandingEventListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandingEventListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view, so the lookups below must come after it.
        View.inflate(context, R.layout.layout_landing_events_list, this);

        mEventListContainer = findViewById(R.id.event_list_container);
        mEventListLinearLayout = findViewById(R.id.event_list_linear_layout);
        mSeeAllText = findViewById(R.id.event_list_see_all);
        mZatcaView = findViewById(R.id.event_list_zatca_view);

        mEmptyEventsContainer = findViewById(R.id.event_list_empty_container);
        mNoEventsTitle = findViewById(R.id.event_list_empty_title);
        mNoEventsMessage = findViewById(R.id.event_list_empty_message);
        mNoEventsAction = findViewById(R.id.event_list_empty_action);
    }


    /**
     * Shows or hides the banner from the last setEvents flag. While See all is visible, the
     * banner's top margin is set to 0. The cast requires the banner's parent to be a LinearLayout.
     */
    private void checkZatcaBannerVisibility() {
        mZatcaView.setVisibility(mShouldShowZatca ? View.VISIBLE : View.GONE);

        if (mSeeAllText.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams newZatcaParams
                    = (LinearLayout.LayoutParams) mZatcaView.getLayoutParams();
            newZatcaParams.setMargins(newZatcaParams.leftMargin, 0, newZatcaParams.rightMargin, newZatcaParams.bottomMargin);
            mZatcaView.setLayoutParams(newZatcaParams);
        }
    }

    private void notifyEmptyActionClicked(int action) {
        if (mEmptyActionClickListener != null) {
            mEmptyActionClickListener.onEmptyActionClicked(action);
        }
    }

    /**
     * Rebuilds all rows from scratch and needs mEvents to be non-null, so call it only after
     * setEvents. At most mDisplayLimit events are shown: with 7 events and a limit of 5, 5 rows
     * appear and See all is shown.
     */
    private void populateEventList() {
        mEventListLinearLayout.removeAllViews();

        LayoutInflater dividerInflater = LayoutInflater.from(getContext());
        int limit = Math.min(mEvents.size(), mDisplayLimit);

        for (int i = 0; i < limit; i++) {
            // Inflated with attachToRoot false so the returned view is the row itself, not the
            // parent, and the cast holds.
            FavoriteEventInfoView view = (FavoriteEventInfoView) LayoutInflater.from(getContext()).inflate(R.layout.item_event_list,
                    mEventListLinearLayout,
                    false
            );

            view.withEvent(mEvents.get(i), true, true);
            view.setDateTitleTextColor(mBrandedDateColor);
            view.setOnClickListener(mOnEventClickedListener);
            view.setStarViewAuthenticationCallback(new FavoriteAuthenticationCallback(view), REQUEST_CODE_AUTH_FAVORITE_EVENT);
            mEventListLinearLayout.addView(view);

            // Inflating with a root attaches the divider, so every row gets one after it,
            // including the last.
            dividerInflater.inflate(com.zalnevan.uikit.R.layout.layout_event_item_divider, mEventListLinearLayout);
        }

        // mSeeAllTextRes comes from setEvents. The text is set even when the button ends up
        // hidden.
        mSeeAllText.setText(mSeeAllTextRes);

        // See all appears only when events were cut off, and otherwise its listener is cleared as
        // well. A zero or negative limit shows no rows, but See all still appears if there are any
        // events.
        if (mEvents.size() > limit) {
            mSeeAllText.setVisibility(VISIBLE);
            mSeeAllText.setOnClickListener(mOnSeeAllClickListener);
        } else {
            mSeeAllText.setVisibility(GONE);
            mSeeAllText.setOnClickListener(null);
        }

        checkZatcaBannerVisibility();
    }

    /**
     * The title formats mPerformerName into titleMessage, so setPerformerName must run first or
     * the name is empty. When already favorited, the action button is hidden and its listener
     * removed.
     */
    private void setupEmptyViewForFavorite(boolean isFavorited, @StringRes int followedMessage,
                                           @StringRes int titleMessage) {
        mNoEventsTitle.setText(getContext().getString(titleMessage, mPerformerName));

        if (isFavorited) {
            mNoEventsMessage.setText(R.string.team_no_events_followed);
            mNoEventsAction.setOnClickListener(null);
            mNoEventsAction.setVisibility(GONE);
        } else {
            mNoEventsMessage.setText(followedMessage);
            mNoEventsAction.setText(R.string.team_favorite);
            mNoEventsAction.setOnClickListener(mOnFavoriteActionClicked);
            mNoEventsAction.setVisibility(VISIBLE);
        }
    }

    /**
     * With all locations enabled, the user is asked to choose a location. Otherwise the title
     * names the preferred city, and the message and button follow the same favorite rules as
     * setupEmptyViewForFavorite.
     */
    private void setupEmptyViewForLocation(boolean isFavorited, @StringRes int followedMessage) {
        if (LocationPreferenceManager.isAllLocationsEnabled()) {
            mNoEventsTitle.setText(R.string.landing_empty_location_title);
            mNoEventsMessage.setText(R.string.landing_empty_location_message);
            mNoEventsAction.setText(com.zalnevan.location.R.string.location_picker_choose_location);
            mNoEventsAction.setOnClickListener(mOnLocationActionClicked);
            mNoEventsAction.setVisibility(VISIBLE);
        } else {
            mNoEventsTitle.setText(getContext().getString(
                    R.string.artist_no_nearby_events,
                    LocationPreferenceManager.getLocationPreference().getCityName()));

            if (isFavorited) {
                mNoEventsMessage.setText(R.string.team_no_events_followed);
                mNoEventsAction.setOnClickListener(null);
                mNoEventsAction.setVisibility(GONE);
            } else {
                mNoEventsMessage.setText(followedMessage);
                mNoEventsAction.setText(R.string.team_favorite);
                mNoEventsAction.setOnClickListener(mOnFavoriteActionClicked);
                mNoEventsAction.setVisibility(VISIBLE);
            }
        }
    }

    private void setupEmptyViewForNoAction() {
        mNoEventsTitle.setText(R.string.team_no_events);
        mNoEventsMessage.setText(R.string.team_no_events_followed);
        mNoEventsAction.setOnClickListener(null);
        mNoEventsAction.setVisibility(GONE);
    }

    private final View.OnClickListener mOnFavoriteActionClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            notifyEmptyActionClicked(EmptyAction.FAVORITE);
        }
    };

    private final View.OnClickListener mOnLocationActionClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            notifyEmptyActionClicked(EmptyAction.LOCATION);
        }
    };

    /**
     * Updates the branded colors
     *
     * @param colorOnSurface The color for the dates
     */
    public void setBrandingColor(@ColorInt int colorOnSurface) {
        // Rows read the color only when they are built, so a non-empty list is rebuilt to apply
        // it. An empty list only has its containers toggled and its empty texts are left as they
        // were. Before setEvents, only the color is stored.
        mBrandedDateColor = colorOnSurface;

        if (mEvents != null) {
            if (mEvents.isEmpty()) {
                mEmptyEventsContainer.setVisibility(VISIBLE);
                mEventListContainer.setVisibility(GONE);
            } else {
                mEmptyEventsContainer.setVisibility(GONE);
                mEventListContainer.setVisibility(VISIBLE);
                populateEventList();
            }
        }
    }

    /**
     * Sets the clicked empty action listener
     *
     * @param emptyActionClickListener The clicked empty action listener
     */
    public void setEmptyActionClickListener(@Nullable OnEmptyActionClickListener emptyActionClickListener) {
        mEmptyActionClickListener = emptyActionClickListener;
    }

    /**
     * Sets the clicked event listener
     *
     * @param eventSelectedListener The clicked event listener
     */
    public void setEventSelectedListener(@Nullable OnEventSelectedListener eventSelectedListener) {
        mEventSelectedListener = eventSelectedListener;
    }

    /**
     * Sets the text content and number of items to display of the list view
     *
     * @param events                    The {@link List list} of {@link Event events} to be displayed
     * @param displayLimit              The maximum number of events to display
     * @param emptyListTitleTextRes     The title to be displayed when the event list is empty
     * @param emptyListBodyTextRes      The message to be displayed when the event list is empty
     * @param seeAllTextRes             The label for the "See all" button
     * @param emptyAction               The type of action to be performed when no events are found
     * @param isFavorited               Whether or not the team or performer is favorited
     * @param shouldShowZatca           Whether or not to show the Zatca banner
     */
    public void setEvents(@NonNull List<Event> events,
                          int displayLimit,
                          @StringRes int emptyListTitleTextRes,
                          @StringRes int emptyListBodyTextRes,
                          @StringRes int seeAllTextRes,
                          @EmptyAction int emptyAction,
                          boolean isFavorited,
                          boolean shouldShowZatca) {
        // Copied so later changes to the caller's list do not affect the rows or the See all
        // decision.
        mEvents = new ArrayList<>(events);
        mDisplayLimit = displayLimit;
        mSeeAllTextRes = seeAllTextRes;
        mFavoriteTitleMessage = emptyListTitleTextRes;
        mFavoriteMessage = emptyListBodyTextRes;
        mEmptyAction = emptyAction;
        mShouldShowZatca = shouldShowZatca;

        // The empty texts are filled in only on this path; a non-empty list leaves them as they
        // were.
        if (mEvents.isEmpty()) {
            mEmptyEventsContainer.setVisibility(VISIBLE);
            mEventListContainer.setVisibility(GONE);

            updateFavoriteView(isFavorited);
        } else {
            mEmptyEventsContainer.setVisibility(GONE);
            mEventListContainer.setVisibility(VISIBLE);
            populateEventList();
        }
    }

    /**
     * Sets the callback for the "See all" button
     *
     * @param onSeeAllClickListener The callback for the button
     */
    public void setOnSeeAllClickListener(@Nullable OnClickListener onSeeAllClickListener) {
        mOnSeeAllClickListener = onSeeAllClickListener;
    }

    /**
     * Sets the name of the team or performer to be used when no events are found
     *
     * @param performerName The name of the performer or team
     */
    public void setPerformerName(@NonNull String performerName) {
        mPerformerName = performerName;
    }

    /**
     * Updates the empty view according to the current empty action
     *
     * @param isFavorited Whether or not the team or performer is favorited
     */
    public void updateFavoriteView(boolean isFavorited) {
        // Uses the action and texts from the last setEvents, and unknown values fall back to the
        // no-action text. Can be called again with a new favorite state to refresh the empty view
        // without resetting the events.
        switch (mEmptyAction) {
            case EmptyAction.LOCATION:
                setupEmptyViewForLocation(isFavorited, mFavoriteMessage);
                break;
            case EmptyAction.FAVORITE:
                setupEmptyViewForFavorite(isFavorited, mFavoriteMessage, mFavoriteTitleMessage);
                break;
            case EmptyAction.NONE:
            default:
                setupEmptyViewForNoAction();
        }
    }

    /**
     * Listener for when a Landing View action is clicked
     */
    interface OnEmptyActionClickListener {
        void onEmptyActionClicked(@EmptyAction int action);
    }

    /**
     * Listener for when a single event is selected
     */
    interface OnEventSelectedListener {
        void onEventSelected(@NonNull Event event);
    }

    /**
     * Event favorite authentication callback
     */
    private class FavoriteAuthenticationCallback implements AuthenticationCallback {
        /**
         * Keeps the row so a successful sign-in marks that row as favorited. The buyer id is not
         * used.
         */
        private final FavoriteEventInfoView mEventInfoView;

        private FavoriteAuthenticationCallback(FavoriteEventInfoView eventInfoView) {
            mEventInfoView = eventInfoView;
        }

        @Override
        public void onAuthenticationSucceeded(int buyerId) {
            mEventInfoView.setAsFavorited();
        }
    }
}
