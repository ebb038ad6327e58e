/*
 * Turns incoming deep links, redirect intents, search intents and opened files into screens of the
 * app. openDeepLink first rewrites the URI into the app's own scheme and turns app links into deep
 * links. It then records UTM and SEM tracking values while the query still has its original case,
 * and lowercases the authority, path and query. After that it tests the query parameters in a
 * fixed order: the first one present starts activities and returns true, so a link carrying
 * several parameters is routed by whichever check comes first. Screens that need a session send
 * logged-out users to the home activity with a LOGIN_REQUEST_THEN_* action. Genre and listing
 * links finish later inside service callbacks, and a link that matches nothing opens the home
 * screen and returns false.
 */
package com.zalnevan.trafficrouting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zalnevan.HomeTabbedActivity;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ContentDisplayActivity;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper;
import com.zalnevan.architecture.chromecustomtabs.WebViewActivity;
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback;
import com.zalnevan.buy.event.EventActivity;
import com.zalnevan.buy.ticketdetails.TicketDetailsActivity;
import com.zalnevan.checkout.discounts.DiscountListFragment;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.core.util.CompatibilityUtils;
import com.zalnevan.explore.ResultsFragment;
import com.zalnevan.explore.SubCategoriesFragment;
import com.zalnevan.favorites.FavoritesManagerActivity;
import com.zalnevan.general.AboutFragment;
import com.zalnevan.general.CommonWebViewFragment;
import com.zalnevan.general.SettingsFragment;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.inventory.api.catalog.nodeTypes.GetTypeByGenreIdResp;
import com.zalnevan.inventory.api.catalog.nodeTypes.NodeTypeServices;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.mytickets.fragments.MyTicketsFragment;
import com.zalnevan.mytickets.sell.MySalesFragment;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.orders.guest.GuestOrderFindActivity;
import com.zalnevan.orders.views.OrderDetailActivity;
import com.zalnevan.search.SearchActivity;
import com.zalnevan.search.SearchSuggestionsFragment;
import com.zalnevan.search.results.DeepLinkSearchResultsFragment;
import com.zalnevan.sell.api.GetSellerListingsResp;
import com.zalnevan.sell.api.SellerListingServices;
import com.zalnevan.sell.fragments.SellFragment;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.views.ListingsFragment;
import com.zalnevan.sell.views.main.ListingDetailActivity;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.trafficrouter.AppLinksHelper;
import com.zalnevan.trafficrouter.DeepLinkHelper;
import com.zalnevan.trafficrouter.GoogleSEMManager;
import com.zalnevan.trafficrouter.listeners.IntentRoutingListener;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.koin.java.KoinJavaComponent;

public class ZalneVanIntentRoutingListener implements IntentRoutingListener {

	/**
	 * Compared against a link's min_version parameter: a link that asks for a higher version than
	 * this gets the update prompt instead of its destination.
	 */
	private static final int CURRENT_DEEP_LINK_VERSION = 2;

	/**
	 * Most destinations have a snake_case and a camelCase name (the _2 constants), and both are
	 * passed to DeepLinkHelper.getQueryParameter as alternatives for the same destination.
	 */
	public static final String QUERY_PARAM_OPEN_PROMOS = "promos";
	public static final String QUERY_PARAM_OPEN_ACTIVE_LISTINGS = "active_listings";
	public static final String QUERY_PARAM_OPEN_ACTIVE_LISTINGS_2 = "activeListings";
	public static final String QUERY_PARAM_OPEN_SELL_TICKETS = "sell_tickets";
	public static final String QUERY_PARAM_OPEN_MY_SALES = "my_sales";
	public static final String QUERY_PARAM_VAL_SELL = "sell";
	public static final String QUERY_PARAM_VENUE_ID = "venue_id";
	public static final String QUERY_PARAM_VENUE_ID_2 = "venueId";
	public static final String QUERY_PARAM_ARTIST_ID = "artist_id";
	public static final String QUERY_PARAM_ARTIST_ID_2 = "artistId";
	public static final String QUERY_PARAM_TEAM_ID = "team_id";
	public static final String QUERY_PARAM_TEAM_ID_2 = "teamId";
	public static final String QUERY_PARAM_PERFORMER_ID = "performer_id";
	public static final String QUERY_PARAM_PERFORMER_ID_2 = "performerId";
	public static final String QUERY_PARAM_CATEGORY_ID = "category_id";
	public static final String QUERY_PARAM_CATEGORY_ID_2 = "categoryId";
	public static final String QUERY_PARAM_GROUPING_ID = "grouping_id";
	public static final String QUERY_PARAM_GROUPING_ID_2 = "groupingId";
	public static final String QUERY_PARAM_GENRE_ID = "genre_id";
	public static final String QUERY_PARAM_GENRE_ID_2 = "genreId";
	public static final String QUERY_PARAM_EVENT_ID_2 = "eventId";
	public static final String QUERY_PARAM_EVENT_IDS = "event_ids";
	public static final String QUERY_PARAM_EVENT_IDS_2 = "eventIds";
	private static final String QUERY_PARAM_EVENT_ACTIONABLE = "actionable";
	private static final String QUERY_PARAM_EVENT_COMES_FROM_SELL = "comesFromSell";
	public static final String QUERY_PARAM_EVENT_ID_MAX_PRICE = "maxPrice";
	public static final String QUERY_PARAM_EVENT_ID_QUANTITY = "quantity";
	public static final String QUERY_PARAM_EVENT_ID_ZONES = "zones";
	public static final String QUERY_PARAM_TICKET_ID = "ticket_id";
	public static final String QUERY_PARAM_TICKET_ID_2 = "ticketId";
	public static final String QUERY_PARAM_TICKET_NUMBER = "number";
	public static final String QUERY_PARAM_LISTING_ID_2 = "listingId";
	public static final String QUERY_PARAM_LISTING_ID = "listing_id";
	public static final String QUERY_PARAM_SALE_ID = "saleId";
	public static final String QUERY_PARAM_TERMS = "terms";
	public static final String QUERY_PARAM_EXPLORE = "explore";
	public static final String QUERY_SEARCH = "search";
	public static final String QUERY_PARAM_HAPPENING_TODAY = "happening_today";
	public static final String QUERY_PARAM_FAVORITES = "favorites";
	public static final String FAVORITES_EVENTS = "events";
	public static final String FAVORITES_VENUES = "venues";
	public static final String FAVORITES_TEAMS = "teams";
	public static final String FAVORITES_ARTISTS = "artists";
	public static final String QUERY_PARAM_ORDER_ID_2 = "orderId";
	public static final String QUERY_PARAM_CATEGORY_MUSIC = "musicCategoryPage";
	public static final String QUERY_PARAM_CATEGORY_THEATER = "theaterCategoryPage";
	public static final String QUERY_PARAM_CATEGORY_SPORTS = "sportCategoryPage";
	public static final String QUERY_PARAM_CURRENT_ORDERS = "current_order_page";
	public static final String QUERY_TICKETS_PAGE = "tickets_page";
	public static final String QUERY_PARAM_OPEN_ACCOUNT = "open_account";
	public static final String QUERY_PARAM_INBOX = "inbox";
    public static final String QUERY_PARAM_OPEN_DOCUMENT = "open_document";
	public static final String QUERY_CART_PAGE = "cart_page";

