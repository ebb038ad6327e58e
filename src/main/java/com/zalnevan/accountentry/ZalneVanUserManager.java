/*
 * Process-wide singleton that completes a login, ends a session and publishes each login or logout
 * as a SessionStatus. completeLogin stamps an absolute expiry, stores the token data and user
 * details, and optionally encrypts and stores the password, then emits true.
 * logOutCurrentUserSession clears preferences, the tracking user id and any Facebook session,
 * emits false and sends a logout broadcast. Subscribers register through
 * observeSessionStatusChanges with a SessionStatusObserver, which forwards only onNext.
 */
package com.zalnevan.accountentry;

import io.reactivex.subjects.PublishSubject;

import android.text.TextUtils;

import io.reactivex.Observer;

import org.koin.java.KoinJavaComponent;

import io.reactivex.disposables.Disposable;

import com.facebook.FacebookSdkNotInitializedException;
import com.facebook.login.LoginManager;
import com.zalnevan.accountentry.api.login.LoginResp;
import com.zalnevan.accountentry.profile.SessionStatus;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.architecture.broadcast.BroadcastReceiverHelper;
import com.zalnevan.core.util.KeyStoreUtils;
import com.zalnevan.tracking.ZalneVanTrackManager;

import kotlin.Lazy;

public class ZalneVanUserManager {
    private Lazy<ZalneVanTrackManager> zalneVanTrackManager;
    private Lazy<PreferenceManager> preferenceManager;

    /**
     * A PublishSubject delivers only events emitted after subscription, so a late subscriber is
     * not told the current state.
     */
    private final PublishSubject<SessionStatus> mUserSessionStateSubject;

    private static ZalneVanUserManager sInstance;

    static {
        // Created when the class is loaded, so getInstance always returns this one instance.
        sInstance = new ZalneVanUserManager();
    }

    private ZalneVanUserManager() {
        zalneVanTrackManager = KoinJavaComponent.inject(ZalneVanTrackManager.class);
        preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
        mUserSessionStateSubject = PublishSubject.create();
    }

    public static ZalneVanUserManager getInstance() {
        return sInstance;
    }

    public void completeLogin(final LoginResp loginResp, final String userName, String password, boolean isSocialLogin) {
        // expiresIn is added as milliseconds to the current time; for example, expiresIn 3600000
        // at time 1000 gives expiresAt 3601000.
        loginResp.setExpiresAt(System.currentTimeMillis() + loginResp.getExpiresIn());

        AccountEntryPreferenceManager.setLoginResp(loginResp);
        User.getInstance().setUserName(userName);
        User.getInstance().setWasSocialLogin(isSocialLogin, loginResp.getUserGuid());

        // An empty or null password skips storage, leaving any previously stored password in
        // place.
        if (!TextUtils.isEmpty(password)) {
            storePassword(userName, password);
        }
        notifyUserSessionStatusChange(true);
    }

    private void storePassword(String userName, String password) {
        // Try and secure password
        KeyStoreUtils keystorehelper = new KeyStoreUtils(AccountEntryPreferenceManager.getUserName(), ZalneVanApplication.getAppContext());
        String encryptedPassword = keystorehelper.encryptString(userName, password);
        // A null result leaves the previously stored password unchanged.
        if (encryptedPassword != null) {
            AccountEntryPreferenceManager.setPassword(encryptedPassword);
        }
    }

    public void logOutCurrentUserSession() {
        preferenceManager.getValue().clearPrefsOnLogOut();
        zalneVanTrackManager.getValue().setUserId(null);
        // Facebook logout is attempted for every session; an uninitialized SDK throws, and that is
        // ignored so logout still completes.
        try {
            LoginManager.getInstance().logOut();
        } catch (FacebookSdkNotInitializedException e) {
            //Do nothing
        }
        // Observers are notified before the logout broadcast is sent.
        notifyUserSessionStatusChange(false);
        BroadcastReceiverHelper.sendLogOutBroadcast(ZalneVanApplication.getAppContext());
    }

    public void observeSessionStatusChanges(final SessionStatusObserver sessionStatusObserver) {
        mUserSessionStateSubject.subscribe(sessionStatusObserver);
    }

    /**
     * When a user logs in or out, notifies observers with a SessionStatus object
     *
     * @param isLoggedIn, whether user is logged in or out
     */
    private void notifyUserSessionStatusChange(boolean isLoggedIn) {
        mUserSessionStateSubject.onNext(new SessionStatus(isLoggedIn));
    }

    /**
     * An EventObserver which ignores errors and completion events
     */
    public abstract static class SessionStatusObserver implements Observer<SessionStatus> {

        /**
         * Interface method to notify Listeners about user's session state changes
         *
         * @param sessionStatus, the current user's session status
         */
        public abstract void onStatusChanged(SessionStatus sessionStatus);

        @Override
        public void onSubscribe(Disposable subscription) {
            //do nothing
        }

        @Override
        public void onNext(SessionStatus sessionStatus) {
            // Each emission is forwarded unchanged; errors and completion are ignored by the other
            // callbacks.
            onStatusChanged(sessionStatus);
        }

        @Override
        public void onError(Throwable e) {
            //do nothing
        }

        @Override
        public void onComplete() {
            //do nothing
        }
    }
}
