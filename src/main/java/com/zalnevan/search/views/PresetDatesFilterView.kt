/*
 * Shows a bottom sheet of date filters and turns each tap into a start and end Date for the
 * listener. The all-dates, today, weekend and month options build their range from the current
 * local Calendar and send it with the matching PresetOption. The custom option opens
 * DatePickerDialogFragment, whose callback forwards to the same listener. Every option sets
 * manuallyDismissed and then dismisses the sheet, and onDismiss clears the flag.
 */
package com.zalnevan.search.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.uikit.R
import com.zalnevan.util.DatePickerDialogFragment
import java.util.Calendar
import java.util.Date

/**
 * The defaults give the no-argument constructor the system uses to recreate the sheet; a recreated
 * sheet has no listener, so a pick there only closes it.
 */
class PresetDatesFilterView(
    private val pageNameForTracking: String = "",
    private val startDate: Date? = null,
    private val endDate: Date? = null,
    private val onDateSelectedListener: OnDateSelectedListener? = null
) : BottomSheetDialogFragment() {
    /**
     * Of this sheet's own options, only all-dates sends null dates; the custom picker's values
     * pass through unchanged.
     */
    interface OnDateSelectedListener {
        fun onDateSelected(startDate: Date?, endDate: Date?, selectedOption: PresetOption)
    }

    private var manuallyDismissed = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        manuallyDismissed = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All five ids must exist in the inflated layout, or setOnClickListener on the missing
        // view throws.
        val view = inflater.inflate(R.layout.preset_dates_filter_view_layout, container, false)
        val customDates = view.findViewById<View>(R.id.custom_dates_option)
        val allDates = view.findViewById<View>(R.id.all_dates_option)
        val today = view.findViewById<View>(R.id.today_option)
        val weekend = view.findViewById<View>(R.id.weekend_option)
        val month = view.findViewById<View>(R.id.month_option)
        customDates.setOnClickListener {
            // The picker opens on this sheet's dates, and the lambda's parameters shadow them with
            // the picked values.
            val datePickerDialog = DatePickerDialogFragment.newInstance(pageNameForTracking, startDate, endDate) { startDate, endDate, selectedOption ->
                onDateSelectedListener?.onDateSelected(startDate, endDate, selectedOption)
            }
            // The host must be a ZalneVanActivity or this cast throws; the picker goes on the
            // activity's fragment manager, so it stays up after this sheet is dismissed.
            datePickerDialog.show((context as ZalneVanActivity).supportFragmentManager, DatePickerDialogFragment.TAG)
            manuallyDismissed = true
            dismiss()
        }
        allDates.setOnClickListener {
            onDateSelectedListener?.onDateSelected(null, null, PresetOption.ALL_DATES_OPTION)
            manuallyDismissed = true
            dismiss()
        }
        today.setOnClickListener {
            // Only hour and minute are reset, so a tap at 14:30:17 gives 00:00:17 to 23:59:17
            // today.
            val dateRange = DateRange()
            val calendarInstance = Calendar.getInstance()
            calendarInstance[Calendar.HOUR_OF_DAY] = 0
            calendarInstance[Calendar.MINUTE] = 0
            dateRange.startDate = (calendarInstance.time)
            calendarInstance[Calendar.HOUR_OF_DAY] = 23
            calendarInstance[Calendar.MINUTE] = 59
            dateRange.endDate = (calendarInstance.time)
            onDateSelectedListener?.onDateSelected(dateRange.startDate, dateRange.endDate, PresetOption.TODAY_OPTION)
            manuallyDismissed = true
            dismiss()
        }
        weekend.setOnClickListener {
            val dateRange = DateRange()
            val calendarInstance = Calendar.getInstance()
            // Holds today's day of week (Sunday 1 to Saturday 7).
            val firstDayOfWeek = calendarInstance[Calendar.DAY_OF_WEEK]
            var daysUntilSunday = Calendar.SUNDAY - firstDayOfWeek
            if (daysUntilSunday < 0) {
                // Calendar.SUNDAY is 1, so the first difference is never positive; on Sunday it is
                // 0 and the range ends today, otherwise this branch sets the step: Wednesday (4)
                // moves 4 days to Sunday, Saturday (7) moves 1.
                daysUntilSunday = 8 - firstDayOfWeek
            }
            calendarInstance.add(Calendar.DAY_OF_MONTH, daysUntilSunday)
            calendarInstance[Calendar.HOUR_OF_DAY] = 23
            calendarInstance[Calendar.MINUTE] = 59
            // Seconds are zeroed, so the range ends on Sunday at 23:59:00.
            calendarInstance[Calendar.SECOND] = 0
            dateRange.endDate = (calendarInstance.time)
            // Three days back and one minute forward turns Sunday 23:59 into Friday 00:00. A tap
            // on Saturday or Sunday therefore still starts from the Friday just past.
            calendarInstance.add(Calendar.DAY_OF_YEAR, -3)
            calendarInstance.add(Calendar.MINUTE, 1)
            dateRange.startDate = (calendarInstance.time)
            onDateSelectedListener?.onDateSelected(dateRange.startDate, dateRange.endDate, PresetOption.THIS_WEEKEND_OPTION)
            manuallyDismissed = true
            dismiss()
        }
        month.setOnClickListener {
            val dateRange = DateRange()
            val calendarInstance = Calendar.getInstance()
            // The start is today at 00:00. Adding a month clamps the day, so from the 31st it
            // lands late in the next month. Day 1 then gives that month's first day, and one
            // minute back is the last day of this month at 23:59.
            calendarInstance[Calendar.HOUR_OF_DAY] = 0
            calendarInstance[Calendar.MINUTE] = 0
            dateRange.startDate = (calendarInstance.time)
            calendarInstance.add(Calendar.MONTH, 1)
            calendarInstance.set(Calendar.DAY_OF_MONTH, 1)
            calendarInstance.add(Calendar.MINUTE, -1)
            dateRange.endDate = (calendarInstance.time)
            onDateSelectedListener?.onDateSelected(dateRange.startDate, dateRange.endDate, PresetOption.THIS_MONTH_OPTION)
            manuallyDismissed = true
            dismiss()
        }
        return view
    }

    /**
     * Tells the listener which choice made the dates; this sheet's own options send only the first
     * four.
     */
    enum class PresetOption {
        ALL_DATES_OPTION,
        TODAY_OPTION,
        THIS_WEEKEND_OPTION,
        THIS_MONTH_OPTION,
        CUSTOM_RANGE_OPTION
    }

    companion object {
        const val TAG = "PresetDatesFilterViewTag"
        const val OPTION_ALL_DATES = "All dates"
        const val OPTION_TODAY = "Today"
        const val OPTION_THIS_WEEKEND = "This Weekend"
        const val OPTION_THIS_MONTH = "This Month"
        const val OPTION_CUSTOM_DATES = "Select custom Dates"
    }
}
