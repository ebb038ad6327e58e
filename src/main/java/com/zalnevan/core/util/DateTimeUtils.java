package com.zalnevan.core.util;

import android.text.TextUtils;

import com.zalnevan.core.R;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.dates.DateRange;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This static class contains date-specific utility methods.
 */
public class DateTimeUtils {
	/*
	 * Purpose: date format pattern to be used by Event Activity Feed
	 */
	public static final String ACTIVITY_FEED_TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	/*
	 * Purpose: date format pattern to be used by My Stuff
	 */
	public static final String RECENTLY_VIEWED_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	/*
	 * Purpose: date format pattern to be used by My Stuff
	 */
	public static final String MY_TICKETS_SELLER_LISTING_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/**
	 * Purpose: date format pattern to be used by search suggestion range
	 */
	public static final String FORMAT_SEARCH_SUGGESTION_RANGE = "yyyy-MM-dd'T'HH:mm";

	/**
	 * Purpose: date format pattern to be used by Catalog via Search API, including a numeric timezone
	 */
	public static final String FORMAT_CATALOG = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * Purpose: date format pattern to be used by Catalog via Search API, with single quotation surrounding the 'Z'
	 */
	public static final String FORMAT_CATALOG_2 = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/**
	 * Purpose: date format pattern to be used by Catalog via Search API, EXCLUDING TIMEZONE and seconds.
	 */
	public static final String FORMAT_CATALOG_QUERY_PARAM = "yyyy-MM-dd'T'HH:mm";

	/**
	 * "MMM" gives the abbreviated month name in the formatting locale.
	 */
	public static final String FORMAT_BUYER_ORDER = "MMM-dd-yyyy";

	/**
	 * Purpose: date format pattern to be used by Catalog via Search API given just a day
	 */
	private static final String FORMAT_RAW_DAY = "yyyy-MM-dd";
	/**
	 * Purpose: date format pattern to be used by Catalog via Search API given a day + time
	 */
	public static final String FORMAT_RAW_DATETIME = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * Purpose: date format pattern to be used by Catalog via Search API
	 */
	private static final String FORMAT_RAW_TIME = "kk:mm";

	/**
	 * This pattern requires milliseconds and a numeric offset such as +0000.
	 */
	public static final String FORMAT_ORDER_EXPECTED_DELIVERY_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	public static final String FORMAT_ESTIMATED_DATE_FULFILLMENT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	public static final String FORMAT_DELIVERY_EXPECTATION = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * This pattern is used for formatting only within this class.
	 */
	public static final String SELL_DATE_FORMAT_API = "yyyy-MM-dd'T'hh:mm:ss+hh:mm";

	public static final String SELL_DATE_FORMAT_FROM_API = "yyyy-MM-dd'T'HH:mm:ss";

	public static final String SELL_DATE_DISPLAY_FORMAT = "yyyy-MM-dd";

	public static final String SELL_DATE_DISPLAY_FORMAT_FULL_MONTH = "MMMM dd, yyyy";

	/**
	 * Purpose: date format pattern used for short day names around the app, ie Fri for Friday
	 */
	public static final String FORMAT_SHORT_DAY_NAME = "EEE";

	/**
	 * The 'Z' in this pattern is a literal, so values are read in the default zone.
	 */
	private static final String FORMAT_MY_ACCOUNT_DATETIME_ONE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	private static final String FORMAT_MY_ACCOUNT_DATETIME_TWO = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/**
	 * Purpose: date format pattern used for full month names, ie January
	 */
	public static final String FORMAT_MONTH_NAME = "MMMM";

	/**
	 * Purpose: date format pattern used for full month names, along with year, ie January 2016
	 */
	public static final String FORMAT_MONTH_NAME_AND_YEAR = "MMMM yyyy";

	private static final String TAG = "DateTimeUtils";

	/**
	 * Purpose: one second calculated in milliseconds
	 */
	private static final long ONE_SECOND_IN_MILLIS = 1000;
	/**
	 * Purpose: one minute calculated in milliseconds
	 */
	private static final long ONE_MINUTE_IN_MILLIS = 60000;
	/**
	 * Purpose: one hour calculated in milliseconds
	 */
	private static final long ONE_HOUR_IN_MILLIS = 3600000;
	/**
	 * Purpose: one day calculated in milliseconds
	 */
	private static final long ONE_DAY_IN_MILLIS = 86400000;

