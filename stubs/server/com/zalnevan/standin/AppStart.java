/*
 * The host's part of the README's start command: under Robolectric (the app's host here) it starts the stand-in
 * server with every part's routes, points the app's environment override at it, launches the manifest's launcher
 * activity, follows the activities it starts, and prints what the screen shows (the view tree with its texts).
 * Run: mvn test -Dtest=AppStart -Dquiet=false
 */
package com.zalnevan.standin;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Method;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostRunner.class)
public class AppStart {

    /**
     * The environment override (library/environment): each back end named "Customized", at the server's host; and
     * the JVM's network, as a device's would be pointed at a test server: HTTPS goes through the server's proxy port,
     * which serves the app's fixed hosts (its `api` host has no setting) and refuses every other.
     */
    public static void pointAt(StandInServer server) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.proxyPort()));
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor prefs = context.getSharedPreferences("prefs_key", Context.MODE_PRIVATE).edit();
        for (String which : new String[] {"bfn", "bfe_identity", "bfe_checkout", "bfe_mya", "bfe_sell"}) {
            prefs.putString(which + "_env_name", "Customized").putString(which + "_env_host", server.host());
        }
        prefs.commit();
    }

    /**
     * The whole back end: every part's routes (the catalog's and the searches' come with the server), each after
     * those it builds on: the listings after the event page route and the attendee rules, checkout's prices after
     * the listings, the cart's GraphQL handler (which serves checkout's operations too) after checkout's.
     */
    public static void installAll(StandInServer server) throws java.io.IOException {
        LoginRoutes.install(server);
        AccountRoutes.install(server);
        HomeRoutes.install(server);
        EventRoutes.install(server);
        EventRoutes.listings(server);
        CheckoutRoutes.install(server);
        CheckoutRoutes.rest(server);
        CartRoutes.install(server);
        CartRoutes.listingsForSale(server);
        OrdersRoutes.install(server);
        PaymentsRoutes.install(server);
        SellRoutes.install(server);
        RiskRoutes.install(server);
    }

    /** Launches the launcher activity and the activities it starts, in turn; returns the last one. */
    public static Activity launch(int maxHops) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int hop = 0; intent != null && hop < maxHops; hop++) {
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            ShadowLooper.idleMainLooper();
            runPendingJobs(app);
            Activity current = activity;
            idleUntil(current::isFinishing);
            // an intent followed is taken off the queue; the last one stays there for the caller
            Intent next = hop + 1 < maxHops ? Shadows.shadowOf(activity).getNextStartedActivity()
                    : Shadows.shadowOf(activity).peekNextStartedActivity();
            System.out.println("[start] " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "")
                    + (next != null ? " -> " + next.getComponent().getClassName() : ""));
            intent = next;
        }
        return activity;
    }

    /** Runs the main looper until the condition holds (the app's background work posts back to it), 10 s at most. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The system's part: runs the work enqueued with JobScheduler (JobIntentService work, here). */
    public static void runPendingJobs(Application app) {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            try {
                Class<?> service = Class.forName(job.getService().getClassName());
                if (!androidx.core.app.JobIntentService.class.isAssignableFrom(service)) {
                    continue;
                }
                scheduler.cancel(job.getId());
                Object instance = Robolectric.buildService(service.asSubclass(android.app.Service.class)).create().get();
                Method work = findWork(service);
                work.setAccessible(true);
                work.invoke(instance, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Method findWork(Class<?> service) throws NoSuchMethodException {
        for (Class<?> c = service; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("onHandleWork", Intent.class);
            } catch (NoSuchMethodException notHere) {
                // its superclass then
            }
        }
        throw new NoSuchMethodException(service.getName() + ".onHandleWork");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view tree, one view a line, with ids and texts. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                out.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        try (StandInServer server = StandInServer.start(0)) {
            installAll(server);
            pointAt(server);
            Activity shown = launch(5);
            System.out.println("[screen] " + shown.getClass().getName());
            System.out.print(describe(shown.getWindow().getDecorView()));
        }
    }
}
