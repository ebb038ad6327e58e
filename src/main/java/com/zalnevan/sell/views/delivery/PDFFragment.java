/*
 * Shows the options for electronic (PDF) delivery: upload now, or upload later by the item's
 * in-hand date. The host activity supplies data and receives choices through
 * OnFragmentInteractionListener, which is cast from the context in onAttach and released in
 * onDetach. onCreateView binds the two tiles before onActivityCreated reads the first PDF
 * fulfillment item and wires the clicks. A mandatory-upload flag removes the "later" option.
 */
package com.zalnevan.sell.views.delivery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.FulfillmentItem;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionTile;

public class PDFFragment extends ZalneVanFragment {

	/**
	 * Supplies the day-month-year pattern that the in-hand date is rendered in.
	 */
	private final ConfigDataStore configDataStore = (ConfigDataStore) KoinJavaComponent.get(ConfigDataStore.class);

	private OnFragmentInteractionListener mListener;
	private OptionTile mReadyToUploadTile;
	private OptionTile mUploadLaterTile;
	private String mLatestDate;
	private FulfillmentItem mFulfillmentItem;

	public PDFFragment() {
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment PDFFragment.
	 */
	public static PDFFragment newInstance() {
		Bundle args = new Bundle();
		PDFFragment fragment = new PDFFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each level of the options chain is null-checked, and only the first entry of a non-empty
		// PDF list is used.
		if(mListener.getFulfillmentOptions() != null){
			if(mListener.getFulfillmentOptions().getPdf() != null){
				if(mListener.getFulfillmentOptions().getPdf().getPDF() != null && !mListener.getFulfillmentOptions().getPdf().getPDF().isEmpty()){
					mFulfillmentItem = mListener.getFulfillmentOptions().getPdf().getPDF().get(0);

					if (mFulfillmentItem != null && mFulfillmentItem.getInHandDate()!= null) {
						final String eventTimezone = mListener.getEvent().getTimezone();
						// Falls back to "UTC" when the event has no timezone, so formatting always
						// gets a zone.
						final String timezone = eventTimezone == null ? "UTC" : eventTimezone;
						mLatestDate = mFulfillmentItem.getInHandDate();
						// Parses the ISO-8601 in-hand date with its offset, then renders it in the
						// configured pattern in the event's zone.
						final String uploadDate = DateTimeUtils.formatDate(mLatestDate,
								"yyyy-MM-dd'T'HH:mm:ssXXX", configDataStore.getDayMonthAndYearFormat(), timezone);

						mUploadLaterTile.setTitle(String.format(getString(R.string.pdf_upload_later_title), uploadDate));
						// uploadDate is the already formatted string, so the listener receives the
						// display text rather than the raw ISO value.
						mUploadLaterTile.setOnClickListener(view -> mListener.uploadLater(uploadDate, mFulfillmentItem));

					} else {
						// Hides "upload later" when the item has no in-hand date, since no
						// deadline can be shown.
						mUploadLaterTile.setVisibility(View.GONE);
					}
				}
			}
		}
		// Set outside the checks, so it is always wired. mFulfillmentItem stays null when no PDF
		// item was found.
		mReadyToUploadTile.setOnClickListener(view -> mListener.readyToUpload(mFulfillmentItem));


		// Runs after the date handling so that a mandatory upload hides "upload later" even when a
		// date was set on it.
		if (mListener.getFulfillmentMandatory().isCheckHasToUploadPDF()) {
			mUploadLaterTile.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement the interface, and a wrong host fails at attach
			// time with a message naming the context.
			mListener = (OnFragmentInteractionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_pdf, container,
				false);
		mReadyToUploadTile = view
				.findViewById(R.id.ready_to_upload_option_tile);
		mUploadLaterTile = view.findViewById(R.id.upload_later_option_tile);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the host reference after detach keeps the fragment from holding the activity.
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		Event getEvent();
        NewListing getNewListing();
        FulfillmentOptions getFulfillmentOptions();
        FulfillmentMandatory getFulfillmentMandatory();
        void readyToUpload(FulfillmentItem item);
		void uploadLater(String date, FulfillmentItem item);
	}

	@Override
	public boolean onFragBackPressed() {
		// Adds no behaviour and delegates straight to the base class.
		return super.onFragBackPressed();
	}
}
