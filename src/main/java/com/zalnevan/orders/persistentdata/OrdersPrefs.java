/*
 * Static helpers over the app's shared preferences, reached through a PreferenceManager that Koin
 * injects lazily, so Koin must be started before any method is called. They keep three pieces of
 * state: a set of event ids that have a ticket download alarm, the time of the earliest ticket
 * event, and a review prompt throttle made of a pending flow name plus a "|"-separated list of
 * past prompt timestamps. setToBePromptedForReview records a request and sets the flow name unless
 * three were already recorded within a year; isToBePromptedForReview and getFlowToBePromptedFor
 * read that name, and clearToBePromptedForReview removes it.
 */
package com.zalnevan.orders.persistentdata;

import android.content.SharedPreferences;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

public class OrdersPrefs {

	/**
	 * Lazy resolves the PreferenceManager from Koin on the first getValue call, not when the class
	 * loads.
	 */
	private static Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);

	private static final String PREF_TICKET_DOWNLOAD_ALARM_SET = "TICKET_DOWNLOAD_ALARM_SET";

	private static final String PREF_EARLIEST_TICKET_EVENT_AT = "earliest_ticket_event_at";

	/**
	 * Adding an event id that is already present leaves the set unchanged but still writes it;
	 * commit writes synchronously and its success result is ignored.
	 */
	public static void addTicketDownloadAlarm(String eventId) {
		// copy, since the set returned by SharedPreferences must not be modified
		Set<String> ticketAlarms = new HashSet<>(getTicketDownloadAlarms());
		ticketAlarms.add(eventId);
		SharedPreferences.Editor editor =
				preferenceManager.getValue().getSharedPrefs().edit();
		editor.putStringSet(PREF_TICKET_DOWNLOAD_ALARM_SET, ticketAlarms);
		editor.commit();
	}

	public static Set<String> getTicketDownloadAlarms() {
		// With no stored set, a new empty set is returned, so callers never get null.
		return preferenceManager.getValue().getSharedPrefs().getStringSet(PREF_TICKET_DOWNLOAD_ALARM_SET, new HashSet<>());
	}

	/**
	 * Removing an id that is not present still rewrites the same set.
	 */
	public static void removeTicketDownloadAlarm(String eventId) {
		// copy, since the set returned by SharedPreferences must not be modified
		Set<String> ticketAlarms = new HashSet<>(getTicketDownloadAlarms());
		ticketAlarms.remove(eventId);
		SharedPreferences.Editor editor =
				preferenceManager.getValue().getSharedPrefs().edit();
		editor.putStringSet(PREF_TICKET_DOWNLOAD_ALARM_SET, ticketAlarms);
		editor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		// commit blocks until the value is written, unlike the apply calls used for the event time
		// and review keys.
		preferenceManager.getValue().getSharedPrefs().edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return preferenceManager.getValue().getSharedPrefs().getBoolean(key, defaultValue);
	}
	
	/**
	 * apply writes asynchronously, so a read right after this call still sees the new value in
	 * memory.
	 */
	public static void setEarliestEventAt(long eventTime) {
		SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
		editor.putLong(PREF_EARLIEST_TICKET_EVENT_AT, eventTime);
		editor.apply();
	}
	
	public static void clearEarliestEventAt() {
		// 0 serves as the "unset" value, which isEarliestEventPast treats as not past.
		setEarliestEventAt(0l);
	}
	
	public static boolean isEarliestEventPast() {
		long earliestAt = preferenceManager.getValue().getSharedPrefs().getLong(PREF_EARLIEST_TICKET_EVENT_AT, 0l);
		// Compares against wall-clock milliseconds, so eventTime must be epoch milliseconds; an
		// unset or cleared value of 0 always gives false.
		return earliestAt != 0l && System.currentTimeMillis() > earliestAt;
	}

	//Post Tracking key names
	public static final String TRACKING_POST_SALE = "post sale";
	public static final String TRACKING_POST_LISTING = "post listing";
	public static final String TRACKING_POST_EVENT = "post event";
	//Post Pref Names
	private static final String PREF_PROMPTED_FOR_REVIEW_FLOW = "prompted_for_review_flow";
	private static final String PREF_PROMPTED_FOR_REVIEW_AT = "prompted_for_review_at";
	/**
	 * Caps how many review prompts may be recorded within any 365-day window.
	 */
	private static final int MAX_RATINGS_PROMPTS_PER_YEAR = 3;

	public static void setToBePromptedForReview(String flow) {
		SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
		String currentTimestampString = String.valueOf(System.currentTimeMillis());
		String previousTimesIdentified = preferenceManager.getValue().getSharedPrefs().getString(PREF_PROMPTED_FOR_REVIEW_AT, null);
		if (previousTimesIdentified != null) {
			StringTokenizer tokenized =
					new StringTokenizer(previousTimesIdentified, "|");
			//remove the ones that are at least a year old
			List<String> tokenizedList = new ArrayList<>();
			String singleToken;
			while (tokenized.hasMoreTokens()) {
				singleToken = tokenized.nextToken();
				// Tokens must be numeric timestamps; a non-numeric token makes Long.parseLong
				// throw NumberFormatException and nothing is written.
				if (!isOlderThanAYear(Long.parseLong(singleToken))) {
					tokenizedList.add(singleToken);
				}
			}
			// Example: stored "t1|t2|t3" with all three under a year old gives a count of 3, so
			// the flow is cleared and no new timestamp is added; with only "t1|t2" the count is 2
			// and the current time is appended.
			if (tokenizedList.size() >= MAX_RATINGS_PROMPTS_PER_YEAR) {
				// Passing null to putString removes the key, which makes isToBePromptedForReview
				// return false.
				editor.putString(PREF_PROMPTED_FOR_REVIEW_FLOW, null);
			} else {
				//We can add one more
				currentTimestampString = previousTimesIdentified + "|" + currentTimestampString;
				// The appended string is built from the full stored text, so the one-year filter
				// above affects only the count, not what is saved.
				editor.putString(PREF_PROMPTED_FOR_REVIEW_AT, currentTimestampString);
				editor.putString(PREF_PROMPTED_FOR_REVIEW_FLOW, flow);
			}
		} else {
			editor.putString(PREF_PROMPTED_FOR_REVIEW_AT, currentTimestampString);
			editor.putString(PREF_PROMPTED_FOR_REVIEW_FLOW, flow);
		}
		editor.apply();
	}

	public static boolean isToBePromptedForReview() {
		// A request is pending exactly while a flow name is stored.
		return preferenceManager.getValue().getSharedPrefs().getString(PREF_PROMPTED_FOR_REVIEW_FLOW, null) != null;
	}

	public static String getFlowToBePromptedFor() {
		return preferenceManager.getValue().getSharedPrefs().getString(PREF_PROMPTED_FOR_REVIEW_FLOW, null);
	}

	private static boolean isOlderThanAYear(long timestamp) {
		// toDays truncates, so a gap of 364.9 days counts as 364 and is not yet a year old; a
		// timestamp in the future gives a negative gap and also counts as recent.
		return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timestamp) >= 365l;
	}

	public static void clearToBePromptedForReview() {
		SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
		// Removes only the flow name; the stored timestamps stay and still count toward the yearly
		// limit.
		editor.putString(PREF_PROMPTED_FOR_REVIEW_FLOW, null);
		editor.apply();
	}
}
