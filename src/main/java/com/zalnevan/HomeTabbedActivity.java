/*
 * Hosts the app's main screen: a bottom navigation bar whose item selection swaps one fragment per
 * tab into the main content frame, plus a cart bar that slides in on the Home and Explore tabs and
 * out on the others. Incoming intents are read in onCreate and onNewIntent and routed to one of
 * three paths: an update prompt, a PDF sell flow for a data URI, or a login-gated follow-up action
 * plus a tab switch. Broadcast receivers registered in onResume and removed in onPause handle
 * token expiry, ticket loads and new notifications. Activity and permission results are re-posted
 * on RxBus so other listeners can react to them.
 */
package com.zalnevan;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.koin.java.KoinJavaComponent;
import org.koin.android.compat.ViewModelCompat;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalnevan.accountentry.ZalneVanUserManager;
import com.zalnevan.architecture.NetworkDataBridge;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.eventbus.ActivityResultEvent;
import com.zalnevan.architecture.eventbus.PermissionRequestResultEvent;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.checkout.cart.view.CartBottomBarFragment;
import com.zalnevan.checkout.utils.PermissionUtils;
import com.zalnevan.cookiesconsent.view.CookiesConsentActivity;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.localization.models.SHHome;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.explore.ExploreFragmentV2;
import com.zalnevan.favorites.FavoritesManagerActivity;
import com.zalnevan.feature.login.view.LoginHelper;
import com.zalnevan.feature.login.view.log.FlowType;
import com.zalnevan.feature.orderlookup.view.OrderLookupFragmentKt;
import com.zalnevan.home.HomeFragment;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.home.WhatsNewDialogFragment;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.mytickets.fragments.MyTicketsFragment;
import com.zalnevan.mytickets.fragments.MyTicketsRootFragment;
import com.zalnevan.mytickets.sell.MySalesFragment;
import com.zalnevan.orders.persistentdata.OrdersPrefs;
import com.zalnevan.orders.util.RatingsUtils;
import com.zalnevan.orders.views.OrderDetailActivity;
import com.zalnevan.profile.fragments.ProfileRootFragment;
import com.zalnevan.search.SearchSuggestionsFragment;
import com.zalnevan.sell.fragments.SellRootFragment;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.sell.pdfupload.ListingCache;
import com.zalnevan.sell.pdfupload.PDFUploadActivity;
import com.zalnevan.sell.views.ListingsFragment;
import com.zalnevan.sell.views.main.ListingDetailActivity;
import com.zalnevan.sell.views.main.ListingOverviewActivity;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import kotlin.Unit;

public class HomeTabbedActivity extends ZalneVanActivity {
    /**
     * Intent extra holding the sale id that the LOGIN_THEN_SALES action opens after sign-in.
     */
    public static final String PARAM_LOGIN_THEN_SALES_SALE_ID =
            "com.zalnevan.LOGIN_REQUEST_THEN_SALES.saleId";
    public static final String INTENT_ACTION_LOGIN_THEN_ORDERS_REQUEST =
            "com.zalnevan.LOGIN_REQUEST_THEN_ORDERS";
    public static final String INTENT_ACTION_LOGIN_THEN_ACTIVE_LISTINGS_REQUEST =
            "com.zalnevan.LOGIN_REQUEST_THEN_ACTIVE_LISTINGS";
    public static final String INTENT_ACTION_LOGIN_THEN_FAVORITES_REQUEST =
            "com.zalnevan.LOGIN_REQUEST_THEN_FAVORITES";
    public static final String INTENT_ACTION_LOGIN_THEN_SELL_TICKETS =
            "com.zalnevan.LOGIN_REQUEST_THEN_SELL_TICKETS";
    public static final String INTENT_ACTION_LOGIN_THEN_ORDER_DETAIL_REQUEST =
            "com.zalnevan.LOGIN_REQUEST_THEN_ORDER_DETAIL";
    public static final String INTENT_ACTION_LOGIN_THEN_SALES =
            "com.zalnevan.LOGIN_REQUEST_THEN_SALES";
    /**
     * Extra read by the ORDER_LOOKUP action and passed to the lookup dialog; null becomes an empty
     * string.
     */
    public static final String PARAM_ORDER_LOOKUP_CODE =
            "com.zalnevan.PARAM_ORDER_LOOKUP_CODE.code";
    public static final String PARAM_ORDER_DETAIL_ORDER_ID =
            "com.zalnevan.ORDER_DETAIL_ORDER_ID.order.id";