	public static final String QUERY_PARAM_CONTACT_US = "contact_us_page";
	public static final String QUERY_PARAM_ABOUT_US = "about_us_page";
	public static final String QUERY_PARAM_CAREERS = "careers_page";
	public static final String QUERY_PARAM_AFFILIATES = "affiliates_page";
	public static final String QUERY_PARAM_PARTNERS = "partners_page";
	public static final String QUERY_PARAM_LEGAL = "legal_page";

	/**
	 * The "ds" parameter picks a destination by its value; only the value "sell" is acted on, and
	 * it opens the Sell fragment.
	 */
	public static final String QUERY_PARAM_DESTINATION = "ds";

    private static final String DOCUMENT_USER_AGREEMENT = "user_agreement";
    private static final String DOCUMENT_PRIVACY_POLICY = "privacy_policy";
    /**
     * The presence of this parameter marks a link as launched from a launcher shortcut, which
     * makes reportShortcutUsed notify ShortcutManager.
     */
    private static final String FROM_SHORTCUT = "shortcut";
	/**
	 * Shortcut ids reported to ShortcutManager when the matching shortcut link is opened.
	 */
	private static final String SHORTCUT_USE_REPORT_HAPPENINGTODAY_TAG = "HappeningToday";
	private static final String SHORTCUT_USE_REPORT_SEARCH_TAG = "Search";
	private static final String SHORTCUT_USE_REPORT_FAVORITES_TAG = "Favorites";
	private static final String SHORTCUT_USE_REPORT_MYTICKETS_TAG = "MyTickets";

	private static final String QUERY_PARAM_DEEP_LINK_REQUIRED_MINIMUM_VERSION = "min_version";
	/**
	 * Zone value dropped from an event's zone filter, compared case-insensitively, so "any" adds
	 * no zone restriction.
	 */
	private static final String DEFAULT_ZONE = "any";
	private static final String QUERY_PARAM_GUEST_ORDER = "orderlookup";
	private static final String QUERY_PARAM_GUEST_ORDER_EMAIL = "emailId";
	private static final String QUERY_PARAM_GUEST_ORDER_ACCESS_CODE = "accessCode";
    private static final String QUERY_PARAM_GUEST_ORDER_PHONE = "phoneNumber";

    private static final String QUERY_PARAM_RESET_PASSWORD = "resetPassword";

	/**
	 * When the lookup parameter's value is exactly "lookup", an order link opens the code-based
	 * order lookup instead of the order detail screen.
	 */
	private static final String QUERY_PARAM_LOOKUP = "lookup";
	private static final String QUERY_PARAM_ORDER_LOOKUP_CODE = "code";
    private static final String QUERY_PARAM_OPEN_SELL_PAGE = "sell_page";
    private static final String FAVORITES_SCAN_MUSIC ="scan_music";

	/**
	 * Lowercase UTM names, paired with the uppercase forms below and read case-insensitively by
	 * setUtmParameters.
	 */
	public static final String QUERY_PARAM_UTM_CAMPAIGN_LOWERCASE = "utm_campaign";
	public static final String QUERY_PARAM_UTM_MEDIUM_LOWERCASE = "utm_medium";
	public static final String QUERY_PARAM_UTM_SOURCE_LOWERCASE = "utm_source";
	public static final String QUERY_PARAM_GCID = "GCID";
	private static final String QUERY_PARAM_GCID_LOWERCASE = "gcid";

	private static final String QUERY_PARAM_UTM_MEDIUM = "UTM_MEDIUM";
	private static final String QUERY_PARAM_UTM_SOURCE = "UTM_SOURCE";
	private static final String QUERY_PARAM_UTM_CAMPAIGN = "UTM_CAMPAIGN";
	/**
	 * Supplies the remote-configured URLs for the terms, contact, about, careers, affiliates,
	 * partners and legal pages.
	 */
	private ConfigDataStore configDataStore = KoinJavaComponent.get(ConfigDataStore.class);

	/**
	 * Decides whether a link needs the Google Play disclaimer, provides the SEM tracking values
	 * and records which disclaimer flag to raise.
	 */
	private final GoogleSEMManager mGoogleSEMManager;
	/**
	 * Used here only to store searched queries in the recent-search list.
	 */
	private final PreferenceManager mPreferenceManager;
	/**
	 * Receives the NumberFormatException from an unparsable min_version; the link is still routed
	 * after it is logged.
	 */
	private ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

	/**
	 * Receives the UTM and SEM values taken from each deep link before routing.
	 */
	private ZalneVanTrackManager zalneVanTrackManager = KoinJavaComponent.get(ZalneVanTrackManager.class);

	public ZalneVanIntentRoutingListener(GoogleSEMManager googleSEMManager, PreferenceManager preferenceManager) {
		mGoogleSEMManager = googleSEMManager;
		mPreferenceManager = preferenceManager;
	}

