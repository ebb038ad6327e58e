/*
 * Shows the "ready to ship" and "ship later" options for physical delivery (LMS, UPS/Shipping or
 * hand delivery), for paper or season-card tickets. newInstance stores the fulfillment type and
 * medium in the arguments. onActivityCreated picks the first matching fulfillment item, derives a
 * deadline string from its in-hand date, its end time or the current time, and formats it for
 * display. It then hides "ship later" when that date is past and wires both tiles to the host
 * activity. The host is cast from the context in onAttach and cleared in onDetach.
 */
package com.zalnevan.sell.views.delivery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.FulfillmentType;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.FulfillmentItem;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionTile;

import java.util.Date;
import java.util.List;

public class ShippingFragment extends ZalneVanFragment {

	/**
	 * Argument keys under which newInstance stores the fulfillment type and the medium, which
	 * onActivityCreated reads back.
	 */
	private static final String DELIVERY_TYPE_PARAM = "DELIVERY_TYPE_PARAM";
	private static final String ARG_MEDIUM_TYPE = "arg_medium_type";
	private SellLogHelper sellLogHelper = (SellLogHelper) KoinJavaComponent.get(SellLogHelper.class);
	private ErrorReporter errorReporter = (ErrorReporter) KoinJavaComponent.get(ErrorReporter.class);

	private OnFragmentInteractionListener mListener;
	private OptionTile mReadyToShipTile;
	private OptionTile mShipLaterTile;
	private AppCompatTextView mTitle;
	private FulfillmentItem mFulfillmentItem;
	private String mFulfillmentType;
	private String mLatestDate;