    public static final String INTENT_ACTION_ORDER_LOOKUP =
            "com.zalnevan.ORDER_LOOKUP";

    /**
     * Tab positions. HOME through PROFILE must match the order of the items in the bottom
     * navigation menu, because the menu is also read by index, as getItem(TICKETS_FRAGMENT) does
     * in onCreate.
     */
    public static final int HOME_FRAGMENT = 0;
    public static final int EXPLORE_FRAGMENT = 1;

    public static final int TICKETS_FRAGMENT = 2;
    public static final int SELL_FRAGMENT = 3;
    public static final int PROFILE_FRAGMENT = 4;
    /**
     * HomePagerAdapter has no case for positions 5 and 6, so moving to either of them selects the
     * Home tab.
     */
    public static final int RESULTS_FRAGMENT_DEEP_LINK = 5;
    public static final int CART_FRAGMENT = 6;

    /**
     * Position of the tab chosen by the latest selection; the token-expiry receiver and the cart
     * bar logic both read it.
     */
    private int currentTabPos = HOME_FRAGMENT;
    /**
     * Position that was selected before the current selection, so the cart bar can tell when a
     * switch crosses the Explore/other boundary; it is updated after each selection is handled.
     */
    private int unSelectedPos = HOME_FRAGMENT;

    /**
     * Section index handed to ProfileRootFragment when that fragment is created, then reset to -1
     * so it applies to one creation only; onPause also resets it.
     */
    private int mDefaultProfileFragmentPos = -1;