	/**
	 * DEFAULT_DATE_END is not referenced by any method shown here.
	 */
	private static final int DEFAULT_DATE_END = 2;
	/**
	 * Singleton instance for caching calendars used in this class
	 */
	private static Calendar mCalendar;
	/**
	 * Cached date applied to the singleton Calendar on each reuse
	 */
	private static Date mCurrentDate;

	/////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////
	//// DATE TRANSFORMATION METHODS ///////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////
	//	////////////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////////
	/////// GENERAL PURPOSE DATE METHODS //////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets the number of days between two timestamps by computing the absolute value of the difference between the two timestamps
	 *
	 * @param startDate  Timestamp to begin measuring days from
	 * @param endDate    Timestamp to end measuring days from
	 * @return absolute number of days between the two timestamps, adjusted for the default timezone
	 */
	public static int daysBetween(Date startDate, Date endDate) {
		// Shifting by the local offset before the integer division counts calendar-day boundaries
		// in the default zone rather than elapsed 24-hour spans. For example, 23:00 and 01:00 the
		// next local day give 1, not 0.
		int dateAdjustedForTimezone1 = (int) ((startDate.getTime() + getLocalTimeZoneOffsetInMillis(startDate, TimeZone
				.getDefault())) / ONE_DAY_IN_MILLIS);
		int dateAdjustedForTimezone2 = (int) ((endDate.getTime() + getLocalTimeZoneOffsetInMillis(endDate,
				TimeZone.getDefault())) / ONE_DAY_IN_MILLIS);
		return Math.abs(dateAdjustedForTimezone2 - dateAdjustedForTimezone1);
	}

	/**
	 * Method takes a given {@link Date} object and returns a {@link Date} object that is 86,340,000 milliseconds greater than
	 * the given timestamp, thereby returning an end-of-day time for the given timestamp.
	 *
	 * @param date {@link Date} object
	 * @return {@link Date} object one day minus one minute after the given date
	 */
	public static Date addOneDayOneMinuteLess(Date date) {
		long millis = date.getTime();
		// 86,400,000 - 60,000 = 86,340,000, so midnight maps to 23:59 on the same day when no DST
		// change falls in between.
		return new Date(millis + (ONE_DAY_IN_MILLIS - ONE_MINUTE_IN_MILLIS));
	}

	/**
	 * A method that return the string of input date but plus 1 second.
	 */
	public static String addOneSecond(String utcString) {
		try {
			// The numeric "Z" pattern requires an offset such as -0500 in the input, and the
			// milliseconds are required.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
			Date startDate = format.parse(utcString);
			long milliseconds = startDate.getTime();
			milliseconds = milliseconds + ONE_SECOND_IN_MILLIS;
			startDate.setTime(milliseconds);
			format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
			// Output is always rendered in UTC whatever the input offset. For example,
			// 10:00:00.000-0500 becomes 15:00:01.000+0000.
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return format.format(startDate);
		} catch (Exception e) {
			// Any failure, including a null or malformed input, gives an empty string.
			return "";
		}
	}

	/**
	 * Maps a short Java timezone id to a timezone id usable on Android.
	 *
	 * @param time Short timezone id
	 * @return The mapped timezone id, the input if there is no mapping, or null for null input
	 */
	private static String convertJavaTimezoneToAndroidTimezone(String time) {
		if (time == null) {
			return null;
		}
		// Matching uses the upper-cased id, but an id with no mapping is returned in its original
		// case.
		String upCaseTime = time.toUpperCase(Locale.getDefault());
		switch (upCaseTime) {
			case "NST":
				return "NZ";
			case "MST":
			case "PNT":
				return "MST7MDT";
			case "HST":
				return "US/Hawaii";
			case "AST":
				return "US/Alaska";
			case "PST":
			case "PDT":
			case "US/Pacific":
				return "PST8PDT";
			case "PRT":
				return "America/Halifax";
			case "CNT":
				return "Canada/Newfoundland";
			case "ART":
				return "Asia/Amman";
			case "ECT":
				return "Poland";
			case "EET":
				return "Europe/Athens";
			case "ACT":
				return "America/Belize";
			case "BST":
				return "Europe/London";
			case "CDT":
			case "CST":
				return "US/Central";
			case "EST":
			case "EDT":
			case "IET":
				return "US/Eastern";
			case "IST":
				return "Asia/Kolkata";
			case "JST":
				return "Asia/Tokyo";
			case "AET":
				return "America/Atikokan";
			case "CET":
				return "Arctic/Longyearbyen";
			case "MET":
				return "Europe/Berlin";
			case "WET":
				return "Portugal";
			case "NET":
				return "Asia/Yerevan";
			case "UCT":
				return "Etc/UCT";
			case "CTT":
				return "PRC";
		}
		return time;
	}

