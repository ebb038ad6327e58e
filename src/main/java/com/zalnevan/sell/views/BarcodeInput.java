/*
 * Compound input view that checks a typed barcode against the sell service and shows the result
 * with a check icon, an error text and a progress bar. Validation starts when the field loses
 * focus or back is pressed with text present, unless the trimmed text still equals the last
 * barcode the server accepted. Each request sends the event, section, row and seat data most
 * recently stored by setData, and those fields are null if it was never called. Success, failure
 * and clearing of the field are reported to the single registered listener.
 */
package com.zalnevan.sell.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.sell.api.ValidateBarcodeResp;
import com.zalnevan.uikit.utils.TextWatcherAdapter;
import com.zalnevan.uikit.views.BackAwareEditText;

import java.util.Locale;

public class BarcodeInput extends RelativeLayout {

	public interface BarcodeInputListener {
		void barcodeValidated(String barcode, String seat);

		void onBarcodeValidationFailed(String errorCode);

		void onFieldCleared();
	}

	private ImageButton mBarcodeClearButton;
	private BackAwareEditText mBarcodeEditText;
	private ProgressBar mProgressBar;
	private BarcodeInputListener mListener;
	private String mValidatedBarcode;
	private ImageButton mCheckButton;
	private AppCompatTextView mErrorTextView;

	private String mSectionId;
	private String mEventId;
	private String mSection;
	private String mRow;
	private String mSeat;

	public BarcodeInput(Context context) {
		super(context);
		init();
	}

	public BarcodeInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BarcodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public BarcodeInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {

		View root = inflate(getContext(), R.layout.barcode_input, this);

		mBarcodeEditText = root.findViewById(R.id.barcode_edit_text);
		mBarcodeClearButton = root.findViewById(R.id.barcode_clear_button);
		mCheckButton = root.findViewById(R.id.barcode_check_icon);
		mErrorTextView = root.findViewById(R.id.barcode_no_match_text_view);
		mProgressBar = root.findViewById(R.id.progress_bar);

		mBarcodeEditText.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the field hides the clear button and the error text, then tells the
				// listener the field was cleared.
				if (s.length() == 0) {
					mBarcodeClearButton.setVisibility(View.GONE);
					mErrorTextView.setVisibility(View.GONE);

					if (mListener != null) {
						mListener.onFieldCleared();
					}
				} else {
					mBarcodeClearButton.setVisibility(View.VISIBLE);
				}
				// Any edit hides the check icon, because the new text may no longer match the
				// barcode that was validated.
				mCheckButton.setVisibility(View.GONE);
			}
		});

		mBarcodeClearButton.setOnClickListener(v -> {
            mBarcodeEditText.setText(null);
        });

		// On losing focus with text present, this shows the check icon at once when the text is
		// unchanged since the last success, or otherwise starts a new request.
		mBarcodeEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // Show the clear button only while focused with text written
            if (hasFocus && !TextUtils.isEmpty(getBarcode())) {
                mBarcodeClearButton.setVisibility(View.VISIBLE);
                mCheckButton.setVisibility(View.GONE);
            } else {
                mBarcodeClearButton.setVisibility(View.GONE);
            }

            if (!hasFocus && !TextUtils.isEmpty(getBarcode())) {
                if (isValid()) {
                    mCheckButton.setVisibility(View.VISIBLE);
                } else {
                    validateBarcode();
                }
            }
        });

		// Back while editing follows the same path as losing focus, so dismissing the keyboard
		// also triggers validation.
		mBarcodeEditText.setBackPressedListener(s -> {
            if (!TextUtils.isEmpty(getBarcode())) {
                if (isValid()) {
                    mCheckButton.setVisibility(View.VISIBLE);
                } else {
                    validateBarcode();
                }
            }
        });
	}

	/**
	 * The progress bar stays visible until onResponse hides it, while onSuccess or onFailure set
	 * the icons and notify the listener.
	 */
	private void validateBarcode() {

		mProgressBar.setVisibility(View.VISIBLE);

		SellServices.validateBarcodeNFL(this, mSectionId, mEventId,
				getBarcode(), mSection, mRow, mSeat, new SHApiResponseListener<ValidateBarcodeResp>() {
					@Override
					public void onSuccess(ValidateBarcodeResp val) {
						mErrorTextView.setVisibility(View.GONE);
						mCheckButton.setVisibility(View.VISIBLE);
						mBarcodeClearButton.setVisibility(View.GONE);

						// Remembering the accepted text lets later focus and back events skip the
						// request, for example while the field still reads "ABC" after "ABC" was
						// accepted.
						mValidatedBarcode = getBarcode();

						if (mListener != null) {
							mListener.barcodeValidated(mValidatedBarcode, mSeat);
						}
					}

					@Override
					public void onFailure(SHApiErrorResponse error) {
						mErrorTextView.setVisibility(View.VISIBLE);
						mBarcodeClearButton.setVisibility(View.VISIBLE);
						// The server's error code is lowercased with the device locale before the
						// listener receives it.
						String errorCode = error.getApiError().getErrorCode().toLowerCase(Locale.getDefault());

						if (mListener != null) {
							mListener.onBarcodeValidationFailed(errorCode);
						}
					}

					@Override
					public void onResponse() {
						mProgressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Only one listener is held, so a later call replaces the earlier one.
	 */
	public void addBarcodeListener(BarcodeInputListener errorListener) {
		mListener = errorListener;
	}

	public String getBarcode() {
		// Trimming makes " ABC " and "ABC" compare as the same barcode in isValid.
		return mBarcodeEditText.getText().toString().trim();
	}

	public boolean isValid() {
		// False until the first successful validation, because the stored barcode is null until
		// then.
		return mValidatedBarcode != null && mValidatedBarcode.equals(getBarcode());
	}

	/**
	 * These values are sent with every later validation request, and changing them does not reset
	 * the barcode already accepted.
	 */
	public void setData(String sectionId, String eventId, String section, String row, String seat) {
		mSectionId = sectionId;
		mEventId = eventId;
		mSection = section;
		mRow = row;
		mSeat = seat;
	}
}
