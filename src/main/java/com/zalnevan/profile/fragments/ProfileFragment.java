package com.zalnevan.profile.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper;
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback;
import com.zalnevan.checkout.discounts.DiscountListFragment;
import com.zalnevan.contacts.ContactsActivity;
import com.zalnevan.contacts.api.ContactsServices;
import com.zalnevan.contacts.api.GetAllContactsResp;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.favorites.FavoritesManagerActivity;
import com.zalnevan.features.advisorycurrency.view.AdvisoryCurrencyDialogFragment;
import com.zalnevan.general.SettingsFragment;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.mywalletview.MyWalletActivity;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.profile.AnimatedExpandableListView;
import com.zalnevan.profile.adapters.ProfileMenuItemAdapter;
import com.zalnevan.profile.pricealerts.PriceAlertsManagerFragment;
import com.zalnevan.profile.views.UserProfileImageLayout;
import com.zalnevan.zalnevan.R;
import com.zalnevan.util.UserUtils;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

import io.reactivex.disposables.CompositeDisposable;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class that represents the "menu" showing the different options at the User `section` level.
 * It holds the needed logic to manage the selection between Favorites, Price Alerts, Promo Codes,
 * HelpCenter, Contact, Settings and Currency Advisor
 */
public class ProfileFragment extends ZalneVanFragment implements HomeNavigationManager.DualPaneProvider {
    /**
     * Favorites is matched by position, not through mGroupPositions, so it must stay first in both
     * constructMenuItems and initGroupItems.
     */
    private static final int FAVORITES_GROUP_ITEM_POSITION = 0;
    /**
     * Static and keyed by child index alone, so one index maps to the same option in every group
     * and every instance.
     */
    private static final SparseArray<ProfileOption> mChildPositions = new SparseArray<>();
    private final String SCREEN_NAME = "profile";
    private AnimatedExpandableListView mListView;
    private int groupHasSelectedChild = -1;
    private int selectedChildInGroup = -1;
    private SparseArray<ProfileOption> mGroupPositions;
    /**
     * -1 means no deep-link position is pending.
     */
    private int mChildFragmentToShow = -1;
    private String helpCenterUrl;

    @Nullable
    private ProfileMenuItemAdapter profileMenuItemAdapter;
    private List<ProfileMenuItemAdapter.GroupItem> menuItems;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Nullable
    private UserProfileImageLayout userProfileImageLayout;

    @Nullable
    private AppCompatTextView userName;

    @Nullable
    private AppCompatTextView userEmail;

    private UxCamTrackingHelper uxCamTrackingHelper = KoinJavaComponent.get(UxCamTrackingHelper.class);

