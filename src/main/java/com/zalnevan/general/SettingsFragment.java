/*
 * Fragment that renders the settings screen. It shows a profile header and sign-out button for
 * logged-in users, switches for push notifications and biometric login, a debug menu entry, and a
 * list of rows that open web pages or other screens. onCreateView binds the views and appends the
 * static rows. onActivityCreated sets up the switches and observes developer-option visibility.
 * The credentials client follows the lifecycle: it is built in onCreate, connected in onStart,
 * disconnected in onStop and released in onDestroy. Sign-out is reached only through the sign-out
 * button's confirmation dialog.
 */
package com.zalnevan.general;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import org.koin.java.KoinJavaComponent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalnevan.accountentry.AccountEntryPreferenceManager;
import com.zalnevan.accountentry.ZalneVanUserManager;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper;
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback;
import com.zalnevan.contacts.architecture.ContactsManager;
import com.zalnevan.cookiesconsent.view.CookiesConsentActivity;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.WebViewUtils;
import com.zalnevan.debug.DebugActivity;
import com.zalnevan.feature.login.usecase.CanOptInBiometricLogin;
import com.zalnevan.general.accountdetails.view.AccountDetailsFragment;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.pricealerts.persistentdata.PriceAlertsPrefs;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.CircleImageView;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.util.UserUtils;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;

/**
 * The fragment is itself the click listener for the sign-out button, and onClick dispatches on the
 * view id.
 */
public class SettingsFragment extends ZalneVanFragment implements View.OnClickListener {
    private static final String TAG = "SettingsFragment";
    /**
     * Instance field, not static; it is the screen name passed to the UxCam tracker in
     * trackScreenView.
     */
    private final String SCREEN_NAME = "settings";
    /**
     * Map key used for the help center URL when the device language has no usable entry of its
     * own.
     */
    private static final String DEFAULT_HELP_CENTER_URL = "default";

    private LinearLayout mLayoutSettingsContainer;
    private LinearLayout mFingerprintLoginLayout;
    private SwitchCompat mFingerprintLoginSwitch;
    private LinearLayout mSmartLockLoginLayout;
    private SwitchCompat mSmartLockLoginSwitch;
    private View debugMenu;
    private View debugMenuSeparator;
    private SwitchCompat mNotificationsPrefsSwitch;
    private Button mSignOutButton;
    /**
     * Built in onCreate and set to null in onDestroy, so the lifecycle methods null-check it;
     * sign-out passes it to disableAutoSignIn.
     */
    private GoogleApiClient mCredentialsApiClient;
    private View mSmartLockLoginSeparator;
    private View mFingerprintLoginSeparator;

    /**
     * The Lazy fields resolve from Koin on their first getValue(), while the two get() fields are
     * resolved when the fragment is constructed.
     */
    private Lazy<SettingsFragmentViewModel> viewModel = KoinJavaComponent.inject(SettingsFragmentViewModel.class);
    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private UxCamTrackingHelper uxCamTrackingHelper = KoinJavaComponent.get(UxCamTrackingHelper.class);
    private Lazy<CanOptInBiometricLogin> canOptInBiometricLogin = KoinJavaComponent.inject(CanOptInBiometricLogin.class);
    private ConfigDataStore configDataStore = KoinJavaComponent.get(ConfigDataStore.class);

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SettingsFragment.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the credentials API is added, and the client is not connected here; onStart does
        // that.
        mCredentialsApiClient = new GoogleApiClient.Builder(getFragContext())
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view for its host to
        // attach.
        View fragView = inflater.inflate(R.layout.fragment_settings, container, false);

        ViewGroup profileLayout = fragView.findViewById(R.id.profile_layout);
        debugMenu = fragView.findViewById(R.id.layout_debug_menu);
        debugMenuSeparator = fragView.findViewById(R.id.debug_menu_separator);
        mLayoutSettingsContainer = fragView.findViewById(R.id.layout_settings_container);
        mFingerprintLoginLayout = fragView.findViewById(R.id.fingerprint_login_layout);
        mFingerprintLoginSwitch = fragView.findViewById(R.id.fingerprint_login_switch);
        mSmartLockLoginLayout = fragView.findViewById(R.id.smartlock_login_layout);
        mSmartLockLoginSwitch = fragView.findViewById(R.id.smartlock_login_switch);
        mSmartLockLoginSeparator = fragView.findViewById(R.id.smartlock_login_separator);
        mFingerprintLoginSeparator = fragView.findViewById(R.id.fingerprint_login_separator);
        mNotificationsPrefsSwitch = fragView.findViewById(R.id.notifications_prefs_switch);
        mSignOutButton = fragView.findViewById(R.id.sign_out_btn);

