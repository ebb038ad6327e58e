package com.zalnevan.uikit.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.uikit.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Displays text fields for each ticket/seat for a specific transaction.
 * Out of the box, the layout provides information alongside the text field
 * but subclasses can modify the existing layout or create their own
 * extension of {@link SeatsExtraInformationView}.
 */
public class SeatsExtraInformationView extends LinearLayout {

    /**
     * List of text fields.
     */
    private List<TextInputEditText> mExtrasInputList;

    /**
     * Flag indicating if the user has filled in all fields {@link #mExtrasInputList}.
     */
    private boolean mAreAllSeatsCompleted;

    public SeatsExtraInformationView(@NonNull Context context) {
        this(context, null);
    }

    public SeatsExtraInformationView(@NonNull Context context, @Nullable AttributeSet
            attributeSet) {
        this(context, attributeSet, 0);
    }

    public SeatsExtraInformationView(@NonNull Context context, @Nullable AttributeSet
            attributeSet, @AttrRes int styleAttr) {
        super(context, attributeSet, styleAttr);
        setOrientation(LinearLayout.VERTICAL);
        mExtrasInputList = new ArrayList<>();
    }

    /**
     * Checks if all text fields have a non-empty text value and sets {@link #mAreAllSeatsCompleted}.
     */
    private void checkIfAllFieldsAreSet() {
        boolean hasAllFieldsEntered = true;
        for (TextInputEditText textInputEditText : mExtrasInputList) {
            if (StringUtils.isEmpty(textInputEditText.getText())) {
                hasAllFieldsEntered = false;
                break;
            }
        }
        // With no fields the loop never runs, so the result is true.
        mAreAllSeatsCompleted = hasAllFieldsEntered;
    }

    /**
     * @return String texts of all available fields based on {@link #mAreAllSeatsCompleted}. Empty list
     * if not all fields have been filled in.
     */
    @NonNull
    public List<String> getExtrasList() {
        List<String> list = new ArrayList<>();
        if (!mAreAllSeatsCompleted) {
            return list;
        }
        for (TextInputEditText textInputEditText : mExtrasInputList) {
            list.add(textInputEditText.getText().toString());
        }
        return list;
    }

    /**
     * Checks if all fields have been entered. This will trigger an algorithm check.
     *
     * @return true if every field has been filled, false otherwise.
     */
    public boolean hasFilledInAllFields() {
        // Recomputes on every call. getExtrasList only reads the last computed flag, so it returns
        // an empty list until this method has run after the latest setup or edit.
        checkIfAllFieldsAreSet();
        return mAreAllSeatsCompleted;
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Children are frozen and thawed only through this view's own state, because every row is
        // inflated from the same layout and shares the same view ids. Per-id saving would make the
        // rows overwrite each other's state, so row state is saved by position in
        // onSaveInstanceState instead.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type is passed to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restores by position, bounded by both counts, so if the row count changed only the
        // overlapping rows get state back. Rows exist only after setup, so setup must run before
        // the restore for anything to be applied.
        for (int i = 0; i < getChildCount() && i < savedState.childrenStates.size(); i++) {
            getChildAt(i).restoreHierarchyState(savedState.childrenStates.get(i));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // One entry per child in child order. The restore loop depends on that order.
        for (int i = 0; i < getChildCount(); i++) {
            SparseArray<Parcelable> childState = new SparseArray<>();
            getChildAt(i).saveHierarchyState(childState);
            ss.childrenStates.add(childState);
        }
        return ss;
    }

    /**
     * Set a max number of allowed characters in each text field.
     *
     * @param maxChars the maximum number of characters allowed in any text field.
     */
    public void setMaxChars(int maxChars) {
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxChars);
        // Applies only to the fields that exist now, so call this after setup. setFilters replaces
        // any filters already on a field, and every field shares the one filter instance.
        for (TextInputEditText editText : mExtrasInputList) {
            editText.setFilters(new InputFilter[]{lengthFilter});
        }
    }

    /**
     * Sets up the UI with a set of text fields that represent the available tickets{@code seatLabels}.
     *
     * @param useTicketNumbers {@code true} if {@code seatLabels} should be ignored and indexes of
     *                         tickets should be used instead. For example, if there are 10 tickets, they
     *                         should be called Ticket 1, Ticket 2, etc.
     * @param seatLabels       labels associated with separate seats / tickets, e.g Seat 2 and Seat 3
     * @param tickets          Number of tickets/seats available
     * @param hintText         Hint text for the text field
     * @param textWatcher      text watchers that should be associated with the text fields so changes are
     *                         handled
     */
    public void setup(boolean useTicketNumbers, @NonNull List<String> seatLabels, int tickets, @NonNull String hintText, @Nullable TextWatcher textWatcher, @Nullable List<String> prefilledData) {
        mExtrasInputList.clear();
        removeAllViews();
        // Clears the flag so values from the previous rows are not reported until the next check.
        mAreAllSeatsCompleted = false;
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows are numbered from 1, and i - 1 indexes the lists. For example, tickets = 3 gives
        // labels "1", "2" and "3". Without ticket numbers, seatLabels needs at least tickets
        // entries.
        for (int i = 1; i <= tickets; i++) {
            // Not attached here, because addView below attaches the row with explicit layout
            // params.
            View seatRowView = inflater.inflate(R.layout
                    .layout_seats_extra_information, this, false);
            TextInputEditText seatNumberText = seatRowView.findViewById(R.id
                    .extra_information_seat_text);
            TextInputEditText extraInformationInputText =
                    seatRowView.findViewById(R.id.extra_information_text);
            TextInputLayout extraInformationInputLayout =
                    seatRowView.findViewById(R.id.extra_information_input_layout);
            extraInformationInputLayout.setHint(hintText);
            TextInputLayout extraInformationTitleInputLayout =
                    seatRowView.findViewById(R.id.extra_information_title_input_layout);
            extraInformationTitleInputLayout.setHint(
                    useTicketNumbers ? getResources().getString(com.zalnevan.core.R.string.global_ticket)
              : getResources().getString(com.zalnevan.core.R.string.global_seat));

            seatNumberText.setText(useTicketNumbers ? String.valueOf(i) : seatLabels.get(i - 1));

            if (textWatcher != null) {
                // The same watcher instance is added to every field.
                extraInformationInputText.addTextChangedListener(textWatcher);
            }
            // Only the last field gets the done action.
            extraInformationInputText.setImeOptions(i < tickets ? EditorInfo.IME_ACTION_NEXT
                    : EditorInfo.IME_ACTION_DONE);
            // A shorter list fills only the first rows. For example, 2 values with 3 tickets
            // leaves the third row empty.
            if (prefilledData != null && prefilledData.size() >= i) {
                extraInformationInputText.setText(prefilledData.get(i - 1));
            }
            addView(seatRowView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The list order matches the row order, so getExtrasList returns values in row order.
            mExtrasInputList.add(extraInformationInputText);
        }
    }

    static class SavedState extends BaseSavedState {
        ArrayList<SparseArray<Parcelable>> childrenStates;

        SavedState(Parcelable superState) {
            super(superState);
            childrenStates = new ArrayList<>();
        }

        private SavedState(Parcel in, ClassLoader loader) {
            super(in);
            childrenStates = in.readArrayList(loader);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(childrenStates);
        }

        public static final ClassLoaderCreator<SavedState> CREATOR =
                new ClassLoaderCreator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        // The plain path passes a null loader.
                        return createFromParcel(in, null);
                    }

                    @Override
                    public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                        return new SavedState(in, loader);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
