/*
 * Static Android helpers for Play Services availability, reading and comparing the installed app
 * version, foreground detection, package checks, and launching intents for maps, settings, the
 * store, the website, the dialer and the browser. The isAppVersion* wrappers all call
 * compareAppVersion. It strips the installed version name to digits and dots, splits both versions
 * on dots and compares them part by part with compareVersionPart. Most launchers check
 * safeToUseImplicitIntent first and skip startActivity when it fails.
 */
package com.zalnevan.core.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

public class ApplicationUtils {
	
	private static final String TAG = "ApplicationUtils";

	private static final String PHONE_URI_PREFIX = "tel:";
	private static final String PLAY_MUSIC_PACKAGE_NAME = "com.google.android.music";

	private static final String POINT_REGEX = "\\.";
	private static final String APP_VERSION_REGEX = "\\d+\\.\\d+\\.\\d+";


    /**
     * value holds the sign that compareVersionPart returns, so compareAppVersion can test a part
     * result against LOWER.value, EQUAL.value or GREATER.value.
     */
    public static enum AppVersionComparison {
        LOWER (-1),
        EQUAL (0),
        GREATER (1);

        private int value;

        private AppVersionComparison(int value) {
            this.value = value;
        }
    };

	/**
	 * Any status other than ConnectionResult.SUCCESS, such as missing or outdated services, gives
	 * false.
	 */
	public static boolean checkPlayServices(Context context) {
		final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		return googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	///////
	// APP VERSION HELPERS PART BEGIN
	//

    private static int compareVersionPart(String a, String b) {
        // Compares one version part as a digit string, without parsing it to an int. Leading zeros
        // are stripped; the lookahead keeps the last character, so "00" becomes "0". A longer
        // string is then larger, and equal lengths fall back to lexicographic order, which matches
        // numeric order for digits. Example: "010" against "9" becomes "10" against "9"; lengths 2
        // and 1 give 1.
        String x = a.replaceFirst("^0+(?=.)", "");
        String y = b.replaceFirst("^0+(?=.)", "");
        if (x.length() != y.length()) {
            return x.length() < y.length() ? -1 : 1;
        }
        // signum turns compareTo's arbitrary magnitude into -1, 0 or 1, so it equals one of the
        // enum values.
        return Integer.signum(x.compareTo(y));
    }

    /**
     * Returns null when targetVersion fails isValidAppVersion, so every isAppVersion* wrapper then
     * returns false. The loop walks the installed parts and reads the target part at the same
     * index. Example: installed 2.3.1 against target 2.10.0: part 0 is equal, then "3" is shorter
     * than "10", so the result is LOWER.
     */
    static AppVersionComparison compareAppVersion(Context context, String targetVersion) {
        AppVersionComparison res = null;
        if (isValidAppVersion(targetVersion)) {
            String appVersion = getRawAppVersionName(context);
            String[] currentVersion = appVersion.split(POINT_REGEX);
            String[] desiredVersion = targetVersion.split(POINT_REGEX);
            for (int i = 0; i < currentVersion.length; i++) {
                int comparison = compareVersionPart(currentVersion[i], desiredVersion[i]);
                if (comparison == AppVersionComparison.LOWER.value) {
                    res = AppVersionComparison.LOWER;
                    break;
                } else if (comparison == AppVersionComparison.EQUAL.value) {
                    continue;
                } else if (comparison == AppVersionComparison.GREATER.value) {
                    res = AppVersionComparison.GREATER;
                    break;
                }
                res = null;
                break;
            }
            // res is still null here only when every compared part was equal.
            if (res == null) {
                res = AppVersionComparison.EQUAL;
            }
        }
        return res;
    }

    /**
     * Returns the versionCode of this app's own package, or 0 when its package info cannot be
     * found.
     */
    public static int getAppVersion(Context context) {
		int appVersion = 0;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			appVersion = pi.versionCode;
		} catch (NameNotFoundException e) {
			appVersion = 0;
		}
		return appVersion;
	}

    /**
     * Falls back to "0.00" when package info cannot be found.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = "0.00";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
             appVersionName = pi.versionName;

        } catch (NameNotFoundException e) {
            appVersionName = "0.00";
        }
        return appVersionName;
    }

    public static String getRawAppVersionName(Context context) {
        // The character class deletes every character except digits, '.', '|' and '^', so
        // "2.4.1-beta" becomes "2.4.1" before it is split and compared.
        return getAppVersionName(context).replaceAll("[^.|^0-9]","");
    }

    @SuppressWarnings("deprecation")
	public static boolean isAppInForeground(Context context) {
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
    	List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
    	if (tasks == null) {
    		return false;
    	} else {
    		boolean flag = false;
	        for (ActivityManager.RunningAppProcessInfo appProc : tasks) {
	        	if (appProc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	        		for (String pkg : appProc.pkgList) {
	        			if (pkg.equals(context.getPackageName())) {
	        				flag = true;
	        			}
	        		}
	        	}
	        }
	        return flag;
    	}
    }

    public static boolean isAppVersionEqual(Context context, String targetVersion) {
        return compareAppVersion(context, targetVersion) == AppVersionComparison.EQUAL;
    }

    /**
     * Each wrapper calls compareAppVersion on its own, so this one reads the package info up to
     * twice.
     */
    public static boolean isAppVersionEqualOrGreater(Context context, String targetVersion) {
        return ( isAppVersionEqual(context,targetVersion)
                   || isAppVersionGreater(context,targetVersion) );
    }

