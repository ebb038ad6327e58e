/*
 * Shows one explore category (sports, concerts, or theater and comedy) as swipeable genre tabs,
 * each page a ResultsFragment for one genre. When the activity is created, the fragment reads its
 * arguments and rebuilds a static map from category key to genre list by resolving the configured
 * filter names for the current location. It then hands the list for its own key to
 * SubCategoriesAdapter, which backs the ViewPager and TabLayout. onCreateView must run before
 * that, because it supplies those views. The refresh methods rebuild one category's list and swap
 * it into the adapter, which recreates every page.
 */
package com.zalnevan.explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.koin.java.KoinJavaComponent;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.explore.models.SHGenre;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.location.rules.LocationRulesUk;
import com.zalnevan.search.SearchActivity;
import com.zalnevan.search.views.SearchFiltersView;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

public class SubCategoriesFragment extends ZalneVanFragment implements
		ViewPager.OnPageChangeListener {

	private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
	private Lazy<LocationRulesUk> locationRulesUk = KoinJavaComponent.inject(LocationRulesUk.class);
	/**
	 * Each key pairs a string resource used for the toolbar title with the page name reported for
	 * tracking.
	 */
	public enum SubCategoryKey {
		SPORTS(R.string.explore_sports, "Sports Category Page"),
		CONCERTS(R.string.explore_concerts, "Music Category Page"),
		THEATER_COMEDY(R.string.explore_home_card_theater_and_comedy,"Theater Category Page");

		private final int mTitleRes;
		private final String mTrackingPageName;

		private SubCategoryKey(int titleRes, String trackingPageName) {
			this.mTitleRes = titleRes;
			this.mTrackingPageName = trackingPageName;
		}

		static int getTitleRes(SubCategoryKey key) {
			return key.mTitleRes;
		}

		public String getPageNameForTracking() {
			return this.mTrackingPageName;
		}

	}

	/**
	 * Bundle keys under which newInstance stores the category, starting tab index and activity
	 * title, for onActivityCreated to read back.
	 */
	private static final String ARG_KEY_SUBCATEGORY = "arg_key_subcategory";

	private static final String ARG_PAGE = "arg_page";
	private static final String ARG_TITLE = "arg_title";

	private ViewPager mViewPager;
	private TabLayout mTabs;
	private SearchFiltersView mFiltersView;
	private SubCategoriesAdapter mAdapter;

	private static Lazy<ExploreUtilities> exploreUtilities = KoinJavaComponent.inject(ExploreUtilities.class);

	private String mActivityTitle;
	private SubCategoryKey mSubCategory;
	private String mPageTitle;
	/**
	 * Static, so every instance shares one map; setUpSubCategoryMapping replaces it and the three
	 * localization handlers fill one entry each.
	 */
	private static ArrayMap<SubCategoryKey, List<SHGenre>> mSubCategoryMappings;

	/**
	 * Opens on the first tab, page 0.
	 */
	public static SubCategoriesFragment newInstance(SubCategoryKey subCategory,
			String activityTitle) {
		return newInstance(subCategory, 0, activityTitle);
	}

	/**
	 * The values go into the arguments bundle rather than fields, so they survive fragment
	 * recreation and are read back in onActivityCreated.
	 */
	public static SubCategoriesFragment newInstance(SubCategoryKey subCategory,
			int page, String activityTitle) {
		SubCategoriesFragment fragment = new SubCategoriesFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_KEY_SUBCATEGORY, subCategory);
		args.putInt(ARG_PAGE, page);
		args.putString(ARG_TITLE, activityTitle);
		fragment.setArguments(args);
		return fragment;
	}

	// Gives the search callback access to the preference manager
	static Lazy<PreferenceManager> getPreferenceManager(SubCategoriesFragment fragment) {
		return fragment.preferenceManager;
	}

	/**
	 * Picks the app-wide localization configuration when all locations are enabled, otherwise the
	 * one for the saved location's country code, then turns each configured music filter name into
	 * a genre through ExploreUtilities. Names with no matching genre are dropped, so filters A, B,
	 * C where B has no match give a two-entry list and two tabs.
	 */
	private static void handleMusicLocalization(){
		List<String> genreNames = (LocationPreferenceManager.isAllLocationsEnabled()
				? LocalizationConfigurationHelper.getLocalizationConfiguration()
				: LocalizationConfigurationHelper.getLocalizationConfiguration(LocationPreferenceManager.getLocationPreference().getCountryCode().toString()))
				.getSHHome().getMusicFilters();
        List<SHGenre> genres = new ArrayList<>();
		for(String name : genreNames){
			SHGenre genre = exploreUtilities.getValue().getCorrespondingMusic(name);
			if(genre != null){
				genres.add(genre);
			}
		}
        // Overwrites any earlier concerts entry; the map must already exist, so
        // setUpSubCategoryMapping has to run first.
        mSubCategoryMappings.put(SubCategoryKey.CONCERTS, genres);
    }

    /**
     * Same lookup as the music handler but with the sport filter names, stored under SPORTS.
     */
    private void handleSportsLocalization(){
        List<String> genreNames = (LocationPreferenceManager.isAllLocationsEnabled()
                ? LocalizationConfigurationHelper.getLocalizationConfiguration()
                : LocalizationConfigurationHelper.getLocalizationConfiguration(LocationPreferenceManager.getLocationPreference().getCountryCode().toString()))
                .getSHHome().getSportFilters();
        List<SHGenre> genres = new ArrayList<>();
        for(String name : genreNames){
            SHGenre genre = exploreUtilities.getValue().getCorrespondingSport(name);
            if(genre != null){
                genres.add(genre);
            }
        }
        mSubCategoryMappings.put(SubCategoryKey.SPORTS, genres);
    }

    /**
     * Same lookup with the theater filter names, stored under THEATER_COMEDY.
     */
    private static void handleTheaterLocalization(){
    	List<String> genreNames = (LocationPreferenceManager.isAllLocationsEnabled()
    			? LocalizationConfigurationHelper.getLocalizationConfiguration()
    			: LocalizationConfigurationHelper.getLocalizationConfiguration(LocationPreferenceManager.getLocationPreference().getCountryCode().toString()))
    			.getSHHome().getTheaterFilters();
    	List<SHGenre> genres = new ArrayList<>();
    	for(String name : genreNames){
    		SHGenre genre = exploreUtilities.getValue().getCorrespondingTheater(name);
    		if(genre != null){
    			genres.add(genre);
    		}
    	}
    	mSubCategoryMappings.put(SubCategoryKey.THEATER_COMEDY, genres);
    }

	/**
	 * Uses the activity title from the arguments rather than the selected tab's genre, so every
	 * tab reports the same name.
	 */
	private void setFilterViewPageName() {
		// Set page name for tracking filter selections
		final String pageName = mActivityTitle;
		mFiltersView.setPageNameForTracking(pageName);
	}

	private void setUpSubCategoryMapping(){
		// Set the subcategory mapping (subcategory to genres list)
		mSubCategoryMappings = new ArrayMap<SubCategoryKey, List<SHGenre>>();
	}

	/**
	 * Lower-cases the whole string and upper-cases only its first character with the default
	 * locale, so "THEATER AND COMEDY" becomes "Theater and comedy". Needs at least one character,
	 * since substring(0,1) fails on an empty string.
	 */
	private String toSentenceCase(String sentence){
		sentence=sentence.toLowerCase(Locale.getDefault());
		return sentence.substring(0,1).toUpperCase(Locale.getDefault())+sentence.substring(1,sentence.length());
	}

	public String getPageTitle() {
		return mPageTitle;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The map lookup and the adapter below both depend on this key from newInstance.
		mSubCategory = (SubCategoryKey) getArguments().getSerializable(
				ARG_KEY_SUBCATEGORY);
		final int page = getArguments().getInt(ARG_PAGE);
		mActivityTitle = getArguments().getString(ARG_TITLE);
		mPageTitle = getFragContext().getString(
				SubCategoryKey.getTitleRes(mSubCategory));
		mPageTitle = toSentenceCase(mPageTitle);
		// The mapping must be created before the handlers below, which put into it.
		setUpSubCategoryMapping();

		// All three entries are filled, though the adapter only reads the one for mSubCategory.
		handleSportsLocalization();
		handleMusicLocalization();
		handleTheaterLocalization();

		// The child fragment manager makes the genre pages owned by this fragment.
		mAdapter = new SubCategoriesAdapter(getContext(), getChildFragmentManager(),
				mSubCategoryMappings.get(mSubCategory), mSubCategory);
		mViewPager.addOnPageChangeListener(this);
		mViewPager.setAdapter(mAdapter);
		mTabs.setupWithViewPager(mViewPager);
		// Keeps up to four pages on each side of the current one alive instead of destroying them
		// while swiping.
		mViewPager.setOffscreenPageLimit(4);

		// A start page outside the tab range is ignored, which leaves the pager on the first tab
		// without setting the filter page name here.
		if (page >= 0 && page < mAdapter.getCount()) {
			mViewPager.setCurrentItem(page);

			// Add page name for view
			setFilterViewPageName();
		}

		// The installed interceptor returns false for every view it is given.
		mFiltersView.setLocationFilterActionInterceptor(view -> false);
	}

	/*
	 * Result of the voice search: put the spoken query into the recently searched terms
	 * and then open the search activity with the query.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// 2001 matches the request code SubCategoriesSearchCallback uses to start voice input;
		// data is expected to carry a "query" extra.
		if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
			String query = data.getStringExtra("query");
			preferenceManager.getValue().addToRecentlySearched(query);
			Intent i = SearchActivity.Companion.newIntent(getFragContext(),query);
			startActivity(i);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.explore_sub_categories,
				container, false);
		mViewPager = (ViewPager) v.findViewById(R.id.pager);
		mTabs = (TabLayout) v.findViewById(R.id.tabs);
		mFiltersView = (SearchFiltersView) v.findViewById(R.id.filter_layout);
		return v;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//unused
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//unused
	}

	@Override
	public void onPageSelected(int position) {
		// Reapplies the tracking page name to the filters view on each tab change.
		setFilterViewPageName();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the toolbar shows this category's title again whenever the
		// fragment comes back to the foreground.
		getFragContext().setupToolbar(mPageTitle);
	}

	/**
	 * Builds one ResultsFragment per genre in the list it is given; as a state pager adapter it
	 * destroys pages beyond the offscreen limit and rebuilds them from getItem.
	 */
	public static class SubCategoriesAdapter extends FragmentStatePagerAdapter {

		private List<SHGenre> subCategories;
		private SubCategoryKey subCategoryKey;
		private final Context mContext;

		public SubCategoriesAdapter(Context context, FragmentManager fm,
				List<SHGenre> subcategories, SubCategoryKey subCategoryKey) {
			super(fm);
			this.subCategories = subcategories;
			this.subCategoryKey = subCategoryKey;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// The list must be non-null; an empty list gives a pager with no tabs.
			return this.subCategories.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Both flags are passed as false for every genre page.
			final boolean shouldSearchAllClicks = false;
			final boolean showEventsAsResult = false;
			return ResultsFragment.newInstance(subCategoryKey,
					subCategories.get(position), shouldSearchAllClicks,
					showEventsAsResult);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab labels come from each genre's name resource, resolved with the context given at
			// construction.
			int resId = subCategories.get(position).getNameResourceId();
			return mContext.getResources().getString(resId);
		}

		public SHGenre getSubCategory(int position) {
			return subCategories.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			//unused
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE for every page makes notifyDataSetChanged drop and recreate
			// all pages, which setCategories relies on to show a new genre list.
			return POSITION_NONE;
		}

		public void setCategories(List<SHGenre> subcategories) {
			this.subCategories = subcategories;
			notifyDataSetChanged();
		}

	}

	/**
	 * Re-resolves the concert genres for the current location and shows them in this fragment's
	 * pager; onActivityCreated must already have built the map and adapter.
	 */
	public void refreshMusicCategories(){
		handleMusicLocalization();
		mAdapter.setCategories(mSubCategoryMappings.get(SubCategoryKey.CONCERTS));
	}

	/**
	 * Same as refreshMusicCategories but for the sport genres.
	 */
	public void refreshSportsCategories(){
		handleSportsLocalization();
		mAdapter.setCategories(mSubCategoryMappings.get(SubCategoryKey.SPORTS));
	}

	/**
	 * Same as refreshMusicCategories but for the theater genres.
	 */
	public void refreshTheaterCategories(){
		handleTheaterLocalization();
		mAdapter.setCategories(mSubCategoryMappings.get(SubCategoryKey.THEATER_COMEDY));
	}
}
