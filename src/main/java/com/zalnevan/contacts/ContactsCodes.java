/*
 * Holds one shared integer request code constant.
 */
package com.zalnevan.contacts;

public class ContactsCodes {
    public final static int REQUEST_CODE_ATTENDEES_REVIEW = 5001;
}
