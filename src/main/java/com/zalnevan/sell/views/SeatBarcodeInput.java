/*
 * A seat field and a barcode field whose pair is checked remotely through
 * SellServices.validateBarcodeNFL. Any edit to either field drops the earlier validation and hides
 * the status icons. Losing focus, or a back press in a field, runs validateBarcode. That method
 * needs both fields and the four values given to setData. It records the barcode on success, and
 * isFieldValidated compares that record with the current text. One SeatBarcodeListener, set with
 * addSeatBarcodeListener, receives the focus, edit, clear and validation events.
 */
package com.zalnevan.sell.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.ValidateBarcodeResp;
import com.zalnevan.uikit.utils.TextWatcherAdapter;
import com.zalnevan.uikit.views.BackAwareEditText;

import java.util.Locale;

public class SeatBarcodeInput extends LinearLayout {

    public BackAwareEditText mSeatEditText;
    public BackAwareEditText mBarcodeEditText;

    private ImageButton mSeatClearButton;
    private ImageButton mCheckButton;
    private ImageButton mBarcodeClearButton;
    private AppCompatTextView mErrorTextView;
    private SeatBarcodeListener mListener;
    private ProgressBar mProgressBar;

    /**
     * The four values below come only from setData; while any of them is empty, validation fails
     * locally and sends no request.
     */
    private String mSectionId;
    private String mEventId;
    private String mSection;
    private String mRow;
    /**
     * The trimmed barcode from the last success, or null when the current input is not validated.
     * It is reset by any text change in either field and by updateBarcodeFailed.
     */
    private String mValidatedBarcode;

    public SeatBarcodeInput(Context context) {
        super(context);
        init();
    }

