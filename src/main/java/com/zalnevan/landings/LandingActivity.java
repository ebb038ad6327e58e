/*
 * Acts as a passive view for a LandingPresenter. onCreate binds the views, wires the tab and list
 * listeners, chooses the presenter from the page-type extra and calls load. The presenter then
 * calls back the public setup and display methods. mCurrentTag is set by tab selection and is used
 * both to drop stale event lists and to pick the see-all loader. mVenueDetailsView receives each
 * lifecycle callback of the activity.
 */
package com.zalnevan.landings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.buy.event.EventActivity;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.ImageWrapper;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.Venue;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.landings.loader.PageLoader;
import com.zalnevan.landings.performer.ArtistBiographiesFragment;
import com.zalnevan.landings.presenter.CategoryLandingPresenter;
import com.zalnevan.landings.presenter.GroupingLandingPresenter;
import com.zalnevan.landings.presenter.LandingPresenter;
import com.zalnevan.landings.presenter.PerformerLandingPresenter;
import com.zalnevan.landings.presenter.VenueLandingPresenter;
import com.zalnevan.landings.venue.PoliciesView;
import com.zalnevan.landings.venue.VenueMapDetailsView;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The landing page of a performer (0), venue (1), grouping (2) or category (3): a header, the
 * event tabs and the sections its presenter asks for. The presenter loads the data and calls back.
 */
public class LandingActivity extends ZalneVanActivity {

    /**
     * Intent extra keys written by newIntent and read in onCreate and the see-all listener.
     */
    private static final String EXTRA_PAGE_TYPE = "landing_page_type";
    private static final String EXTRA_ENTITY_ID = "landing_entity_id";
    private static final String EXTRA_SOURCE_IDS = "landing_source_ids";
    private static final String EXTRA_REDIRECT_TO_SELL = "landing_redirect_to_sell";
    /**
     * The maximum number of events the landing list is given; the rest are reached through
     * see-all.
     */
    private static final int EVENTS_DISPLAY_LIMIT = 5;

    private LandingPresenter mPresenter;
    private String mEntityId;
    private String mCurrentTag;
    /**
     * Stays -1 until setupPartnerBranding runs, and is passed as it stands to EventListActivity.
     */
    private int mBrandingColor = -1;
    private String mPerformerName;

    private ImageView mHeaderImage;
    private AppCompatTextView mHeaderTitle;
    private View mHeartButton;
    private TabLayout mTabs;
    private LandingEventListView mEventList;
    private View mButtonsLayout;
    private AppCompatTextView mBioText;
    private View mBioButton;
    private View mVenueDetailsContainer;
    private VenueMapDetailsView mVenueDetailsView;
    private View mPoliciesContainer;
    private PoliciesView mPoliciesView;
    private AppCompatTextView mTagline;

    public static Intent newIntent(Context context, int pageType, String entityId) {
        return newIntent(context, pageType, entityId, Collections.emptyList());
    }

    /** Search's sell flow: the see-all list then opens the listing screens instead of the event page. */
    public static Intent newIntent(Context context, int pageType, String entityId, boolean redirectToSell) {
        // The flag is added to an intent built with an empty source id list.
        return newIntent(context, pageType, entityId).putExtra(EXTRA_REDIRECT_TO_SELL, redirectToSell);
    }

