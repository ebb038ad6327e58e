/*
 * Shows a full-screen dialog that checks the buyer's membership before they can buy for a
 * restricted event. When the view is created it shows a progress overlay and requests the event's
 * validation config; the config response sets the main message, picks one of two form modes by
 * group count, fills the field hints and only then wires the confirm button. Confirm builds a
 * validation request from whichever inputs are complete and sends it with the button's listener
 * removed until the response arrives. A valid result closes the dialog and passes the past buyer
 * id to the registered listener; an invalid one tints the fields used red.
 */
package com.zalnevan.buy.restrictedevents;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.checkout.api.restrictedevents.MemberValidationConfigResp;
import com.zalnevan.checkout.api.restrictedevents.MemberValidationReq;
import com.zalnevan.checkout.api.restrictedevents.MemberValidationResp;
import com.zalnevan.checkout.api.restrictedevents.RestrictedEventsServices;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.ToastUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

public class RestrictedEventsAuthenticateDialogFragment extends ZalneVanDialogFragment implements View.OnClickListener {

	/**
	 * Argument keys written by newInstance and read back in onCreateView.
	 */
	private static final String EVENT_ID_PARAM = "event_id_key";
	private static final String LISTING_ID_PARAM = "listing_id_key";
	/**
	 * Field ids compared with the ids in the config response to decide which input gets which
	 * placeholder hint.
	 */
	private static final String FIELD_CUSTOMER_NUMBER_KEY = "customer-number";
	private static final String FIELD_CUSTOMER_LAST_NAME_KEY = "last-name";
	private static final String FIELD_CUSTOMER_POSTCODE_KEY = "post-code";
	private static final String FIELD_CUSTOMER_EMAIL_ADDRESS_KEY = "email-address";

	/**
	 * Set to true only when the config has exactly two groups, and never set back to false in this
	 * class; it selects the form mode for both hint mapping and request building.
	 */
	private boolean mHasMembershipNumberOption = false;
	/**
	 * Set on each confirm tap so an invalid result marks either the membership number input or the
	 * two text fields, not both.
	 */
	private boolean mUsedMembershipNumberOptionToAuthenticate = false;
	private boolean mLogDismiss = true;
	private String mEventId;
	private String mListingId;
	private AppCompatEditText mMembershipNumberText;
	private AppCompatTextView mMembershipNumberErrorMessage;
	/**
	 * Holds the last name in membership mode and the email address otherwise; the second field
	 * holds the postcode or the last name respectively.
	 */
	private AppCompatEditText mAuthenticationField1;
	private AppCompatEditText mAuthenticationField2;
	private AppCompatTextView mAuthenticationField1ErrorMessage;
	private AppCompatTextView mAuthenticationField2ErrorMessage;
	private AppCompatTextView mMainMessageTextView;
	private AppCompatButton mConfirmButton;
	private View mSecondOptionContainer;
	private OnRestrictedEventAuthenticationListener mListener;

	public static RestrictedEventsAuthenticateDialogFragment newInstance(String eventId, String listingId) {
		RestrictedEventsAuthenticateDialogFragment frag = new RestrictedEventsAuthenticateDialogFragment();
		Bundle args = new Bundle();
		args.putString(EVENT_ID_PARAM, eventId);
		args.putString(LISTING_ID_PARAM, listingId);
		frag.setArguments(args);
		return frag;
	}

