/*
 * Shows a full-screen dialog with a calendar that selects a date range from now to 18 months
 * ahead, preselected with a given start and end date. newInstance puts the dates and tracking page
 * name both in fields and in the argument Bundle, and onCreate reads them back from the Bundle so
 * they survive recreation. onCreateDialog builds the calendar and leaves button wiring to the
 * dialog's show listener. There the all-dates, set and close buttons report a choice through
 * DateFilterCallbacks and close the dialog.
 */
package com.zalnevan.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.search.views.PresetDatesFilterView;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.calendar.CalendarPickerView;
import com.zalnevan.uikit.views.calendar.CalendarRowView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerDialogFragment extends ZalneVanDialogFragment {

    /**
     * Receives the chosen range; both dates are null whenever the option is ALL_DATES_OPTION.
     */
    public interface DateFilterCallbacks {
        void onDateSelected(Date startDate, Date endDate, PresetDatesFilterView.PresetOption option);
    }

    public static final String TAG = "DatePickerDialogFragment";
    private static final String DATE_RANGE_TEMPLATE = "from: %s to: %s";
    private static final String DATE_RANGE_TO_PATTERN = "MM/dd/yyyy";
    private static final String ARG_START_DATE = "start_date";
    private static final String ARG_END_DATE = "end_date";
    private static final String ARG_PAGE_NAME = "page_name_for_tracking";

    private DateFilterCallbacks dateFilterCallbacks;
    private Date startDate;
    private Date endDate;
    private String pageNameForTracking;
    /**
     * Root of the inflated layout; onCreateDialog declares a local of the same name for the
     * calendar view inside it, so this.dialogView there always means the root.
     */
    private View dialogView;

    /**
     * Fields are set directly so the instance is usable before onCreate runs, and the same values
     * go into the arguments so the system can restore them.
     */
    public static DatePickerDialogFragment newInstance(String pageNameForTracking, Date startDate, Date endDate, DateFilterCallbacks dateFilterCallbacks) {
        DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
        dialogFragment.setStartDate(startDate);
        dialogFragment.setEndDate(endDate);
        dialogFragment.setDateFilterCallbacks(dateFilterCallbacks);
        dialogFragment.setPageNameForTracking(pageNameForTracking);
        Bundle args = new Bundle();
        args.putSerializable(ARG_START_DATE, startDate);
        args.putSerializable(ARG_END_DATE, endDate);
        args.putString(ARG_PAGE_NAME, pageNameForTracking);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * The callback is not kept when the system recreates this fragment; the caller sets it again.
     */
    public void setDateFilterCallbacks(DateFilterCallbacks dateFilterCallbacks) {
        this.dateFilterCallbacks = dateFilterCallbacks;
    }

    private void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    private void setPageNameForTracking(String pageNameForTracking) {
        this.pageNameForTracking = pageNameForTracking;
    }

    private void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        // With no arguments, the fields keep whatever the private setters stored.
        if (args != null) {
            startDate = (Date) args.getSerializable(ARG_START_DATE);
            endDate = (Date) args.getSerializable(ARG_END_DATE);
            pageNameForTracking = args.getString(ARG_PAGE_NAME);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog takes the view through setView.
        dialogView = getActivity().getLayoutInflater().inflate(com.zalnevan.zalnevan.R.layout.calendar_dialog, null, false);

        // number of months to show
        int numberOfMonthsToShow = 18;

        // The max calendar date is that many months from today
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.MONTH, numberOfMonthsToShow);

        // The min calendar date will be today
        Calendar today = Calendar.getInstance();

        final CalendarPickerView dialogView = (CalendarPickerView) this.dialogView.findViewById(R.id.calendar_view);
        dialogView.setDayOfWeekHeaderView((CalendarRowView) this.dialogView.findViewById(R.id.calendar_week_header));

        ArrayList<Date> preselectedDates = new ArrayList<>();

        // The check compares against the current moment, including time of day, so even a start
        // from earlier today moves to now. An end earlier than the moved start is pulled up to
        // match. Example: a start and end both yesterday become now, and the isSameDate check then
        // keeps a single preselected date.
        if(startDate != null) {
            if(startDate.compareTo(today.getTime()) < 0) {
                startDate = today.getTime();
                if (endDate != null && endDate.compareTo(startDate) < 0) endDate = startDate;
            }
            preselectedDates.add(this.startDate);
            if(endDate != null && !DateTimeUtils.isSameDate(this.startDate, this.endDate))
                preselectedDates.add(endDate);
        }

        // The bounds run from now to maxCal, and preselectedDates holds zero, one or two dates
        // depending on the checks above.
        dialogView.init(today.getTime(), maxCal.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(preselectedDates);

        Dialog dialog = new AlertDialog.Builder(getActivity(), com.zalnevan.uikit.R.style.AlertDialog_ZalneVan)
                .setView(this.dialogView)
                .create();

        // Once the dialog is shown, fix the calendar's dimensions and wire up the buttons.
        dialog.setOnShowListener(di -> {
            dialogView.fixDialogDimens();
            Button allDatesButton = this.dialogView.findViewById(R.id.filter_btn_all_dates);
            Button setButton = this.dialogView.findViewById(R.id.filter_btn_set);
            // Reports no range with ALL_DATES_OPTION, then cancels rather than dismisses the
            // dialog.
            allDatesButton.setOnClickListener((View v) -> {
                if(dateFilterCallbacks != null)
                    dateFilterCallbacks.onDateSelected(null, null, PresetDatesFilterView.PresetOption.ALL_DATES_OPTION);
                di.cancel();
            });

            setButton.setOnClickListener((View v) -> {
                List<Date> selectedDates = dialogView.getSelectedDates();
                Date startDate;
                Date endDate;
                PresetDatesFilterView.PresetOption filterOption;
                // An empty selection is reported the same way as the all-dates button.
                if (selectedDates == null || selectedDates.size() < 1) {
                    filterOption = PresetDatesFilterView.PresetOption.ALL_DATES_OPTION;
                    startDate = endDate = null;
                } else {
                    filterOption = PresetDatesFilterView.PresetOption.CUSTOM_RANGE_OPTION;
                    // The first and last selected dates bound the range, and the last one passes
                    // through DateTimeUtils.addOneDayOneMinuteLess before it is reported. With one
                    // selected day, that same date is the start and also the base of the end.
                    startDate = selectedDates.get(0);
                    endDate = DateTimeUtils.addOneDayOneMinuteLess(selectedDates.get(selectedDates.size() - 1));
                    String selectedDateStr = String.format(DATE_RANGE_TEMPLATE, DateTimeUtils.toDateString(startDate, DATE_RANGE_TO_PATTERN), DateTimeUtils.toDateString(endDate, DATE_RANGE_TO_PATTERN));
                }

                if (this.dateFilterCallbacks != null)
                    dateFilterCallbacks.onDateSelected(startDate, endDate, filterOption);
                di.dismiss();
            });

            // Closing reports nothing to the callback.
            this.dialogView.findViewById(R.id.close_btn).setOnClickListener((View v) ->
                di.dismiss());
        });

        return dialog;
    }

    /**
     * Applies MATCH_PARENT to both dimensions so the dialog window fills the screen; this is
     * skipped when getDialog() returns null.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