    public static Intent newIntent(Context context, int pageType, String entityId, List<String> sourceIds) {
        // The source ids are copied into an ArrayList, which putStringArrayListExtra requires.
        return new Intent(context, LandingActivity.class)
                .putExtra(EXTRA_PAGE_TYPE, pageType)
                .putExtra(EXTRA_ENTITY_ID, entityId)
                .putStringArrayListExtra(EXTRA_SOURCE_IDS, new ArrayList<>(sourceIds));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        mHeaderImage = findViewById(R.id.landing_header_img);
        mHeaderTitle = findViewById(R.id.landing_header_title_text);
        mHeartButton = findViewById(R.id.landing_heart_button);
        mTabs = findViewById(R.id.landing_content_tab_container);
        mEventList = findViewById(R.id.landing_content_event_list);
        mButtonsLayout = findViewById(R.id.landing_buttons_layout);
        mBioText = findViewById(R.id.landing_bio_text);
        mBioButton = findViewById(R.id.landing_bio_button);
        mVenueDetailsContainer = findViewById(R.id.landing_venue_details_container);
        mVenueDetailsView = findViewById(R.id.landing_venue_details_view);
        mPoliciesContainer = findViewById(R.id.landing_policies_container);
        mPoliciesView = findViewById(R.id.landing_policies_view);
        mTagline = findViewById(R.id.landing_tagline_bottom);
        // The venue details view gets onCreate with the saved state. Start and resume are
        // forwarded after super, while pause, stop and destroy are forwarded before super.
        mVenueDetailsView.onCreate(savedInstanceState);

        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab's tag is the descriptor tag set in setupTabs.
                mCurrentTag = (String) tab.getTag();
                // mPresenter is assigned before load, and tabs only appear through setupTabs, so
                // it is set whenever this runs.
                mPresenter.loadEventsForTag(mCurrentTag);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
        mEventList.setEventSelectedListener(event -> startActivity(EventActivity.newIntent(this, event)));
        mEventList.setOnSeeAllClickListener(v -> {
            PageLoader loader = mPresenter.getPageLoader(mCurrentTag);
            // If the presenter has no loader for the current tag, the see-all tap does nothing.
            if (loader != null) {
                // The redirect-to-sell flag defaults to false when the intent was built without
                // it.
                startActivity(EventListActivity.newIntent(this, mEntityId, loader,
                        mBrandingColor, getIntent().getBooleanExtra(EXTRA_REDIRECT_TO_SELL, false)));
            }
        });

        mEntityId = getIntent().getStringExtra(EXTRA_ENTITY_ID);
        List<String> sourceIds = getIntent().getStringArrayListExtra(EXTRA_SOURCE_IDS);
        // This is null when the intent did not come from newIntent.
        if (sourceIds == null) {
            sourceIds = Collections.emptyList();
        }
        // Page type 1 is venue, 2 is grouping and 3 is category. Any other value, including a
        // missing extra (0), gives the performer presenter.
        switch (getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0)) {
            case 1:
                mPresenter = VenueLandingPresenter.newInstance(this, mEntityId, sourceIds, true);
                break;
            case 2:
                mPresenter = GroupingLandingPresenter.newInstance(this, mEntityId, sourceIds, false);
                break;
            case 3:
                mPresenter = CategoryLandingPresenter.newInstance(this, mEntityId, sourceIds, false);
                break;
            default:
                mPresenter = PerformerLandingPresenter.newInstance(this, mEntityId, sourceIds, true);
                break;
        }
        // load comes last, so every view and listener exists before the presenter calls back.
        mPresenter.load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mVenueDetailsView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVenueDetailsView.onResume();
    }

    @Override
    protected void onPause() {
        mVenueDetailsView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mVenueDetailsView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mVenueDetailsView.onDestroy();
        super.onDestroy();
    }

    public void setHeaderContent(ImageWrapper image, int errorDrawableId, String name, String webUri,
                                 boolean radialOverlay) {
        mHeaderTitle.setText(name);
        findViewById(R.id.landing_radial_header_overlay).setVisibility(radialOverlay ? View.VISIBLE : View.GONE);
        // An image with a URL loads through Picasso and falls back to the error drawable; without
        // one, the error drawable is set directly.
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            Picasso.get().load(image.getUrl()).error(errorDrawableId).into(mHeaderImage);
        } else {
            mHeaderImage.setImageResource(errorDrawableId);
        }
    }

    public void setupTabs(TabContentDescriptor[] tabs, int tabBackgroundColor) {
        // Existing tabs are removed first, so a repeated call replaces the set. A background color
        // of 0 keeps the current background.
        mTabs.removeAllTabs();
        if (tabBackgroundColor != 0) {
            mTabs.setBackgroundColor(tabBackgroundColor);
        }
        // One tab hides the strip; the selected descriptor's tab is added selected, which loads it.
        mTabs.setVisibility(tabs.length > 1 ? View.VISIBLE : View.GONE);
        for (TabContentDescriptor descriptor : tabs) {
            mTabs.addTab(mTabs.newTab().setText(descriptor.nameRes).setTag(descriptor.tag), descriptor.selected);
        }
    }

    public void selectTab(int index) {
        // An out-of-range index gives null and is ignored.
        TabLayout.Tab tab = mTabs.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    public void setEventList(String tag, List<Event> events, @StringRes int emptyTitleRes,
                             @StringRes int emptyMessageRes, @StringRes int seeAllTextRes, int emptyAction) {
        // A list for a tab that is no longer shown is dropped.
        if (mCurrentTag != null && !mCurrentTag.equals(tag)) {
            return;
        }
        // Before any tab is selected, mCurrentTag is null and every list is accepted. The favorite
        // and zatca flags are read from the presenter at the time of this call.
        mEventList.setEvents(events, EVENTS_DISPLAY_LIMIT, emptyTitleRes, emptyMessageRes, seeAllTextRes,
                emptyAction, mPresenter.isFavorite(), mPresenter.shouldShowZatca());
    }

    public void setPerformerName(String performerName) {
        // Kept for the biography screen's title.
        mPerformerName = performerName;
        mEventList.setPerformerName(performerName);
    }

    public void setupFavoriteOption(boolean canFavorite) {
        mHeartButton.setVisibility(canFavorite ? View.VISIBLE : View.GONE);
        // The heart's state comes from the presenter. A tap asks the presenter to change the
        // follow status, and the result returns through onFavoriteStatusUpdated.
        mHeartButton.setSelected(mPresenter.isFavorite());
        mHeartButton.setOnClickListener(v -> mPresenter.updateFollowStatus());
    }

    public void onFavoriteStatusUpdated(boolean isFavorite) {
        mHeartButton.setSelected(isFavorite);
        mEventList.updateFavoriteView(isFavorite);
    }

    public void setupPartnerBranding(String name, String webUri, int color, String primaryImage,
                                     String footerImage, boolean showFooter) {
        // The color is stored for the see-all screen. The header title is overwritten, and the
        // header image changes only for a non-empty primaryImage.
        mBrandingColor = color;
        mHeaderTitle.setText(name);
        mEventList.setBrandingColor(color);
        findViewById(R.id.landing_header_container).setBackgroundColor(color);
        if (!TextUtils.isEmpty(primaryImage)) {
            Picasso.get().load(primaryImage).into(mHeaderImage);
        }
    }

    public void setupTagline(String copy, int fontColor, int backgroundColor, boolean showFooter) {
        mTagline.setText(copy);
        mTagline.setTextColor(fontColor);
        // A background of 0 is treated as transparent. The tagline is made visible on every call.
        mTagline.setBackgroundColor(backgroundColor == 0 ? Color.TRANSPARENT : backgroundColor);
        mTagline.setVisibility(View.VISIBLE);
    }

    public void displayPerformerButtonLayout(String performerName) {
        mButtonsLayout.setVisibility(View.VISIBLE);
    }

    public void displayBiographySection(String imageUrl, String description, String provider) {
        // An empty description leaves the biography section hidden.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        mBioText.setText(description);
        mBioText.setVisibility(View.VISIBLE);
        mBioButton.setVisibility(View.VISIBLE);
        // The biography title falls back to the header text when no performer name has been set.
        mBioButton.setOnClickListener(v -> HomeNavigationManager.openContentFullScreen(this,
                ArtistBiographiesFragment.newInstance(imageUrl, description,
                        mPerformerName != null ? mPerformerName : mHeaderTitle.getText().toString())));
    }

    public void displayRelatedPerformers(List<Performer> performers) {
        // The landing shows no related-performers strip.
    }

    public void displayVenueDetailsSection(@NonNull Venue venue) {
        mVenueDetailsContainer.setVisibility(View.VISIBLE);
        mVenueDetailsView.setup(venue);
    }

    public void displayPoliciesSection(List<Venue.Policy> policies) {
        // A null or empty list leaves the policies section hidden.
        if (policies == null || policies.isEmpty()) {
            return;
        }
        mPoliciesContainer.setVisibility(View.VISIBLE);
        mPoliciesView.setPolicies(policies);
    }

    /**
     * One events tab: its presenter tag, its title and whether it starts selected.
     */
    public static class TabContentDescriptor {
        /**
         * These fields are package-private and are read directly by setupTabs.
         */
        final String tag;
        @StringRes
        final int nameRes;
        final boolean selected;

        public TabContentDescriptor(String tag, @StringRes int nameRes, boolean selected) {
            this.tag = tag;
            this.nameRes = nameRes;
            this.selected = selected;
        }
    }
}
