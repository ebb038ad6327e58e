/*
 * Provides a compound view of eight seat text fields that behaves like a growing list. Each
 * field's watcher controls the input layout of the field after it, so typing in one field reveals
 * the next one, and blanking a field hides the next one and pulls the later values up. When a
 * field loses focus, its value is checked against all the other fields, and a duplicate brings up
 * a dialog and is cleared. getSeats is the only reader of the entries, and the duplicate checks,
 * allInputsEmpty and the listener callbacks all go through it. Listeners and configureInputFilters
 * are set by the caller after construction, because init only wires the fields to each other.
 */
package com.zalnevan.sell.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnevan.core.R;
import com.zalnevan.sell.FormsManager;
import com.zalnevan.uikit.utils.TextWatcherAdapter;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The eight fields form a chain: the watcher on field n owns the enabled and visible state of
 * field n+1's input layout, and the second-row container follows the fifth layout's enabled state.
 */
public class SeatInput extends FrameLayout {
    private AppCompatEditText mSeat1EditText;
    private AppCompatEditText mSeat2EditText;
    private AppCompatEditText mSeat3EditText;
    private AppCompatEditText mSeat4EditText;
    private AppCompatEditText mSeat5EditText;
    private AppCompatEditText mSeat6EditText;
    private AppCompatEditText mSeat7EditText;
    private AppCompatEditText mSeat8EditText;

    /**
     * Unlike the other layouts, this one is kept as a field because
     * checkIfSecondRowShouldBeEnabled reads its enabled state after every text change.
     */
    private TextInputLayout mSeat5InputLayout;

    private LinearLayout mSecondLineLinearLayout;

    /**
     * Each of these listener fields holds at most one listener; setting a new one replaces the old
     * one, and null turns notifications off.
     */
    private OnSeatFieldFocusChangeListener mFocusListener;

    private OnSeatTextValidationListener mTextValidationListener;

    private OnSeatAddedListener mSeatListener;

