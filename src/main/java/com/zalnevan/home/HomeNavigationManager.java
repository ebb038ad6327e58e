package com.zalnevan.home;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalnevan.HomeTabbedActivity;
import com.zalnevan.architecture.ContentDisplayActivity;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.ZalneVanFragmentContract;
import com.zalnevan.trafficrouter.LinkActivity;

public class HomeNavigationManager {
    /**
     * Single static slot shared by every caller. A second open before the display activity reads
     * it overwrites the first fragment.
     */
    private static Fragment mPendingContent = null;

    /**
     * opens content from a given activity
     * @param activity instance of the activity
     * @param newFragment fragment to open
     */
    public static void openContent(ZalneVanActivity activity, Fragment newFragment) {
        openContent(activity, activity.getSupportFragmentManager(),
                newFragment, true, null);
    }

    /**
     * opens content from a given fragment
     * @param fragment instance of the fragment
     * @param newFragment fragment to open
     */
    public static void openContent(ZalneVanFragment fragment, Fragment newFragment) {
        openContent(fragment, newFragment, true, null);
    }

    /**
     * opens content from a given fragment
     * @param fragmentContract provides the context and the fragment manager
     * @param newFragment fragment to open, ignored when null
     * @param openOnSamePane when false and a dual pane provider is given, the fragment replaces the main pane
     * @param dualPaneProvider provides the id of the main pane
     */
    public static void openContent(ZalneVanFragmentContract fragmentContract, Fragment newFragment,
                                   boolean openOnSamePane, DualPaneProvider dualPaneProvider) {
        if (newFragment != null) {
            // A null fragment returns here without starting anything.
            openContent(fragmentContract.getFragContext(),
                    fragmentContract.obtainFragmentManager(), newFragment, openOnSamePane, dualPaneProvider);
        }
    }

    private static void openContent(ZalneVanActivity activity, FragmentManager fragmentManager,
                                    Fragment newFragment, boolean openOnSamePane, DualPaneProvider dualPaneProvider) {
        // The exact-class check means subclasses of LinkActivity take the openFragment branch.
        if ((activity instanceof HomeTabbedActivity) || (activity.getClass() == LinkActivity.class)) {
            // Without a dual pane provider there is no main pane id, so the content opens in
            // ContentDisplayActivity even when openOnSamePane is false.
            if (openOnSamePane || dualPaneProvider == null) {
                mPendingContent = newFragment;
                Intent intent = new Intent(activity, ContentDisplayActivity.class);
                // The caller's intent data is forwarded, and this flag passes read access for that
                // URI to the display activity.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (activity != null && activity.getIntent() != null) {
                    intent.setData(activity.getIntent().getData());
                }
                activity.startActivity(intent);
            } else {
                // The fragment is placed in the container whose id the provider gives as the main
                // pane.
                fragmentManager.beginTransaction()
                        .replace(dualPaneProvider.getMainPaneId(), newFragment)
                        .commit();
            }
        } else {
            // Any other activity hosts the fragment itself.
            activity.openFragment(newFragment);
        }
    }

    /**
     * Read-and-clear, so the pending fragment is handed out once. Later calls return null until
     * another open stores one.
     */
    public static Fragment getPendingContent() {
        Fragment content = mPendingContent;
        mPendingContent = null;
        return content;
    }

    /**
     * Returns false only when the back stack is empty. Otherwise it always returns true, whether the fragment or
     * the manager handled back.
     */
    public static boolean handleBackNavigation(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }

        // The element at index 0 of getFragments() must be a ZalneVanFragment or this cast throws.
        ZalneVanFragment fragContainer = (ZalneVanFragment) fragmentManager.getFragments().get(0);
        // popBackStack() runs only when the fragment declines the back press.
        if (!fragContainer.onFragBackPressed()) {
            fragmentManager.popBackStack();
        }
        return true;
    }

    public interface DualPaneProvider {
        public int getMainPaneId();
    }

    public static <T> void openComposeActivity(Context context, Class<T> composeClass) {
        Intent intent = new Intent(context, composeClass);
        context.startActivity(intent);
    }

    public static void openContentFullScreen(Context context, ZalneVanFragment fragment) {
        mPendingContent = fragment;
        Intent intent = new Intent(context, ContentDisplayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Display content in full screen with HomeTabbedActivity as back stack.
     * @param context context used to start the activities
     * @param fragment content to display
     * @param anHomeTab tab shown in HomeTabbedActivity
     * @param startActivityIntent intent started on top of HomeTabbedActivity
     */
    public static void openContentFullScreenWithHomeAsBackStack(Context context, ZalneVanFragment fragment, int anHomeTab, Intent startActivityIntent) {
        // Stored before the activities start, so the display activity can pick it up via
        // getPendingContent.
        mPendingContent = fragment;
        Intent newIntent = new Intent(context, HomeTabbedActivity.class);
        newIntent.putExtra("displayed_tab", anHomeTab);
        // HomeTabbedActivity is first and sits under startActivityIntent, so back from it lands on
        // the chosen tab.
        Intent[] allActivitisToBeOpen = new Intent[2];
        allActivitisToBeOpen[0] = newIntent;
        allActivitisToBeOpen[1] = startActivityIntent;
        ContextCompat.startActivities(context, allActivitisToBeOpen);
    }

    /**
     * open HomeTabbedActivity with displaying content tab
     * @param context context used to start the activity
     * @param anHomeTab one of the tab in HomeTabbedActivity
     */
    public static void openHomeScreenWithTab(Context context, int anHomeTab) {
        Intent intent = new Intent(context, HomeTabbedActivity.class);
        intent.putExtra("displayed_tab", anHomeTab);
        ContextCompat.startActivity(context, intent, null);
    }
}