    public SeatBarcodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeatBarcodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SeatBarcodeInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.seat_barcode_input, this);
        mSeatEditText = findViewById(R.id.seat_edit_text);
        mBarcodeEditText = findViewById(R.id.barcode_edit_text);

        mSeatClearButton = findViewById(R.id.seat_clear_button);
        mBarcodeClearButton = findViewById(R.id.barcode_clear_button);

        mCheckButton = findViewById(R.id.barcode_check_icon);
        mErrorTextView = findViewById(R.id.barcode_no_match_text_view);
        mProgressBar = findViewById(R.id.progress_bar);

        // A back press in either field validates the same way as losing focus.
        mSeatEditText.setBackPressedListener(v -> validateBarcode());

        mSeatEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation covers the seat and barcode together, so any edit to either field
                // drops the validated barcode.
                mValidatedBarcode = null;
                resetViewStatus();
                // This branch runs only when the field becomes empty.
                if (s.length() == 0) {
                    if (mListener != null) {
                        mListener.onFieldCleared(SeatBarcodeInput.this);
                    }
                } else {
                    mSeatClearButton.setVisibility(VISIBLE);
                    if (mListener != null) {
                        mListener.onFieldChanged();
                    }
                }
            }
        });

        mBarcodeEditText.setBackPressedListener(v -> validateBarcode());

        mBarcodeEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mValidatedBarcode = null;
                resetViewStatus();
                if (s.length() == 0) {
                    if (mListener != null) {
                        mListener.onFieldCleared(SeatBarcodeInput.this);
                    }
                } else {
                    mBarcodeClearButton.setVisibility(VISIBLE);
                    if (mListener != null) {
                        mListener.onFieldChanged();
                    }
                }
            }
        });

        // On a Next action, the listener moves focus past this view if both fields are filled;
        // otherwise focus goes to the other field. Returning true consumes the action, so the
        // default focus move does not also happen.
        mSeatEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_MASK_ACTION) {
                if (allFilled()) {
                    if (mListener != null) {
                        mListener.focusNextField();
                    }
                } else {
                    mBarcodeEditText.requestFocus();
                }
                return true;
            }
            return false;
        });

        mBarcodeEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_MASK_ACTION) {
                if (allFilled()) {
                    if (mListener != null) {
                        mListener.focusNextField();
                    }
                } else {
                    mSeatEditText.requestFocus();
                }
                return true;
            }
            return false;
        });

        // Setting null text fires the text watcher, which clears the validation and calls
        // onFieldCleared.
        mSeatClearButton.setOnClickListener(v -> mSeatEditText.setText(null));

        mBarcodeClearButton.setOnClickListener(v -> mBarcodeEditText.setText(null));

        // resetViewStatus hides any success or error indicator each time focus changes, so only
        // the validation on blur can bring one back.
        mSeatEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mListener != null) {
                mListener.onSeatBarcodeFieldFocusChanged(SeatBarcodeInput.this, hasFocus);
            }
            resetViewStatus();
            if (hasFocus && !this.getSeat().isEmpty()) {
                mSeatClearButton.setVisibility(VISIBLE);
            }
            if (!hasFocus) {
                validateBarcode();
            }
        });

        mBarcodeEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mListener != null) {
                mListener.onSeatBarcodeFieldFocusChanged(SeatBarcodeInput.this, hasFocus);
            }
            resetViewStatus();
            // The barcode clear button also stays hidden while the progress bar shows that a
            // request is running.
            if (hasFocus && isBarcodeFilled() && mProgressBar.getVisibility() == GONE) {
                mBarcodeClearButton.setVisibility(VISIBLE);
            }
            // Moving from the seat field to an empty barcode field validates here; allFilled is
            // false, so updateBarcodeFailed runs, but it shows no error because the barcode is
            // empty.
            if (!hasFocus) {
                validateBarcode();
            }
        });
    }

    private boolean isBarcodeFilled() {
        return !TextUtils.isEmpty(this.getBarcode());
    }

    private boolean isSeatFilled() {
        return !TextUtils.isEmpty(this.getSeat());
    }

    /**
     * The progress bar is not touched; only the request callback hides it.
     */
    private void resetViewStatus() {
        mBarcodeClearButton.setVisibility(GONE);
        mSeatClearButton.setVisibility(GONE);
        mCheckButton.setVisibility(GONE);
        mErrorTextView.setVisibility(GONE);
    }

    /**
     * The checks run in order: both fields filled, then all four setData values present. Only then
     * is activateNextField called, which happens before the remote result is known. If the field
     * loses focus again after a success with no edit in between, mValidatedBarcode still equals
     * the trimmed barcode, so success is shown again without a new request.
     */
    private void validateBarcode() {
        if (!this.allFilled()) {
            updateBarcodeFailed();
        } else if (TextUtils.isEmpty(mSectionId)
                || TextUtils.isEmpty(mEventId)
                || TextUtils.isEmpty(mSection)
                || TextUtils.isEmpty(mRow)) {
            updateBarcodeFailed();
        } else {
            if (mListener != null) {
                mListener.activateNextField();
            }
            if (TextUtils.equals(mValidatedBarcode, this.getBarcode())) {
                updateBarcodeWithSuccess();
            } else {
               resetViewStatus();
                mProgressBar.setVisibility(VISIBLE);
                // These snapshots let onSuccess detect that the user changed either field while
                // the request was running. In that case the response is dropped, no check mark
                // appears, and barcodeValidated is not called.
                final String requestedBarcode = this.getBarcode();
                final String requestedSeat = this.getSeat();
                SellServices.validateBarcodeNFL
                        (
                                this,
                                mSectionId,
                                mEventId,
                                this.getBarcode(),
                                mSection,
                                mRow,
                                this.getSeat(),
                                new SHApiResponseListener<ValidateBarcodeResp>() {
                                    @Override
                                    public void onSuccess(ValidateBarcodeResp validateBarcodeResp) {
                                        if (!TextUtils.equals(requestedBarcode, getBarcode())
                                                || !TextUtils.equals(requestedSeat, getSeat())) {
                                            return;
                                        }
                                        updateBarcodeWithSuccess();
                                        if (mListener != null) {
                                            mListener.barcodeValidated(SeatBarcodeInput.this);
                                        }
                                    }

                                    @Override
                                    public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                                        updateBarcodeFailed();
                                        // The API error code is lower-cased with the default
                                        // locale before the listener gets it.
                                        String errorString = shApiErrorResponse.getApiError().getErrorCode().toLowerCase(Locale.getDefault());
                                        if (mListener != null) {
                                            mListener.onBarcodeValidationFailed(errorString);
                                        }
                                    }

                                    @Override
                                    public void onResponse() {
                                        // Hiding the spinner here lets the barcode clear button
                                        // show again on the next focus gain.
                                        mProgressBar.setVisibility(GONE);
                                    }
                                }
                        );
            }
        }
    }

    /* Public utility functions */

    public void addSeatBarcodeListener(SeatBarcodeListener l) {
        // Only one listener is kept; a later call replaces the earlier one.
        mListener = l;
    }

    public boolean allFilled() {
        return mSeatEditText != null && mBarcodeEditText != null && isSeatFilled() && isBarcodeFilled();
    }

    /**
     * Both fields must be empty after trimming, so whitespace-only input counts as empty. Missing
     * edit texts also count as empty.
     */
    public boolean allInputsEmpty() {
        return mSeatEditText == null || mBarcodeEditText == null ||
                TextUtils.isEmpty(this.getSeat()) && TextUtils.isEmpty(this.getBarcode());
    }

    /**
     * True while at least one of the two fields is enabled.
     */
    public boolean areFieldsEnabled() {
        return mSeatEditText.isEnabled() || mBarcodeEditText.isEnabled();
    }

    public void disableFields() {
        mSeatEditText.setEnabled(false);
        mBarcodeEditText.setEnabled(false);
        // Half alpha dims the whole compound view, not just the two fields.
        this.setAlpha(0.5f);
    }

    public void enableFields() {
        mSeatEditText.setEnabled(true);
        mBarcodeEditText.setEnabled(true);
        this.setAlpha(1f);
    }

    /**
     * Gets the current barcode, trimmed.
     *
     * @return The value of the current barcode input field, trimmed.
     */
    public String getBarcode() {
        return mBarcodeEditText.getText().toString().trim();
    }

    /**
     * Gets the current seat, trimmed.
     *
     * @return The value of the current seat input field, trimmed.
     */
    public String getSeat() {
        return mSeatEditText.getText().toString().trim();
    }

    /**
     * Only the barcode is compared, but seat edits also clear mValidatedBarcode, so a changed seat
     * still makes this false.
     */
    public boolean isFieldValidated() {
        return this.allFilled() && TextUtils.equals(mValidatedBarcode, this.getBarcode());
    }

    public void onDestroy() {
        this.removeAllViews();
    }

    /**
     * Sets the text of the barcode input field.
     *
     * @param barcode The new barcode.
     */
    public void setBarcode(String barcode) {
        // Setting text fires the barcode watcher, which drops any earlier validation just like
        // typing does.
        mBarcodeEditText.setText(barcode);
    }

    /**
     * This must be called with non-empty values before validateBarcode can send a request.
     */
    public void setData(String sectionId, String eventId, String section, String row) {
        mSectionId = sectionId;
        mEventId = eventId;
        mSection = section;
        mRow = row;
    }

    public void setSeat(String seat) {
        mSeatEditText.setText(seat);
    }

    /**
     * Marks the barcode as not validated: updates the UI and clears the saved validated code.
     */
    public void updateBarcodeFailed() {
        resetViewStatus();
        // With an empty barcode, failure only hides the indicators; the error text and clear
        // button appear only when there is text to correct.
        if (isBarcodeFilled()) {
            mErrorTextView.setVisibility(VISIBLE);
            mBarcodeClearButton.setVisibility(VISIBLE);
        }
        mValidatedBarcode = null;
    }

    public void updateBarcodeWithSuccess() {
        resetViewStatus();
        mCheckButton.setVisibility(VISIBLE);

        // Remember the trimmed barcode as the validated one
        mValidatedBarcode = mBarcodeEditText.getText().toString().trim();
    }

    public interface SeatBarcodeListener {
        /**
         * Called each time validation passes the local checks, whether the result comes from the
         * saved barcode or from a new request.
         */
        void activateNextField();

        void barcodeValidated(SeatBarcodeInput input);

        void focusNextField();

        void onBarcodeValidationFailed(String errorString);

        void onFieldChanged();

        void onFieldCleared(SeatBarcodeInput input);

        void onSeatBarcodeFieldFocusChanged(SeatBarcodeInput input, boolean focused);
    }
}