        CircleImageView profileImage = fragView.findViewById(R.id.profile_image);
        TextView userFullName = fragView.findViewById(R.id.user_full_name);
        TextView userEmail = fragView.findViewById(R.id.user_email);
        TextView nameInitial = fragView.findViewById(R.id.name_initial);

        // Only the header's visibility depends on login; populateUserProfile below still fills its
        // fields either way.
        if (!User.getInstance().isLoggedIn()) {
            profileLayout.setVisibility(View.GONE);
        } else {
            profileLayout.setVisibility(View.VISIBLE);
        }

        populateUserProfile(profileImage, userFullName, userEmail, nameInitial);
        setUpListeners();
        // Must follow the findViewById calls above, since every row is appended to
        // mLayoutSettingsContainer.
        setupItems();
        trackScreenView();

        return fragView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getZalneVanActivity().setupToolbar(R.string.ab_title_settings);
        // Registers the notification listener before onResume sets the checked state. If the
        // stored preference differs from the switch's current state, updateNotificationsPrefSwitch
        // fires this listener, which writes the preferences and may show the OS dialog.
        setupNotificationsPrefSwitch();
        setupFingerprintLoginSwitch();
        setupSmartLockLoginSwitch();

        // The observer is tied to the view lifecycle and runs on each emitted value; a stubber
        // user sees the debug menu even when the emitted value is false.
        viewModel.getValue()
            .getDeveloperOptionsVisibility()
            .observe(getViewLifecycleOwner(), isVisible -> {
                if (isVisible || User.getInstance().isStubber()) {
                    debugMenuSeparator.setVisibility(View.VISIBLE);
                    debugMenu.setVisibility(View.VISIBLE);
                    // The click listener is set again on each visible emission, replacing the
                    // previous one.
                    debugMenu.setOnClickListener(v ->
                        getFragContext().startActivity(DebugActivity.newIntent(getFragContext()))
                    );
                } else {
                    debugMenuSeparator.setVisibility(View.GONE);
                    debugMenu.setVisibility(View.GONE);
                }
            });
    }

    @Override
    public void onStart() {
        super.onStart();

        // onDestroy nulls the client, so the check covers any call after destruction.
        if (mCredentialsApiClient != null) {
            mCredentialsApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mCredentialsApiClient != null) {
            // disconnect is called only on a connected client, since connect() from onStart may
            // not have finished yet.
            if (mCredentialsApiClient.isConnected()) {
                mCredentialsApiClient.disconnect();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateNotificationsPrefSwitch();
    }

    /**
     * Re-reads the stored push preference on every resume, so a value changed while the screen was
     * paused shows up on return.
     */
    private void updateNotificationsPrefSwitch() {
        boolean notificationsState = preferenceManager.getValue().getPushNotificationPref(getFragContext());
        if (notificationsState) {
            mNotificationsPrefsSwitch.setChecked(true);
        } else {
            mNotificationsPrefsSwitch.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCredentialsApiClient = null;
    }

    private void setupFingerprintLoginSwitch() {
        // The row appears only when biometric opt-in is possible and a user is logged in; the
        // separator is hidden only in the else branch.
        boolean showFingerprintLogin = canOptInBiometricLogin.getValue().invoke() &&
                User.getInstance().isLoggedIn();
        if (showFingerprintLogin) {
            mFingerprintLoginLayout.setVisibility(View.VISIBLE);
            // The checked state is set before the listener is attached, so restoring it does not
            // write the preference back.
            mFingerprintLoginSwitch.setChecked(preferenceManager.getValue().getHasOptedInBiometricLogin());
            setFingerPrintLoginSwitchListener();
        } else {
            mFingerprintLoginLayout.setVisibility(View.GONE);
            mFingerprintLoginSeparator.setVisibility(View.GONE);
        }
    }
    
    private void setupSmartLockLoginSwitch() {
        // The Smart Lock setting option is hidden
        mSmartLockLoginLayout.setVisibility(View.GONE);
        mSmartLockLoginSeparator.setVisibility(View.GONE);
    }

    private void setupSmartLockLoginSwitchListener() {
        // Keeps Smart Lock and fingerprint exclusive. Turning this on while a visible fingerprint
        // switch is checked unchecks it, which runs the fingerprint listener with false and stores
        // false for biometrics. The Smart Lock preference is then stored either way.
        mSmartLockLoginSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            // Smartlock and fingerprint cannot work at the same time, so disable fingerprint if smartlock is on
            if (mFingerprintLoginSwitch.getVisibility() == View.VISIBLE &&
                mFingerprintLoginSwitch.isChecked() &&
                checked) {
                mFingerprintLoginSwitch.setChecked(false);
                Toast.makeText(getFragContext(), getResources().getString(R.string.settings_smartlock_or_biometrics), Toast.LENGTH_LONG).show();
            }
            AccountEntryPreferenceManager.setSmartLockPreference(checked);
        });
    }

    private void setFingerPrintLoginSwitchListener() {
        // Mirror of the Smart Lock listener. Checking fingerprint while a visible Smart Lock
        // switch is on unchecks Smart Lock, shows the toast, and the Smart Lock listener stores
        // false. This listener then stores the biometric opt-in value.
        mFingerprintLoginSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            // Smartlock and fingerprint cannot work at the same time, so disable smartlock if fingerprint is on
            if (mSmartLockLoginSwitch.getVisibility() == View.VISIBLE &&
                mSmartLockLoginSwitch.isChecked() &&
                checked) {
                mSmartLockLoginSwitch.setChecked(false);
                Toast.makeText(getFragContext(), getResources().getString(R.string.settings_smartlock_or_biometrics), Toast.LENGTH_LONG).show();
            }
            preferenceManager.getValue().setHasOptedInBiometricLogin(checked);
        });
    }

    private void setupNotificationsPrefSwitch() {
        // On check, the in-app preference is stored as true before the OS setting is read. If the
        // OS blocks notifications, a non-cancellable dialog offers the app settings, which leave
        // the switch on, or cancel. Cancel unchecks the switch, re-entering this listener with
        // false and storing false.
        mNotificationsPrefsSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                preferenceManager.getValue().setPushNotificationPrefInApp(true);
                boolean areNotificationsEnabledInPhoneSettings = NotificationManagerCompat.from(getFragContext())
                        .areNotificationsEnabled();
                if (!areNotificationsEnabledInPhoneSettings) {
                    // Open a dialog explaining how to unblock notification if turned off
                    new ZalneVanAlertDialog.Builder(getFragContext())
                            .message(getResources().getString(R.string.settings_notifications_pref_unblock_in_os))
                            .cancellable(false)
                            .positive(getResources().getString(R.string.settings_notifications_go_to_device_settings), (dialog, which) -> {
                                ApplicationUtils.openZalneVanAppSettings(getFragContext());
                            })
                            .negative(getResources().getString(android.R.string.cancel), (dialog, which) -> {
                                mNotificationsPrefsSwitch.setChecked(false);
                            }).show();
                }
            } else {
                preferenceManager.getValue().setPushNotificationPrefInApp(false);
            }
            // The price-alerts preference follows the switch in both branches, including the false
            // written after a cancelled dialog.
            PriceAlertsPrefs.setPriceAlertsNotificationsPref(checked);
        });
    }

    /**
     * Logged-out users get no sign-out button, and no listener is attached.
     */
    private void setUpListeners() {
        if (User.getInstance().isLoggedIn()) {
            mSignOutButton.setOnClickListener(this);
        } else {
            mSignOutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each group starts with a separator. Rows with a null or empty URL are skipped, so a group
     * can end up with fewer rows, but its separator is still added.
     */
    private void setupItems() {
        LayoutInflater layoutInflater = LayoutInflater.from(getFragContext());

        addGroupSeparatorView(layoutInflater);
        addItem(layoutInflater, getString(R.string.settings_terms), configDataStore.getLegalTermsUrl(), true);
        addAppInfoItem(layoutInflater);
        addCookieConsent(layoutInflater);
        // The privacy URL only decides whether the account details row is shown; the row itself
        // opens an in-app fragment.
        addAccountDetails(layoutInflater, configDataStore.getSettingsPrivacyUrl());


        addGroupSeparatorView(layoutInflater);
        // getHelperCenterUrl can return null, in which case addItem adds no help center row.
        addItem(layoutInflater, getString(R.string.settings_help_center), getHelperCenterUrl(), true);

        addGroupSeparatorView(layoutInflater);
        addItem(layoutInflater, getString(R.string.settings_about_us), configDataStore.getAboutUsUrl(), true);
        addItem(layoutInflater, getString(R.string.settings_affiliates), configDataStore.getAffiliatesUrl(), true);
        addItem(layoutInflater, getString(R.string.settings_careers), configDataStore.getCareersUrl(), true);
        addItem(layoutInflater, getString(R.string.settings_partners), configDataStore.getPartnersUrl(), true);
    }

    private void addGroupSeparatorView(LayoutInflater layoutInflater) {
        View fragView = layoutInflater.inflate(R.layout.settings_group_separator, mLayoutSettingsContainer, false);
        mLayoutSettingsContainer.addView(fragView);
    }

    /**
     * Returns without adding anything when browseUrl is null or empty. Otherwise it appends a row
     * whose click opens browseUrl through CustomTabActivityHelper, passing a WebviewFallback.
     */
    private void addItem(LayoutInflater layoutInflater, String title, final String browseUrl, boolean isTransparent) {
        if (browseUrl == null || browseUrl.isEmpty()) {
            return;
        }

        View fragView = layoutInflater.inflate(R.layout.settings_item_row, mLayoutSettingsContainer, false);

        TextView textView = fragView.findViewById(R.id.item);
        textView.setText(title);
        textView.setOnClickListener(v ->
            CustomTabActivityHelper.openCustomTab(getFragContext(),
                    CustomTabActivityHelper.buildStandardZalneVanCustomTab(getActivity()),
                    Uri.parse(browseUrl),
                    new WebviewFallback())
        );

        // The divider is hidden only when isTransparent is false; every call in setupItems passes
        // true.
        if (!isTransparent) {
            fragView.findViewById(R.id.view_divider).setVisibility(View.GONE);
        }

        mLayoutSettingsContainer.addView(fragView);
    }

    /**
     * Looks up the URL by the default locale's language code, then by the "default" key if that
     * entry is missing or empty. For example, with the device language "fr" and no "fr" key, the
     * result is urls.get("default"), which may itself be null.
     */
    private String getHelperCenterUrl() {
        Map<String, String> urls = LocalizationConfigurationHelper.getLocalizationConfiguration()
                .getSHUtilities().getUrls().getHelpCenterUrlByLanguage();
        String language = Locale.getDefault().getLanguage();

        String helperCenterUrl = urls.get(language);

        if (TextUtils.isEmpty(helperCenterUrl)) {
            helperCenterUrl = urls.get(DEFAULT_HELP_CENTER_URL);
        }

        return helperCenterUrl;
    }

    /**
     * Needs both a non-empty URL and a logged-in user. The click passes the current full name and
     * email to AccountDetailsFragment, and the URL is not used.
     */
    private void addAccountDetails(LayoutInflater layoutInflater, String accountDetailsUrl) {
        if (accountDetailsUrl == null || accountDetailsUrl.isEmpty()) {
            return;
        }

        if (!User.getInstance().isLoggedIn()) {
            return;
        }

        View fragView = layoutInflater.inflate(R.layout.settings_item_row, mLayoutSettingsContainer, false);

        TextView textView = fragView.findViewById(R.id.item);
        // The divider is always hidden on this row.
        fragView.findViewById(R.id.view_divider).setVisibility(View.GONE);

        textView.setText(getString(R.string.settings_account_details));
        // Set a click listener to open account details
        textView.setOnClickListener(v -> {
            HomeNavigationManager.openContent(getZalneVanActivity(),
                    AccountDetailsFragment.newInstance(getUserFullName(), User.getInstance().getUserEmail()));
        });

        mLayoutSettingsContainer.addView(fragView);
    }

    private void addAppInfoItem(LayoutInflater layoutInflater) {
        View fragView = layoutInflater.inflate(R.layout.settings_item_row, mLayoutSettingsContainer, false);

        TextView itemView = fragView.findViewById(R.id.item);
        itemView.setText(getString(R.string.settings_app_info));
        itemView.setOnClickListener(v -> {
            // Opens AboutFragment in the home content area.
            HomeNavigationManager.openContent(getZalneVanActivity(), AboutFragment.newInstance());
        });


        mLayoutSettingsContainer.addView(fragView);
    }

    private void addCookieConsent(LayoutInflater layoutInflater) {
        View fragView = layoutInflater.inflate(R.layout.settings_item_row, mLayoutSettingsContainer, false);

        TextView itemView = fragView.findViewById(R.id.item);
        itemView.setText(getString(com.zalnevan.cookiesconsent.R.string.cookie_consent_settings_section_title));
        itemView.setOnClickListener(v -> {
            // Cookie consent opens as a separate activity rather than a fragment.
            startActivity(new Intent(getFragContext(), CookiesConsentActivity.class));
        });


        mLayoutSettingsContainer.addView(fragView);
    }

    private String getUserFullName() {
        // UserUtils builds the name from first name, last name and user name.
        return UserUtils.getUserFullName(User.getInstance().getUserFirstName(),
                User.getInstance().getUserLastName(), User.getInstance().getUserName());
    }

    /** show user profile from ZalneVan user info*/
    private void populateUserProfile(CircleImageView profileImage,
                                     TextView fullName,
                                     TextView email,
                                     TextView nameInitial
                                     ) {
        // user's full name
        fullName.setText(UserUtils.generateUserFullName(User.getInstance().getUserFirstName(),
                User.getInstance().getUserLastName()));

        // The email line shows getUserEmail(); an empty or null value gives blank text.
        final String userEmail =  User.getInstance().getUserEmail();
        // An email from getUserEmail() that is null or empty gives blank text.
        if (TextUtils.isEmpty(userEmail)) {
            email.setText("");
        } else {
            email.setText(userEmail);
        }

        // showUserProfileImage only delegates to setDefaultNameInitial.
        showUserProfileImage(profileImage, nameInitial);
    }

    private void removeNotificationsIndicator() {
        // Clears the stored flag that the user has an unseen notification.
        preferenceManager.getValue().setUserGotNotification(false);
    }


    private void signOut() {
        // Ends the user session, then clears the welcome message, stored contacts and WebView
        // cookies.
        ZalneVanUserManager.getInstance().logOutCurrentUserSession();
        preferenceManager.getValue().clearWelcomeMessage();
        ContactsManager.getInstance().clearContacts();

        WebViewUtils.clearCookies();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_out_btn) {
            showSignOutConfirmationDialog();
        }
    }

    private void showSignOutConfirmationDialog() {
        new ZalneVanAlertDialog.Builder(getFragContext())
                .message(getString(R.string.sign_out_confirmation_text))
                .positive(getString(R.string.sign_out_confirmation_button_sign_out),
                    (dialogInterface, i) -> {
                        // Local state is cleared first. disableAutoSignIn can throw
                        // IllegalStateException, for instance when the client is not connected,
                        // and catching it leaves the sign-out already done.
                        signOut();
                        removeNotificationsIndicator();
                        try {
                            Auth.CredentialsApi.disableAutoSignIn(mCredentialsApiClient);
                        } catch (IllegalStateException psse) {
                            // ignored
                        }
                    })
                .negative(getString(R.string.sign_out_confirmation_button_cancel), null)
                .show();
    }

    private void showUserProfileImage(CircleImageView profileImage, TextView nameInitial) {
        setDefaultNameInitial(profileImage, nameInitial);
    }

    /**
     * The initials come from first and last name. The circle's image resource is chosen from the
     * user GUID, so the same user keeps the same background.
     */
    private void setDefaultNameInitial(CircleImageView profileImage, TextView nameInitial) {
        User user = User.getInstance();

        String defaultNameInitial = UserUtils.generateNameInitials(user.getUserFirstName(), user.getUserLastName());

        nameInitial.setText(defaultNameInitial);

        profileImage.setImageResource(UserUtils.getProfileBackgroundColor(user.getUserGuid()));
        // The initial text is made visible after its text and background are set.
        nameInitial.setVisibility(View.VISIBLE);
    }

    private void trackScreenView() {
        // Called once per onCreateView, so recreating the view records another screen view.
        uxCamTrackingHelper.trackScreenView(SCREEN_NAME);
    }
}