    /**
     * One instance is shared by all eight fields. On losing focus, a value that appears in more
     * than one field triggers the dialog and is cleared. The early return means mFocusListener is
     * not told about that focus loss; in every other case, gaining focus included, mFocusListener
     * gets the event.
     */
    private OnFocusChangeListener mFieldFocusChangedListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // If a text field is removed from focus,
            // make sure to not repeat seats in the list.
            if(!hasFocus) {
                try {
                    AppCompatEditText editText = (AppCompatEditText) view;
                    Editable seat = editText.getText();
                    if (seat != null) {
                        // seatAlreadyAdded counts this text among all non-blank fields, this one
                        // included, so a count above one means another field holds the exact same
                        // string; case and surrounding spaces matter, so "a1" and "A1" both pass.
                        boolean repeated = seatAlreadyAdded(seat.toString());
                        if (repeated) {
                            new ZalneVanAlertDialog.Builder(getContext())
                                    .message(com.zalnevan.sell.R.string.enter_seats_all_seats_different)
                                    .positive(R.string.global_ok, null)
                                    .show();
                            // Clearing runs this field's watcher on the blank path, which pulls
                            // the following values up one place, so the cleared slot does not
                            // leave a gap.
                            editText.setText("");
                            return;
                        }
                    }
                } catch(ClassCastException e) {
                    // We are not using an editText
                }
            }
            if(null != mFocusListener) {
                mFocusListener.onSeatFieldFocusChanged(view, hasFocus);
            }
        }
    };

    /**
     * Every constructor ends in init, so the layout is inflated and the chain is wired however the
     * view is created.
     */
    public SeatInput(final Context context) {
        super(context);
        init();
    }

    public SeatInput(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeatInput(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SeatInput(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Bound to one field and to the layout of the field after it, which is null for the eighth.
     * The constructor disables that next layout, so after init only the first field's layout stays
     * enabled until text arrives.
     */
    private class CustomTextWatcher extends TextWatcherAdapter {

        private TextInputLayout mNextTextInputLayout;

        private AppCompatEditText mEditText;

        CustomTextWatcher(final AppCompatEditText editText, final TextInputLayout textInputLayout) {
            super();
            mEditText = editText;
            mNextTextInputLayout = textInputLayout;
            if (null != mNextTextInputLayout) {
                mNextTextInputLayout.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // A non-blank field enables and shows the next input; a blank one disables and hides it
            // and pulls the next input's value up into this field.

            if (!s.toString().trim().isEmpty()) {
                // Whitespace-only text takes the blank path, which matches getSeats, since it also
                // skips such fields.
                if (null != mNextTextInputLayout) {
                    mNextTextInputLayout.setEnabled(true);
                    mNextTextInputLayout.setVisibility(View.VISIBLE);
                }

                OnSeatAddedListener listener = mSeatListener;
                if (null != listener) {
                    // The first argument is true because this field now has text, and
                    // allInputsEmpty is always false on this path since this field itself counts.
                    listener.seatAdded(true, allInputsEmpty());
                }
            } else {
                if (null != mNextTextInputLayout) {
                    mNextTextInputLayout.setEnabled(false);
                    mNextTextInputLayout.setVisibility(View.INVISIBLE);
                }

                // Clearing the next field runs that field's own watcher first, and it pulls from
                // the field after it in the same way, so the whole tail shifts up. For example,
                // with A, B, C in fields one to three and field one cleared, the fields end as B,
                // C and an empty third field, which stays visible because field two has text
                // again.
                if (null != mNextTextInputLayout
                        && null != mNextTextInputLayout.getEditText()) {
                    // Move bottom input value into the current input field and clear the bottom input field
                    String currentSeat = mNextTextInputLayout.getEditText().getText().toString().trim();
                    mNextTextInputLayout.getEditText().setText("");

                    if (!TextUtils.isEmpty(currentSeat)) {
                        // Setting the pulled value runs this watcher again on the non-blank path,
                        // which re-enables and shows the next layout that was hidden just above.
                        mEditText.setText(currentSeat);
                        // Puts the cursor after the moved value, so further typing goes after it.
                        mEditText.setSelection(currentSeat.length());
                    }
                }

                OnSeatAddedListener listener = mSeatListener;
                if (null != listener) {
                    // False because this field is now blank; allInputsEmpty is true only if every
                    // field is blank after the pull-up.
                    listener.seatAdded(false, allInputsEmpty());
                }
            }
            // Runs on both paths, so the second row follows field four in either direction,
            // including changes made through setSeats and clearSeats.
            checkIfSecondRowShouldBeEnabled();
            OnSeatTextValidationListener validationListener = mTextValidationListener;
            if (null != validationListener) {
                // Called after any pull-up, so the validation listener sees this field's final
                // text.
                validationListener.onSeatTextValidationListener(mEditText);
            }
        }
    }

    /**
     * Shows the second row of seats only while the fifth seat's input is enabled,
     * that is once the fourth seat has text; hides it otherwise.
     */
    private void checkIfSecondRowShouldBeEnabled() {
        int visibility = mSeat5InputLayout.isEnabled() ? View.VISIBLE : View.GONE;
        mSecondLineLinearLayout.setVisibility(visibility);
    }

    /**
     * Counts exact matches of seat among the getSeats results and stops at the second one. Text
     * found once, or not at all, returns false; a blank value is one such case, since getSeats
     * never lists it.
     */
    private boolean seatAlreadyAdded(String seat) {
        boolean repeated = false;
        int counter = 0;
        ArrayList<String> seats = getSeats();
        for (String val : seats) {
            if (seat.equals(val)) {
                counter++;
                if (counter > 1) {
                    repeated = true;
                    break;
                }
            }
        }
        return repeated;
    }

    private void init() {
        // Inflates into this FrameLayout, so the ids below are looked up among the inflated
        // children.
        View.inflate(getContext(), com.zalnevan.sell.R.layout.seat_input, this);

        mSecondLineLinearLayout = findViewById(com.zalnevan.sell.R.id.second_line_linear_layout);

        TextInputLayout seat2InputLayout = findViewById(com.zalnevan.sell.R.id.seat_2_text_input);
        TextInputLayout seat3InputLayout = findViewById(com.zalnevan.sell.R.id.seat_3_text_input);
        TextInputLayout seat4InputLayout = findViewById(com.zalnevan.sell.R.id.seat_4_text_input);
        mSeat5InputLayout = findViewById(com.zalnevan.sell.R.id.seat_5_text_input);
        TextInputLayout seat6InputLayout = findViewById(com.zalnevan.sell.R.id.seat_6_text_input);
        TextInputLayout seat7InputLayout = findViewById(com.zalnevan.sell.R.id.seat_7_text_input);
        TextInputLayout seat8InputLayout = findViewById(com.zalnevan.sell.R.id.seat_8_text_input);

        mSeat1EditText = findViewById(com.zalnevan.sell.R.id.seat_1_edit_text);
        mSeat2EditText = findViewById(com.zalnevan.sell.R.id.seat_2_edit_text);
        mSeat3EditText = findViewById(com.zalnevan.sell.R.id.seat_3_edit_text);
        mSeat4EditText = findViewById(com.zalnevan.sell.R.id.seat_4_edit_text);
        mSeat5EditText = findViewById(com.zalnevan.sell.R.id.seat_5_edit_text);
        mSeat6EditText = findViewById(com.zalnevan.sell.R.id.seat_6_edit_text);
        mSeat7EditText = findViewById(com.zalnevan.sell.R.id.seat_7_edit_text);
        mSeat8EditText = findViewById(com.zalnevan.sell.R.id.seat_8_edit_text);

        // Each watcher gets the next field's layout. The eighth gets null because nothing follows
        // it, so its text changes only notify the listeners and refresh the second row.
        mSeat1EditText.addTextChangedListener(new CustomTextWatcher(mSeat1EditText, seat2InputLayout));
        mSeat2EditText.addTextChangedListener(new CustomTextWatcher(mSeat2EditText, seat3InputLayout));
        mSeat3EditText.addTextChangedListener(new CustomTextWatcher(mSeat3EditText, seat4InputLayout));
        mSeat4EditText.addTextChangedListener(new CustomTextWatcher(mSeat4EditText, mSeat5InputLayout));
        mSeat5EditText.addTextChangedListener(new CustomTextWatcher(mSeat5EditText, seat6InputLayout));
        mSeat6EditText.addTextChangedListener(new CustomTextWatcher(mSeat6EditText, seat7InputLayout));
        mSeat7EditText.addTextChangedListener(new CustomTextWatcher(mSeat7EditText, seat8InputLayout));
        mSeat8EditText.addTextChangedListener(new CustomTextWatcher(mSeat8EditText, null));

        mSeat1EditText.setOnFocusChangeListener(mFieldFocusChangedListener);
        mSeat2EditText.setOnFocusChangeListener(mFieldFocusChangedListener);
        mSeat3EditText.setOnFocusChangeListener(mFieldFocusChangedListener);
        mSeat4EditText.setOnFocusChangeListener(mFieldFocusChangedListener);
        mSeat5EditText.setOnFocusChangeListener(mFieldFocusChangedListener);
        mSeat6EditText.setOnFocusChangeListener(mFieldFocusChangedListener);
        mSeat7EditText.setOnFocusChangeListener(mFieldFocusChangedListener);
        mSeat8EditText.setOnFocusChangeListener(mFieldFocusChangedListener);
    }

    public void addOnSeatAddedListener(final OnSeatAddedListener listener) {
        mSeatListener = listener;
    }

    /**
     * True when no field holds non-whitespace text, because getSeats skips blank fields.
     */
    public boolean allInputsEmpty() {
        return getSeats().size() == 0;
    }

    /**
     * Clears from last to first, so each field is already followed by an empty one when its
     * watcher runs. Clearing field one first would instead pull field two's value up into it.
     */
    public void clearSeats() {
        mSeat8EditText.setText("");
        mSeat7EditText.setText("");
        mSeat6EditText.setText("");
        mSeat5EditText.setText("");
        mSeat4EditText.setText("");
        mSeat3EditText.setText("");
        mSeat2EditText.setText("");
        mSeat1EditText.setText("");
    }

    /**
     * Applies one allowed set to all eight fields through FormsManager: ASCII letters in both
     * cases, space and digits. It has to be called after construction, since init does not do it.
     */
    public void configureInputFilters(FormsManager formsManager) {
        ArrayList<EditText> editTexts = new ArrayList<>();
        editTexts.add(mSeat1EditText);
        editTexts.add(mSeat2EditText);
        editTexts.add(mSeat3EditText);
        editTexts.add(mSeat4EditText);
        editTexts.add(mSeat5EditText);
        editTexts.add(mSeat6EditText);
        editTexts.add(mSeat7EditText);
        editTexts.add(mSeat8EditText);

        String allowedCharacters = "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ 0123456789";
        formsManager.setAllowedCharacters(editTexts, false, allowedCharacters);
    }

    /**
     * Gets the current seats that are present on the text inputs.
     *
     * @return An array with seat text.
     */
    public ArrayList<String> getSeats() {
        // Reads fields one to eight in order and keeps each non-blank entry untrimmed, so " A1"
        // and "A1" count as different seats and the list holds at most eight items.
        ArrayList<String> seats = new ArrayList<>();
        Editable editable1 = mSeat1EditText.getText();
        Editable editable2 = mSeat2EditText.getText();
        Editable editable3 = mSeat3EditText.getText();
        Editable editable4 = mSeat4EditText.getText();
        Editable editable5 = mSeat5EditText.getText();
        Editable editable6 = mSeat6EditText.getText();
        Editable editable7 = mSeat7EditText.getText();
        Editable editable8 = mSeat8EditText.getText();

        // TextUtils.isEmpty on the Editable covers null and empty text, and the trimmed check then
        // drops whitespace-only text.
        if (!TextUtils.isEmpty(editable1) && !TextUtils.isEmpty(editable1.toString().trim())) {
            seats.add(editable1.toString());
        }

        if (!TextUtils.isEmpty(editable2) && !TextUtils.isEmpty(editable2.toString().trim())) {
            seats.add(editable2.toString());
        }

        if (!TextUtils.isEmpty(editable3) && !TextUtils.isEmpty(editable3.toString().trim())) {
            seats.add(editable3.toString());
        }

        if (!TextUtils.isEmpty(editable4) && !TextUtils.isEmpty(editable4.toString().trim())) {
            seats.add(editable4.toString());
        }

        if (!TextUtils.isEmpty(editable5) && !TextUtils.isEmpty(editable5.toString().trim())) {
            seats.add(editable5.toString());
        }

        if (!TextUtils.isEmpty(editable6) && !TextUtils.isEmpty(editable6.toString().trim())) {
            seats.add(editable6.toString());
        }

        if (!TextUtils.isEmpty(editable7) && !TextUtils.isEmpty(editable7.toString().trim())) {
            seats.add(editable7.toString());
        }

        if (!TextUtils.isEmpty(editable8) && !TextUtils.isEmpty(editable8.toString().trim())) {
            seats.add(editable8.toString());
        }

        return seats;
    }

    /**
     * Verifies if the seat values are repeated.
     *
     * @return Whether there are repeated values.
     */
    public boolean hasRepeatedSeats() {
        // Makes a single pass with a set and returns at the first exact repeat; an empty form
        // returns false.
        Set<String> seatsSet = new HashSet<String>();
        ArrayList<String> inputArray = getSeats();
        for (String seat : inputArray) {
            if (seatsSet.contains(seat)) {
                return true;
            }
            seatsSet.add(seat);
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Each field gets the state directly, because FrameLayout.setEnabled does not change its
        // children; the enabled state that the watchers set on the input layouts is left as it is.
        super.setEnabled(enabled);
        mSeat1EditText.setEnabled(enabled);
        mSeat2EditText.setEnabled(enabled);
        mSeat3EditText.setEnabled(enabled);
        mSeat4EditText.setEnabled(enabled);
        mSeat5EditText.setEnabled(enabled);
        mSeat6EditText.setEnabled(enabled);
        mSeat7EditText.setEnabled(enabled);
        mSeat8EditText.setEnabled(enabled);
    }

    /**
     * Listener to be notified when a seat field changes its focus status.
     */
    public interface OnSeatFieldFocusChangeListener {
        /**
         * Notifies that a seat field has changed focus.
         *
         * @param view A reference to the current seat text field.
         * @param hasFocus Whether the text field now has focus.
         */
        void onSeatFieldFocusChanged(View view, boolean hasFocus);
    }

    /**
     * Sets the listener that will be notified of a focus change.
     *
     * @param listener The listener.
     */
    public void setOnSeatFocusChangeListener(final OnSeatFieldFocusChangeListener listener) {
        mFocusListener = listener;
    }

    /**
     * Listener to be notified when a seat field changes its status.
     */
    public interface OnSeatTextValidationListener {
        /**
         * Notifies that a seat field has changed its text value.
         *
         * @param editText The current seat text field.
         */
        void onSeatTextValidationListener(AppCompatEditText editText);
    }

    /**
     * Sets the listener that will be notified of a text change.
     *
     * @param listener The listener.
     */
    public void setOnSeatTextValidationListener(final OnSeatTextValidationListener listener) {
        mTextValidationListener = listener;
    }

    /**
     * Sets the seats that appear in the seat addition form.
     *
     * @param seats The list of seats to be added.
     */
    public void setSeats(List<String> seats) {
        // A null or empty list returns at once and leaves the current fields untouched, so this
        // never clears a form; clearSeats does that.
        if (null == seats || seats.isEmpty()) {
            return;
        }
        // Fills the fields in order, so each watcher enables the next layout before that field is
        // set. Entries past the eighth are ignored, and a shorter list leaves the remaining fields
        // as they were.
        if (indexExists(seats, 0)) {
            mSeat1EditText.setText(seats.get(0));
        }
        if (indexExists(seats, 1)) {
            mSeat2EditText.setText(seats.get(1));
        }
        if (indexExists(seats, 2)) {
            mSeat3EditText.setText(seats.get(2));
        }
        if (indexExists(seats, 3)) {
            mSeat4EditText.setText(seats.get(3));
        }
        if (indexExists(seats, 4)) {
            mSeat5EditText.setText(seats.get(4));
        }
        if (indexExists(seats, 5)) {
            mSeat6EditText.setText(seats.get(5));
        }
        if (indexExists(seats, 6)) {
            mSeat7EditText.setText(seats.get(6));
        }
        if (indexExists(seats, 7)) {
            mSeat8EditText.setText(seats.get(7));
        }
    }

    /**
     * Bounds check so that lists shorter than eight can be passed; for example, index 3 with a
     * list of size 3 gives false.
     */
    private boolean indexExists(List<String> seats, int index) {
        return index >= 0 && index < seats.size();
    }

    /**
     * seatAdded receives true when the changed field has non-blank text and false when it went
     * blank, along with whether all eight fields are now blank.
     */
    public interface OnSeatAddedListener {
        void seatAdded(boolean seatsCouldStillBeAdded, boolean allInputsEmpty);
    }
}