	private final SHApiResponseListener<MemberValidationConfigResp> mMemberValidationConfigListener =
			new SHApiResponseListener<MemberValidationConfigResp>() {

				@Override
				public void onSuccess(MemberValidationConfigResp response) {
					// A null config or an empty group list is treated as an error and closes the
					// dialog; one group gives email plus last name mode, exactly two gives
					// membership mode, and three or more also fall back to email plus last name
					// mode.
					if (response.getParsedConfig() != null && response.getParsedConfig().getGroups().size() > 0) {
						String clubName = response.getParsedConfig().getClubName();
						String membershipDueDate = response.getParsedConfig().getMembershipDueDate();

						// With no due date only the club name variant is shown; with no club name
						// the layout's default message is kept.
						if (clubName != null && membershipDueDate != null) {
							mMainMessageTextView.setText(getString(R.string.restricted_event_main_message, clubName,
									membershipDueDate));
						} else {
							if (clubName != null) {
								mMainMessageTextView.setText(getString(R.string.restricted_event_main_message_no_due_date, clubName));
							}
						}

						if (response.getParsedConfig().getGroups().size() == 2) {
							mHasMembershipNumberOption = true;
						}
						// The customer-number field reveals the second option container whatever
						// the mode, while the other ids map to the two text fields according to
						// the mode chosen above.
						for (MemberValidationConfigResp.MemberValidationGroup group : response.getParsedConfig().getGroups()) {
							for (MemberValidationConfigResp.MemberValidationField field : group.getFields()) {
								if (TextUtils.equals(FIELD_CUSTOMER_NUMBER_KEY, field.getId())) {
									mSecondOptionContainer.setVisibility(View.VISIBLE);
									mMembershipNumberText.setHint(field.getPlaceHolder());
								}
								if (mHasMembershipNumberOption) {
									if (TextUtils.equals(FIELD_CUSTOMER_LAST_NAME_KEY, field.getId())) {
										mAuthenticationField1.setHint(field.getPlaceHolder());
									} else if (TextUtils.equals(FIELD_CUSTOMER_POSTCODE_KEY, field.getId())) {
										mAuthenticationField2.setHint(field.getPlaceHolder());
									}
								} else {
									if (TextUtils.equals(FIELD_CUSTOMER_EMAIL_ADDRESS_KEY, field.getId())) {
										mAuthenticationField1.setHint(field.getPlaceHolder());
									} else if (TextUtils.equals(FIELD_CUSTOMER_LAST_NAME_KEY, field.getId())) {
										mAuthenticationField2.setHint(field.getPlaceHolder());
									}
								}
							}

						}
						// The confirm button gets its click listener in this class only here and
						// after a validation response, so no request can be built before the form
						// mode is known.
						mConfirmButton.setEnabled(true);
						mConfirmButton.setOnClickListener(RestrictedEventsAuthenticateDialogFragment.this);
					} else {
						mLogDismiss = false;
						showErrorDialogAndDismiss(getString(R.string.restricted_event_api_error));
					}
				}

				@Override
				public void onFailure(SHApiErrorResponse response) {
					mLogDismiss = false;
					String exceptionCode;
					if (response.getApiError() != null) {
						exceptionCode = String.valueOf(response.getApiError().getStatusCode());
					} else {
						exceptionCode = String.valueOf(500);
					}
					showErrorDialogAndDismiss(getString(R.string.restricted_event_api_error));
				}

				@Override
				public void onResponse() {
					// Hides the overlay that onCreateView showed before requesting the config.
					ZalneVanProgressDialog.getInstance().dismissDialog();
				}
			};

	private final SHApiResponseListener<MemberValidationResp> mMemberValidationListener =
			new SHApiResponseListener<MemberValidationResp>() {

				@Override
				public void onSuccess(MemberValidationResp response) {
					// The dialog is dismissed before the listener is called; with no listener
					// registered the buyer id is simply dropped.
					if (response.isValid()) {
						mLogDismiss = false;
						dismiss();
						if (mListener != null) {
							mListener.onRestrictedEventAuthentication(response.getPastBuyerId());
						}
					} else {
						// Red tint marks only the inputs that were actually sent; mutate keeps the
						// tint from spreading to other views that share the same background
						// drawable.
						if (mHasMembershipNumberOption && mUsedMembershipNumberOptionToAuthenticate) {
							mMembershipNumberErrorMessage.setVisibility(View.VISIBLE);
							mMembershipNumberText.getBackground().mutate().setColorFilter(ContextCompat.getColor(getFragContext(), com.zalnevan.uikit.R.color.uikit_red),
									PorterDuff.Mode.SRC_ATOP);
						} else {
							mAuthenticationField1ErrorMessage.setVisibility(View.VISIBLE);
							mAuthenticationField2ErrorMessage.setVisibility(View.VISIBLE);
							mAuthenticationField1.getBackground().mutate().setColorFilter(ContextCompat.getColor(getFragContext(), com.zalnevan.uikit.R.color.uikit_red),
									PorterDuff.Mode.SRC_ATOP);
							mAuthenticationField2.getBackground().mutate().setColorFilter(ContextCompat.getColor(getFragContext(), com.zalnevan.uikit.R.color.uikit_red),
									PorterDuff.Mode.SRC_ATOP);
						}
					}
				}

				@Override
				public void onFailure(SHApiErrorResponse response) {
					// Without an API error the code falls back to 500, so only a reported 409
					// reaches the double-buy message and everything else gets the generic error.
					String exceptionCode;
					if (response.getApiError() != null) {
						exceptionCode = String.valueOf(response.getApiError().getStatusCode());
					} else {
						exceptionCode = String.valueOf(500);
					}
					// 409: the buyer already purchased for this event
					if (TextUtils.equals(exceptionCode, String.valueOf(409))) {
						showErrorDialog(getString(R.string.restricted_event_double_buy_message));
					} else {
						showErrorDialog(getString(R.string.restricted_event_api_error));
					}
				}

				@Override
				public void onResponse() {
					ZalneVanProgressDialog.getInstance().dismissDialog();
					// Puts back the listener removed just before the request was sent, so the user
					// can retry after an invalid or failed attempt.
					mConfirmButton.setOnClickListener(RestrictedEventsAuthenticateDialogFragment.this);
				}
			};

