/*
 * Sorts seller listings by event date when constructed and groups them into one section per
 * calendar day. Each section is titled with the long weekday-and-date format from the localization
 * configuration. The sectioned adapter base reads that grouping through the section count,
 * per-section count, item lookup and the header and item view methods, and clear empties it. Item
 * rows are inflated once and reused through a view holder kept as the row's tag, then filled with
 * event, venue, price, section and row, date and time, and remaining ticket count.
 */
package com.zalnevan.sell.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.SellerListing;
import com.zalnevan.uikit.views.adapters.ArrayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SellerListingsAdapter extends ArrayAdapter<SellerListing> {

	/**
	 * Resolved from Koin when the adapter is created; used to log listings whose dates fail to
	 * process.
	 */
	private ErrorReporter errorReporter = (ErrorReporter) KoinJavaComponent.get(ErrorReporter.class);
	/**
	 * One entry per event day in ascending date order, each holding its listings in sorted order;
	 * built only by constructMap.
	 */
	private List<Section> mSections;
	private final Context mContext;
	private final LayoutInflater mInflater;

	static class ItemViewHolder {
		TextView eventTextView;
		TextView venueTextView;
		TextView dateAndTimeTextView;
		TextView numberOfTicketsTextView;
		TextView priceTextView;
		TextView sectionRowTextView;
	}

	static class Section {
		String title;
		List<SellerListing> itemList;
	}

	static class SectionViewHolder {
		TextView sectionText;
	}

	public SellerListingsAdapter(Context context, List<SellerListing> items) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		constructMap(items);
	}

	/**
	 * Instance field initializers run before the constructor body, so this comparator is set by
	 * the time the constructor calls constructMap, even though it is declared below it.
	 */
	private final Comparator<SellerListing> mComparator = (s1, s2) -> compareByEventDate(s1, s2);
	
	// Groups the date-sorted listings into one section per event day
	private void constructMap(List<SellerListing> catalogList) {
		// Sorts the caller's list in place. Sorting is needed because each listing is compared
		// only with the first listing of the current section, so same-day listings must be
		// adjacent; for example 10:00 Mon, 20:00 Mon, 09:00 Tue yields two sections.
		Collections.sort(catalogList, mComparator);
		mSections = new ArrayList<Section>();
		Date dateOfFirstItem = null;
		Date dateOfCurrentItem = null;
		Section currentSection = null;
		for (SellerListing listing : catalogList) {
			try {
				dateOfCurrentItem = DateTimeUtils.getMyAccountDateObj(listing
						.getEventDate());
				// On the first listing dateOfFirstItem is null, so isSameDay returns false and a
				// section is opened before anything is added to currentSection.
				if (isSameDay(dateOfFirstItem, dateOfCurrentItem)) {
					currentSection.itemList.add(listing);
				} else {
					currentSection = new Section();
					currentSection.title = DateTimeUtils.getMyAccountDate(
							listing.getEventDate(),
							LocalizationConfigurationHelper
									.getLocalizationConfiguration()
									.getSHFormat().getLongWeekdayAndDate());
					currentSection.itemList = new ArrayList<SellerListing>();
					currentSection.itemList.add(listing);
					mSections.add(currentSection);
					dateOfFirstItem = dateOfCurrentItem;
				}
			} catch (Exception e) {
				errorReporter.logHandledException(e, null);
			}
		}
	}

	/**
	 * Compares year and day of year in the default time zone, so Dec 31 and Jan 1 differ by year;
	 * a null date on either side counts as a different day.
	 */
	private static boolean isSameDay(Date d1, Date d2) {
		if (d1 == null || d2 == null) {
			return false;
		}
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(d1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(d2);
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2
				.get(Calendar.DAY_OF_YEAR);
	}

	private static int compareByEventDate(SellerListing s1, SellerListing s2) {
		return DateTimeUtils.getMyAccountDateObj(s1.getEventDate())
				.compareTo(DateTimeUtils.getMyAccountDateObj(s2.getEventDate()));
	}

	@Override
	public void clear() {
		mSections.clear();
	}

	@Override
	public SellerListing getItem(int section, int position) {
		return mSections.get(section).itemList.get(position);
	}

	@Override
	public int getCountForSection(int section) {
		return mSections.get(section).itemList.size();
	}

	@Override
	public long getItemId(int section, int position) {
		// Position within the section, so items in different sections share ids.
		return position;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ItemViewHolder holder;
		// First use inflates the row and caches its text views in a holder stored as the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_listing, parent,
					false);
			holder = new ItemViewHolder();
			holder.eventTextView = convertView
					.findViewById(R.id.event_text_view);
			holder.venueTextView = convertView
					.findViewById(R.id.venue_text_view);
			holder.dateAndTimeTextView = convertView
					.findViewById(R.id.date_and_time_text_view);
			holder.numberOfTicketsTextView = convertView
					.findViewById(R.id.number_of_tickets_text_view);
			holder.priceTextView = convertView
					.findViewById(R.id.price_text_view);
			holder.sectionRowTextView = convertView
					.findViewById(R.id.section_row_text_view);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		SellerListing item = mSections.get(section).itemList.get(position);

		holder.eventTextView.setText(item.getEventDescription());
		holder.venueTextView.setText(item.getVenueName());
		holder.priceTextView.setText(CurrencyUtils
				.getNativeFormattedPrice(item.getPriceEach()));

		int quantityRemain = item.getQuantityRemain();
		
		// A row of "N/A" or an empty row shows the section alone; otherwise section and row are
		// formatted together.
		if (TextUtils.equals(item.getRow(), "N/A") || TextUtils.isEmpty(item.getRow())) {
			holder.sectionRowTextView.setText(String.format(mContext.getString(R.string.listing_section), item.getSection()));
		} else {
			holder.sectionRowTextView.setText(String.format(mContext.getString(R.string.listing_section_and_row), 
					item.getSection(), item.getRow()));
		}
		
		// Time uses the localized time pattern and the date uses the event date format; both go
		// into one date-time string.
		String time = DateTimeUtils.getMyAccountDate(item.getEventDate(),
				LocalizationConfigurationHelper.getLocalizationConfiguration()
				.getSHFormat().getTime());
		String eventDate = DateTimeUtils.getMyAccountDate(item.getEventDate(), DateTimeUtils.getEventDateFormat());
		holder.dateAndTimeTextView.setText(String.format(mContext.getString(R.string.listing_date_time), eventDate, time));
		
		// The singular label is used only for exactly one remaining ticket; zero and larger counts
		// use the plural label.
		if (quantityRemain == 1) {
			holder.numberOfTicketsTextView.setText(String.valueOf(item.getQuantityRemain() + " " + mContext.getString(com.zalnevan.core.R.string.global_tickets_small_single)));
		} else {
			holder.numberOfTicketsTextView.setText(String.valueOf(item.getQuantityRemain() + " " + mContext.getString(com.zalnevan.core.R.string.global_tickets_small_plural)));
		}
		
		return convertView;
	}

	@Override
	public int getSectionCount() {
		return mSections.size();
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		SectionViewHolder holder;

		if (convertView == null) {
			holder = new SectionViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.cell_listing_section,
					parent, false);
			holder.sectionText = convertView
					.findViewById(R.id.section_title_text_view);
			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolder) convertView.getTag();
		}
		holder.sectionText.setText(mSections.get(section).title);
		return convertView;
	}
}
