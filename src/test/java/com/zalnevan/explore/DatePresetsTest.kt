package com.zalnevan.explore

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalnevan.core.PreferenceManager
import com.zalnevan.search.SearchActivity
import com.zalnevan.util.DatePickerDialogFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/**
 * Returns the filter view so callers can read the label the pick put on it. Both waits look the
 * sheet up by its tag. The first waits until the sheet's view exists, and the second until the
 * fragment is gone, so a following pick never finds the previous sheet.
 */
private fun pick(search: SearchActivity, option: Int): TextView {
    val filter = search.findViewById<TextView>(com.zalnevan.zalnevan.R.id.search_date_filter)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // clicks within 600 ms of the last one are dropped
    filter.performClick()
    waitFor { search.supportFragmentManager.findFragmentByTag("PresetDatesFilterViewTag")?.view != null }
    val sheet = search.supportFragmentManager.findFragmentByTag("PresetDatesFilterViewTag") as DialogFragment
    // A second idle keeps the option's tap clear of the filter click just made, under the same 600
    // ms rule.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    sheet.requireView().findViewById<View>(option).performClick()
    waitFor { search.supportFragmentManager.findFragmentByTag("PresetDatesFilterViewTag") == null }
    return filter
}

/** The date filter of the search results: each preset picked is saved as a range and named on the filter. */
@RunWith(HostRunner::class)
class DatePresetsTest {

    /**
     * Both stored millis go into fresh Calendars, so the day-of-week and hour checks read them in
     * the default time zone.
     */
    private fun saved(): Pair<Calendar, Calendar> {
        val prefs = KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java)
        return Calendar.getInstance().apply { timeInMillis = prefs.getEventListFilterStartDate() } to
            Calendar.getInstance().apply { timeInMillis = prefs.getEventListFilterEndDate() }
    }

    @Test
    fun weekendRunsFridayToSundayAndMonthToItsLastDay() {
        // use closes the server even when an assertion inside throws.
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val intent = SearchActivity.newIntent(RuntimeEnvironment.getApplication(), "Adele")
            val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
            // waitFor gives up after 10 s without failing, so a missing filter would surface as a
            // failure in the next call.
            waitFor { search.findViewById<View>(com.zalnevan.zalnevan.R.id.search_date_filter) != null }

            assertEquals("This weekend", pick(search, com.zalnevan.uikit.R.id.weekend_option).text.toString())
            val (friday, sunday) = saved()
            // on a Saturday or a Sunday the Friday start has passed, and the filter moves a passed start to today
            val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            val weekend = today == Calendar.SATURDAY || today == Calendar.SUNDAY
            // On a Wednesday the start must fall on Friday; on a Saturday it must fall on that
            // Saturday.
            assertEquals(if (weekend) today else Calendar.FRIDAY, friday.get(Calendar.DAY_OF_WEEK))
            // The start must be midnight: 00:00 gives 0 minutes, while 00:01 would give 1. Seconds
            // are not checked.
            assertEquals(0, friday.get(Calendar.HOUR_OF_DAY) * 60 + friday.get(Calendar.MINUTE))
            assertEquals(Calendar.SUNDAY, sunday.get(Calendar.DAY_OF_WEEK))
            // The end must be 23:59, which is 1439 minutes into Sunday.
            assertEquals(23 * 60 + 59, sunday.get(Calendar.HOUR_OF_DAY) * 60 + sunday.get(Calendar.MINUTE))
            // This is the fraction of days from now to the stored end. A run at Friday 12:00 with
            // the end on Sunday at 23:59 gives about 2.5.
            val daysAhead = (sunday.timeInMillis - System.currentTimeMillis()) / 86_400_000.0
            assertTrue("$daysAhead", daysAhead > 0 && daysAhead < 7) // on a Sunday, this weekend ends today

            assertEquals("This month", pick(search, com.zalnevan.uikit.R.id.month_option).text.toString())
            // Only the end of the month preset is checked, and its year is not compared.
            val (_, monthEnd) = saved()
            val now = Calendar.getInstance()
            assertEquals(now.get(Calendar.MONTH), monthEnd.get(Calendar.MONTH))
            // In a 30-day month the end must be day 30. getActualMaximum also gives 29 for
            // February in a leap year.
            assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), monthEnd.get(Calendar.DAY_OF_MONTH))

            assertEquals("All dates", pick(search, com.zalnevan.uikit.R.id.all_dates_option).text.toString())
            assertEquals(0L, KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java).getEventListFilterEndDate())
        }
    }
}