	/**
	 * Reads the "fragment_to_open" extra: "my_tickets" opens My Tickets and "my_listings" opens
	 * the Sell fragment. A null intent, a missing extra or any other value returns false without
	 * navigating.
	 */
	@Override
	public boolean handleRedirectIntent(final ZalneVanActivity activity, Intent intent) {
		if (intent != null && intent.getStringExtra("fragment_to_open") != null && intent.getStringExtra("fragment_to_open").equals("my_tickets")) {
			HomeNavigationManager.openContent(activity, MyTicketsFragment.newInstance());
			return true;
		} else if (intent != null && intent.getStringExtra("fragment_to_open") != null && intent.getStringExtra("fragment_to_open").equals("my_listings")) {
			HomeNavigationManager.openContent(activity, SellFragment.newInstance());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Saves the query to recent searches, then starts the home activity and the search activity
	 * together. Search ends up on top with home beneath it, so Back from search goes to home.
	 */
	@Override
	public void handleSearchIntent(final ZalneVanActivity activity, Intent intent) {
		final String query = intent.getStringExtra("query");
		mPreferenceManager.addToRecentlySearched(query);
		final Intent resultIntent = new Intent(activity, HomeTabbedActivity.class);

		activity.startActivities(new Intent[]{
				resultIntent,
				SearchActivity.Companion.newIntent(activity, query)
		});
	}

	/**
	 * Ordered dispatch over query parameters. Moving a check changes which screen wins when a link
	 * has several parameters. Every branch that navigates returns true; only the final home
	 * fallback returns false. fromClick is forwarded to the genre lookup only.
	 */
	@Override
	public boolean openDeepLink(Uri uri, final ZalneVanActivity activity, boolean fromClick) {
		Uri normalizedUrl = normalize(uri);
		boolean googlePlayDisclaimerRequired = mGoogleSEMManager.isDisclaimerRequiredForUri(normalizedUrl);
		if (AppLinksHelper.isAppLinkUrl(normalizedUrl)) {
			normalizedUrl = AppLinksHelper.buildDeepLinkFromAppLink(normalizedUrl);
		}
		// Tracking values are read before lowerCaseUri, so campaign and source strings keep their
		// original case.
		setUtmParameters(normalizedUrl);
		setSemParameters(normalizedUrl);
		// Every check below works on this lowercased copy. Parameter values are lowercased too, so
		// ids, favorites sub-pages and document names arrive in lowercase.
		Uri data = lowerCaseUri(normalizedUrl);

		final String minVersionParam = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_DEEP_LINK_REQUIRED_MINIMUM_VERSION);

		if (minVersionParam != null) {
			try {
				int minVersion = Integer.parseInt(minVersionParam);
				// For example, min_version=3 gives 2 < 3, so the home screen opens with the update
				// prompt; min_version=2 or lower falls through to normal routing.
				if (CURRENT_DEEP_LINK_VERSION < minVersion) {
					final Intent homeIntent = new Intent(activity, HomeTabbedActivity.class);
					homeIntent.putExtra("should_show_update_app", true);
					activity.startActivity(homeIntent);
					return true;
				}
			} catch (NumberFormatException nfe) {
				errorReporter.logHandledException(nfe, null);
			}
		}

		// Guest order lookup opens the home activity on tab 2 with GuestOrderFindActivity above
		// it. A missing email, access code or phone is passed as an empty string rather than null.
		final String orderLookupParam = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_GUEST_ORDER);
		if (orderLookupParam != null) {
			final Intent homeIntent = new Intent(activity, HomeTabbedActivity.class);
			homeIntent.putExtra("displayed_tab", 2);
			String email = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_GUEST_ORDER_EMAIL);
			String accessCode = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_GUEST_ORDER_ACCESS_CODE);
			String phone = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_GUEST_ORDER_PHONE);
			Intent intent =  GuestOrderFindActivity.Companion.newIntent(activity, email == null ? "" : email ,
					accessCode == null ? "" : accessCode, phone == null ? "" : phone);
			activity.startActivities(new Intent[]{
				homeIntent,
				intent
			});
			return true;
		}

		// Either my_tickets or current_order_page leads to My Tickets. Tab 0 makes openContent use
		// a plain full-screen display without a home back stack.
		String newMyTicketsLink = DeepLinkHelper.getQueryParameter(data, "my_tickets");
		String orderLink = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_CURRENT_ORDERS);
		if (newMyTicketsLink != null || orderLink != null) {
			reportShortcutUsed(activity, data, SHORTCUT_USE_REPORT_MYTICKETS_TAG);
			if (User.getInstance().isLoggedIn()) {
				openContent(activity, MyTicketsFragment.newInstance(true), 0);
			} else {
				// Logged-out users go to home with a login action; the home activity is expected
				// to open orders after the login succeeds.
				final Intent loginAndOpenIntent = new Intent(activity, HomeTabbedActivity.class);
				loginAndOpenIntent.setAction("com.zalnevan.LOGIN_REQUEST_THEN_ORDERS");
				activity.startActivity(loginAndOpenIntent);
			}
			return true;
		}



		// tickets_page only switches the home screen to tab 2; it has no login gate.
		final String ticketsLink = DeepLinkHelper.getQueryParameter(data, QUERY_TICKETS_PAGE);
		if (ticketsLink != null) {
			final Intent tabsIntent = new Intent(activity, HomeTabbedActivity.class);
			tabsIntent.putExtra("displayed_tab", 2);
			activity.startActivity(tabsIntent);
			return true;
		}


		// Logged in: the active seller listings open full screen with home on tab 3 beneath.
		// Logged out: login is requested first and the listings open afterwards.
		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_OPEN_ACTIVE_LISTINGS, QUERY_PARAM_OPEN_ACTIVE_LISTINGS_2) != null) {

			if (User.getInstance().isLoggedIn()) { // Open active listings seller listings screen
				HomeNavigationManager.openContentFullScreenWithHomeAsBackStack(activity,
                        ListingsFragment.newInstance(SellerListingStatus.ACTIVE), 3,
                        new Intent(activity, ContentDisplayActivity.class));
			} else { // Login first so we'll have a session and then open the active listings seller listings screen
				final Intent tabsIntent = new Intent(activity, HomeTabbedActivity.class);
				tabsIntent.setAction("com.zalnevan.LOGIN_REQUEST_THEN_ACTIVE_LISTINGS");
				activity.startActivity(tabsIntent);
			}
			return true;
		}


		// Opens the search suggestions in sell mode, with the matching SearchActivity intent given
		// to the navigation manager as the screen to launch.
		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_OPEN_SELL_TICKETS) != null) {

			if (User.getInstance().isLoggedIn()) { // Open sell tickets search screen
                HomeNavigationManager.openContentFullScreenWithHomeAsBackStack(activity,
                        SearchSuggestionsFragment.newInstance(false, true), 3,
                        SearchActivity.Companion.newIntent(activity, null, false, true));
			} else { // Login first so we'll have a session and then open the sell tickets listings search screen
				final Intent tabsIntent = new Intent(activity, HomeTabbedActivity.class);
				tabsIntent.setAction("com.zalnevan.LOGIN_REQUEST_THEN_SELL_TICKETS");
				activity.startActivity(tabsIntent);
			}
			return true;
		}

		// sell_page acts only for a logged-in user. A logged-out user falls through to the
		// remaining checks and, if nothing else matches, reaches the home fallback.
		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_OPEN_SELL_PAGE) != null) {
			if(User.getInstance().isLoggedIn()) {
				HomeNavigationManager.openHomeScreenWithTab(activity, 3);
				return true;
			}
		}

		// The null check is redundant with TextUtils.equals, which already returns false for null;
		// only the exact value "sell" matches.
		final String ds = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_DESTINATION);
		if (ds != null && TextUtils.equals(ds, QUERY_PARAM_VAL_SELL)) {
			HomeNavigationManager.openContent(activity, SellFragment.newInstance()); // Start the Sell tab
			return true;
		}

		// Landing links start the home activity with LandingActivity above it. The landing type is
		// 1 for venues, 0 for artists, teams and performers, 3 for categories and 2 for groupings.
		// An id that is empty or only whitespace skips the branch and moves on to the next check.
		String venueId = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_VENUE_ID, QUERY_PARAM_VENUE_ID_2);
		if (venueId != null && !venueId.trim().equals("")) {
			// Landing pages raise disclaimer flag 2, event pages flag 1 and the home fallback flag
			// 0.
			if (googlePlayDisclaimerRequired) {
				mGoogleSEMManager.enableRequiredFlag(2);
			}
			activity.startActivities(new Intent[]{new Intent(activity, HomeTabbedActivity.class), LandingActivity.newIntent(activity, 1, venueId)});
			return true;
		}

		String artistId = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_ARTIST_ID, QUERY_PARAM_ARTIST_ID_2);
		if (artistId != null && !artistId.trim().equals("")) {
			if (googlePlayDisclaimerRequired) {
				mGoogleSEMManager.enableRequiredFlag(2);
			}
			activity.startActivities(new Intent[]{new Intent(activity, HomeTabbedActivity.class), LandingActivity.newIntent(activity, 0, artistId)});
			return true;
		}

		String teamId = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_TEAM_ID, QUERY_PARAM_TEAM_ID_2);
		if (teamId != null && !teamId.trim().equals("")) {
			if (googlePlayDisclaimerRequired) {
				mGoogleSEMManager.enableRequiredFlag(2);
			}
			activity.startActivities(new Intent[]{new Intent(activity, HomeTabbedActivity.class), LandingActivity.newIntent(activity, 0, teamId)});
			return true;
		}

		String performerId = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_PERFORMER_ID, QUERY_PARAM_PERFORMER_ID_2);
		if (performerId != null && !performerId.trim().equals("")) {
			if (googlePlayDisclaimerRequired) {
				mGoogleSEMManager.enableRequiredFlag(2);
			}
			activity.startActivities(new Intent[]{new Intent(activity, HomeTabbedActivity.class), LandingActivity.newIntent(activity, 0, performerId)});
			return true;
		}

		String categoryId = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_CATEGORY_ID, QUERY_PARAM_CATEGORY_ID_2);
		if (categoryId != null && !categoryId.trim().equals("")) {
			if (googlePlayDisclaimerRequired) {
				mGoogleSEMManager.enableRequiredFlag(2);
			}
			activity.startActivities(new Intent[]{new Intent(activity, HomeTabbedActivity.class), LandingActivity.newIntent(activity, 3,  categoryId)});
			return true;
		}

		String groupingId = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_GROUPING_ID, QUERY_PARAM_GROUPING_ID_2);
		if (groupingId != null && !groupingId.trim().equals("")) {
			if (googlePlayDisclaimerRequired) {
				mGoogleSEMManager.enableRequiredFlag(2);
			}
			activity.startActivities(new Intent[]{new Intent(activity, HomeTabbedActivity.class), LandingActivity.newIntent(activity, 2, groupingId)});
			return true;
		}

		// Event links collect optional filters; each one falls back to a default when it is
		// missing or malformed.
		final String eventId = DeepLinkHelper.getQueryParameter(data, "event_id", QUERY_PARAM_EVENT_ID_2);
		if (eventId != null && !eventId.trim().equals("")) {

			BigDecimal maxPrice = null;
			int quantity = 0;
			boolean actionable = true;
			boolean comesFromSell = false;
			List<String> zoneList = null;

			try {
				// A missing maxPrice passes null to the BigDecimal constructor, and the resulting
				// exception leaves maxPrice null; "abc" also gives null, while "120.50" gives
				// 120.50.
				maxPrice = new BigDecimal(DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_EVENT_ID_MAX_PRICE));
			} catch (Exception e) {
				maxPrice = null;
			}

			try {
				// A missing or non-numeric quantity gives 0, because Integer.parseInt throws for
				// both null and text such as "two".
				quantity = Integer.parseInt(DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_EVENT_ID_QUANTITY));
			} catch (Exception e) {
				quantity = 0;
			}

			try {
				final String booleanString = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_EVENT_ACTIONABLE);
				// Defaults to true only when the parameter is absent. Boolean.parseBoolean gives
				// true only for "true" in any case, so "yes" or "1" gives false.
				actionable = booleanString != null ? Boolean.parseBoolean(booleanString) : true;
			} catch (Exception e) {
				actionable = true;
			}

			try {

				final String booleanString = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_EVENT_COMES_FROM_SELL);
				comesFromSell = booleanString != null ? Boolean.parseBoolean(booleanString) : false;
			} catch (Exception e) {
				comesFromSell = false;
			}

			// Splits the comma list and drops "any". For example, "101,any,102" gives [101, 102].
			// "any" alone gives an empty list, while no zones parameter leaves the list null.
			String zones = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_EVENT_ID_ZONES);
			try {
				if (zones != null) {
					final String[] zoneNames = zones.split(",");
					zoneList = new ArrayList<String>(zoneNames.length);
					for (String zone : zoneNames) {
						if (!zone.equalsIgnoreCase(DEFAULT_ZONE)) {
							zoneList.add(zone);
						}
					}
				}
			} catch (Exception e) {
				// Keep the zones collected so far
			}

			if (googlePlayDisclaimerRequired) {
				mGoogleSEMManager.enableRequiredFlag(1);
			}
			// The event screen is started on its own, without the home activity beneath it.
			activity.startActivity(EventActivity.newIntent(activity, eventId, quantity, null, maxPrice, zoneList, actionable, comesFromSell, true));
			return true;
		}

		// event_ids has no blank check, so even an empty value opens the search results fragment
		// with that raw string.
		final String eventIds = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_EVENT_IDS, QUERY_PARAM_EVENT_IDS_2);
		if (eventIds != null) {
			openContent(activity, DeepLinkSearchResultsFragment.newInstance(eventIds), 0);
			return true;
		}

		// The genre's node type is fetched asynchronously; the matching landing page opens in the
		// callback, after this method has already returned true.
		final String genreId = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_GENRE_ID, QUERY_PARAM_GENRE_ID_2);
		if (genreId != null && !genreId.trim().equals("")) {
			if (googlePlayDisclaimerRequired) {
				mGoogleSEMManager.enableRequiredFlag(2);
			}
			deepLinkIntoGenre(genreId, activity, fromClick);
			return true;
		}

		String ticketId = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_TICKET_ID, QUERY_PARAM_TICKET_ID_2);
		if (ticketId != null && !ticketId.trim().equals("")) {

			// The ticket number defaults to 0 when it is absent, empty or non-numeric.
			int ticketNumber = 0;
			final String ticketNumberString = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_TICKET_NUMBER);
			try {
				if (!TextUtils.isEmpty(ticketNumberString)) {
					ticketNumber = Integer.parseInt(ticketNumberString);
				}
			} catch (NumberFormatException nfe) {
				// No need to fail because of an error here
			}
			ContextCompat.startActivities(activity, new Intent[]{new Intent(activity, HomeTabbedActivity.class), TicketDetailsActivity.newIntent(activity, ticketId, null, ticketNumber)});
			return true;
		}

		// No blank check is made here. The listing is resolved asynchronously against the user's
		// active listings, and home opens when it isn't found.
		final String listingId = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_LISTING_ID, QUERY_PARAM_LISTING_ID_2);
		if (listingId != null) {
			deepLinkIntoListing(activity, listingId);
			return true;
		}

		// A logged-out user's saleId travels as an extra on the login intent, so the sale can be
		// opened once the login completes.
		final String saleId = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_SALE_ID);
		if (saleId != null && !saleId.trim().equals("")) {

			if (User.getInstance().isLoggedIn()) {
				HomeNavigationManager.openContentFullScreenWithHomeAsBackStack(activity, MySalesFragment.newInstance(saleId), 3, new Intent(activity, ContentDisplayActivity.class));
			} else {
				final Intent tabsIntent = new Intent(activity, HomeTabbedActivity.class);
				tabsIntent.setAction("com.zalnevan.LOGIN_REQUEST_THEN_SALES");
				tabsIntent.putExtra("com.zalnevan.LOGIN_REQUEST_THEN_SALES.saleId", saleId);
				activity.startActivity(tabsIntent);
			}
			return true;
		}

		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_OPEN_MY_SALES) != null) {

			if (User.getInstance().isLoggedIn()) {
				HomeNavigationManager.openContentFullScreenWithHomeAsBackStack(activity, MySalesFragment.newInstance(), 3, new Intent(activity, ContentDisplayActivity.class));
			} else { // Login first so we'll have a session and then open the sales screen
				final Intent tabsIntent = new Intent(activity, HomeTabbedActivity.class);
				tabsIntent.setAction("com.zalnevan.LOGIN_REQUEST_THEN_SALES");
				activity.startActivity(tabsIntent);
			}
			return true;
		}

		final String terms = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_TERMS);
		if (terms != null) {
			openContent(activity, CommonWebViewFragment.newInstance(configDataStore.getLegalTermsUrl(), ""), 0);
			return true;
		}

		// explore only switches the home screen to tab 1.
		final String explore = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_EXPLORE);
		if (explore != null) {
			final Intent tabsIntent = new Intent(activity, HomeTabbedActivity.class);
			tabsIntent.putExtra("displayed_tab", 1);
			activity.startActivity(tabsIntent);
			return true;
		}

		// First starts home on tab 1, then starts a second stack of a home activity with search on
		// top, so the search screen appears above a home activity.
		if (DeepLinkHelper.getQueryParameter(data, QUERY_SEARCH) != null) {
			reportShortcutUsed(activity, data, SHORTCUT_USE_REPORT_SEARCH_TAG);
			final Intent tabsIntent = new Intent(activity, HomeTabbedActivity.class);
			tabsIntent.putExtra("displayed_tab", 1);
			activity.startActivity(tabsIntent);
			activity.startActivities(new Intent[]{
					new Intent(activity, HomeTabbedActivity.class),
					SearchActivity.Companion.newIntent(activity)
			});
			return true;
		}

		// Opens the happening-today results with the home back stack on tab 5.
		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_HAPPENING_TODAY) != null) {
			reportShortcutUsed(activity, data, SHORTCUT_USE_REPORT_HAPPENINGTODAY_TAG);
			openContent(activity, ResultsFragment.newInstance(null, null, false, true), 5);
			return true;
		}

		// The parameter's value names the favorites sub-page. Logged in, the favorites manager
		// opens above home on tab 4; logged out, the sub-page rides along on the login intent.
		final String favoritesPath = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_FAVORITES);
		if (favoritesPath != null) {
			reportShortcutUsed(activity, data, SHORTCUT_USE_REPORT_FAVORITES_TAG);
			if (User.getInstance().isLoggedIn()) {
				final Intent favoritesIntent = new Intent(activity, HomeTabbedActivity.class);
				favoritesIntent.putExtra("displayed_tab", 4);
				final Intent tabsIntent = new Intent(activity, FavoritesManagerActivity.class);
				tabsIntent.putExtra("favorites_sub_page", favoritesPath);
				ContextCompat.startActivities(activity, new Intent[]{
						favoritesIntent,
						tabsIntent
				});
			} else {
				final Intent loginAndOpenIntent = new Intent(activity, HomeTabbedActivity.class);
				loginAndOpenIntent.setAction("com.zalnevan.LOGIN_REQUEST_THEN_FAVORITES");
				loginAndOpenIntent.putExtra("favorites_sub_page", favoritesPath);
				activity.startActivity(loginAndOpenIntent);
			}
			return true;
		}

		// Accepts "order_id" or "orderId"; an id that is only whitespace is skipped by the trim
		// check.
		String orderId = DeepLinkHelper.getQueryParameter(data, "order_id", QUERY_PARAM_ORDER_ID_2);
		if (orderId != null && !TextUtils.isEmpty(orderId.trim())) {
			String lookupParam = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_LOOKUP);
			// Any lookup value other than "lookup", including none, opens the order detail screen
			// above home on tab 2.
			if (!TextUtils.equals(QUERY_PARAM_LOOKUP, lookupParam)) {
				final Intent homeIntent = new Intent(activity, HomeTabbedActivity.class);
				homeIntent.putExtra("displayed_tab", 2);
				Intent intent = OrderDetailActivity.newIntent(activity, orderId);
				if (User.getInstance().isLoggedIn()) {
					ContextCompat.startActivities(activity, new Intent[]{homeIntent, intent});
				} else {
					// For logged-out users, putExtras(Intent) copies the order detail intent's
					// extras onto the login intent, so the home activity has the order id to open
					// after login.
					homeIntent.setAction("com.zalnevan.LOGIN_REQUEST_THEN_ORDER_DETAIL");
					homeIntent.putExtras(intent);
					activity.startActivity(homeIntent);
				}
			} else {
				// The lookup path hands the order id and the code parameter to the home activity's
				// order lookup; the code may be null when the link omits it.
				Intent intent = new Intent(activity, HomeTabbedActivity.class);
				intent.setAction("com.zalnevan.ORDER_LOOKUP");
				intent.putExtra("displayed_tab", 2);
				intent.putExtra("com.zalnevan.PARAM_ORDER_LOOKUP_CODE.code", DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_ORDER_LOOKUP_CODE));
				intent.putExtra("com.zalnevan.ORDER_DETAIL_ORDER_ID.order.id", orderId);
				activity.startActivity(intent);
			}
			return true;
		}

		// The page parameter is 1-based and SubCategoriesFragment takes a 0-based index. For
		// example, "3" becomes index 2, and "x" fails to parse, stays page 1 and becomes index 0.
		// An empty value skips the branch.
		String sportsCategoryPage = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_CATEGORY_SPORTS);

		if (!TextUtils.isEmpty(sportsCategoryPage)) {
			// Default to first page
			int pageNumber = 1;

			try {
				pageNumber = Integer.parseInt(sportsCategoryPage);
			} catch (Exception ex) {
				// In case of parsing failure, default to page number 1
			}


			// The current activity's title is passed to the fragment; getTitle() must not be null
			// here, because toString is called on it.
			SubCategoriesFragment fragment = SubCategoriesFragment.newInstance(SubCategoriesFragment.SubCategoryKey.SPORTS, pageNumber - 1, activity.getTitle().toString());
			openContent(activity, fragment, 1);
			return true;

		}
		// Same page handling as sports, using the theater and comedy key.
		String theaterCategoryPage = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_CATEGORY_THEATER);

		if (!TextUtils.isEmpty(theaterCategoryPage)) {
			// Default to first page
			int pageNumber = 1;

			try {
				pageNumber = Integer.parseInt(theaterCategoryPage);
			} catch (Exception ex) {
				// In case of parsing failure, default to page number 1
			}


			SubCategoriesFragment fragment = SubCategoriesFragment.newInstance(SubCategoriesFragment.SubCategoryKey.THEATER_COMEDY, pageNumber - 1, activity.getTitle().toString());
			openContent(activity, fragment, 1);
			return true;

		}

		// Same page handling as sports, using the concerts key.
		String musicCategoryPage = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_CATEGORY_MUSIC);

		if (!TextUtils.isEmpty(musicCategoryPage)) {
			// Default to first page
			int pageNumber = 1;

			try {
				pageNumber = Integer.parseInt(musicCategoryPage);
			} catch (Exception ex) {
				// In case of parsing failure, default to page number 1
			}

			SubCategoriesFragment fragment = SubCategoriesFragment.newInstance(SubCategoriesFragment.SubCategoryKey.CONCERTS, pageNumber - 1, activity.getTitle().toString());
			openContent(activity, fragment, 1);
			return true;
		}

        // Only "user_agreement" and "privacy_policy", compared case-insensitively, open a
        // document. Any other non-empty value falls through to the account check.
        String openDocument = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_OPEN_DOCUMENT);

        if (!TextUtils.isEmpty(openDocument)) {
            if (DOCUMENT_USER_AGREEMENT.equalsIgnoreCase(openDocument)) {
                openContent(activity, CommonWebViewFragment.newInstance(activity.getResources()
                        .getString(com.zalnevan.accountentry.R.string.account_entry_user_agreement_url), ""), 0);
                return true;
            }

            if (DOCUMENT_PRIVACY_POLICY.equalsIgnoreCase(openDocument)) {
                openContent(activity, CommonWebViewFragment.newInstance(activity.getResources()
                        .getString(com.zalnevan.accountentry.R.string.account_entry_privacy_policy_url), ""), 0);
                return true;
            }
        }

		final String accountPath = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_OPEN_ACCOUNT);
		if (accountPath != null) {
		    // Tests the original uri, not the converted one, for being an app link. A
		    // reset-password link therefore opens the original web address in WebViewActivity
		    // above home; every other account link opens home on tab 4.
		    if (AppLinksHelper.isAppLinkUrl(uri) &&
                    DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_RESET_PASSWORD) != null) {
                final Intent tabsIntent = new Intent(activity, HomeTabbedActivity.class);
                final Intent webViewIntent = WebViewActivity.newIntent(activity, uri);
                activity.startActivities(new Intent[]{tabsIntent, webViewIntent});
            }
            else {
                HomeNavigationManager.openHomeScreenWithTab(activity, 4);
            }
			return true;
		}

		// Open the promos page
		final String promos = DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_OPEN_PROMOS);
		if (promos != null) {
		    if(User.getInstance().isLoggedIn()) {
                openContent(activity, DiscountListFragment.Companion.newInstance(), 4);
            }else{
                openContent(activity, AboutFragment.newInstance(), 4);
            }
			return true;
		}

		// cart_page only switches the home screen to tab 6.
		String cartPage = DeepLinkHelper.getQueryParameter(data, QUERY_CART_PAGE);
		if (cartPage != null) {
			Intent tabsIntent = new Intent(activity, HomeTabbedActivity.class);
			tabsIntent.putExtra("displayed_tab", 6);
			activity.startActivity(tabsIntent);
			return true;
		}

		// Each site-page parameter opens Settings with home on tab 4, then shows the configured
		// URL in a custom tab above it.
		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_CONTACT_US) != null) {
			openSettingsFragment(activity, configDataStore.getContactUsUrl());
			return true;
		}

		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_ABOUT_US) != null) {
			openSettingsFragment(activity, configDataStore.getAboutUsUrl());
			return true;
		}

		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_CAREERS) != null) {
			openSettingsFragment(activity, configDataStore.getCareersUrl());
			return true;
		}

		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_AFFILIATES) != null) {
			openSettingsFragment(activity, configDataStore.getAffiliatesUrl());
			return true;
		}

		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_PARTNERS) != null) {
			openSettingsFragment(activity, configDataStore.getPartnersUrl());
			return true;
		}

		if (DeepLinkHelper.getQueryParameter(data, QUERY_PARAM_LEGAL) != null) {
			openSettingsFragment(activity, configDataStore.getLegalTermsUrl());
			return true;
		}

		// No known parameter matched: fall back to the home screen
		if (googlePlayDisclaimerRequired) {
			mGoogleSEMManager.enableRequiredFlag(0);
		}

		activity.startActivity(new Intent(activity, HomeTabbedActivity.class));
		return false;
	}

	/**
	 * Maps the type string of a genre node to the landing route used by deepLinkIntoGenre.
	 */
	enum Node {
		PERFORMER("Performer"),
		GROUPING("Grouping"),
		CATEGORY("Category");

		final String value;

		Node(String value) {
			this.value = value;
		}

		/**
		 * Matching is case-insensitive, so "PERFORMER" maps to PERFORMER. Any other string gives
		 * null; performerType must be non-null, because equalsIgnoreCase is called on it.
		 */
		public static Node getNode(String performerType) {
			if (performerType.equalsIgnoreCase(PERFORMER.getValue())) {
				return PERFORMER;
			} else if (performerType.equalsIgnoreCase(GROUPING.getValue())) {
				return GROUPING;
			} else if (performerType.equalsIgnoreCase(CATEGORY.getValue())) {
				return CATEGORY;
			} else {
				return null;
			}
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Hands the file URI to the home activity with read permission granted. setFlags replaces any
	 * flags already on the intent, and the current activity is finished before the start.
	 */
	@Override
	public void openFile(Uri data, final ZalneVanActivity activity) {
		final Intent intent = new Intent(activity, HomeTabbedActivity.class);
		intent.setData(data);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.finish();
		activity.startActivity(intent);
	}

	/**
	 * Only the first genre node in the response is used: its id becomes the landing id and its
	 * type picks landing type 0, 2 or 3, the same values the performer, grouping and category
	 * links use.
	 */
	private static void deepLinkIntoGenre(final String genreId, final ZalneVanActivity activity, boolean isFromDeepLink) {

		NodeTypeServices.getTypeByGenreId(activity, genreId, new SHApiResponseListener<GetTypeByGenreIdResp>() {
			@Override
			public void onSuccess(GetTypeByGenreIdResp response) {
				// A null response, a null node list or an empty node list finishes the activity
				// without navigating anywhere.
				if (response != null && response.getGenreNodes() != null && !response.getGenreNodes().isEmpty()) {
					final String performerId = String.valueOf(response.getGenreNodes().get(0).getId());
					final Node node = Node.getNode(response.getGenreNodes().get(0).getType());
					// An unrecognized node type also just finishes the activity.
					if (node == null) {
						activity.finish();
						return;
					}
					switch (node) {
					case PERFORMER:
						activity.startActivities(new Intent[]{new Intent(activity, HomeTabbedActivity.class), LandingActivity.newIntent(activity, 0, performerId)});
						break;
					case GROUPING:
						activity.startActivities(new Intent[]{new Intent(activity, HomeTabbedActivity.class), LandingActivity.newIntent(activity, 2, performerId)});
						break;
					case CATEGORY:
						activity.startActivities(new Intent[]{new Intent(activity, HomeTabbedActivity.class), LandingActivity.newIntent(activity, 3, performerId)});
						break;
					}
				} else {
					activity.finish();
				}
			}

			@Override
			public void onFailure(SHApiErrorResponse response) {
				// On a backend error, a dialog asks the user to try later, and its OK button
				// finishes the activity.
				new ZalneVanAlertDialog.Builder(activity)
						.message(activity.getResources().getString(com.zalnevan.core.R.string.global_backend_error_try_later))
						.positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> activity.finish())
						.show();
			}
		});
	}

	/**
	 * Fetches the user's active seller listings and searches them linearly for the given id.
	 */
	private static void deepLinkIntoListing(final ZalneVanActivity activity, final String listingId) {
		SellerListingServices.getSellerListings(activity, new SHApiResponseListener<GetSellerListingsResp>() {

			@Override
			public void onSuccess(GetSellerListingsResp response) {
				SellerListing sellerListing = null;
				// A null listings list is treated like no match and leads to the home fallback
				// below.
				if (response.getListings() != null) {
					for (SellerListing listing : response.getListings()) {
						if (TextUtils.equals(listing.getListingId(), listingId)) {
							sellerListing = listing;
							break;
						}
					}
				}

				// A match opens the listing detail with ACTIVE status; no match, or a failed
				// request, opens the home activity instead.
				if (sellerListing != null) {
					final Intent listingIntent = new Intent(activity, ListingDetailActivity.class);
					listingIntent.putExtra("SELLER_LISTING_PARAM", sellerListing);
					listingIntent.putExtra("SELLER_LISTING_STATUS_PARAM", SellerListingStatus.ACTIVE);
					activity.startActivity(listingIntent);
				} else {
					activity.startActivity(new Intent(activity, HomeTabbedActivity.class));
				}

			}

			@Override
			public void onFailure(SHApiErrorResponse response) {
				activity.startActivity(new Intent(activity, HomeTabbedActivity.class));
			}
		}, SellerListingStatus.ACTIVE);
	}

	private static Uri lowerCaseUri(Uri normalizedUrl) {
		return normalizedUrl
				.buildUpon()
				.path(normalizedUrl.getPath() != null ? normalizedUrl.getPath().toLowerCase(Locale.getDefault()) : null)
				.authority(normalizedUrl.getAuthority() != null ? normalizedUrl.getAuthority().toLowerCase(Locale.getDefault()) : null)
				.encodedQuery(normalizedUrl.getQuery() != null ? normalizedUrl.getQuery().toLowerCase(Locale.getDefault()) : null)
				.build();
	}

	private static Uri normalize(Uri data) {
		if (!AppLinksHelper.isAppLinkUrl(data) && !TextUtils.equals(data.getScheme(), "zalnevan")) {
			return Uri.parse("zalnevan://" + data.toString());
		} else {
			return data;
		}
	}

	private static void openContent(Activity activity, ZalneVanFragment zalneVanFragment, int destinationTabEnum) {
		// A tab greater than 0 shows the fragment full screen with the home screen on that tab as
		// the back stack; 0 or a negative value shows it full screen without a home back stack.
		if (destinationTabEnum > 0) {
			HomeNavigationManager.openContentFullScreenWithHomeAsBackStack(activity, zalneVanFragment, destinationTabEnum, new Intent(activity, ContentDisplayActivity.class));
		} else {
			HomeNavigationManager.openContentFullScreen(activity, zalneVanFragment);
		}
	}

	private void openSettingsFragment(ZalneVanActivity activity, String path) {
		// Settings is opened first, so closing the custom tab returns to Settings. WebviewFallback
		// is passed as the fallback handler for showing the URL.
		openContent(activity, SettingsFragment.newInstance(), 4);
		CustomTabActivityHelper.openCustomTab(activity, CustomTabActivityHelper.buildStandardZalneVanCustomTab(activity), Uri.parse(path), new WebviewFallback());
	}

	/**
	 * Reports the shortcut use to the system when the deep link came from a shortcut.
	 */
	private static boolean reportShortcutUsed(final Activity activity, final Uri uri, final String reportTag) {
		// ShortcutManager was added in API level 25, so older devices skip the report. Only links
		// that carry the shortcut parameter count.
		final boolean shouldReport = CompatibilityUtils.isCompatible(25) && DeepLinkHelper.getQueryParameter(uri, FROM_SHORTCUT) != null;
		if (shouldReport) {
			activity.getSystemService(ShortcutManager.class).reportShortcutUsed(reportTag);
		}
		return shouldReport;
	}

	private void setSemParameters(Uri normalizedUri) {
		// The gcid, tdu id and value-messaging values are all taken from the normalized URI before
		// lowercasing and passed to tracking together.
		String gcId = mGoogleSEMManager.getGcIdValue(normalizedUri);
		String tduId = mGoogleSEMManager.getTduIdValue(normalizedUri);
		String vm = mGoogleSEMManager.getValueMessagingValue(normalizedUri);
		zalneVanTrackManager.setSemParameters(gcId, tduId, vm);
	}

	private void setUtmParameters(Uri normalizedUri) {
		// Each UTM value is looked up under its uppercase and lowercase names, ignoring case;
		// values that are missing are passed on as returned by DeepLinkHelper.
		String utmMedium = DeepLinkHelper.getQueryParameterIgnoringCase(normalizedUri, QUERY_PARAM_UTM_MEDIUM, QUERY_PARAM_UTM_MEDIUM_LOWERCASE);
		String utmSource = DeepLinkHelper.getQueryParameterIgnoringCase(normalizedUri, QUERY_PARAM_UTM_SOURCE, QUERY_PARAM_UTM_SOURCE_LOWERCASE);
		String utmCampaign = DeepLinkHelper.getQueryParameterIgnoringCase(normalizedUri, QUERY_PARAM_UTM_CAMPAIGN, QUERY_PARAM_UTM_CAMPAIGN_LOWERCASE);
		zalneVanTrackManager.setUtmParameters(utmSource, utmMedium, utmCampaign);
	}
}