	/**
	 * Shows a non-cancellable alert with a single OK button and leaves this dialog open for
	 * another try.
	 */
	private void showErrorDialog(String message) {
		new ZalneVanAlertDialog.Builder(getFragContext())
				.cancellable(false)
				.message(message)
				.positive(com.zalnevan.core.R.string.global_ok, null)
				.show();
	}

	/**
	 * Same alert, but this dialog is closed right after, used when the config cannot be loaded and
	 * the form cannot be filled.
	 */
	private void showErrorDialogAndDismiss(String message) {
		new ZalneVanAlertDialog.Builder(getFragContext())
				.cancellable(false)
				.message(message)
				.positive(com.zalnevan.core.R.string.global_ok, null)
				.show();
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, com.zalnevan.uikit.R.style.AlertDialog_ZalneVan);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.restricted_events_authenticate_dialog, container, false);

		ImageView closeButton = (ImageView) view.findViewById(R.id.close_button);
		closeButton.setOnClickListener(RestrictedEventsAuthenticateDialogFragment.this);

		mSecondOptionContainer = view.findViewById(R.id.second_authentication_option_container);
		mMembershipNumberText = (AppCompatEditText) view.findViewById(R.id.membership_number_text);
		mMembershipNumberErrorMessage = (AppCompatTextView) view.findViewById(R.id.membership_number_text_error_message);

		mMainMessageTextView = (AppCompatTextView) view.findViewById(R.id.main_message);

		mAuthenticationField1 = (AppCompatEditText) view.findViewById(R.id.authentication_field_1);
		mAuthenticationField2 = (AppCompatEditText) view.findViewById(R.id.authentication_field_2);

		mAuthenticationField1ErrorMessage = (AppCompatTextView) view.findViewById(R.id.authentication_field_1_error_message);
		mAuthenticationField2ErrorMessage = (AppCompatTextView) view.findViewById(R.id.authentication_field_2_error_message);

		mConfirmButton = (AppCompatButton) view.findViewById(R.id.confirm_button);

		// Neutral grey tint for all three inputs; onClick applies it again before each attempt to
		// clear any earlier red error state.
		mMembershipNumberText.getBackground().mutate().setColorFilter(ContextCompat.getColor(getFragContext(), com.zalnevan.uikit.R.color.uikit_grey3),
				PorterDuff.Mode.SRC_ATOP);
		mAuthenticationField1.getBackground().mutate().setColorFilter(ContextCompat.getColor(getFragContext(), com.zalnevan.uikit.R.color.uikit_grey3),
				PorterDuff.Mode.SRC_ATOP);
		mAuthenticationField2.getBackground().mutate().setColorFilter(ContextCompat.getColor(getFragContext(), com.zalnevan.uikit.R.color.uikit_grey3),
				PorterDuff.Mode.SRC_ATOP);

		// Expects the arguments set by newInstance; a fragment created any other way has no
		// arguments bundle here.
		mEventId = getArguments().getString(EVENT_ID_PARAM);
		mListingId = getArguments().getString(LISTING_ID_PARAM);

		// The overlay is non-cancellable, so the user waits for the config before touching the
		// form.
		ZalneVanProgressDialog.getInstance().showNonCancellableDialog(RestrictedEventsAuthenticateDialogFragment.this,
				R.id.loading_container);
		RestrictedEventsServices.getMemberValidationConfig(RestrictedEventsAuthenticateDialogFragment.this, mMemberValidationConfigListener, mEventId);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Taps outside do not close the dialog, and the window is stretched to fill the
			// screen.
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public void onClick(View v) {
		// Closing by the X button skips the listener, so no buyer id is delivered.
		if (v.getId() == R.id.close_button) {
			mLogDismiss = false;
			dismiss();
		} else if (v.getId() == R.id.confirm_button) {
			// Clears every error mark from a previous attempt before validating the new input.
			mMembershipNumberText.getBackground().mutate().setColorFilter(ContextCompat.getColor(getFragContext(), com.zalnevan.uikit.R.color.uikit_grey3),
					PorterDuff.Mode.SRC_ATOP);
			mAuthenticationField1.getBackground().mutate().setColorFilter(ContextCompat.getColor(getFragContext(), com.zalnevan.uikit.R.color.uikit_grey3),
					PorterDuff.Mode.SRC_ATOP);
			mAuthenticationField2.getBackground().mutate().setColorFilter(ContextCompat.getColor(getFragContext(), com.zalnevan.uikit.R.color.uikit_grey3),
					PorterDuff.Mode.SRC_ATOP);
			mAuthenticationField1ErrorMessage.setVisibility(View.GONE);
			mAuthenticationField2ErrorMessage.setVisibility(View.GONE);
			mMembershipNumberErrorMessage.setVisibility(View.GONE);

			MemberValidationReq memberValidationReq = new MemberValidationReq(mEventId, mListingId);
			// In membership mode a complete last name and postcode pair wins over the membership
			// number. Example: last name "Smith" with an empty postcode and membership "123" takes
			// the membership branch and clears both text fields; all three empty shows a toast and
			// sends nothing.
			if (mHasMembershipNumberOption) {
				String authenticationFieldText1 = mAuthenticationField1.getText().toString();
				String authenticationFieldText2 = mAuthenticationField2.getText().toString();
				String membershipText = mMembershipNumberText.getText().toString();

				// Reset each attempt so a previous membership attempt cannot decide which fields a
				// later pair attempt marks red.
				mUsedMembershipNumberOptionToAuthenticate = false;

				if (!StringOperationsUtils.isEmpty(authenticationFieldText1) && !StringOperationsUtils.isEmpty(authenticationFieldText2)) {
					memberValidationReq.setLastName(authenticationFieldText1);
					memberValidationReq.setPostalCode(authenticationFieldText2);
					mMembershipNumberText.setText("");
				} else if (!StringOperationsUtils.isEmpty(membershipText)) {
					mUsedMembershipNumberOptionToAuthenticate = true;
					memberValidationReq.setExternalAccountNumber(membershipText);
					mAuthenticationField1.setText("");
					mAuthenticationField2.setText("");
				} else {
					ToastUtils.showLongToast(getFragContext(), com.zalnevan.accountentry.R.string.account_entry_error_fields_blank);
					return;
				}
			} else {
				// In single-option mode the first field is sent as the email address and the
				// second as the last name, and both must be non-empty.
				String authenticationFieldText1 = mAuthenticationField1.getText().toString();
				String authenticationFieldText2 = mAuthenticationField2.getText().toString();

				if (StringOperationsUtils.isEmpty(authenticationFieldText1) || StringOperationsUtils.isEmpty(authenticationFieldText2)) {
					ToastUtils.showLongToast(getFragContext(), com.zalnevan.accountentry.R.string.account_entry_error_fields_blank);
					return;
				} else {
					memberValidationReq.setEmailAddress(authenticationFieldText1);
					memberValidationReq.setLastName(authenticationFieldText2);
				}
			}

			// Detaching the listener stops repeated taps from sending duplicate requests while one
			// is pending.
			mConfirmButton.setOnClickListener(null);
			ZalneVanProgressDialog.getInstance().showNonCancellableDialog(RestrictedEventsAuthenticateDialogFragment.this,
					R.id.loading_container);
			RestrictedEventsServices.validateMembership(RestrictedEventsAuthenticateDialogFragment.this,
					mMemberValidationListener, memberValidationReq);
		}
	}

	/**
	 * Register before confirming, otherwise a successful validation is not reported.
	 */
	public void setOnRestrictedEventAuthenticationListener(OnRestrictedEventAuthenticationListener listener) {
		mListener = listener;
	}

	/**
	 * Receives the past buyer id from a successful validation response.
	 */
	public interface OnRestrictedEventAuthenticationListener {
		void onRestrictedEventAuthentication(String buyerId);
	}
}
