/*
 * Shows a date picker dialog that is capped at the current time and can be preset from its
 * arguments. When OK is tapped, it passes the chosen year, month and day to a listener. The picker
 * is inflated from a layout and wrapped in the app's alert dialog builder. Before Android Q, the
 * divider lines of the day, month and year spinners are tinted with the theme accent color through
 * reflection.
 */
package com.zalnevan.contacts.view;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.contacts.R;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DatePickerFragment extends ZalneVanDialogFragment {

    private static final String ARG_YEAR = "current_year";
    private static final String ARG_MONTH = "current_month";
    private static final String ARG_DAY = "current_day";
    private DatePickerDialogListener mListener;
    /**
     * Resolved from Koin when the fragment is constructed; used only to log failures in the
     * reflection.
     */
    private ErrorReporter errorReporter = (ErrorReporter) KoinJavaComponent.get(ErrorReporter.class);

    private void colorizeDatePicker(DatePicker picker) {
        Resources system = Resources.getSystem();
        // These are the platform's own ids. findViewById returns null when the picker has no such
        // child, and setDividerColor skips null pickers.
        int day = system.getIdentifier("day", "id", "android");
        int month = system.getIdentifier("month", "id", "android");
        int year = system.getIdentifier("year", "id", "android");
        final NumberPicker dayPicker = picker.findViewById(day);
        final NumberPicker monthPicker = picker.findViewById(month);
        final NumberPicker yearPicker = picker.findViewById(year);
        setDividerColor(dayPicker);
        setDividerColor(monthPicker);
        setDividerColor(yearPicker);
    }

    public static DatePickerFragment newInstance(int year, int month, int day) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_DAY, day);
        fragment.setArguments(args);
        return fragment;
    }

    private void setDividerColor(NumberPicker picker) {
        if (picker == null) {
            return;
        }

        // On Android Q and later the divider is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }

        // The divider drawable is a private field of NumberPicker, so it is set through reflection
        try {
            final Field dividerField = picker.getClass().getDeclaredField("mSelectionDivider");
            dividerField.setAccessible(true);
            ColorDrawable colorDrawable = new ColorDrawable(ViewUtils.getThemedAccentColor(getActivity()));
            dividerField.set(picker, colorDrawable);
            picker.invalidate();
        } catch (Exception e) {
            errorReporter.logHandledException(e, null);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getZalneVanActivity());
        final DatePicker picker = (DatePicker) inflater.inflate(R.layout.dialog_date_picker, null, false);
        final ZalneVanAlertDialog.Builder builder = new ZalneVanAlertDialog.Builder(getZalneVanActivity())
                .title(R.string.attendee_birth)
                .positive(com.zalnevan.core.R.string.global_ok, (dialogInterface, i) -> {
                    if (mListener != null) {
                        // DatePicker's getMonth is zero-based, so January arrives as 0. dismiss is
                        // called here only when a listener is set.
                        mListener.onDateSelected(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        dismiss();
                    }
                }).negative(com.zalnevan.core.R.string.global_cancel, (dialogInterface, i) -> dismiss());

        // The max date is set before the preset is applied, so the picker rejects future dates.
        picker.setMaxDate(Calendar.getInstance().getTimeInMillis());

        if (getArguments() != null) {
            final int year = getArguments().getInt(ARG_YEAR);
            final int month = getArguments().getInt(ARG_MONTH);
            final int day = getArguments().getInt(ARG_DAY);
            // A year of 0, which is also what a missing argument gives, means no preset, and the
            // picker keeps its default date. The month passed to init is zero-based as well.
            if (year != 0) {
                picker.init(year, month, day, null);
            }
        }
        colorizeDatePicker(picker);
        builder.customView(picker);
        return builder.build();
    }

    public void setOnClickListener(DatePickerDialogListener listener) {
        mListener = listener;
    }

    public interface DatePickerDialogListener {
        void onDateSelected(int year, int month, int day);
    }
}
