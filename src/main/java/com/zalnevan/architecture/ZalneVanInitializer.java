/*
 * Sets up the app's SDKs and session handling in two stages. The static instantInitialization
 * configures default localization, networking and Picasso, tracking and Braze. start runs
 * onInitialize once per process, and onInitialize hands this initializer to startInitialization.
 * Separately, shPlatformInitialization brings up Firebase-backed configuration and then subscribes
 * to session changes, which are routed to onUserLoggedIn and onUserLoggedOut. Shared state lives
 * in static Koin-resolved singletons and the static mInitialized flag, and onInitializeFinished
 * marks the whole application as initialized.
 */
package com.zalnevan.architecture;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;

import org.koin.java.KoinJavaComponent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.zalnevan.accountentry.ZalneVanUserManager;
import com.zalnevan.accountentry.profile.SessionStatus;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.configuration.FirebaseConfigurationProvider;
import com.zalnevan.architecture.configuration.bankaccount.BankAccountFormatsManager;
import com.zalnevan.contacts.api.ContactsServices;
import com.zalnevan.contacts.api.GetAllContactsResp;
import com.zalnevan.contacts.architecture.AddressMetadataManager;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.explore.models.SHGenre;
import com.zalnevan.favorites.FavoritesHelper;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.features.advisorycurrency.usecase.InitDefaultCurrency;
import com.zalnevan.features.advisorycurrency.usecase.ResetDefaultCurrency;
import com.zalnevan.library.config.usecase.LoadLocalizationConfigs;
import com.zalnevan.library.registration.usecase.RegisterDevice;
import com.zalnevan.network.NetworkUtils;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkManager;
import com.zalnevan.orders.ticket.TicketUtils;
import com.zalnevan.orders.util.OrderUtils;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.analytics.AnalyticsManager;
import com.zalnevan.tracking.configuration.BrazeConfiguration;
import com.zalnevan.tracking.logging.FirebaseAnalyticsStrategy;
import com.zalnevan.trafficrouter.notifications.inapp.InAppNotificationInterface;
import com.zalnevan.trafficrouting.ZalneVanParseMessageListener;
import com.zalnevan.uikit.utils.PicassoAuthorizationInterceptor;
import com.zalnevan.util.UserUtils;