	/**
	 * Converts the given {@link String} date from one timezone to another, formatted according to the
	 * fourth parameter
	 *
	 * @param fromDate     The {@link String} representation of the date to be converted
	 * @param fromTimeZone The {@link TimeZone} of the date to be converted
	 * @param toTimeZone   The {@link TimeZone} to convert to
	 * @param toFormat     The date format pattern used for parsing and output
	 * @return The {@link String} representation of the converted date if valid, otherwise the input string (here in fromDate)
	 */
	public static String convertTimezoneForDatetime(String fromDate, TimeZone fromTimeZone, TimeZone toTimeZone,
	                                                String toFormat) {
		// Parse the raw string date
		Date d = getDate(fromDate, toFormat);

		// Use the date to perform the transformation
		if (d != null) {
			Calendar cal = getCalendarInstance();
			cal.setTime(d);
			// The shift is in whole hours only. For UTC to a +5:30 zone, 19,800,000 / 3,600,000
			// truncates to 5.
			cal.add(Calendar.HOUR, getTimezoneOffsetInHours(d, fromTimeZone, toTimeZone));
			return toDateString(cal.getTime(), toFormat);
		}

		// Return the input string unchanged
		return fromDate;
	}

	/**
	 * Converts the given {@link Date} from one timezone to another and formats it
	 *
	 * @param data1 The timestamp to be converted
	 * @param data2 The time zone being converted from
	 * @param data3 The time zone being converted to
	 * @param data4 The output date format pattern
	 * @return {@link String} representation of the converted date, or an empty string for a null date
	 */
	public static String convertTimezoneForDatetime(Date data1, TimeZone data2, TimeZone data3, String data4) {
		if (data1 != null) {
			Calendar cal = getCalendarInstance();
			cal.setTime(data1);
			cal.add(Calendar.HOUR, getTimezoneOffsetInHours(data1, data2, data3));
			Date d = cal.getTime();
			return toDateString(d, data4);
		}
		// A null date gives an empty string, while toDateString gives null for the same input.
		return "";
	}