    private BottomNavigationView mNavigationTabLayout;
    private HomePagerAdapter mHomeContentAdapter;
    private final PreferenceManager preferenceManager = KoinJavaComponent.get(PreferenceManager.class);
    private final ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);
    private HomeTabbedViewModel homeTabbedViewModel;
    private View cartBottomBarView;

    /**
     * Read once in onCreate before the first onResume, so registerBroadcastReceiver and
     * unregisterReceivers see the same value and stay paired.
     */
    private boolean inboxKillSwitch;

    /**
     * Int extra naming the tab to show; intents without it fall back to HOME_FRAGMENT.
     */
    public static final String DISPLAYED_TAB_EXTRA = "displayed_tab";

    //Inner Classes
    private class HomePagerAdapter {

        /**
         * Builds a new fragment for the item id, or returns null for an id it does not know. The
         * profile case consumes mDefaultProfileFragmentPos.
         */
        private Fragment getItem(int itemId) {
            ZalneVanFragment fragment = null;
            if (itemId == R.id.action_home) {
                fragment = new HomeFragment();
            } else if (itemId == R.id.action_explore) {
                // Explore tab
                fragment = ExploreFragmentV2.newInstance();
            } else if (itemId == R.id.action_my_tickets) {
                // My Tickets tab
                fragment = MyTicketsRootFragment.newInstance();
            } else if (itemId == R.id.action_sell) {
                // Sell tab
                fragment = SellRootFragment.newInstance();
            } else if (itemId == R.id.action_profile) {
                // Profile tab
                fragment = ProfileRootFragment.newInstance(mDefaultProfileFragmentPos);
                mDefaultProfileFragmentPos = -1;
            }
            return fragment;
        }

        /**
         * Ids that match no tab map to HOME_FRAGMENT.
         */
        private int getItemPosition(int itemId) {
            if (itemId == R.id.action_explore) {
                return EXPLORE_FRAGMENT;
            }
            if (itemId == R.id.action_my_tickets) {
                return TICKETS_FRAGMENT;
            }
            if (itemId == R.id.action_sell) {
                return SELL_FRAGMENT;
            }
            if (itemId == R.id.action_profile) {
                return PROFILE_FRAGMENT;
            }
            return HOME_FRAGMENT;
        }

        /**
         * Inverse of getItemPosition; any position without a case, such as
         * RESULTS_FRAGMENT_DEEP_LINK, returns the Home item id.
         */
        private int getItemIdFromPosition(int position) {
            switch (position) {
                case EXPLORE_FRAGMENT: {
                    return R.id.action_explore;
                }
                case TICKETS_FRAGMENT: {
                    return R.id.action_my_tickets;
                }
                case SELL_FRAGMENT: {
                    return R.id.action_sell;
                }
                case PROFILE_FRAGMENT: {
                    return R.id.action_profile;
                }
            }
            return R.id.action_home;
        }

        /**
         * Uses each fragment class's simple name as its tag, so the selection listener can detect
         * a fragment already in the frame. Unknown ids give a null tag.
         */
        private String getItemTag(int itemId) {
            String itemTag = null;

            if (itemId == R.id.action_home) {
                itemTag = HomeFragment.class.getSimpleName();
            } else if (itemId == R.id.action_explore) {
                itemTag = ExploreFragmentV2.class.getSimpleName();
            } else if (itemId == R.id.action_my_tickets) {
                itemTag = MyTicketsRootFragment.class.getSimpleName();
            } else if (itemId == R.id.action_sell) {
                itemTag = SellRootFragment.class.getSimpleName();
            } else if (itemId == R.id.action_profile) {
                itemTag = ProfileRootFragment.class.getSimpleName();
            }

            return itemTag;
        }
    }

    /**
     * On a token-expiry broadcast, ends the user session. The login dialog is shown only while
     * Home or Explore is current; the progress dialog is dismissed and the session is logged out
     * on every tab. The login callback does nothing beyond returning.
     */
    private final BroadcastReceiver mOnRedirectForTokenExpiration = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            int currentTab = currentTabPos;
            if ((currentTab != TICKETS_FRAGMENT) && (currentTab != SELL_FRAGMENT)
                    && (currentTab != PROFILE_FRAGMENT)) {
                LoginHelper.showLoginDialog(fragmentManager, errorReporter, () -> {
                        return Unit.INSTANCE;
                });
            }
            ZalneVanProgressDialog.getInstance().dismissDialog();
            ZalneVanUserManager.getInstance().logOutCurrentUserSession();
        }
    };

    /**
     * Local broadcast for loaded tickets; asks the view model to recheck pending actions, which
     * feeds the My Tickets icon observer set up in onCreate.
     */
    private final BroadcastReceiver onNewTicketsLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            homeTabbedViewModel.checkForOrdersWithPendingActions();
        }
    };

    /**
     * Local broadcast that refreshes the profile icon dot; it is registered only while the inbox
     * kill switch is off.
     */
    private final BroadcastReceiver mGotNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            checkForNotifications();
        }
    };

    // ===================================================================
    //                              Inherited
    // ===================================================================

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is fetched before setupContent so the observer below can be attached
        // right after the views exist.
        homeTabbedViewModel = ViewModelCompat.getViewModel(this, HomeTabbedViewModel.class);
        setContentView(R.layout.home_tabbed);
        cartBottomBarView = findViewById(R.id.cart_bottom_bar_fragment);
        // setupContent must run before the observer, because the observer reads
        // mNavigationTabLayout from the first emitted value on.
        setupContent();
        homeTabbedViewModel.getHasOrdersWithPendingActions().observe(this, hasPendingActions -> {
            // Reads the menu by index, so TICKETS_FRAGMENT (2) must be the My Tickets item's menu
            // order.
            MenuItem myTicketsItem = mNavigationTabLayout.getMenu().getItem(TICKETS_FRAGMENT);
            // clear the tint before setting the icon
            myTicketsItem.setIconTintList(null);
            if (hasPendingActions) {
                myTicketsItem.setIcon(R.drawable.tab_my_tickets_icon_selector_with_notification);
            } else {
                myTicketsItem.setIcon(R.drawable.tab_my_tickets_icon_selector);
            }
        });
        // The consent screen starts on top of this activity; the rest of onCreate still runs.
        if (homeTabbedViewModel.getShouldShowCookieConsent()) {
            startActivity(new Intent(this, CookiesConsentActivity.class));
        }
        // Runs before the prompt check below, so an event that has just passed sets the review
        // flag and the prompt can appear in this same launch.
        checkForPastEventTicket();
        SHHome.SHHomeUpdateMessagePopup updateMessagePopup = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHHome().getUpdateMessagePopup();
        // The What's New dialog needs the popup's app version to equal this literal and that
        // version not to be recorded as last displayed. It is then shown if a previous version has
        // run, or, on a fresh install, only when the popup is not limited to upgrades. When it is
        // not shown, a pending review prompt can appear instead, so at most one of the two is
        // shown.
        if (updateMessagePopup.getAppVersion().equals("62.2.2")
                && !preferenceManager.getWhatsNewLastVersionDisplayed().equals("62.2.2")
                && (preferenceManager.hasRunPreviousVersion("62.2.2")
                    || (!preferenceManager.hasRunPreviousVersion("62.2.2") && !updateMessagePopup.isShowAfterUpgradeOnly()))) {
            showWhatsNew();
        } else if (OrdersPrefs.isToBePromptedForReview()) {
            RatingsUtils.showReviewPrompt(this);
        }
        // The kill switch must be read before processIntent and the first onResume, since both
        // receiver registration and the profile icon depend on it.
        preferenceManager.setHasExperiencedOnboarding();
        // Show inbox tab dot if the notifs kill switch is off and user has unread messages
        inboxKillSwitch = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch().isKillInbox();
        // check for login requests
        processIntent(getIntent());
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so the request is limited
        // to those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkNotificationPermission();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one, then handles it
        // like the launch intent.
        setIntent(intent);
        processIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDefaultProfileFragmentPos = -1;
        // Receivers exist only between onResume and onPause; unregistering here mirrors
        // registerBroadcastReceiver in onResume.
        unregisterReceivers();
        NetworkDataBridge.pauseTimer("HOME_SCREEN_LOADING_TIME");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 4004 closes this activity with RESULT_OK. The result is still
        // posted on RxBus below, as every result is.
        if (requestCode == 4004) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
        // Re-posts every result on RxBus so listeners outside this activity can handle results for
        // requests they started.
        RxBus.getInstance().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 400 is the one used by checkNotificationPermission. A denial is stored so
        // canAskMediaPermission blocks later requests, and a grant clears the flag.
        if (requestCode == 400) {
            boolean allPermissionsGranted = PermissionUtils.areAllPermissionsGranted(grantResults);
            if (allPermissionsGranted) {
                preferenceManager.setPostNotificationPermissionAlwaysDenied(false);
            } else {
                preferenceManager.setPostNotificationPermissionAlwaysDenied(true);
            }
        }
        // Every permission result, including code 400, is forwarded on RxBus.
        RxBus.getInstance().post(new PermissionRequestResultEvent(requestCode, permissions, grantResults));
    }

    /**
     * Returns false once the stored notification-permission denial flag is set, so the request in
     * checkNotificationPermission is skipped from then on.
     */
    private boolean canAskMediaPermission() {
        boolean result = true;
        boolean alwaysDenied = preferenceManager.getPostNotificationPermissionAlwaysDenied();
        if (alwaysDenied) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkDataBridge.resumeTimer("HOME_SCREEN_LOADING_TIME");
        // Refreshes the profile dot on each resume, since notifications may have arrived while
        // receivers were unregistered.
        checkForNotifications();
        registerBroadcastReceiver();
    }

    /**
     * Shows the plain profile icon when there are no notifications or the inbox kill switch is on;
     * otherwise it shows the icon with a dot.
     */
    private void checkForNotifications() {
        if (!preferenceManager.hasNotifications() || inboxKillSwitch) {
            // set default profile icon if user doesn't have unread messages or kill switch is on
            mNavigationTabLayout.getMenu().findItem(R.id.action_profile).setIcon(R.drawable.tab_profile_icon_selector);
        } else {
            mNavigationTabLayout.getMenu().findItem(R.id.action_profile).setIcon(R.drawable.tab_profile_icon_selector_dot);
        }
    }

    /**
     * When the earliest stored event is in the past, clears it and flags a review prompt, so the
     * prompt is queued once per passed event.
     */
    private void checkForPastEventTicket() {
        if (OrdersPrefs.isEarliestEventPast()) {
            OrdersPrefs.clearEarliestEventAt();
            OrdersPrefs.setToBePromptedForReview("post event");
        }
    }

    /**
     * Each recognised action opens the login dialog with a callback that runs the follow-up
     * navigation after sign-in. A null or unknown action does nothing here; checkSetTabRequest
     * still runs afterwards.
     */
    private void checkLoginRequest(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(HomeTabbedActivity.INTENT_ACTION_LOGIN_THEN_ORDERS_REQUEST)) {
                LoginHelper.showLoginDialog(getSupportFragmentManager(), () -> {
                    HomeNavigationManager.openContentFullScreen(HomeTabbedActivity.this,
                            MyTicketsFragment.newInstance());
                    return Unit.INSTANCE;
                });
            } else if (action.equals(HomeTabbedActivity.INTENT_ACTION_LOGIN_THEN_ACTIVE_LISTINGS_REQUEST)) {
                LoginHelper.showLoginDialog(getSupportFragmentManager(), errorReporter,() -> {
                        HomeNavigationManager.openContentFullScreen(HomeTabbedActivity.this,
                                ListingsFragment.newInstance(SellerListingStatus.ACTIVE));
                    return Unit.INSTANCE;
                });
            } else if (action.equals(HomeTabbedActivity.INTENT_ACTION_LOGIN_THEN_FAVORITES_REQUEST)) {
                // The favorites intent and its copied extras are built before the dialog opens, so
                // the callback only has to start it.
                final Intent favoritesIntent = new Intent(HomeTabbedActivity.this,
                        FavoritesManagerActivity.class);
                favoritesIntent.putExtras(intent.getExtras());
                LoginHelper.showLoginDialog(getSupportFragmentManager(), errorReporter, FlowType.FAVORITED,() -> {
                        // this will be invoked when user signs in
                        startActivity(favoritesIntent);
                    return Unit.INSTANCE;
                });
            } else if (action.equals(INTENT_ACTION_LOGIN_THEN_SELL_TICKETS)) {
                LoginHelper.showLoginDialog(getSupportFragmentManager(), errorReporter, FlowType.FAVORITED,() -> {
                    HomeNavigationManager.openContentFullScreen(HomeTabbedActivity.this, 
                            SearchSuggestionsFragment.newInstance(false, true));
                    return Unit.INSTANCE;
                });
            } else if (action.equals(INTENT_ACTION_ORDER_LOOKUP)) {
                String orderEmail = intent.getStringExtra(PARAM_ORDER_LOOKUP_CODE);
                final FragmentManager fragmentManager = getSupportFragmentManager();
                OrderLookupFragmentKt.showOrderLookupDialog(
                    fragmentManager,
                    orderEmail == null ? "" : orderEmail,
                        () -> {
                        // The callback can fire after the activity is destroyed, and starting an
                        // activity from it then is skipped.
                        if (isDestroyed()) {
                            return Unit.INSTANCE;
                        }
                        // The order id is read from the captured intent when the callback runs,
                        // not when the dialog opens.
                        String orderId = intent.getStringExtra(PARAM_ORDER_DETAIL_ORDER_ID);
                        Intent orderDetailIntent = OrderDetailActivity.newIntent(HomeTabbedActivity.this,
                                orderId == null ? "" : orderId);
                        startActivity(orderDetailIntent);
                        return Unit.INSTANCE;
                    }
                );
            } else if (action.equals(INTENT_ACTION_LOGIN_THEN_ORDER_DETAIL_REQUEST)) {
                // Extras are copied to the order detail intent before the dialog opens; the
                // callback only starts it.
                final Intent orderDetailIntent = new Intent(HomeTabbedActivity.this,
                        OrderDetailActivity.class);
                orderDetailIntent.putExtras(intent.getExtras());
                LoginHelper.showLoginDialog(getSupportFragmentManager(), errorReporter,() -> {
                        startActivity(orderDetailIntent);
                    return Unit.INSTANCE;
                });
            } else if (action.equals(INTENT_ACTION_LOGIN_THEN_SALES)) {
                LoginHelper.showLoginDialog(getSupportFragmentManager(), errorReporter,() -> {
                    String saleId = intent.getStringExtra(HomeTabbedActivity.PARAM_LOGIN_THEN_SALES_SALE_ID);
                    // A null or empty sale id opens the general sales list; otherwise it opens the
                    // list for that sale.
                    HomeNavigationManager.openContentFullScreen(HomeTabbedActivity.this,
                            TextUtils.isEmpty(saleId) ? MySalesFragment.newInstance() :
                                    MySalesFragment.newInstance(saleId));
                    return Unit.INSTANCE;
                });
            }
        }
    }

    /**
     * Requests POST_NOTIFICATIONS with request code 400 when it is not granted and no earlier
     * denial is stored. The answer comes back in onRequestPermissionsResult.
     */
    private void checkNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (canAskMediaPermission()) {
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.POST_NOTIFICATIONS},
                        400
                );
            }
        }
    }

    private void checkSetTabRequest(Intent intent) {
        // Every intent without the extra moves to Home, so a routed intent also resets the visible
        // tab.
        int tabPosition = intent.getIntExtra(DISPLAYED_TAB_EXTRA, HOME_FRAGMENT);
        moveToTab(tabPosition);
    }

    /**
     * Branches are exclusive and checked in priority order: the update-app flag, then a data URI
     * for the sell flow, then login actions plus the tab request. An intent carrying a URI
     * therefore never reaches checkLoginRequest.
     */
    private void processIntent(Intent intent) {

        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if ((extras != null) && (extras.getBoolean(SHOULD_SHOW_UPDATE_APP))) {
            showUpdateAppDialog();
        } else if (intent.getData() != null) {
            // Clearing the data afterwards means a later processIntent on the same intent object
            // skips the sell flow and falls through to the login and tab checks.
            handleSellFlow(intent.getData());
            // make sure to only read it once by removing the uri from data
            intent.setData(null);
        } else {
            checkLoginRequest(intent);
            checkSetTabRequest(intent);
        }
    }

    /**
     * Chooses by ListingCache state. A cached event goes to the listing overview with the PDF. A
     * cached listing shows its listings list and then stacks detail and upload screens. With
     * neither, the Sell tab opens with a message.
     */
    private void handleSellFlow(Uri pdfURI) {
        if (ListingCache.getInstance().getEvent() != null) {
            Intent intent = new Intent(this, ListingOverviewActivity.class);
            intent.setData(pdfURI);
            // Grants the started activity read access to the content URI received by this
            // activity.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            if (ListingCache.getInstance().getListing() != null) {
                // startActivities places the last intent on top, so PDFUploadActivity shows first
                // and going back lands on ListingDetailActivity.
                Intent[] intents = new Intent[2];
                SellerListing listing = ListingCache.getInstance().getListing();
                HomeNavigationManager.openContentFullScreen(HomeTabbedActivity.this,
                        ListingsFragment.newInstance(listing.getStatus()));
                intents[0] = ListingDetailActivity.newIntent(this, listing, listing.getStatus());
                intents[1] = new Intent(this, PDFUploadActivity.class).setData(pdfURI)
                        .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ContextCompat.startActivities(this, intents);

            } else {
                // Nothing is cached to attach the PDF to, so the user is moved to the Sell tab and
                // told with a dialog that cannot be dismissed by tapping outside it.
                moveToTab(SELL_FRAGMENT);
                new ZalneVanAlertDialog.Builder(this)
                        .message(getString(R.string.pdf_upload_message))
                        .cancellable(false)
                        .positive(com.zalnevan.core.R.string.global_ok, null)
                        .show();
            }
        }
    }

    /**
     * Non-cancellable prompt; "update" opens the store page for this app's package, while "later"
     * only closes the dialog.
     */
    private void showUpdateAppDialog() {
        new ZalneVanAlertDialog.Builder(this)
                .message(getString(R.string.home_update_app_message))
                .cancellable(false)
                .negative(R.string.home_update_app_dialog_later, null)
                .positive(R.string.home_update_app_dialog_update, (dialog, which) ->    ApplicationUtils.openPlayStore(this, getPackageName()))
                .show();
    }

    private void setupContent() {
        mNavigationTabLayout = findViewById(R.id.home_navigation);
        // Label padding is adjusted before the listener is set, right after the view is found.
        setupPaddingTextMenuItems();
        mHomeContentAdapter = new HomePagerAdapter();
        // Order matters here: the cart fragment is told the new and old positions, the cart bar
        // animates, and only then is unSelectedPos advanced, since both steps read the old value.
        mNavigationTabLayout.setOnNavigationItemSelectedListener(item -> {
            String itemTag;
            int itemId = item.getItemId();
            currentTabPos = mHomeContentAdapter.getItemPosition(itemId);
            CartBottomBarFragment cartBottomBarFragment = (CartBottomBarFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.cart_bottom_bar_fragment);
            if (cartBottomBarFragment != null) {
                cartBottomBarFragment.tabPositionUpdated(currentTabPos, unSelectedPos);
            }

            showOrHideCartBottomBar();

            unSelectedPos = currentTabPos;

            ZalneVanFragment topFragment;
            FragmentManager fm = getSupportFragmentManager();
            itemTag = mHomeContentAdapter.getItemTag(itemId);
            topFragment = (ZalneVanFragment)fm.findFragmentByTag(itemTag);

            // With no fragment under the tag, the frame is replaced without a back stack, so the
            // previous tab's fragment is removed and a fresh one is built on each switch.
            if (topFragment == null) {
                fm.beginTransaction()
                        .replace(R.id.main_content_frame,
                                mHomeContentAdapter.getItem(itemId),
                                itemTag)
                        .commit();
            } else {
                // The tag is found when its fragment is still in the frame, for example when the
                // current tab is tapped again. The fragment is told to scroll up, and false is
                // returned so no new transaction is made.
                topFragment.onFragScrollingUp();
                return false;
            }
            return true;
        });
    }

    private void showWhatsNew() {
        FragmentManager fm = getSupportFragmentManager();
        String tag = WhatsNewDialogFragment.TAG;
        // Skips creating a second dialog when one with this tag is already attached, for example
        // after the activity is recreated.
        if (fm.findFragmentByTag(tag) == null) {
            WhatsNewDialogFragment whatsNewFragment = WhatsNewDialogFragment.newInstance();
            whatsNewFragment.show(fm, tag);
        }
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalnevan.REDIRECT_UPON_TOKEN_EXPIRATION");
        // RECEIVER_NOT_EXPORTED limits the token-expiry receiver to broadcasts from this app.
        ContextCompat.registerReceiver(this, mOnRedirectForTokenExpiration, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LocalBroadcastManager.getInstance(this).registerReceiver(onNewTicketsLoadedReceiver, new IntentFilter("com.zalnevan.ACTION_TICKETS_LOAD"));
        if (!inboxKillSwitch) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mGotNotificationReceiver, new IntentFilter("gotNotification"));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * that case is reported as a handled exception instead of crashing onPause.
     */
    private void unregisterReceivers() {
        try {
            unregisterReceiver(mOnRedirectForTokenExpiration);
            if (!inboxKillSwitch) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mGotNotificationReceiver);
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onNewTicketsLoadedReceiver);
        } catch (IllegalArgumentException e) {
            errorReporter.logHandledException(e, null);
        }
    }

    /**
     * Does nothing before setupContent has run. Otherwise it selects the menu item, which goes
     * through the selection listener, so the fragment swap and cart bar logic run as for a tap.
     */
    private void moveToTab(int pos) {
        if ((mNavigationTabLayout != null) && (mHomeContentAdapter != null)) {
            int itemId = mHomeContentAdapter.getItemIdFromPosition(pos);
            mNavigationTabLayout.setSelectedItemId(itemId);
        }
    }

    /**
     * Assumes the first child of BottomNavigationView is its menu view. It clears the padding of
     * each item's small label, only where that label is a TextView.
     */
    private void setupPaddingTextMenuItems() {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) mNavigationTabLayout.getChildAt(0);
        final int count = bottomNavigationMenuView.getChildCount();
        BottomNavigationItemView view;
        for (int i = 0; i < count; i++) {
            view = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
            View smallLabel = view.findViewById(com.google.android.material.R.id.navigation_bar_item_small_label_view);
            // Padding is cleared only when the small label view found is a TextView.
            if (smallLabel instanceof TextView) {
                smallLabel.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Home (0) and Explore (1) show the cart bar, and the other tabs hide it; it animates only
     * when a switch crosses that boundary. For example, going from Profile (4) to Home (0) shows
     * it, because 0 <= 1 and 4 > 1. Going from Home to Explore changes nothing.
     */
    private void showOrHideCartBottomBar() {
        if (currentTabPos <= EXPLORE_FRAGMENT && unSelectedPos > EXPLORE_FRAGMENT) {
            showCartBottomBar();
        } else if (currentTabPos > EXPLORE_FRAGMENT && unSelectedPos <= EXPLORE_FRAGMENT) {
            hideCartBottomBar();
        }
    }

    private void showCartBottomBar() {
        // Animates the bottom margin from minus the bar height to 0, sliding the bar back into
        // view.
        animateCartBottomBar(-cartBottomBarView.getHeight(), 0);
    }

    private void hideCartBottomBar() {
        // A negative margin equal to the bar's height moves it fully out of the layout.
        animateCartBottomBar(0, -cartBottomBarView.getHeight());
    }

    /**
     * Animates the cart bar's bottom margin between the two values with a ValueAnimator. The
     * layout params are cast to LinearLayout's, so the bar's parent must be a LinearLayout.
     */
    private void animateCartBottomBar(int prevMargin, int newMargin) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevMargin, newMargin);

        valueAnimator.addUpdateListener(animation -> {
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        findViewById(R.id.cart_bottom_bar_fragment).getLayoutParams();
                // Each frame applies the current margin and requests a layout so the move is
                // drawn. A missing view throws the NullPointerException caught below, which is
                // only reported.
                params.bottomMargin = (Integer) animation.getAnimatedValue();
                cartBottomBarView.requestLayout();
            } catch (NullPointerException e) {
                errorReporter.logHandledException(e, null);
            }
        });

        valueAnimator.start();
    }

    // Constants
    public static final String SHOULD_SHOW_UPDATE_APP = "should_show_update_app";

}
