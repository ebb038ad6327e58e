/*
 * Helpers for showing and storing the user's name: initials, a capitalized full name, an avatar
 * color picked from an identifier, and a check against the User singleton's guid. saveUserName
 * stores the default contact's name through AccountEntryPreferenceManager. Names equal to "dear
 * user" count as placeholders and are stored blank.
 */
package com.zalnevan.util;

import android.text.TextUtils;

import com.zalnevan.accountentry.AccountEntryPreferenceManager;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.uikit.R;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class UserUtils {

    private static final String DEAR_USER_VALUE = "dear user";

    /**
     * Takes the first character of each non-empty name, upper-cased in the default locale; e.g.
     * ("ann", null) gives "A", and two empty names give an empty string.
     */
    public static String generateNameInitials(String firstName, String lastName) {

        String firstInitial = "";
        String lastInitial = "";

        if(!TextUtils.isEmpty(firstName))
            firstInitial = firstName.substring(0, 1).toUpperCase(Locale.getDefault());

        if(!TextUtils.isEmpty(lastName))
            lastInitial = lastName.substring(0, 1).toUpperCase(Locale.getDefault());

        return firstInitial + lastInitial;
    }

    /**
     * The separating space is added even when one of the two parts is missing.
     */
    public static String generateUserFullName(String firstName, String lastName) {

        String fName = "";
        String lName = "";

        if(!TextUtils.isEmpty(firstName))
            fName = firstName;

        if(!TextUtils.isEmpty(lastName))
            lName = lastName;

        return StringOperationsUtils.capitalizeFirstChar(fName) + " " + StringOperationsUtils.capitalizeFirstChar(lName);
    }

    /**
     * Returns a color resource id, not a resolved color. An empty identifier picks an entry at
     * random; otherwise the hash picks it, so the same identifier always maps to the same entry.
     */
    public static int getProfileBackgroundColor(String identifierString) {

        int[] colors = new int[] {
                R.color.uikit_purple,
                R.color.uikit_pink,
                R.color.uikit_teal,
                R.color.uikit_light_green,
                R.color.uikit_blue
        };

        if(TextUtils.isEmpty(identifierString)) {

            Random random = new Random();
            return colors[random.nextInt(5)];
        } else {

            // hashCode % 5 falls in -4..4 for negative hashes, and Math.abs folds that into 0..4.
            return colors[Math.abs(identifierString.hashCode() % 5)];
        }
    }

    /**
     * Returns null when both names are empty or when the first name contains type; otherwise it
     * returns the capitalized full name.
     */
    public static String getUserFullName(String firstName, String lastName, String type) {
        if(TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName))
            return null;
        else if(firstName != null && firstName.contains(type))
            return null;
        else
            return generateUserFullName(firstName, lastName);
    }

    private static boolean isUserNameCorrect(String firstName, String lastName) {
        // Case and surrounding whitespace are ignored, so " Dear User " also counts as the
        // placeholder.
        return !((firstName != null && firstName.toLowerCase(Locale.getDefault()).trim().equals(DEAR_USER_VALUE))
                || (lastName != null && lastName.toLowerCase(Locale.getDefault()).trim().equals(DEAR_USER_VALUE)));
    }

    public static boolean isUserSelf(String hostUserGuid) {
        if(hostUserGuid == null) return false;
        return hostUserGuid.equals(User.getInstance().getUserGuid());
    }

    /**
     * Uses only the first default contact whose name has a non-empty part, then returns; if no
     * contact qualifies, nothing is saved.
     */
    public static void saveUserName(List<CustomerContact> phoneList) {
        if(phoneList != null && phoneList.size() > 0) {
            for(CustomerContact c : phoneList) {
                if(c.isDefault()) {
                    if(c.getName() != null && (!TextUtils.isEmpty(c.getName().getFirstName()) || !TextUtils.isEmpty(c.getName().getLastName()))) {
                        String firstName = c.getName().getFirstName();
                        String lastName = c.getName().getLastName();

                        if(!isUserNameCorrect(firstName, lastName)) {
                            firstName = "";
                            lastName = "";
                        }
                        AccountEntryPreferenceManager.setUserFirstAndLastName(firstName, lastName);
                        return;
                    }
                }
            }
        }
    }
}