import com.braze.Braze;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class ZalneVanInitializer extends Initializer {

    private static final String BRAZE_ALIAS_LABEL = "device_id";

    /**
     * inject returns a Lazy that resolves from Koin on the first getValue(), whereas the get calls
     * below resolve as soon as this class loads, so Koin must already be started by then.
     */
    private static Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    @SuppressWarnings("StaticFieldLeak")
    private static ZalneVanTrackManager zalneVanTrackManager =
            (ZalneVanTrackManager) KoinJavaComponent.get(ZalneVanTrackManager.class);
    private static Lazy<RegisterDevice> registerDevice = KoinJavaComponent.inject(RegisterDevice.class);
    private static final Lazy<ConfigDataStore> configDataStore = KoinJavaComponent.inject(ConfigDataStore.class);
    private static final InitDefaultCurrency initDefaultCurrency =
            (InitDefaultCurrency) KoinJavaComponent.get(InitDefaultCurrency.class);
    private static final ResetDefaultCurrency resetDefaultCurrency =
            (ResetDefaultCurrency) KoinJavaComponent.get(ResetDefaultCurrency.class);
    private static final BankAccountFormatsManager bankAccountFormatsManager =
            (BankAccountFormatsManager) KoinJavaComponent.get(BankAccountFormatsManager.class);

    /**
     * Static, so the once-only guard in start holds across every instance of this class.
     */
    private static boolean mInitialized = false;

    /**
     * Clears the session, sends a local redirect broadcast, then clears the stored welcome
     * message; it reaches the network layer through setupNetworkFramework.
     */
    private static final BroadcastReceiver mUserUnauthorizedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the static app context set in ZalneVanApplication.onCreate; it stays null if
            // onCreate returned early for the Accertify process.
            Context appContext = ZalneVanApplication.getAppContext();
            // Clear session.
            ZalneVanUserManager.getInstance().logOutCurrentUserSession();

            // Broadcast a redirect request upon token expiration.
            Intent i = new Intent(
                    "com.zalnevan.REDIRECT_UPON_TOKEN_EXPIRATION");
            // Sent through LocalBroadcastManager, so only receivers registered in this process see
            // the redirect request.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(i);
            preferenceManager.getValue().clearWelcomeMessage();
        }
    };

    /**
     * Package-private bridges that let the anonymous session observer in initSHPlatform reach the
     * private login and logout handlers.
     */
    static void invokeUserLoggedIn(ZalneVanInitializer initializer, Context context) {
        initializer.onUserLoggedIn(context);
    }
    static void invokeUserLoggedOut(ZalneVanInitializer initializer) {
        initializer.onUserLoggedOut();
    }

    /**
     * Hands out the same lazily injected PreferenceManager holder this class uses, typed as a raw
     * Lazy.
     */
    static Lazy getPreferenceManagerLazy(){
        return preferenceManager;
    }

    private void initAdvisoryCurrency(){
        // Only one of the two currency use cases runs, chosen by the config flag. The default
        // currency is read after it, so the tracker gets the value left by whichever one ran.
        if (configDataStore.getValue().isShownAdvisoryCurrency()) {
            initDefaultCurrency.run();
        } else {
            resetDefaultCurrency.run();
        }
        zalneVanTrackManager.setAdvisoryCurrencyParameter(preferenceManager.getValue().getDefaultCurrency());
    }

    private void initFirebase(final Application application) {
        // Firebase is initialized before every other step here, so the configuration provider and
        // the later loads run against an initialized FirebaseApp.
        FirebaseApp.initializeApp(application);

        LocalizationConfigurationHelper.loadConfiguration(new FirebaseConfigurationProvider(application));
        AddressMetadataManager.synchronize();
        bankAccountFormatsManager.synchronize();

        LoadLocalizationConfigs loadLocalizationConfigs =
                KoinJavaComponent.get(LoadLocalizationConfigs.class);
        loadLocalizationConfigs.invoke();

        // Tracking strategies are installed before initAdvisoryCurrency pushes the currency
        // parameter into the same track manager.
        initTrackingStrategies();
        initAdvisoryCurrency();
    }

    private void initSHPlatform(final Application application) {
        final ZalneVanInitializer initializer = this;

        // Registered before the logged-in check below. A logged-in status goes to onUserLoggedIn,
        // and every other status goes to onUserLoggedOut.
        ZalneVanUserManager.getInstance().observeSessionStatusChanges(new ZalneVanUserManager.SessionStatusObserver() {
            @Override
            public void onStatusChanged(SessionStatus sessionStatus) {
                if (sessionStatus.isLoggedIn()) {
                    invokeUserLoggedIn(initializer, application);
                } else {
                    invokeUserLoggedOut(initializer);
                }
            }
        });

        // Covers a session that already exists at startup by repeating part of onUserLoggedIn: a
        // favorites refresh, the Braze user switch and the device-id alias.
        if (User.getInstance().isLoggedIn()) {
            FavoritesHelper.refreshFavorites();

            Braze.getInstance(application).changeUser(User.getInstance().getUserGuid());

            // Add the device id as a user alias ( deviceId, label )
            Braze.getInstance(application).getCurrentUser().addAlias(preferenceManager.getValue().getSHDeviceId(), BRAZE_ALIAS_LABEL);

            // if user name empty, get all contacts and load user name
            if ( TextUtils.isEmpty(User.getInstance().getUserFirstName())
                    && TextUtils.isEmpty(User.getInstance().getUserLastName()) ) {
                // TextUtils.isEmpty treats null and empty alike, so this fetch runs only when both
                // names are null or empty. Only onSuccess is handled, and the response's contact
                // list goes to UserUtils.saveUserName.
                ContactsServices.getAllContacts(new Object(), new SHApiResponseListener<GetAllContactsResp>() {
                    @Override
                    public void onSuccess(GetAllContactsResp resp) {
                        // Save user name.
                        UserUtils.saveUserName( resp.contactsV2.contactV2);
                    }

                });
            }
        }
    }

    /**
     * The method initialize tracking strategies in the {@link ZalneVanTrackManager}.
     */
    private void initTrackingStrategies() {
        // The list holds a single strategy, the Koin-provided Firebase analytics one, handed to
        // initializeStrategies in one call.
        List<ZalneVanTrackManager.TrackingStrategy> strategies = new ArrayList<>();

        strategies.add(
                (FirebaseAnalyticsStrategy) KoinJavaComponent.get(FirebaseAnalyticsStrategy.class));

        zalneVanTrackManager.initializeStrategies(strategies);
    }

    /**
     * Static and not guarded by mInitialized. The steps run in order: default localization, the
     * in-app message listener, networking and Picasso, the tracking user id, the Braze analytics
     * configuration, then preferences.
     */
    static void instantInitialization(ZalneVanApp application) {
        LocalizationConfigurationHelper.loadDefaultConfig();

        setupInAppNotification(application);

        setupNetworkFramework(application);

        setupInternalTracking();
        setupAnalyticsManager(application);

        // Each category filter is reset to its SHGenre id on every call, overwriting any stored
        // choice.
        preferenceManager.getValue().setConcertsCategoryFilter(SHGenre.Concert.getId());
        preferenceManager.getValue().setSportsCategoryFilter(SHGenre.Sports.getId());
        preferenceManager.getValue().setTheaterCategoryFilter(SHGenre.Theater.getId());

        // Clear recently viewed events when app starts
        preferenceManager.getValue().clearRecentlyViewedEventsSet();

        // Adds the device-id alias to whichever Braze user is current; initSHPlatform and
        // onUserLoggedIn add it again after changeUser.
        Braze.getInstance(application).getCurrentUser().addAlias(preferenceManager.getValue().getSHDeviceId(), BRAZE_ALIAS_LABEL);
    }

    private void onUserLoggedIn(Context context) {
        // The tracking id and the Braze user both come from the same user GUID, read at login.
        zalneVanTrackManager.setUserId(User.getInstance().getUserGuid());

        String userGuid = User.getInstance().getUserGuid();
        Braze.getInstance(context).changeUser(userGuid);

        Braze.getInstance(context).getCurrentUser().addAlias(preferenceManager.getValue().getSHDeviceId(), BRAZE_ALIAS_LABEL);

        // Device registration waits for the messaging token and runs only if that task succeeds; a
        // failed task is dropped without a retry. The favorites refresh below does not wait for
        // it.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        registerDevice.getValue().invoke(task.getResult());
                    }
                });

        FavoritesHelper.refreshFavorites();
    }

    private void onUserLoggedOut() {
        // Uses the static app context, so ZalneVanApplication.onCreate must have run.
        TicketUtils.cancelAllTicketDownloadAlarms(ZalneVanApplication.getAppContext());

        FavoritesPrefs.setIsFavoritesLocalOnly(true);

        OrderUtils.clearAPICache();
    }

    private static void setupAnalyticsManager(ZalneVanApp application) {
        AnalyticsManager.getLogger()
                .registerConfiguration(new BrazeConfiguration(Braze.getInstance(application.getApplicationContext())));
    }

    private static void setupInAppNotification(Application application) {
        InAppNotificationInterface.getInstance().registerMessageListener(
                new ZalneVanParseMessageListener(preferenceManager.getValue()));
    }

    private static void setupInternalTracking() {
        zalneVanTrackManager.setUserId(User.getInstance().getUserGuid());
    }

    private static void setupNetworkFramework(Context context) {
        // Disable persistent HTTP connections so they're never re-used.
        System.setProperty("http.keepAlive", "false");
        // mUserUnauthorizedReceiver reaches the network layer only through this call.
        SHNetworkManager.init(context, mUserUnauthorizedReceiver);

        Picasso.Builder builder = new Picasso.Builder(context);
        // Picasso downloads go through an OkHttp client built with both header interceptors, so
        // image requests carry the headers these interceptors add.
        OkHttpClient okHttpClient = NetworkUtils.buildOkHttpClient(context, new Interceptor[]{
                // An interceptor for auth header
                new RetrofitServices.AddHeaderInterceptor(),
                // An interceptor for Picasso to add auth header.
                new PicassoAuthorizationInterceptor()
        }, null);
        builder.downloader(new OkHttp3Downloader(okHttpClient));
        Picasso picasso = builder.build();

        // Picasso allows the singleton to be set only once and throws IllegalStateException on a
        // second call or after a default instance has been built, so this must run once, before
        // any image load.
        Picasso.setSingletonInstance(picasso);
    }

    @Override
    protected void onInitialize() {
        // Delegates to the extension function startInitialization; start calls this at most once
        // per process unless it throws.
        ZalneVanInitializerExtKt.startInitialization(this);
    }

    @Override
    protected void onInitializeFinished() {
        // Sets the application-wide flag that ZalneVanInitializeService.registerForBroadcast
        // checks before sending the finished broadcast straight to late receivers.
        ZalneVanApplication.setInitializationFinished();
    }

    void shPlatformInitialization(Application application) {
        // Firebase-backed configuration, tracking and currency setup run before the session
        // observer is attached.
        initFirebase(application);

        initSHPlatform(application);
    }

    @Override
    public void start() {
        // mInitialized is set only after onInitialize returns, so an exception leaves it false and
        // the next start call runs onInitialize again.
        if (!mInitialized) {
            onInitialize();
            mInitialized = true;
        }
    }
}
