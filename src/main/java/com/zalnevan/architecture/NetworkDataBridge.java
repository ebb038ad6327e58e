/*
 * Keeps static per-API timers and routes network latency reports to the activity now in the
 * foreground. init installs a callback on RetrofitServices; each report with a non-null api is
 * turned into a StatisticsMessage and shown only when an activity is registered and the UI log
 * switch is on. The timer methods share apiTimeMap: startTimer creates an entry, pauseTimer and
 * resumeTimer add up elapsed time, and stopTimerLogData turns the total into a message and drops
 * the entry. The activity reference is set and cleared by registerActivity and unRegisterActivity,
 * which ZalneVanActivity calls from onResume and onPause.
 */
package com.zalnevan.architecture;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.zalnevan.architecture.logging.StatisticsMessage;
import com.zalnevan.architecture.logging.StatisticsUtils;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.network.NetworkStatisticsEvent;
import com.zalnevan.network.retrofit.RetrofitServices;

import java.util.HashMap;

public class NetworkDataBridge {

    /**
     * One TimeValue per api key, from startTimer until removeTimer or stopTimerLogData drops it. A
     * null key is never stored here.
     */
    private static final HashMap<String, TimeValue> apiTimeMap = new HashMap<>();

    /**
     * Set by registerActivity and cleared by unRegisterActivity, but only while the UI log switch
     * is on, so it stays null whenever that switch is off.
     */
    @SuppressLint("StaticFieldLeak")
    private static ZalneVanActivity foregroundActivity;

    /**
     * Pagination counter for the catalog search endpoint. init sets it to 0, and each latency
     * report for that endpoint uses it and then adds one.
     */
    private static int page;

    private NetworkDataBridge() {
    }

    static ZalneVanActivity getForegroundActivity() {
        return foregroundActivity;
    }

    static int getPage() {
        return page;
    }

    static void setPage(int pageNumber) {
        page = pageNumber;
    }

    public static void init() {

        page = 0;

        // Replaces any callback set earlier; page restarts at 0 on every init.
        RetrofitServices.setCallback(new NetworkStatisticsEvent() {
            @Override
            public void setLatency(long latency, String api) {
                if (api != null) {
                    Activity pausedActivity = getForegroundActivity();
                    // Skips reports when no activity is registered or the registered one is
                    // finishing or destroyed, so the dialog is never shown on a dead screen.
                    if (pausedActivity != null && !pausedActivity.isDestroyed() && !getForegroundActivity().isFinishing()) {
                        String apiName = StatisticsUtils.truncateUrl(api);
                        // Only this endpoint is numbered. The first report gets page 0 and the
                        // second gets page 1, so repeated loads of the same URL show as separate
                        // entries.
                        if (apiName.equals("search/catalog/events/")) {
                            apiName = StatisticsUtils.addPaginationDetails(apiName, getPage());
                            setPage(getPage() + 1);
                        }
                        StatisticsMessage statisticsMessage = new StatisticsMessage(apiName, latency, false);
                        if (Switchboard.shouldShowUiLog()) {
                            getForegroundActivity().showStatisticsDialog(statisticsMessage);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds the time since the last start to the total and marks the timer paused. For example, a
     * start at 1000 ms and a pause at 1300 ms leave 300 ms accumulated. Pausing an already paused
     * timer changes nothing but still returns true.
     */
    public static boolean pauseTimer(String api) {
        if (api != null && apiTimeMap.containsKey(api)) {
            TimeValue timeValue = apiTimeMap.get(api);
            if (!timeValue.paused) {
                long deltaTime = System.currentTimeMillis() - timeValue.getStartTime();
                timeValue.addTime(deltaTime);
                timeValue.paused = true;
            }
            return true;
        }
        return false;
    }

    public static void registerActivity(ZalneVanActivity activity) {
        if (Switchboard.shouldShowUiLog()) {
            foregroundActivity = activity;
        }
    }

    /**
     * Discards a timer without producing a message; returns false when no timer exists for the
     * key.
     */
    public static boolean removeTimer(String api) {
        if (api != null && apiTimeMap.containsKey(api)) {
            apiTimeMap.remove(api);
            return true;
        }
        return false;
    }

    /**
     * Resets the start to now and clears paused, without checking whether the timer was paused. On
     * a running timer this restarts the open interval, so time since its last start is not
     * counted.
     */
    public static boolean resumeTimer(String api) {
        if (api != null && apiTimeMap.containsKey(api)) {
            TimeValue timeValue = apiTimeMap.get(api);
            timeValue.setStartTime(System.currentTimeMillis());
            timeValue.paused = false;
            return true;
        }
        return false;
    }

    /**
     * Returns false if the key is already timed; to restart it, call removeTimer or
     * stopTimerLogData first.
     */
    public static boolean startTimer(String api) {
        if (api != null && !apiTimeMap.containsKey(api)) {
            apiTimeMap.put(api, new TimeValue(0, System.currentTimeMillis()));
            return true;
        }
        return false;
    }

    /**
     * Returns null when no timer exists for the key, including for a null api. Otherwise it
     * reports getTotalTime and removes the entry, so a second call for the same key returns null.
     */
    public static StatisticsMessage stopTimerLogData(String api) {
        StatisticsMessage statisticsMessage = null;
        if (apiTimeMap.containsKey(api)) {
            TimeValue timeValue = apiTimeMap.get(api);
            statisticsMessage = new StatisticsMessage(StatisticsUtils.truncateUrl(api), timeValue.getTotalTime(), true);
            apiTimeMap.remove(api);
        }
        return statisticsMessage;
    }

    public static void unRegisterActivity() {
        if (Switchboard.shouldShowUiLog()) {
            foregroundActivity = null;
        }
    }

    /**
     * accumulatedTime holds closed intervals; startTime marks the start of the open interval,
     * which counts only while paused is false.
     */
    private static class TimeValue {
        long accumulatedTime;
        long startTime;
        boolean paused;

        TimeValue(long accumulatedTime, long startTime) {
            this.accumulatedTime = accumulatedTime;
            this.startTime = startTime;
        }

        TimeValue addTime(long timeDelta) {
            accumulatedTime += timeDelta;
            return this;
        }

        public long getAccumulatedTime() {
            return accumulatedTime;
        }

        long getStartTime() {
            return startTime;
        }

        /**
         * While paused, only closed intervals count. While running, the open interval is added:
         * 300 ms accumulated plus 200 ms since the last start gives 500.
         */
        long getTotalTime() {
            if (paused) {
                return accumulatedTime;
            }
            return accumulatedTime + (System.currentTimeMillis() - startTime);
        }

        void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