    public static boolean isAppVersionGreater(Context context, String targetVersion) {
        return compareAppVersion(context, targetVersion) == AppVersionComparison.GREATER;
    }

    public static boolean isAppVersionLower(Context context, String targetVersion) {
        return compareAppVersion(context, targetVersion) == AppVersionComparison.LOWER;
    }

    public static boolean isAppVersionLowerOrEqual(Context context, String targetVersion) {
        return ( isAppVersionEqual(context,targetVersion)
                    || isAppVersionLower(context,targetVersion) );
    }
	
	//
	// APP VERSION HELPERS PART END
	///////
	
	///////
	// PLAY MUSIC APP HELPERS PART BEGIN
	//
	private static boolean isPackageInstalled(String packagename, PackageManager pm) {
        // getPackageInfo signals a missing package by throwing NameNotFoundException, which is the
        // only path to false.
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }
	
	public static boolean isPlayMusicAppInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
        return isPackageInstalled(PLAY_MUSIC_PACKAGE_NAME, pm);
	}
	//
	// PLAY MUSIC APP HELPERS PART END
	///////

	public static Boolean isValidAppVersion(String version) {
		// matches tests the whole string, so exactly three dot-separated digit groups are needed;
		// "1.2" and "1.2.3-rc" are rejected.
		return version.matches(APP_VERSION_REGEX);
	}

	public static void openInMap(Context context, String location) {
		Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
		// Setting an explicit class names one maps activity. If it is absent, the safety check
		// fails and nothing is started.
		appIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		if (safeToUseImplicitIntent(context, appIntent)) {
			context.startActivity(appIntent);
		}
	}
	
	public static void openLocationSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		if (safeToUseImplicitIntent(context, intent)) {
			context.startActivity(intent);
		}
	}

	/**
	 * Tries to open the Google Play app with an intent, if the app is unavailable it will open it from a web browser
	 * @param context Activity context
	 * @param pkgName application package name
	 */
	public static void openPlayStore(Context context, String pkgName) {
		String marketUrl = "market://details?id=" + pkgName;
		String playStoreUrl = "https://play.google.com/store/apps/details?id=" + pkgName;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(marketUrl));

		// The market: URI is tried first. When nothing handles it, the https store page replaces
		// it and is started without a further check.
		if (!safeToUseImplicitIntent(context, intent)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
		}
		context.startActivity(intent);
	}

	public static void openZalneVanAppSettings(Context context) {
		Intent appIntent = new Intent();
		appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Opens the details screen for this fixed package name rather than
		// context.getPackageName(), and starts it without a safety check.
		appIntent.setData(Uri.fromParts("package", "com.ticketbis.zalnevan", null));
		context.startActivity(appIntent);
	}
	
	public static void openZalneVanWebsite(Context context) {
		Intent appIntent = new Intent(Intent.ACTION_VIEW);
		// setDataAndType sets the URI and the text/html type together, so both count when the
		// handler is resolved.
		appIntent.setDataAndType(Uri.parse("https://www.tickets.example"), "text/html");
		if (safeToUseImplicitIntent(context, appIntent)) {
			context.startActivity(appIntent);
		}
	}

	/**
	 * Returns whether the dialer was actually started, so the caller can react when no dialer
	 * exists.
	 */
	public static boolean openTelephonyDial(Context context, String aPhoneNumber) {
		Intent appIntent = new Intent(Intent.ACTION_DIAL);
		appIntent.setData(Uri.parse(PHONE_URI_PREFIX + aPhoneNumber));
		if (safeToUseImplicitIntent(context, appIntent)) {
			context.startActivity(appIntent);
			return true;
		}
		return false;
	}

	public static void openWebSite(Context context, String anURL) {
		Intent appIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(anURL));
		if (safeToUseImplicitIntent(context, appIntent)) {
			context.startActivity(appIntent);
		}
	}

	/**
	 * Verifies whether it is safe to start the given implicit Intent.
	 * @param context The context to which we want to send the implicit intent
	 * @param intent The intent to send
	 * @return true if the intent can be used
	 */
	@SuppressLint("NewApi")
    @Deprecated
	public static boolean safeToUseImplicitIntent(Context context, Intent intent) {
        // Delegates to IntentUtils.isSafeToUse with MATCH_DEFAULT_ONLY, which restricts the match
        // to activities accepting the default category, as startActivity requires for implicit
        // intents.
        return IntentUtils.isSafeToUse(intent, context, PackageManager.MATCH_DEFAULT_ONLY);
	}
}