    /**
     * Returning true consumes every group click, so groups never expand or collapse through the
     * list's default handling.
     */
    private final ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            final int flatPos = parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));

            ProfileOption groupOption = mGroupPositions.get(groupPosition);
            if (groupPosition == FAVORITES_GROUP_ITEM_POSITION) {
                Intent intent = new Intent(getActivity(), FavoritesManagerActivity.class);
                getZalneVanActivity().startActivity(intent);
            } else if (groupOption == ProfileOption.CONTACT) {
                getFragContext().startActivity(ContactsActivity.newIntent(getFragContext(), ContactsActivity.ContactsFlow.PROFILE, true, false, false));
            } else if (groupOption == ProfileOption.HELP_CENTER) {
                // Only an http or https URL opens. Otherwise the click does nothing, which matches
                // constructMenuItems leaving the row out in that case.
                if (URLUtil.isNetworkUrl(helpCenterUrl)) {
                    CustomTabActivityHelper.openCustomTab(getFragContext(), CustomTabActivityHelper.buildStandardZalneVanCustomTab(getActivity()), Uri.parse(helpCenterUrl), new WebviewFallback());
                }
            } else if (groupOption != null) {
                showFragmentAtOption(groupOption);
            }
            return true;
        }
    };
    private final ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            final int flatPos = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));

            ProfileOption childOption = mChildPositions.get(childPosition);
            // The selection is stored before the content opens, so the animation listener can
            // check the row again once an expand or collapse ends.
            groupHasSelectedChild = groupPosition;
            selectedChildInGroup = childPosition;

            if (childOption != null) {
                showFragmentAtOption(childOption);
            }
            return true;
        }
    };
    /**
     * setItemChecked takes flat positions, which shift when a group opens or closes, so the
     * checked row is set again after each animation.
     */
    private final AnimatedExpandableListView.AnimatedExpandableListAdapter.ExpandAnimationListener mExpandAnimationListener = new AnimatedExpandableListView.AnimatedExpandableListAdapter.ExpandAnimationListener() {
        @Override
        public void onExpandAnimationEnd(final int groupPosition) {
            // After the expand animation is finished, dynamically select the selected
            // item for that group (if necessary)
            if (groupPosition == groupHasSelectedChild && selectedChildInGroup != -1) {
                int flatPosition = mListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(
                        groupHasSelectedChild, selectedChildInGroup));
                mListView.setItemChecked(flatPosition, true);
            }
        }

        @Override
        public void onCollapseAnimationEnd(final int groupPosition) {
            // After the collapse animation is finished, dynamically select the selected
            // item for that group (if necessary)
            if (groupPosition == groupHasSelectedChild && selectedChildInGroup != -1) {
                mListView.setItemChecked(groupHasSelectedChild, true);
            }
        }
    };

    /**
     * Factory method used to create a new instance of the Profile Fragment
     *
     * @return The created Fragment
     */
    public static ProfileFragment newInstance() {

        // An empty arguments bundle is attached so getArguments returns a Bundle rather than null.
        ProfileFragment f = new ProfileFragment();
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Method used to construct all the menu items.
     *
     * @return List of GroupItem menu elements. Each of them will be rendered at the ProfileMenu
     */
    private List<ProfileMenuItemAdapter.GroupItem> constructMenuItems() {
        // The order here must match the indices in initGroupItems, because clicks turn a row
        // position into an option through that map. With a network help center URL, the rows are
        // Favorites 0, Price Alerts 1, Help Center 2, Promo Codes or My Wallet 3, Contact 4,
        // Currency Advisor 5 and Settings 6. Without the URL, every row from Help Center on moves
        // up by one.
        List<ProfileMenuItemAdapter.GroupItem> items = new ArrayList<>();
        // The content description is the entry name of the matching view id resource.
        ProfileMenuItemAdapter.GroupItem groupItemFavorites = new ProfileMenuItemAdapter.GroupItem(getResources().getResourceEntryName(R.id.FavoritesButton), ProfileOption.FAVORITES.getIcon(), ProfileOption.FAVORITES.getTitle(mContext));
        ProfileMenuItemAdapter.GroupItem groupItemPriceAlerts = new ProfileMenuItemAdapter.GroupItem(getResources().getResourceEntryName(R.id.PriceAlertButton), ProfileOption.PRICE_ALERTS.getIcon(), ProfileOption.PRICE_ALERTS.getTitle(mContext));
        ProfileMenuItemAdapter.GroupItem groupItemSettings = new ProfileMenuItemAdapter.GroupItem(getResources().getResourceEntryName(R.id.SettingsButton), ProfileOption.SETTINGS.getIcon(), ProfileOption.SETTINGS.getTitle(mContext));
        ProfileMenuItemAdapter.GroupItem groupItemPromoCodes = new ProfileMenuItemAdapter.GroupItem(getResources().getResourceEntryName(R.id.PromoCodesButton), ProfileOption.PROMO_CODES.getIcon(), ProfileOption.PROMO_CODES.getTitle(mContext));
        ProfileMenuItemAdapter.GroupItem groupItemContact = new ProfileMenuItemAdapter.GroupItem(getResources().getResourceEntryName(R.id.ContactButton), ProfileOption.CONTACT.getIcon(), ProfileOption.CONTACT.getTitle(mContext));
        ProfileMenuItemAdapter.GroupItem groupItemMyWallet = new ProfileMenuItemAdapter.GroupItem(getResources().getResourceEntryName(R.id.MyWallet), ProfileOption.MY_WALLET.getIcon(), ProfileOption.MY_WALLET.getTitle(mContext));
        ProfileMenuItemAdapter.GroupItem groupItemCurrencyAdvisor = new ProfileMenuItemAdapter.GroupItem(getResources().getResourceEntryName(R.id.CurrencyAdvisor), ProfileOption.CURRENCY_ADVISOR.getIcon(), ProfileOption.CURRENCY_ADVISOR.getTitle(mContext));

        items.add(groupItemFavorites);
        items.add(groupItemPriceAlerts);
        if (URLUtil.isNetworkUrl(helpCenterUrl)) {
            ProfileMenuItemAdapter.GroupItem groupItemHelpCenter = new ProfileMenuItemAdapter.GroupItem(getResources().getResourceEntryName(R.id.HelpCenterButton), ProfileOption.HELP_CENTER.getIcon(), ProfileOption.HELP_CENTER.getTitle(mContext));
            items.add(groupItemHelpCenter);
        }
        // Stubber users get My Wallet at the index other users give to Promo Codes.
        if (User.getInstance().isStubber()) {
            items.add(groupItemMyWallet);
        } else {
            items.add(groupItemPromoCodes);
        }
        items.add(groupItemContact);
        items.add(groupItemCurrencyAdvisor);
        items.add(groupItemSettings);

        return items;
    }

    /**
     * Method that dispatches the request to show the content matching the option the user selected
     * inside the Profile Menu.
     *
     * @param option Selected menu option. It will be used to generate the fragment to be shown depending
     *               on it.
     */
    private void showFragmentAtOption(ProfileOption option) {
        // A null option throws NullPointerException at this switch, so callers skip deep-link
        // positions with no mapping.
        switch (option) {
            case CURRENCY_ADVISOR:
                // This cast depends on getFragmentAtOption returning a ZalneVanDialogFragment for
                // CURRENCY_ADVISOR.
                ZalneVanDialogFragment currencyAdvisoryDialogFragment = (ZalneVanDialogFragment) getFragmentAtOption(option);
                currencyAdvisoryDialogFragment.show(getChildFragmentManager(), "Currency Advisor");
                break;
            case MY_WALLET:
                HomeNavigationManager.openComposeActivity(getFragContext(), MyWalletActivity.class);
                break;
            default:
                // For options without a fragment in getFragmentAtOption, such as Favorites,
                // Contact or Help Center, null is passed on.
                HomeNavigationManager.openContent(this, getFragmentAtOption(option), true, this);
                break;
        }
    }

    /**
     * Method used to create the specific fragment according to which menu option did the user selected
     *
     * @param option menu option
     * @return Fragment to be shown
     */
    @Nullable
    private Fragment getFragmentAtOption(ProfileOption option) {
        // Returns null for every option that is opened another way or has no screen here.
        Fragment fragment = null;
        switch (option) {
            case PRICE_ALERTS:
                fragment = PriceAlertsManagerFragment.newInstance();
                break;
            case SETTINGS:
                fragment = SettingsFragment.newInstance();
                break;
            case PROMO_CODES:
                fragment = DiscountListFragment.Companion.newInstance();
                break;
            case CURRENCY_ADVISOR:
                fragment = AdvisoryCurrencyDialogFragment.newInstance();
                break;
            default:
                break;
        }

        return fragment;
    }

    /**
     * Method that retrieves the applicable Help Center URL from the dictionary at the Localization
     * configuration.
     *
     * @return help center URL for the current language, or the default one
     */
    private String getHelpCenterUrl() {
        // Looks up the current language code and falls back to the "default" entry when that value
        // is missing or empty. For example, a "fr" locale uses the "fr" entry if it is non-empty.
        // If neither entry exists the result is null, which fails isNetworkUrl and hides Help
        // Center.
        Map<String, String> helpCenterMap = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().getUrls().getHelpCenterUrlByLanguage();
        String key = Locale.getDefault().getLanguage();
        String url = helpCenterMap.get(key);
        if (TextUtils.isEmpty(url)) {
            url = helpCenterMap.get("default");
        }

        return url;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is computed once in onCreate, before onCreateView, so initGroupItems and
        // constructMenuItems see the same URL and build matching indices.
        helpCenterUrl = getHelpCenterUrl();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.profile, container, false);
        mListView = (AnimatedExpandableListView) rootView.findViewById(R.id.profile_menu_listview);
        userProfileImageLayout = rootView.findViewById(R.id.user_profile_image_layout);
        userName = rootView.findViewById(R.id.user_full_name);
        userEmail = rootView.findViewById(R.id.user_email);

        initGroupItems();
        initListView();

        if (User.getInstance().isLoggedIn()) {
            initUserProfileName();
        }

        trackUXCamScreenView();

        return rootView;
    }

    /**
     * Initialize data inside the Profile menu mapped to its options
     */
    private void initGroupItems() {
        // Position-to-option map used by group clicks and deep links. Its indices must line up
        // with the rows built in constructMenuItems.
        mGroupPositions = new SparseArray<>();
        mGroupPositions.put(0, ProfileOption.FAVORITES);
        mGroupPositions.put(1, ProfileOption.PRICE_ALERTS);

        int index = 2;

        if (URLUtil.isNetworkUrl(helpCenterUrl)) {
            mGroupPositions.put(index, ProfileOption.HELP_CENTER);
            ++index;
        }

        mGroupPositions.put(index, User.getInstance().isStubber() ? ProfileOption.MY_WALLET : ProfileOption.PROMO_CODES);
        ++index;
        mGroupPositions.put(index, ProfileOption.CONTACT);
        ++index;
        mGroupPositions.put(index, ProfileOption.CURRENCY_ADVISOR);
        ++index;
        mGroupPositions.put(index, ProfileOption.SETTINGS);
    }

    /**
     * Logic related to adding the created items to the ListView
     */
    private void initListView() {
        menuItems = constructMenuItems();
        profileMenuItemAdapter = new ProfileMenuItemAdapter(mContext);
        profileMenuItemAdapter.setData(menuItems);
        profileMenuItemAdapter.setExpandAnimationListener(mExpandAnimationListener);
        mListView.setOnGroupClickListener(mOnGroupClickListener);
        mListView.setOnChildClickListener(mOnChildClickListener);
        mListView.setAdapter(profileMenuItemAdapter);
    }

    /**
     * Method used to initialize details related to the User name and initials. If the user
     * is logged off, nothing is set.
     */
    private void initUserProfileName() {
        // Callers already check the login state, but this guard keeps the method from running for
        // a logged-out user if it is called directly.
        if (!User.getInstance().isLoggedIn()) {
            return;
        }

        userEmail.setText(User.getInstance().getUserName());
        setUserName();
    }

    @Override
    public int getMainPaneId() {
        return R.id.profile_menu_fragment_container;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The deep link runs here, after onCreateView has filled mGroupPositions, so the pending
        // position can be resolved.
        mContext = (ZalneVanActivity) getActivity();
        proceedWithDeepLink();
    }

    /**
     * Method used to assign which page is the next to be shown after a deep linking match. This
     * position will be saved and shown later on.
     *
     * @param pos Target position to be shown by the SubMenu
     */
    public void setChildFragPos(int pos) {
        // A -1 is ignored, so it cannot clear a position that is already pending.
        if (pos != -1)
            mChildFragmentToShow = pos;
    }

    /**
     * Method that replaces the default showing contents at the SubMenu screen with the ones matching
     * the deep link performed some point in time.
     */
    private void proceedWithDeepLink() {

        // Proceed with Deep Link to Child if there's requested position
        if (mChildFragmentToShow != -1) {
            // The stored value is a group index resolved through mGroupPositions. An index with no
            // mapping gives null.
            ProfileOption option = mGroupPositions.get(mChildFragmentToShow);
            if (option != null) {
                showFragmentAtOption(option);
            }
            // Reset so the deep link opens only once.
            mChildFragmentToShow = -1;
        }
    }

    /**
     * Utility Method used to get the full name of the logged user, and the name initials. This data
     * is only refreshed on the screen if the request is successful.
     */
    private void setUserName() {
        ContactsServices.getAllContacts(new Object(), new SHApiResponseListener<GetAllContactsResp>() {
            @Override
            public void onSuccess(GetAllContactsResp getAllContactsResp) {
                // The names are saved first so the User getters below return the refreshed values.
                UserUtils.saveUserName(getAllContactsResp.contactsV2.contactV2);

                String firstName = User.getInstance().getUserFirstName();
                String lastName = User.getInstance().getUserLastName();
                // The name views change only on success and keep their previous text on failure.
                userName.setText(UserUtils.generateUserFullName(firstName, lastName));
                userProfileImageLayout.setUserNameInitial(UserUtils.generateNameInitials(firstName, lastName));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    /**
     * Method used to proceed with the deep link options. If the deep link contains
     * a match for the SubMenu, the matching content is shown.
     *
     * @param selectedMenuItem Target position to be shown by the SubMenu
     */
    public void showChildFragAtPos(int selectedMenuItem) {
        if (selectedMenuItem != -1) {
            // Opens at once, unlike setChildFragPos, which defers until onActivityCreated.
            ProfileOption option = mGroupPositions.get(selectedMenuItem);
            if (option != null) {
                showFragmentAtOption(option);
            }
        }
    }

    /**
     * Private enum used to map the elements shown at the Profile Menu to an icon and a title.
     */
    private enum ProfileOption {
        FAVORITES(R.drawable.profile_favorite, R.string.profile_favorites),
        PRICE_ALERTS(R.drawable.profile_alerts, R.string.profile_price_alerts),
        NOTIFICATIONS(R.drawable.profile_notification, R.string.profile_notifications),
        PROMO_CODES(R.drawable.profile_promos, com.zalnevan.checkout.R.string.checkout_listing_gift_code),
        MY_WALLET(R.drawable.profile_my_wallet, R.string.profile_my_wallet),
        SETTINGS(R.drawable.profile_settings, R.string.ab_title_settings),
        CONTACT(R.drawable.profile_address, R.string.profile_contact),
        HELP_CENTER(R.drawable.profile_help_center, R.string.profile_help_center),
        CURRENCY_ADVISOR(com.zalnevan.uikit.R.drawable.ic_advisory, R.string.profile_currency_advisor);

        private final int mIconResource;
        private final int mTitleResource;

        /**
         * Gives an icon of -1. None of the constants above use this constructor.
         */
        ProfileOption(int titleRes) {
            this(-1, titleRes);
        }

        ProfileOption(int iconRes, int titleRes) {
            this.mIconResource = iconRes;
            this.mTitleResource = titleRes;
        }

        private int getIcon() {
            return mIconResource;
        }

        private String getTitle(Context context) {
            return context.getString(mTitleResource);
        }
    }

    private void trackUXCamScreenView() {
        System.out.println("About to track profile");
        uxCamTrackingHelper.trackScreenView(SCREEN_NAME);
    }
}