/** A date picker open while the screen is recreated (a rotation) keeps its range and still sets the filter. */
@RunWith(HostRunner::class)
class DatePickerRecreatedTest {

    @Test
    fun theRangeSetAfterARotationReachesTheFilter() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val intent = SearchActivity.newIntent(RuntimeEnvironment.getApplication(), "Adele")
            val controller = Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
            waitFor { controller.get().findViewById<View>(com.zalnevan.zalnevan.R.id.search_date_filter) != null }
            // This stores a range ending on a Sunday, which the final assertion expects the picker
            // to keep.
            pick(controller.get(), com.zalnevan.uikit.R.id.weekend_option)
            pick(controller.get(), com.zalnevan.uikit.R.id.custom_dates_option)
            waitFor { controller.get().supportFragmentManager.findFragmentByTag(DatePickerDialogFragment.TAG) != null }

            // recreate rebuilds the activity, so controller.get() now returns a new instance and
            // earlier view or fragment references are stale.
            controller.recreate()
            val search = controller.get()
            // This is a lambda, so each call looks the fragment up again after the looper runs; it
            // yields null once the picker is dismissed.
            val picker = { search.supportFragmentManager.findFragmentByTag(DatePickerDialogFragment.TAG) as DialogFragment? }
            waitFor { picker()?.dialog?.isShowing == true }
            // Idling one second keeps the set tap outside the click throttling window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            picker()!!.requireDialog().findViewById<View>(com.zalnevan.zalnevan.R.id.filter_btn_set).performClick()
            waitFor { picker() == null }

            val prefs = KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java)
            // The chosen option is stored as the enum constant's name.
            assertEquals("CUSTOM_RANGE_OPTION", prefs.getDateFilterSelectedOptionValue())
            val end = Calendar.getInstance().apply { timeInMillis = prefs.getEventListFilterEndDate() }
            assertEquals(Calendar.SUNDAY, end.get(Calendar.DAY_OF_WEEK)) // the weekend's range, kept
        }
    }
}

/** The date presets' sheet open while the screen is recreated (a rotation) is shown again. */
@RunWith(HostRunner::class)
class DatePresetsRecreatedTest {

    @Test
    fun theSheetOpenAtARotationIsShownAgain() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val intent = SearchActivity.newIntent(RuntimeEnvironment.getApplication(), "Adele")
            val controller = Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
            waitFor { controller.get().findViewById<View>(com.zalnevan.zalnevan.R.id.search_date_filter) != null }
            // Idling one second first keeps the filter click from being dropped as too soon after
            // setup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val filter = controller.get().findViewById<View>(com.zalnevan.zalnevan.R.id.search_date_filter)
            // Checking the filter is enabled separates a disabled filter from a sheet that fails
            // to reappear after recreation.
            assertTrue(filter.isEnabled)
            filter.performClick()
            waitFor { controller.get().supportFragmentManager.findFragmentByTag("PresetDatesFilterViewTag")?.view != null }

            controller.recreate()
            // Each call goes through controller.get(), so after recreate it reaches the new
            // activity's fragment manager.
            val sheet = { controller.get().supportFragmentManager.findFragmentByTag("PresetDatesFilterViewTag") as DialogFragment? }
            waitFor { sheet()?.dialog?.isShowing == true }
            assertTrue(sheet()!!.requireDialog().isShowing)
        }
    }
}
