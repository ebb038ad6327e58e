/*
 * Hosts a growing column of SeatBarcodeInput rows inside a container inflated by init(), and
 * listens to every row while forwarding row events to one outer SeatBarcodeListener. init() must
 * run before any other method, because it is the only place the container field is set. A new row
 * is appended when focus enters the last row, up to eight rows. Empty rows are pruned when a row
 * loses focus or is cleared. When a row loses focus, repeated barcodes and seats are checked and
 * the later repeat is cleared. Server validation results are mapped back to rows by matching
 * barcode text.
 */
package com.zalnevan.sell.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnevan.core.R;
import com.zalnevan.sell.api.ValidateBarcodeResp;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MultiSeatBarcodeInput extends LinearLayout implements SeatBarcodeInput.SeatBarcodeListener {

    /**
     * Row cap checked only by addSeatBarcodeInput, which silently adds nothing once the container
     * holds eight rows.
     */
    private static final int MAX_SELL_NUMBER = 8;
    /**
     * Single outer listener, which may be null; every forwarding method checks for null before
     * calling it.
     */
    private SeatBarcodeListener mListener;
    /**
     * Set only in init(); until then every method that reads it throws NullPointerException.
     */
    private LinearLayout mMultiSeatBarcodeLayout;
    /**
     * The section, event and row values are kept so that rows created later by addSeatBarcodeInput
     * get what setData already pushed to existing rows.
     */
    private String mSectionId;
    private String mEventId;
    private String mSection;
    private String mRow;

    /**
     * None of the constructors inflate anything; the owner must call init().
     */
    public MultiSeatBarcodeInput(Context context) {
        super(context);
    }

    public MultiSeatBarcodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSeatBarcodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiSeatBarcodeInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Works from the index of whichever row holds focus now, not from the row passed in. When that
     * index is the last row, a new row is appended, so with three rows focus entering index 2 adds
     * a fourth. When the passed row lost focus, deleteEmptyField runs with the newly focused row
     * excluded from deletion.
     */
    private void addRemoveLogic(SeatBarcodeInput focusedbarcodeInput, boolean hasFocus) {
        int focusedIndex = searchFieldPositionWithFocus();
        // If focus left the container entirely, the index is -1 and no row is added or removed.
        if (focusedIndex != -1) {
            if (hasFocus) {
                if (focusedIndex == mMultiSeatBarcodeLayout.getChildCount() - 1) {
                    addSeatBarcodeInput();
                }
            } else {
                deleteEmptyField(focusedbarcodeInput, focusedIndex);
            }
        }
    }

    private void addSeatBarcodeInput() {
        // At the cap nothing is added and the outer listener is not told.
        if (mMultiSeatBarcodeLayout.getChildCount() < MAX_SELL_NUMBER) {
            SeatBarcodeInput seatBarcode = new SeatBarcodeInput(getContext());
            seatBarcode.addSeatBarcodeListener(this);
            // If setData has not been called yet, the new row gets null values.
            seatBarcode.setData(mSectionId, mEventId, mSection, mRow);
            // New rows start disabled; the previous row enables them through activateNextField or
            // focusNextField.
            seatBarcode.disableFields();
            mMultiSeatBarcodeLayout.addView(seatBarcode);
            if (mListener != null) {
                mListener.onNewFieldAdded();
            }
        }
    }

    /**
     * Counts matches among the non-empty barcodes and returns the index of the last repeat. For
     * example, "A" in ["A","B","A","A"] gives 3. It returns -1 when the value appears at most
     * once. The index is a row index into the container; empty rows never match.
     */
    private int barcodeAlreadyAdded(String barcodeToVerify) {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        int counter = 0;
        int position = -1;
        for (int index = 0; index < size; index++) {
            // Comparison is called on the argument, so callers must pass a non-null value;
            // onSeatBarcodeFieldFocusChanged only passes non-empty ones.
            if (barcodeToVerify.equals(((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).getBarcode())) {
                counter++;
                if(counter >1 ) {
                    position = index;
                }
            }
        }
        return position;
    }

    /**
     * The row that gets cleared is the last repeat, which need not be the row that lost focus.
     * With rows ["A","B","A"], row 0 losing focus with "A" clears row 2's barcode.
     */
    private void checkRepeatedBarcode(String afterBarcodeToCheck) {
        int position = barcodeAlreadyAdded(afterBarcodeToCheck);
        if (position != -1 ) {
            new ZalneVanAlertDialog.Builder(getContext()).message(com.zalnevan.sell.R.string.enter_barcode_all_barcode_different).positive(R.string.global_ok, null).show();
            ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(position)).setBarcode(null);
        }
    }

    /**
     * Seat counterpart of checkRepeatedBarcode: a dialog is shown and the seat of the last
     * repeated row is cleared.
     */
    private void checkRepeatedSeat(String afterSeatToCheck) {
        int position = seatAlreadyAdded(afterSeatToCheck);
        if (position != -1 ) {
            new ZalneVanAlertDialog.Builder(getContext()).message(com.zalnevan.sell.R.string.enter_seats_all_seats_different).positive(R.string.global_ok, null).show();
            ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(position)).setSeat(null);
        }
    }

    /**
     * Acts only when the given row is fully empty, and then removes the first empty row other than
     * positionWithFocus, so at most one row goes per call. With rows [filled, empty, empty] and
     * focus at index 2, index 1 is removed. With positionWithFocus -1 no row is excluded.
     */
    private void deleteEmptyField(SeatBarcodeInput focusedbarcodeInput, int positionWithFocus) {
        if (focusedbarcodeInput.allInputsEmpty()) {
            boolean mustDelete = false;
            SeatBarcodeInput elementToDelete = null;
            for (int index = 0; index < mMultiSeatBarcodeLayout.getChildCount(); index++) {
                if (index != positionWithFocus) {
                    SeatBarcodeInput element = (SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index);
                    if (element.allInputsEmpty()) {
                        elementToDelete = element;
                        mustDelete = true;
                        break;
                    }
                }
            }
            if (mustDelete) {
                removeSeatBarcodeInput(elementToDelete);
            }
        }
    }

    /**
     * Enables the row after the focused one without moving focus; if no row is focused or the
     * focused row is last, nothing happens.
     */
    private void enableNextField() {
        int positionWithFocus = searchFieldPositionWithFocus();
        if (positionWithFocus != -1) {
            int nextPosition = positionWithFocus + 1;
            if (nextPosition < mMultiSeatBarcodeLayout.getChildCount()) {
                SeatBarcodeInput nextSeatBarcodeInput = (SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(nextPosition);
                nextSeatBarcodeInput.enableFields();
            }
        }
    }

    private void enableNextFieldWithFocus() {
        int positionWithFocus = searchFieldPositionWithFocus();
        if (positionWithFocus != -1) {
            int nextPosition = positionWithFocus + 1;
            if (nextPosition < mMultiSeatBarcodeLayout.getChildCount()) {
                SeatBarcodeInput nextSeatBarcodeInput = (SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(nextPosition);
                nextSeatBarcodeInput.enableFields();
                // Unlike enableNextField, focus is also requested on the enabled row's view.
                mMultiSeatBarcodeLayout.getChildAt(nextPosition).requestFocus();
            }
        }
    }

    /**
     * The listener is notified after the view is removed, so a child count read in the callback
     * already excludes the row.
     */
    private void removeSeatBarcodeInput(SeatBarcodeInput seatBarcodeInput) {
        mMultiSeatBarcodeLayout.removeView(seatBarcodeInput);
        if (mListener != null) {
            mListener.onFieldRemoved();
        }
    }

    /**
     * Reads each row's two edit text fields directly and returns the first row where either one is
     * focused, or -1.
     */
    private int searchFieldPositionWithFocus() {
        int countElements = mMultiSeatBarcodeLayout.getChildCount();
        int positionWithFocus = -1;
        for (int index = 0; index < countElements; index++) {
            boolean seatIsFocused = ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).mSeatEditText.isFocused();
            boolean barcodeIsFocused = ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).mBarcodeEditText.isFocused();
            if (seatIsFocused || barcodeIsFocused) {
                positionWithFocus = index;
                break;
            }
        }
        return positionWithFocus;
    }


    /**
     * Same rule as barcodeAlreadyAdded, applied to seats. The index is a row index into the
     * container; empty rows never match.
     */
    private int seatAlreadyAdded(String seatToVerify) {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        int counter = 0;
        int position = -1;
        for (int index = 0; index < size ; index++) {
            if(seatToVerify.equals(((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).getSeat())) {
                counter++;
                if(counter > 1) {
                    position = index;
                }
            }
        }
        return position;
    }

    @Override
    public void activateNextField() {
        enableNextField();
    }

    /**
     * Adds number - 1 rows, on the basis that init() already created one, so number 3 adds two and
     * number 1 or less adds none. These rows skip the cap, setData, disableFields and
     * onNewFieldAdded; the stored data reaches them only through a later setData call.
     */
    public void addFields(int number) {
        for (int index = 1; index < number; index++) {
            SeatBarcodeInput seatBarcode = new SeatBarcodeInput(getContext());
            seatBarcode.addSeatBarcodeListener(this);
            mMultiSeatBarcodeLayout.addView(seatBarcode);
        }
    }

    /**
     * Replaces any previous listener.
     */
    public void addSeatBarcodeListener(SeatBarcodeListener seatBarcodeListener) {
        mListener = seatBarcodeListener;
    }

    @Override
    public void barcodeValidated(SeatBarcodeInput seatBarcodeInput) {
        if (mListener != null) {
            mListener.seatBarcodeValidated();
        }
    }

    public void disableFields() {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        for (int index = 0; index < size; index++) {
            ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).disableFields();
        }
    }

    /**
     * Enables every row except the last, except when the last is also the first. With 4 rows,
     * indexes 0 to 2 are enabled and index 3 is left as it was. With 1 row, index 0 is enabled.
     */
    public void enableFields() {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        for (int index = 0; index < size; index++) {
            SeatBarcodeInput seatBarcodeInput = (SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index);
            if (index == 0 || index < (mMultiSeatBarcodeLayout.getChildCount() - 1)) {
                seatBarcodeInput.enableFields();
            }
        }
    }

    @Override
    public void focusNextField() {
        enableNextFieldWithFocus();
    }

    /**
     * Empty barcodes are skipped, so list positions need not match row positions. Every row's
     * barcode must be non-null for isEmpty.
     */
    public List<String> getBarcodes() {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        List<String> barcodes = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            String barcode = ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).getBarcode();
            if (!barcode.isEmpty()) {
                barcodes.add(barcode);
            }
        }
        return barcodes;
    }

    /**
     * Same filtering as getBarcodes: empty seats are dropped, so list indexes can differ from row
     * indexes.
     */
    public List<String> getSeats() {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        List<String> seats = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            String mySeat = ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).getSeat();
            if (!mySeat.isEmpty()) {
                seats.add(mySeat);
            }
        }
        return seats;
    }

    /**
     * Inflates the layout into this view, empties the container of any children the layout
     * declared, then adds the first, disabled row.
     */
    public void init() {

        inflate(getContext(), com.zalnevan.sell.R.layout.multi_seat_barcode_input, this);

        mMultiSeatBarcodeLayout = findViewById(com.zalnevan.sell.R.id.seat_barcode_container);
        mMultiSeatBarcodeLayout.removeAllViews();

        addSeatBarcodeInput();
    }

    /**
     * True as soon as any one row reports allFilled; partial rows do not count.
     */
    public boolean isAFieldFilled() {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        for (int index = 0; index < size; index++) {
            SeatBarcodeInput seatBarcodeInput = (SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index);
            if (seatBarcodeInput.allFilled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the first row is disabled, or when the only row is empty, or when any
     * non-empty row is not validated. Empty rows are otherwise ignored, so [validated, empty]
     * gives false and [validated, half-filled unvalidated] gives true. With no rows it returns
     * false.
     */
    public boolean isAFieldInvalid() {
        boolean isAnyinvalid = false;
        if (mMultiSeatBarcodeLayout.getChildCount() > 0 && !((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(0)).areFieldsEnabled()) {
            return true;
        }

        if ( (mMultiSeatBarcodeLayout.getChildCount()==1) && ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(0)).allInputsEmpty()) {
            return true;
        }

        int size = mMultiSeatBarcodeLayout.getChildCount();
        for (int index = 0; index < size; index++) {
            boolean fieldValidated = ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).isFieldValidated();
            boolean isAllInputEmpty = ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).allInputsEmpty();
            boolean bothFalse = !fieldValidated && !isAllInputEmpty;
            if (bothFalse) {
                isAnyinvalid = true;
                break;
            }
        }
        return isAnyinvalid;
    }

    @Override
    public void onBarcodeValidationFailed(String data) {
        if (mListener != null) {
            mListener.onBarcodeValidationFailed(data);
        }
    }

    /**
     * Each row is destroyed before removeAllViews runs on this view rather than on the container.
     * That detaches the inflated layout, but the container field still refers to it.
     */
    public void onDestroy() {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        for (int index = 0; index < size; index++) {
            ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).onDestroy();
        }
        removeAllViews();
    }

    @Override
    public void onFieldChanged() {
        if (mListener != null) {
            mListener.onFieldChanged();
        }
    }

    /**
     * The outer listener hears onFieldRemoved before deleteEmptyField runs, even when no row ends
     * up removed. The focused row is excluded from deletion.
     */
    @Override
    public void onFieldCleared(SeatBarcodeInput seatBarcodeInput) {
        if (mListener != null) {
            mListener.onFieldRemoved();
        }
        deleteEmptyField(seatBarcodeInput, searchFieldPositionWithFocus());
    }

    /**
     * Rows are added or pruned first, then duplicates are checked, and only on focus loss. A row
     * pruned here was fully empty, so its checks are skipped.
     */
    @Override
    public void onSeatBarcodeFieldFocusChanged(SeatBarcodeInput seatBarcodeInput, boolean hasFocus) {
        addRemoveLogic(seatBarcodeInput, hasFocus);

        if (!hasFocus) {

            if (!seatBarcodeInput.getBarcode().isEmpty()) {
                checkRepeatedBarcode(seatBarcodeInput.getBarcode());
            }

            if (!seatBarcodeInput.getSeat().isEmpty()) {
                checkRepeatedSeat(seatBarcodeInput.getSeat());
            }

        }

        if (mListener != null) {
            mListener.onFieldFocusChanged(seatBarcodeInput, hasFocus);
        }
    }

    /**
     * Assigns by position: extra list entries are ignored and rows past the list keep their
     * barcode. With 3 rows and 2 barcodes, rows 0 and 1 are set.
     */
    public void setBarcodes(List<String> barcodes) {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        for (int index = 0; index < size; index++) {
            if (barcodes.size() > index) {
                ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).setBarcode(barcodes.get(index));
            }
        }
    }

    /**
     * Stores the values for future rows, then pushes them to every existing row.
     */
    public void setData(String sectionId, String eventId, String section, String row) {
        mSectionId = sectionId;
        mEventId = eventId;
        mSection = section;
        mRow = row;
        for (int i = 0; i < mMultiSeatBarcodeLayout.getChildCount(); i++) {
            ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(i)).setData(sectionId, eventId, section, row);
        }
    }

    /**
     * Same positional rule as setBarcodes, applied to seats.
     */
    public void setSeats(List<String> seats) {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        for (int index = 0; index < size; index++) {
            if (seats.size() > index) {
                ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).setSeat(seats.get(index));
            }
        }
    }

    /**
     * For each row, the first ticket whose barcode equals the row's barcode decides the outcome: a
     * null or empty error marks success, anything else marks failure. Rows with no matching ticket
     * are left unchanged, and every ticket barcode must be non-null.
     */
    public void updateBarcodesFromTickets(ArrayList<ValidateBarcodeResp.Ticket> tickets) {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        for (int index = 0; index < size; index++) {
            SeatBarcodeInput currBarcodeInput = ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index));
            for (ValidateBarcodeResp.Ticket barcode : tickets) {
                if (barcode.getBarcode().equals(currBarcodeInput.getBarcode())) {
                    if (TextUtils.isEmpty(barcode.getError())){
                        ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).updateBarcodeWithSuccess();
                    } else {
                        ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).updateBarcodeFailed();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Marks every row failed, including empty ones.
     */
    public void updateBarcodesWithFailure() {
        int size = mMultiSeatBarcodeLayout.getChildCount();
        for (int index = 0; index < size; index++) {
            ((SeatBarcodeInput) mMultiSeatBarcodeLayout.getChildAt(index)).updateBarcodeFailed();
        }
    }

    /**
     * Outer callbacks; onFieldFocusChanged receives the SeatBarcodeInput row as its View argument.
     */
    public interface SeatBarcodeListener {
        void onBarcodeValidationFailed(String data);

        void onFieldChanged();

        void onFieldFocusChanged(View currentView, boolean hasFocus);

        void onFieldRemoved();

        void onNewFieldAdded();

        void seatBarcodeValidated();
    }
}
