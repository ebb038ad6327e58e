/*
 * Builds statistics keys for latency logging. The string constants name screen timings,
 * addPaginationDetails tags a key with a page bucket, and truncateUrl shortens a request URL to a
 * short path used as a key.
 */
package com.zalnevan.architecture.logging;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for statistics logger
 */

public class StatisticsUtils {

    public static final String truncatedSearchEventsUrl = "search/catalog/events/";

    public static final String eventPageLoadingTime = "EVENT_PAGE_LOADING_TIME";

    public static final String loginFlowLoadingTime = "LOGIN_FLOW_LOADING_TIME";

    public static final String homeScreenLoadingTime = "HOME_SCREEN_LOADING_TIME";

    private static final String homeScreenEventCardLoading = "HOME_SCREEN_EVENT_CARD_LOADING_TIME";

    public static final String onBoardingPageLoadingTime = "ON_BOARDING_PAGE_LOADING_TIME";

    public static final String appLoadingTime = "APP_LOADING_TIME";

    /*
    *Add PAGE_NUMBER to the statistics string
     */
    public static String addPaginationDetails(String url, int pageNumber){
        // Only pages 0, 1 and 2 keep their number, and any other value, negative ones included,
        // becomes _PAGE_N; for example "search/catalog/events/" with page 7 gives
        // "search/catalog/events/_PAGE_N".
        if (pageNumber == 0){
            return url + "_PAGE_0";
        } else {
            if (pageNumber == 1){
                return url + "_PAGE_1";
            } else {
                if (pageNumber == 2){
                    return url + "_PAGE_2";
                } else {
                    return url + "_PAGE_N";
                }
            }
        }
    }

    /**
     * Truncates the url for statistics: strips the api host and everything from the api version on.
     */
    public static String truncateUrl(String url) {
        // Null or empty input is returned as is, before any pattern runs.
        if(TextUtils.isEmpty(url)) {
            return url;
        }
        Pattern pattern = Pattern.compile("https://api.ticketapp.example/");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find())
        {
            url = matcher.replaceAll("");
        }
        pattern = Pattern.compile("v1|v2|v3");
        matcher = pattern.matcher(url);
        if (matcher.find())
        {
            CharSequence tmp = new String(url.toCharArray(), 0, matcher.start());
            url = new String(tmp.toString());
        }
        // If the event card loading key appears, everything after its end is dropped and the key
        // itself is kept.
        pattern = Pattern.compile(homeScreenEventCardLoading);
        matcher = pattern.matcher(url);
        if (matcher.find())
        {
            CharSequence tmp = new String(url.toCharArray(), 0, matcher.end());
            url = new String(tmp.toString());
        }
        return url;
    }


}