	public ShippingFragment() {
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @return A new instance of fragment ShippingFragment.
	 */
	public static ShippingFragment newInstance(String fulfillmentType, int mediumType) {
		Bundle args = new Bundle();
		args.putString(DELIVERY_TYPE_PARAM, fulfillmentType);
		args.putInt(ARG_MEDIUM_TYPE, mediumType);

		ShippingFragment fragment = new ShippingFragment();

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// medium type: 0 = paper, 1 = season card
		int mediumType = getArguments().getInt(ARG_MEDIUM_TYPE);
		mFulfillmentType = getArguments().getString(DELIVERY_TYPE_PARAM);
		// Defaults to the current time in ISO-8601 with offset, the same pattern used for the
		// reformat below, so the deadline is "now" when no item is chosen.
		mLatestDate = DateTimeUtils.formatDate(new Date(), "yyyy-MM-dd'T'HH:mm:ssXXX");
		if(mFulfillmentType != null){
			// Each branch takes the first item of the list that matches the type and medium and
			// uses its in-hand date. For example, LMS with mediumType 1 reads the season card's
			// LMS list.
			if (FulfillmentType.isLMS(mFulfillmentType)) {
				if (mediumType == 0 && mListener.getFulfillmentOptions().getPaper().hasLMS()) {
					List<FulfillmentItem> fulfillmentItemList = mListener.getFulfillmentOptions().getPaper().getLMS();
					mFulfillmentItem = fulfillmentItemList.get(0);
					mLatestDate = mFulfillmentItem.getInHandDate();
				} else if (mediumType == 1 && mListener.getFulfillmentOptions().getSeasoncard().hasLMS()) {
					List<FulfillmentItem> fulfillmentItemList = mListener.getFulfillmentOptions().getSeasoncard().getLMS();
					mFulfillmentItem = fulfillmentItemList.get(0);
					mLatestDate = mFulfillmentItem.getInHandDate();
				}
			} else if (FulfillmentType.isUPS(mFulfillmentType) || FulfillmentType.isShipping(mFulfillmentType)) {
				// Within a medium a UPS list is preferred over a Shipping list, whichever of the
				// two type names was passed. For example, type "Shipping" with paper offering UPS
				// uses the UPS item.
				if(mediumType == 0 && mListener.getFulfillmentOptions().getPaper().hasUPS()) {
					List<FulfillmentItem> fulfillmentItemList = mListener.getFulfillmentOptions().getPaper().getUPS();
					mFulfillmentItem = fulfillmentItemList.get(0);
					mLatestDate = mFulfillmentItem.getInHandDate();
				}else if(mediumType == 0 && mListener.getFulfillmentOptions().getPaper().hasShipping()){
					List<FulfillmentItem> fulfillmentItemList = mListener.getFulfillmentOptions().getPaper().getShipping();
					mFulfillmentItem = fulfillmentItemList.get(0);
					mLatestDate = mFulfillmentItem.getInHandDate();
				}else if(mediumType == 1 && mListener.getFulfillmentOptions().getSeasoncard().hasUPS()) {
					List<FulfillmentItem> fulfillmentItemList = mListener.getFulfillmentOptions().getSeasoncard().getUPS();
					mFulfillmentItem = fulfillmentItemList.get(0);
					mLatestDate = mFulfillmentItem.getInHandDate();
				}else if(mediumType == 1 && mListener.getFulfillmentOptions().getSeasoncard().hasShipping()){
					List<FulfillmentItem> fulfillmentItemList = mListener.getFulfillmentOptions().getSeasoncard().getShipping();
					mFulfillmentItem = fulfillmentItemList.get(0);
					mLatestDate = mFulfillmentItem.getInHandDate();
				}
			} else if (FulfillmentType.isLocalDelivery(mFulfillmentType)) {
				// Hand delivery rewrites the header and both tiles' texts before choosing its
				// item, so these replace the layout's shipping texts.
				mTitle.setText(R.string.shipping_header_title_handdelivery);
				mReadyToShipTile.setTitle(R.string.shipping_ready_to_ship_title_handdelivery);
				mReadyToShipTile.setContent(R.string.shipping_ready_to_ship_content_handdelivery);
				mShipLaterTile.setTitle(R.string.shipping_ship_later_title_handdelivery);
				mShipLaterTile.setContent(R.string.shipping_ship_later_content_handdelivery);

				if(mediumType == 0 && mListener.getFulfillmentOptions().getPaper().hasHandDelivery()) {
					List<FulfillmentItem> fulfillmentItemList = mListener.getFulfillmentOptions().getPaper().getHandDelivery();
					mFulfillmentItem = fulfillmentItemList.get(0);
					mLatestDate = mFulfillmentItem.getInHandDate();
				}else if(mediumType == 1 && mListener.getFulfillmentOptions().getSeasoncard().hasHandDelivery()){
					List<FulfillmentItem> fulfillmentItemList = mListener.getFulfillmentOptions().getSeasoncard().getHandDelivery();
					mFulfillmentItem = fulfillmentItemList.get(0);
					mLatestDate = mFulfillmentItem.getInHandDate();
				}
			}
		}

        // mLatestDate starts non-null and becomes null only when a chosen item had no in-hand
        // date, so mFulfillmentItem is set whenever this branch runs.
        if (mLatestDate == null) {
            mLatestDate = mFulfillmentItem.getEndTime();
        }

        // Converts from ISO-8601 to the localized short date format. From here on mLatestDate is
        // display text, not an ISO value.
        mLatestDate = DateTimeUtils.formatDate(mLatestDate,"yyyy-MM-dd'T'HH:mm:ssXXX",
                LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateFormat());

        // An unparsable date is reported and the method stops early, which leaves both tiles
        // without click handlers and "ship later" with its layout title.
        if (mLatestDate == null) {
        	errorReporter.logHandledException(new IllegalStateException("ShippingFragment can not parse mLatestDate for eventId: "
					+ mListener.getEvent().getId()), null);
		    return;
        }

        // Parses the display string back into a Date so it can be compared with the current time.
        Date shippingDate = DateTimeUtils.getDate(mLatestDate, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateFormat());
        // A deadline before now hides "ship later", because shipping later is no longer possible.
        if (shippingDate != null && shippingDate.before(DateTimeUtils.getCalendarInstance().getTime())) {
        	mShipLaterTile.setVisibility(View.GONE);
		}

		// The title is set even when the tile was just hidden.
		mShipLaterTile.setTitle(String.format(getString(R.string.shipping_ship_later_title), mLatestDate));

		// Only hand delivery sends the formatted date with "ready to ship". The other types send
		// null.
		mReadyToShipTile.setOnClickListener(view -> {
            if (FulfillmentType.isLocalDelivery(mFulfillmentType)) {
                mListener.readyToShip(mFulfillmentType, mLatestDate, mFulfillmentItem);
            } else {
                mListener.readyToShip(mFulfillmentType, null, mFulfillmentItem);
            }
        });

		// "Ship later" always sends the formatted deadline together with the chosen item.
		mShipLaterTile.setOnClickListener(view -> mListener.shipLater(mFulfillmentType, mLatestDate, mFulfillmentItem));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement the listener interface, or attaching throws
			// ClassCastException naming the context.
			mListener = (OnFragmentInteractionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_shipping,
				container, false);
		mTitle = view.findViewById(R.id.header_title_text_view);
		mReadyToShipTile = view
				.findViewById(R.id.ready_to_ship_option_tile);
		mShipLaterTile = view.findViewById(R.id.ship_later_option_tile);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the host reference when the fragment detaches.
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		Event getEvent();
		NewListing getNewListing();
		FulfillmentOptions getFulfillmentOptions();
		void readyToShip(String fulfillmentType, String shipDate, FulfillmentItem item);
		void shipLater(String fulfillmentType, String shipDate, FulfillmentItem item);
	}
}