	/**
	 * Performs a default date conversion transformation to format a given string date into another date format. Performed
	 * on the default locale of the device
	 *
	 * @param dateStr            Unformatted date string
	 * @param fromFormat         Original date format pattern
	 * @param toFormat           Desired date format pattern
	 */
	public static String formatDate(String dateStr, String fromFormat, String toFormat) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(fromFormat, Locale.getDefault());
			Date date = format.parse(dateStr);
			// Only ParseException is caught and gives null. A null string throws out of
			// SimpleDateFormat.parse.
			return formatDate(date, toFormat);
		} catch (ParseException e) {
			new StringBuilder()
					.append("ParseException while formatting date: ")
					.append(dateStr)
					.append(" from: ")
					.append(fromFormat)
					.append(" to: ")
					.append(toFormat);
		}
		return null;
	}

	/**
	 * Gets the time zone offset in Milliseconds.
	 *
	 * @param data    Reference Date, for DST savings
	 * @param data1   Start time zone
	 * @param data2   End time zone
	 * @return Offset in milliseconds
	 */
	public static long getTimeZoneOffsetInMillis(Date data, TimeZone data1, TimeZone data2) {
		// The result is the target offset minus the source offset. A positive value means the
		// target zone is ahead.
		return getLocalTimeZoneOffsetInMillis(data, data2) - getLocalTimeZoneOffsetInMillis(data, data1);
	}

	/**
	 * Formats the given timestamp with the given format pattern
	 *
	 * @param date           Timestamp to convert
	 * @param format     Format to convert date too
	 * @return Formatted date string, or null for a null date
	 */
	public static String toDateString(Date date, String format) {
		if(date != null) {
			// The am/pm lowering applies to the whole output string.
			return new SimpleDateFormat(format, Locale.getDefault()).format(date).replace("AM", "am").replace("PM", "pm");
		}
		return null;
	}

	/**
	 * Converts a the local timezoned date to be in UTC
	 *
	 * @param date Local date
	 * @return Date shifted by the local timezone offset
	 */
	public static Date dateToUTC(Date date) {
		Calendar now = Calendar.getInstance();
		TimeZone tz = now.getTimeZone();
		// getOffset includes DST at that instant. convertToUTCDatetime uses only the raw offset,
		// so the two can differ by the DST savings.
		return new Date(date.getTime() - tz.getOffset(date.getTime()));
	}

	/**
	 * This method checks if a date string contains a 'Z' timezone designation
	 *
	 * @param date Date string
	 * @return true if the string is not empty and contains "Z"
	 */
	public static boolean dateHasUnformattedTimezone(String date) {
		if (TextUtils.isEmpty(date)) {
			return false;
		} else if (date.contains("Z")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Converts a date to its string representation after subtracting the raw offset of the default timezone of the device
	 *
	 * @param inputDate    Date
	 * @param outputFormat Desired date format
	 */
	public static String convertToUTCDatetime(Date inputDate, String outputFormat) {
		long millis = inputDate.getTime();
		// Only the raw offset is subtracted, so DST is never applied here.
		millis = millis - TimeZone.getDefault().getRawOffset();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return toDateString(c.getTime(), outputFormat);
	}

	/**
	 * Calculates the difference in hours of day between two dates that fall on the same day.
	 *
	 * @param date1 Actual Date object
	 * @param date2 Actual Date object
	 * @return -1 if the dates are from separate days, or the hour difference if they are from the same day
	 */
	public static int getHourDifferenceOnSameDay(Date date1, Date date2) {
		Calendar calendar = getCalendarInstance();
		calendar.setTime(date1);

		// date1's fields must be read before the shared calendar is moved to date2.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		int year = calendar.get(Calendar.YEAR);

		calendar.setTime(date2);
		int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
		int day1 = calendar.get(Calendar.DAY_OF_YEAR);

		if (year == calendar.get(Calendar.YEAR) && day == day1) {
			// Only the hour-of-day fields are compared, not the elapsed time. 10:59 and 11:01 give
			// 1.
			return Math.abs(hour1 - hour);
		}

		return -1;
	}

	/**
	 * Calculates the difference in the minute fields of two dates that fall on the same day.
	 *
	 * @param date1 Actual Date object
	 * @param date2 Actual Date object
	 * @return -1 if the date are from separate days, or minute difference on the date if they are from the same day
	 */
	public static int getMinuteDifferenceOnSameDay(Date date1, Date date2) {
		Calendar calendar = getCalendarInstance();
		calendar.setTime(date1);

		int minute = calendar.get(Calendar.MINUTE);
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		int year = calendar.get(Calendar.YEAR);

		calendar.setTime(date2);
		int minute1 = calendar.get(Calendar.MINUTE);
		int day1 = calendar.get(Calendar.DAY_OF_YEAR);

		if (year == calendar.get(Calendar.YEAR) && day == day1) {
			// Only the minute fields are compared. 10:05 and 11:50 give 45, not 105.
			return Math.abs(minute1 - minute);
		}

		return -1;
	}

	/////////////////////////////////////////////////////////////////////////////////
	/////// EVENT DETAILS DATE METHODS ////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Event dates should be flagged if they occurred previous to the current date.
	 * 
	 * Example, if the current date was 04/09/2013. Dates in the following ranges would return true
	 * - 01/01/2010
	 * - 04/01/2013
	 * - 04/09/2013 12:22
	 * 
	 * But dates such as 04/10/2013, or even 04/09/2013 16:40 would return false
	 * 
	 * @param date {@link Date} object whose past tense status is being resolved
	 * @return True if the given date has passed, otherwise false
	 */
	public static boolean isDateInThePast(Date date) {
		// A date is compared with the current instant, so an earlier time on today's date counts
		// as past. A null date gives false.
		return date != null && date.before(new Date());
	}

	/**
	 * Return whether the two timestamps represent the same day, ignoring the timestamps' time
	 * components
	 *
	 * @param date1
	 * @param date2
	 * @return boolean, true if the two timestamps represent the same day
	 */
	public static boolean isSameDate(Date date1, Date date2) {
		Calendar newCalendar = DateTimeUtils.getCalendarInstance();
		// Both dates are compared in the default zone, since the shared calendar is reset to it.
		newCalendar.setTime(date1);
		int currentYear = newCalendar.get(Calendar.YEAR);
		int currentDay = newCalendar.get(Calendar.DAY_OF_YEAR);
		newCalendar.setTime(date2);
		int eventYear = newCalendar.get(Calendar.YEAR);
		int eventDay = newCalendar.get(Calendar.DAY_OF_YEAR);
		return currentYear == eventYear && currentDay == eventDay;
	}

	/**
	 * Formats a Date object according to the default, hard-coded format
	 *
	 * @param date The date to be formatted
	 * @return {@link String} representation of the converted date, if valid, or the string value of the TBD resource id on an error
	 */
	public static String formatDateForPriceAlerts(Date date) {
		try {
			// The day-of-month part comes from the market configuration and is spliced into the
			// pattern.
			SimpleDateFormat newDateFormat = new SimpleDateFormat("EEE, MMM "
					+ LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat()
							.getDayOfMonth() + ", yyyy - hh:mm a", Locale.getDefault());
			return newDateFormat.format(date).replace("AM", "am").replace("PM", "pm");
		} catch (Exception e) {
			e.printStackTrace();
			return String.valueOf(R.string.global_date_tbd);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
	//// PRIVATE UTIL METHODS //////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////

	/**
	 * Calculates the offset of the given {@link TimeZone} for the given date, including DST savings if the
	 * date (rolled by the raw offset) is in daylight time.
	 * 
	 * @param eventDate {@link Date} object to be used for the offset calculation
	 * @param tz {@link TimeZone} object to be used for calculating DST
	 * @return Offset in milliseconds
	 */
	public static int getLocalTimeZoneOffsetInMillis(Date eventDate, TimeZone tz) {
		int timeZoneOffset = tz.getRawOffset(); // Milliseconds

		Calendar currentTime = getCalendarInstance();
		currentTime.setTime(eventDate);
		currentTime.roll(Calendar.MILLISECOND, timeZoneOffset);
		Date currentDate = currentTime.getTime();

		if (tz.inDaylightTime(currentDate)) {
			// The DST savings are added to the raw offset. For example, a raw offset of
			// -28,800,000 plus 3,600,000 gives -25,200,000 while daylight time is in effect.
			int dstOffset = tz.getDSTSavings();
			timeZoneOffset = timeZoneOffset + dstOffset;
		}

		return timeZoneOffset;
	}

	/**
	 * Gets the time zone offset in hours.
	 *
	 * @param d           Reference Date, for DST savings
	 * @param tzFrom Start time zone
	 * @param tzTo   End time zone
	 * @return Offset in hours
	 */
	private static int getTimezoneOffsetInHours(Date d, TimeZone tzFrom, TimeZone tzTo) {
		long fromTodate = getLocalTimeZoneOffsetInMillis(d, tzTo);
		long fromTofrom = getLocalTimeZoneOffsetInMillis(d, tzFrom);
		// Long division truncates toward zero, so half-hour parts of an offset are dropped.
		long hours = ((fromTodate - fromTofrom) / ONE_HOUR_IN_MILLIS);
		return (int) hours;
	}

	/**
	 * Returns singleton calendar instance
	 *
	 * @return static calendar instance for all date calculations in this utility class
	 */
	public static Calendar getCalendarInstance() {
		// Every class method shares this one Calendar. Each call resets it to the cached date and
		// the default zone, so callers must set their own time before reading fields. A reference
		// held across another call to this method loses its state. The sharing is also not
		// synchronized between threads.
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		} else {
			// calendar already initialized, we will return the instance with updated date and timezone information (important!)
			mCalendar.setTime(getCurrentDate());
			mCalendar.setTimeZone(TimeZone.getDefault());
		}
		return mCalendar;
	}

	/**
	 * Returns the cached date, creating it on first use
	 *
	 * @return cached {@link Date} instance
	 */
	private static Date getCurrentDate() {
		// The date is created once and never refreshed in this class, so a reused calendar starts
		// at the moment of the first call, not the current time.
		if (mCurrentDate == null) {
			mCurrentDate = new Date();
		}
		return mCurrentDate;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	//// DATE HELPER METHODS /////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////

    public static String getDateForMotDisplay(String date, String niceName,  Locale currentLocale) {
        return rawParseDate(date, LocalizationConfigurationHelper.getLocalizationConfiguration(niceName)
                .getSHFormat().getWeekdayAndDate(), currentLocale);
    }

    public static String getTimeForMotDisplay(String date, String niceName, Locale currentLocale) {
        return rawParseTime(date, LocalizationConfigurationHelper.getLocalizationConfiguration(niceName)
                .getSHFormat().getTime(), currentLocale);
    }

    public static String rawParseDate(String rawDate, String toFormat) {
        return formatDate(stripTimezoneFromCatalogDate(rawDate), FORMAT_RAW_DATETIME, toFormat);
    }

    public static String rawParseDay(String rawDate, String toFormat) {
        // The input must contain "T". Otherwise indexOf gives -1 and substring throws.
        return formatDate(rawDate.substring(0, rawDate.indexOf("T")), FORMAT_RAW_DAY, toFormat);
    }

    public static String rawParseTime(String rawTime, String toFormat) {
        // This takes the five characters after "T" as HH:mm, so at least five must follow. "kk"
        // reads hours in the range 1 to 24.
        int tPosition = rawTime.indexOf("T");
        return formatDate(rawTime.substring(tPosition + 1, tPosition + 6), FORMAT_RAW_TIME, toFormat);
    }

	/**
	 * Returns the market's date format pattern with a three character month
	 * 
	 * @return Date format pattern
	 */
	public static String getThreeCharMonthDateFormat() {
		return LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateFormat();
	}

	/**
	 * Returns the market's weekday and date format pattern
	 *
	 * @return Date format pattern
	 */
	public static String getEventDateFormat() {
		return LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayAndDate();
	}

	/**
	 * Returns the market's date and time format pattern
	 *
	 * @return Date format pattern
	 */
	public static String getLegacyEventTimeFormat() {
		return LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateAndTime();
	}

	/**
	 * Formats the given date for an event header, omitting the year when it matches the cached current year
	 * 
	 * @return String of the regional format to display dates
	 */
	public static String getEventHeaderDateString(Date date) {
		Calendar calendar = getCalendarInstance();
		// The current year is read before the calendar is set to the event date, so this order
		// must stay. The year comes from the cached date, not from a fresh clock.
		int currentYear = calendar.get(Calendar.YEAR);
		calendar.setTime(date);
		int eventYear = calendar.get(Calendar.YEAR);
		String formatString = eventYear != currentYear ? LocalizationConfigurationHelper.getLocalizationConfiguration()
				.getSHFormat().getLongWeekdayAndDate() : LocalizationConfigurationHelper
				.getLocalizationConfiguration().getSHFormat().getLongWeekdayMonthAndDay();

		return DateTimeUtils.toDateString(date, formatString);
	}

	/**
	 * Formats the given expected delivery date in the format specified per market
	 * 
	 * @param expectedDate Expected delivery date
	 * @return Formatted expected product delivery date
	 */
	public static String getFormattedEstimatedDeliveryDate(Date expectedDate) {
		return DateTimeUtils.formatDate(expectedDate, LocalizationConfigurationHelper.getLocalizationConfiguration()
				.getSHFormat().getWeekdayAndDate());
	}

	/**
	 * Returns the subtraction of <b>day</b> days against <b>eventDate</b>
	 *
	 * @param eventDate  eventDate passed as string representation of the shared format: yyyy-MM-dd'T'HH:mm:ss"
	 * @param day            days to subtract, positive number
	 * @return resulting time in milliseconds, or the current time if the event date could not be parsed
	 */
	public static long decreaseDaysOnEventDate(String eventDate, int day) {
		// When neither pattern matches, the current time is returned unchanged.
		Date date = processEventDate(eventDate);
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
			calendar.add(Calendar.DAY_OF_YEAR, -day);
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * Parses the given string using the format yyyy-MM-dd'T'HH:mm:ss, falling back to yyyy-MM-dd'T'HH:mm.
	 *
	 * @param rawEventDate The {@link String} representation of the date to be converted
	 * @return The {@link Date} representation of the converted date, or null if neither format matched
	 */
	public static Date processEventDate(String rawEventDate) {
		// Attempts to parse dates by the format: yyyy-MM-dd'T'HH:mm:ss
        Date ret = null;
        try {
            // If this pattern fails, the version without seconds is tried. Null only results when
            // both fail.
            ret = new SimpleDateFormat(RECENTLY_VIEWED_FORMAT, Locale.getDefault()).parse(rawEventDate);
        } catch (ParseException e) {
            // Attempts to parse dates by the format: yyyy-MM-dd'T'HH:mm
            ret = formatWithoutTimeZone(rawEventDate);
        }

		return ret;
	}

	/**
	 * Uses the date formats <b>FORMAT_MY_ACCOUNT_DATETIME_ONE</b> and
	 * <b>FORMAT_MY_ACCOUNT_DATETIME_TWO</b> to parse and format dates
	 *
	 * @param myAccountDate Date string to be parsed
	 * @param toFormat      Date format pattern to use on the parsed date
	 * @return Date string formatted according to toFormat
	 */
	public static String getMyAccountDate(String myAccountDate, String toFormat) {
		return toDateString(getMyAccountDateObj(myAccountDate), toFormat);
	}

	/**
	 * @param dateLongFormat Date string, with or without a timezone
	 * @return date Object
	 */
	public static Date getMyAccountDateObj(String dateLongFormat) {
		// A string without "Z" has any trailing offset stripped and a literal "Z" appended, so
		// both patterns below can match. The quoted 'Z' is a literal, so the wall-clock time is
		// read in the default zone and is not taken as UTC. A null input throws here.
		if (!dateLongFormat.contains("Z")) {
			StringBuilder stringBuilder = new StringBuilder();
			String strippedTimezone = stripTimezoneFromCatalogDate(dateLongFormat);
			stringBuilder.append(strippedTimezone);
			stringBuilder.append("Z");
			dateLongFormat = stringBuilder.toString();
		}

		// The pattern with milliseconds is chosen only when a "." appears anywhere in the string.
		String format = dateLongFormat.contains(".") ? FORMAT_MY_ACCOUNT_DATETIME_ONE
				: FORMAT_MY_ACCOUNT_DATETIME_TWO;

		return getDate(dateLongFormat, format);
	}

    public static String formatDate(String dateStr, String fromFormat, String toFormat, String toTimeZone) {
        return ZonedDateTimeUtils.formatToTimezone(dateStr, toTimeZone, fromFormat, toFormat);
    }

    private static String rawParseDate(String rawDate, String toFormat, Locale currentLocale) {
        return formatDate(stripTimezoneFromCatalogDate(rawDate), FORMAT_RAW_DATETIME, toFormat, currentLocale);
    }

    private static String rawParseTime(String rawTime, String toFormat, Locale currentLocale) {
        // This has the same precondition as the public rawParseTime: five characters must follow
        // "T".
        int tPosition = rawTime.indexOf("T");
        return formatDate(rawTime.substring(tPosition + 1, tPosition + 6), FORMAT_RAW_TIME, toFormat, currentLocale);
    }

    private static String formatDate(String dateStr, String fromFormat, String toFormat, Locale currentLocale) {
        try {
            DateFormat format = new SimpleDateFormat(fromFormat, currentLocale);
            // The locale is used both to parse the input and to format the output, so text fields
            // such as month names must match it.
            return formatDate(format.parse(dateStr), toFormat, currentLocale);
        } catch (ParseException e) {
        	new StringBuilder()
        			.append("ParseException while formatting date: ")
        			.append(dateStr)
        			.append(" from: ")
        			.append(fromFormat)
        			.append(" to: ")
        			.append(toFormat);
        }
        return null;
    }

	/**
	 * Formats a given date depending on the inputted date format pattern.
	 *
	 * @param date   The date to be formatted
	 * @param toFormat The format of the outputted date
	 * @return value
	 */
	public static String formatDate(Date date, String toFormat) {
        try {
            // Any exception, including a null date, gives an empty string rather than null.
            return formatDate(date, toFormat, Locale.getDefault());
        } catch (Exception e) {
            return "";
        }
    }

    private static String formatDate(Date date, String toFormat, Locale currentLocal) {
        try {
            return new SimpleDateFormat(toFormat, currentLocal).format(date).replace("AM", "am").replace("PM", "pm");
        } catch (Exception e) {
            return "";
        }
    }

	/**
	 * Returns the millisecond difference between local time zone and UTC given a date
	 * 
	 * @param date  {@link Date} object whose millisecond time offset to UTC will be returned
	 * @return  Offset in milliseconds
	 */
	public static long getTimeZoneOffsetInMillisToUTC(Date date) {
		TimeZone utcTimeZone = getTimeZone("UTC");
		TimeZone localTimeZone = TimeZone.getDefault();
		// With UTC as the source zone, this is the local offset itself, including DST at that
		// date.
		return getTimeZoneOffsetInMillis(date, utcTimeZone, localTimeZone);
	}

	/**
	 * Converts the passed in timezone string to a timezone object. A short Java timezone id is first
	 * mapped to an Android timezone id; the default timezone is returned for null input.
	 * 
	 * @param timezone The {@link String} of the input timezone, e.g. EST, CST, MST, PST, AST, HST, IST
	 * @return A {@link TimeZone}
	 */
	public static TimeZone getTimeZone(String timezone) {
		// Fetches the string representation of the timezone's id
		String fallbackTimeZone = convertJavaTimezoneToAndroidTimezone(timezone);
		if (fallbackTimeZone != null) {
			// TimeZone.getTimeZone returns GMT for an id it does not recognise, not the default
			// zone. Only a null input reaches the default below.
			return TimeZone.getTimeZone(fallbackTimeZone.trim());
		}
		return TimeZone.getDefault();
	}

	/**
	 * Parses the given {@link String} date according to <b>toFormat</b> and returns its {@link Date} representation
	 *
	 * @param date       The {@link String} representation of the {@link Date} to be converted
	 * @param toFormat The format to be used for parsing the given string
	 * @return The {@link Date} representation of the given string, null if parameters were invalid
	 */
	public static Date getDate(String date, String toFormat) {
		Date intermediateConversion = null;

		SimpleDateFormat dateFormat;
		try {
			dateFormat = new SimpleDateFormat(toFormat, Locale.getDefault());
			// A parse failure gives null. A null date string or pattern throws instead.
			intermediateConversion = dateFormat.parse(date);
		} catch (ParseException e) {
			new StringBuilder()
					.append("ParseException while constructing date object: ")
					.append(date)
					.append(" from")
					.append(toFormat);
		}

		return intermediateConversion;
	}

	/**
	 * Parses a fulfillment window date in the format {@link DateTimeUtils#FORMAT_ESTIMATED_DATE_FULFILLMENT}
	 *
	 * @param date Date string
	 * @return The parsed date, or null if it could not be parsed
	 */
	public static Date getDateFromFulfillmentWindow(String date) {
		return getDate(date, FORMAT_ESTIMATED_DATE_FULFILLMENT);
	}

    /**
     * Removes a trailing "Z" or a +/- offset from a catalog date
     *
     * @param dateFromCatalog
     * @return date
     */
    public static String stripTimezoneFromCatalogDate(String dateFromCatalog) {
        // A null input gives an empty string rather than null.
        if (dateFromCatalog == null) {
            return "";
        }
        // A "Z" anywhere wins, and everything from the first "Z" on is dropped.
        if (!dateFromCatalog.contains("Z")) {
            // 19 is the length of a yyyy-MM-ddTHH:mm:ss value. Longer strings are cut at the last
            // '+', or failing that at the last '-' after the 'T'. For example, "...T20:00:00-0700"
            // becomes "...T20:00:00".
            if (dateFromCatalog.length() > 19) {
                int temp = dateFromCatalog.lastIndexOf('+');
                if (temp == -1) {
                    temp = dateFromCatalog.lastIndexOf('-');
                    if (temp < dateFromCatalog.indexOf('T')) {
                        return dateFromCatalog;
                    }
                }
                return dateFromCatalog.substring(0, temp);
            } else {
                return dateFromCatalog;
            }
        } else {
            return dateFromCatalog.split("Z")[0];
        }
    }

	/**
	 * Returns the date range for this week - i.e. today + 7 days
	 *
	 * @return value
	 */
	public static DateRange getDateRangeForThisWeek() {
		// A fresh Calendar is used here, not the shared one, so the range starts at the real
		// current time.
		Calendar currentDateCal = Calendar.getInstance();
		DateRange thisWeekRange = new DateRange();
		thisWeekRange.setStartDate(currentDateCal.getTime());
		currentDateCal.add(Calendar.DATE, 7);
		thisWeekRange.setEndDate(currentDateCal.getTime());
		return thisWeekRange;
	}

	/**
	 * Returns the date range for all dates selected for sell journey - i.e. today + 2 years
	 *
	 * @return value
	 */
	public static DateRange getDateRangeForAllDatesSelected() {
		Calendar currentdateCal = Calendar.getInstance();
		DateRange allDatesRange = new DateRange();
		allDatesRange.setStartDate(currentdateCal.getTime());
		// The end of the range is two calendar years after now.
		currentdateCal.add(Calendar.YEAR, 2);
		allDatesRange.setEndDate(currentdateCal.getTime());
		return allDatesRange;
	}

	private static Date formatWithoutTimeZone(String rawEventDate) {
		Date ret;
		try {
			ret = new SimpleDateFormat(FORMAT_SEARCH_SUGGESTION_RANGE, Locale.getDefault()).parse(rawEventDate);

		} catch (ParseException e1) {
			// A failure here is logged and turns into null for processEventDate.
			ret = null;
			e1.printStackTrace();
		}
		return ret;
	}

    public static String subtractOneSecond(String utcString) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            Date startDate = format.parse(utcString);
            long milliseconds = startDate.getTime();
            milliseconds = milliseconds - ONE_SECOND_IN_MILLIS;
            startDate.setTime(milliseconds);
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            // As in addOneSecond, the result is in UTC. For example, 10:00:00.000-0500 becomes
            // 14:59:59.000+0000. Any failure gives an empty string.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(startDate);
        } catch (Exception e) {

        }
        return "";
	}

}
