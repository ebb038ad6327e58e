package com.zalnevan.accountentry.profile;

import android.text.TextUtils;

import com.zalnevan.accountentry.AccountEntryPreferenceManager;
import com.zalnevan.accountentry.api.login.LoginResp;
import com.zalnevan.network.GuestUser;

/**
 * The signed-in user. Everything is read from and written to AccountEntryPreferenceManager, so
 * the one instance always reflects the stored session.
 */
public class User {

    public enum UserType {
        NEW
    }

    private static final User sInstance = new User();

    private UserType userType;

    private User() {
    }

    public static User getInstance() {
        return sInstance;
    }

    /**
     * Logged in while a log-in response with a user guid and an access token is stored.
     */
    public boolean isLoggedIn() {
        LoginResp loginResp = AccountEntryPreferenceManager.getLoginResp();
        return loginResp != null && !TextUtils.isEmpty(loginResp.getAccessToken());
    }

    /**
     * The stored user guid, or an empty string when nobody is logged in.
     */
    public String getUserGuid() {
        LoginResp loginResp = AccountEntryPreferenceManager.getLoginResp();
        return loginResp != null ? loginResp.getUserGuid() : "";
    }

    /**
     * The user guid when logged in, otherwise the guest's guid.
     */
    public String getUserGuidForGuest() {
        return isLoggedIn() ? getUserGuid() : GuestUser.getGuid();
    }

    public String getUserName() {
        return AccountEntryPreferenceManager.getUserName();
    }

    public void setUserName(String userName) {
        AccountEntryPreferenceManager.setUserName(userName);
    }

    public String getUserFirstName() {
        return AccountEntryPreferenceManager.getUserFirstName();
    }

    public String getUserLastName() {
        return AccountEntryPreferenceManager.getUserLastName();
    }

    /**
     * The user name is the log-in email; a social log-in gives the email of its provider.
     */
    public String getUserEmail() {
        if (AccountEntryPreferenceManager.wasSocialLogin()) {
            if (!TextUtils.isEmpty(getUserFacebookEmail())) {
                return getUserFacebookEmail();
            }
            if (!TextUtils.isEmpty(getUserGoogleEmail())) {
                return getUserGoogleEmail();
            }
        }
        return getUserName();
    }

    public void setWasSocialLogin(boolean wasSocialLogin, String userGuid) {
        AccountEntryPreferenceManager.setWasSocialLogin(wasSocialLogin);
        if (wasSocialLogin && !TextUtils.isEmpty(userGuid)) {
            AccountEntryPreferenceManager.addSocialLoggedInUserGuid(userGuid);
        }
    }

    /**
     * True when the logged-in user has ever logged in with a social account.
     */
    public boolean isSocialConnectedUser() {
        return AccountEntryPreferenceManager.getSocialLoggedInUserGuidSet().contains(getUserGuid());
    }

    public boolean isStubber() {
        return AccountEntryPreferenceManager.isStubber();
    }

    public String getUserGoogleEmail() {
        return AccountEntryPreferenceManager.getUserGoogleEmail();
    }

    public void setUserGoogleEmail(String email) {
        AccountEntryPreferenceManager.setUserGoogleEmail(email);
    }

    public String getUserFacebookEmail() {
        return AccountEntryPreferenceManager.getUserFacebookEmail();
    }

    public void setUserFacebookEmail(String email) {
        AccountEntryPreferenceManager.setUserFacebookEmail(email);
    }

    public String getGoogleFirstName() {
        return AccountEntryPreferenceManager.getGoogleFirstName();
    }

    public void setGoogleFirstName(String firstName) {
        AccountEntryPreferenceManager.setGoogleFirstName(firstName);
    }

    public String getGoogleLastName() {
        return AccountEntryPreferenceManager.getGoogleLastName();
    }

    public void setGoogleLastName(String lastName) {
        AccountEntryPreferenceManager.setGoogleLastName(lastName);
    }

    public String getFacebookFirstName() {
        return AccountEntryPreferenceManager.getFacebookFirstName();
    }

    public void setFacebookFirstName(String firstName) {
        AccountEntryPreferenceManager.setFacebookFirstName(firstName);
    }

    public String getFacebookLastName() {
        return AccountEntryPreferenceManager.getFacebookLastName();
    }

    public void setFacebookLastName(String lastName) {
        AccountEntryPreferenceManager.setFacebookLastName(lastName);
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
