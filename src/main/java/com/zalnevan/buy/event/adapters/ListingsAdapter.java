/*
 * Binds an event's ticket listings into list rows that show section, row, quantity, price, feature
 * and delivery-type icons, a section-view image and a colored side line. processNewListings splits
 * each incoming batch: dirty-flagged listings go to a second list, which getCount and getItem
 * place after all regular listings, and the first of them carries a banner. updateSectionMetadata
 * replaces the per-section metadata and rebuilds a zone-to-color map from it; bindData reads both
 * for section names and line colors. getView recycles rows through ListingHolder and ends with
 * setBottomPadding, which pads the final row.
 */
package com.zalnevan.buy.event.adapters;

import org.koin.java.KoinJavaComponent;
import com.squareup.picasso.Callback;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.Picasso;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.models.buy.event.DeliveryMethodTicketType;
import com.zalnevan.core.models.buy.event.DeliveryMethodTicketTypeMapper;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData;
import com.zalnevan.inventory.InventoryUtils;
import com.zalnevan.inventory.ListingUtils;
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes;
import com.zalnevan.inventory.models.Listing;
import com.zalnevan.inventory.models.ListingsExtensions;
import com.zalnevan.inventory.models.SeatFeatureCategoryType;
import com.zalnevan.location.util.RowSeatRules;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.RoundCornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.text.StringsKt;

/**
 * @brief List adapter for listings for an event
 */
public class ListingsAdapter extends BaseAdapter {

	// members
	private final List<Listing> listing = new ArrayList<Listing>();
	/**
	 * Dirty-flagged listings, kept apart so they always follow the regular ones; positions from
	 * listing.size() upward index into this list.
	 */
	private final List<Listing> slopListing = new ArrayList<Listing>();
	/**
	 * Section id to metadata, replaced as a whole by updateSectionMetadata; a matching entry
	 * overrides the listing's own section name.
	 */
	private final Map<String, SectionMetaData> mSectionMetadata = new HashMap<>();
	/**
	 * Zone id to hex color string, derived from mSectionMetadata; when several sections share a
	 * zone, the last one iterated decides the color.
	 */
	private final Map<String, String> mZoneColorMap = new HashMap<>();
	private final Context mContext;
	private final DynamicSeatTraitAttributes mSeatFeatureAttributes;
	/**
	 * When true, every row shows the general-admission label in place of a section name and hides
	 * the row details.
	 */
	private final boolean mIsGeneralAdmissionOnly;
	private RowSeatRules rowSeatRules;
	private String eventId;
	private boolean isPRankingScoreMissing;
	private String venueId;
	private String venueConfigurationId;
	private ConfigDataStore configDataStore;
	private DeliveryMethodTicketTypeMapper deliveryMethodTicketTypeMapper;

	// constructor
	public ListingsAdapter(Context context, 
						   DynamicSeatTraitAttributes seatFeatureAttributes, 
						   boolean isGeneralAdmissionOnly,
						   String eventId,
						   String venueId,
						   String venueConfigurationId, DeliveryMethodTicketTypeMapper deliveryMethodTicketTypeMapper) {
		// These two collaborators are fetched from the Koin container rather than passed in, so
		// Koin must be started before this adapter is built.
		this.rowSeatRules = (RowSeatRules) KoinJavaComponent.get(RowSeatRules.class);
		this.configDataStore = (ConfigDataStore) KoinJavaComponent.get(ConfigDataStore.class);
		mContext = context;
		mSeatFeatureAttributes = seatFeatureAttributes;
		mIsGeneralAdmissionOnly = isGeneralAdmissionOnly;
		this.eventId = eventId;
		this.venueId = venueId;
		this.venueConfigurationId = venueConfigurationId;
		this.deliveryMethodTicketTypeMapper = deliveryMethodTicketTypeMapper;
	}
	
	/**
	 * Appends a 16dp square icon with an end margin; callers clear the layout first, so the icons
	 * appear in call order.
	 */
	private void addIconToLayout(int iconResourceId, LinearLayout layout) {
		final ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(iconResourceId);
		int iconSize = (int)ViewUtils.dipToPixels(mContext, 16);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
		params.setMarginEnd(mContext.getResources().getDimensionPixelSize(R.dimen.seat_feature_horizontal_margin));
		imageView.setLayoutParams(params);
		layout.addView(imageView);
	}

	private void addSeatFeature(SeatFeatureCategoryType categoryType, ListingHolder holder) {
		addIconToLayout(categoryType.getIconId(), ListingHolder.getSeatFeaturesLayout(holder));
	}

	/**
	 * Every view is set on each branch because a recycled row still carries state from the listing
	 * it showed before.
	 */
	private void bindData(ListingHolder holder, Listing item) {
		final Listing listing = item;

		// set section
		if (!(mIsGeneralAdmissionOnly)) {
			SectionMetaData sectionMetaData = mSectionMetadata.get(listing.getSectionId());
			String sectionName = sectionMetaData != null ? sectionMetaData.getName() : listing.getSectionName();
			ListingHolder.getSectionTextView((holder)).setText(sectionName);
		}

		configureRowDetails(holder, listing);

		configureGeneralAdmission(holder);

		// set quantity
		ListingHolder.getQuantityTextView((holder)).setText(ListingUtils.getTicketQuantityText(mContext, listing.getSeats().size(), listing.getSplitVector()));

		// set price
		ListingHolder.getPriceTextView((holder)).setVisibility(View.VISIBLE);
		
		// A missing price blanks the text so that a recycled row does not keep the previous
		// listing's price.
		if (listing.getPrice() != null) { 
			String amountString = CurrencyUtils.getNativeFormattedPrice(listing.getPrice().getAmount(), 
																	    listing.getPrice().getCurrency());
			ListingHolder.getPriceTextView((holder)).setText(amountString);
		} else {
			ListingHolder.getPriceTextView((holder)).setText("");
		}
		
		// setup for slop bucket
		if (listing.getDirtyTicketInd() && slopListing.indexOf(listing)==0){
			ListingHolder.getSlopBucketLayout((holder)).setVisibility(View.VISIBLE);
		} else {
			ListingHolder.getSlopBucketLayout((holder)).setVisibility(View.GONE);
		}
		
		configureSeatFeaturesLayout(holder, listing);

		configureSeatTicketTypesLayout(holder, listing);

		loadImage(holder, listing);

		// The side line is grey for the user's own listing and otherwise takes the zone color; an
		// unknown or unparsable color gives 0, which draws as fully transparent.
		if (ListingsExtensions.isUserListing(listing)) {
			ListingHolder.getYourTicketLine((holder)).setVisibility(View.VISIBLE);
			ListingHolder.getYourTicketLine((holder)).setBackgroundColor(mContext.getColor(com.zalnevan.uikit.R.color.uikit_grey6));
		} else if (listing.getZoneId() != null) {
			ListingHolder.getYourTicketLine((holder)).setVisibility(View.VISIBLE);
			ListingHolder.getYourTicketLine((holder)).setBackgroundColor(getZoneColor(listing.getZoneId()));
		} else {
			ListingHolder.getYourTicketLine((holder)).setVisibility(View.GONE);
		}

		if (ListingsExtensions.isUserListing(listing)) {
			ListingHolder.getYourTicketTag((holder)).setVisibility(View.VISIBLE);
		} else {
			ListingHolder.getYourTicketTag((holder)).setVisibility(View.GONE);
		}
	}

	/**
	 * Overwrites the section text only when the whole event is general admission, so it must run
	 * after bindData sets the section.
	 */
	private void configureGeneralAdmission(ListingHolder holder) {
		// set if it's general admission
		if (mIsGeneralAdmissionOnly) { 
			ListingHolder.getSectionTextView((holder)).setText(com.zalnevan.inventory.R.string.listing_general_admission);
		}
	}

	private void configureRowDetails(ListingHolder holder, Listing listing) {
		// Row text is hidden for general-admission-only events, when rowSeatRules hides fields for
		// this event, or for a general-admission listing; the text is also cleared so a recycled
		// row shows no stale rows.
		if(mIsGeneralAdmissionOnly
				|| rowSeatRules.hasToHideFields(eventId)
				|| ListingsExtensions.isGeneralAdmission(listing)) {
			ListingHolder.getRowDescendingTextView((holder)).setText("");
			ListingHolder.getRowDescendingTextView((holder)).setVisibility(View.GONE);
			ListingHolder.getTextSeparatorView((holder)).setVisibility(View.GONE);
		} else {
			ListingHolder.getRowDescendingTextView((holder)).setVisibility(View.VISIBLE);
			ListingHolder.getTextSeparatorView((holder)).setVisibility(View.VISIBLE);
			ListingHolder.getRowDescendingTextView((holder)).setText(mContext.getString(com.zalnevan.inventory.R.string.inventory_listing_row, InventoryUtils.getCommaSeparatedRows(listing)));
		}
	}

	private void configureSeatFeaturesLayout(ListingHolder holder, Listing listing) {
		// Cleared first because a recycled row still holds the previous listing's icons.
		ListingHolder.getSeatFeaturesLayout(holder).removeAllViews();

		boolean isAisle = false;
		boolean isObstructed = false;
		boolean isParking = false;
		boolean isWheelChair = false;
		boolean isGeneric = false;
		boolean isConnected = false;

		List<String> listingAttributeCategoryList = listing.getListingAttributeCategoryList();
		// The attributes are appended to the category list so that a single loop scans both.
		listingAttributeCategoryList.addAll(listing.getListingAttributeList());

		// Each trait sets at most one flag, tested in the order shown; flags only accumulate, so
		// duplicate traits never add a second icon.
		for (String trait : listingAttributeCategoryList) {
			if (mSeatFeatureAttributes.isAisle(trait)) {
				isAisle = true;
			} else if (mSeatFeatureAttributes.isObstructed(trait)) {
				isObstructed = true;
			} else if (mSeatFeatureAttributes.isParking(trait)) {
				isParking = true;
			} else if (mSeatFeatureAttributes.isWheelchair(trait)) {
				isWheelChair = true;
			} else if (mSeatFeatureAttributes.isGeneric(trait)) {
				isGeneric = true;
			} else if (mSeatFeatureAttributes.isConnected(trait)) {
				isConnected = true;
			}
		}

		// Icons always follow one fixed order whatever the trait order: aisle, obstructed,
		// parking, wheelchair, generic, then trader seller, then connected.
		if (isAisle) {
			addSeatFeature(SeatFeatureCategoryType.AISLE, holder);
		}

		if (isObstructed) {
			addSeatFeature(SeatFeatureCategoryType.OBSTRUCTED, holder);
		}

		if (isParking) {
			addSeatFeature(SeatFeatureCategoryType.PARKING, holder);
		}

		if (isWheelChair) {
			addSeatFeature(SeatFeatureCategoryType.WHEELCHAIR, holder);
		}

		if (isGeneric) {
			addSeatFeature(SeatFeatureCategoryType.GENERIC, holder);
		}

		// The trader icon shows when config allows seller info and the seller type is anything
		// other than PRIVATE, null included.
		if (configDataStore.isShowSellerInfo() && !Objects.equals(listing.getSellerType(), "PRIVATE")) {
			addIconToLayout(com.zalnevan.uikit.R.drawable.ic_seller_trader, ListingHolder.getSeatFeaturesLayout(holder));
		}

		if (isConnected) {
			addIconToLayout(com.zalnevan.uikit.R.drawable.ic_connected, ListingHolder.getSeatFeaturesLayout(holder));
		}
	}

	private void configureSeatTicketTypesLayout(ListingHolder holder, Listing listing) {
		ListingHolder.getSeatTicketTypesLayout(holder).removeAllViews();
		// Only the first delivery type decides the icon.
		Integer deliveryTypeId = listing.getDeliveryTypeList().isEmpty() ? null : StringsKt.toIntOrNull(listing.getDeliveryTypeList().get(0));
		DeliveryMethodTicketType deliveryMethodTicketType = deliveryTypeId == null ? null : deliveryMethodTicketTypeMapper.getByDeliveryTypeOrNull(deliveryTypeId);

		// unknown, missing or non-numeric delivery types get no icon
		if (deliveryMethodTicketType == null) {
			return;
		}

		// Any other ticket type falls through to default and gets no icon.
		switch (deliveryMethodTicketType) {
			case PHYSICAL:
				addIconToLayout(com.zalnevan.uikit.R.drawable.ic_ticket_type_physical_with_background, ListingHolder.getSeatTicketTypesLayout(holder));
				break;
			case E_TICKET:
				addIconToLayout(com.zalnevan.uikit.R.drawable.ic_eticket_type_with_background, ListingHolder.getSeatTicketTypesLayout(holder));
				break;
			case INSTANT_DOWNLOAD:
				addIconToLayout(com.zalnevan.uikit.R.drawable.ic_instant_download_ticket, ListingHolder.getSeatTicketTypesLayout(holder));
				break;
			default:
				break;
		}
	}

	/**
	 * @brief get the rank of the listing
	 * @param listing the listing
	 * @return the rank of the listing
	 */
	private int getTicketRank(Listing listing){
		return (int)Math.ceil(listing.getValuePercentage() / 20f);
	}
	
	/**
	 * Returns 0, which is transparent, when the zone has no color string or the string fails to
	 * parse; the parse exception is swallowed.
	 */
	private int getZoneColor(String zoneId) {
		int color = 0;
		String colorHexCode = mZoneColorMap.get(zoneId);
		
		if (!TextUtils.isEmpty(colorHexCode)) {
			try {
				color = Color.parseColor(colorHexCode);
			} catch (Exception e) {
			}
		}
		
		return color;
	}
	
	private void loadImage(final ListingHolder viewHolder, Listing listing) {
		// The image URL is built per section from the venue and configuration ids, using a width
		// taken from the context.
		int imageWidth = InventoryUtils.getSectionViewImageWidth(mContext);
		String vfsUrl = InventoryUtils.getViewFromSectionURL(
				venueId,
				venueConfigurationId,
				listing.getSectionId(), imageWidth);

		// Made visible before loading because an earlier failed load may have hidden this recycled
		// row's image.
		ListingHolder.getVfsImage(viewHolder).setVisibility(View.VISIBLE);
		Picasso.get().load(vfsUrl).transform(new RoundCornerTransform(32f)).into(ListingHolder.getVfsImage(viewHolder), new Callback() {
            @Override
            public void onSuccess() {
				// Requesting layout after the load lets the row resize to the loaded bitmap.
				ListingHolder.getVfsImage(viewHolder).requestLayout();
            }

            @Override
            public void onError(Exception e) {
				// A failed load hides the image so the row lays out without it.
				ListingHolder.getVfsImage(viewHolder).setVisibility(View.GONE);
            }
        });
	}

	/**
	 * @brief add listings to the current list
	 * @param newListings the new listings
	 */
	public void appendListings(List<Listing> newListings){
		// Dirty listings in a new batch join the end of the dirty list, so they stay behind all
		// regular listings, including regular ones appended later.
		processNewListings(newListings);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Regular listings fill positions 0 to listing.size()-1, and dirty ones follow after them.
		return listing.size()+slopListing.size();
	}

	@Override
	public Listing getItem(int position) {
		// Example: with 4 regular and 2 dirty listings, position 5 maps to slopListing index 1,
		// while position 6 or -1 returns null.
		if(position < 0 || position >= (listing.size()+slopListing.size()) ){
			return null;
		} else if(position < listing.size()){
			return listing.get(position);
		} else {
			return slopListing.get(position-listing.size());
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public boolean getPRankingScoreMissing() {
		return isPRankingScoreMissing;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListingHolder viewHolder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.event_listing_row, parent, false);
			viewHolder = new ListingHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListingHolder) convertView.getTag();
		}

		Listing listing = getItem(position);

		// An out-of-range position yields an invisible row rather than an exception.
		if (listing == null) {
			convertView.setVisibility(View.INVISIBLE);
			return convertView;
		}

		convertView.setVisibility(View.VISIBLE);
		bindData(viewHolder, listing);
		setBottomPadding(position, viewHolder, parent);

		return convertView;
	}

	/**
	 * @brief set the listings
	 * @param newListings the listings
	 */
	public void resetWithListings(List<Listing> newListings){
		// reset
		listing.clear();
		slopListing.clear();
		// The list view is told about the empty state before the new listings are added, and told
		// again afterwards.
		notifyDataSetChanged();
		
		// add in new
		processNewListings(newListings);
		notifyDataSetChanged();
	}

	/**
	 * Pads the last row, unless it is at position 0, by the height gap between the list view and
	 * that row, so the row can scroll up; other rows get 0 to clear padding left from recycling.
	 * Example: a 1200px list and a 300px row give 900px.
	 */
	public void setBottomPadding(int position, ListingHolder viewHolder, ViewGroup parent) {
		int padding = 0;

		if (position > 0 && position == (listing.size() + slopListing.size() - 1)) {
			padding = Math.abs(parent.getHeight() - ListingHolder.getParentLayout(viewHolder).getHeight());
		}

		ListingHolder.getParentLayout(viewHolder).setPadding(0, 0, 0, padding);
	}

	public void setPRankingScoreMissing(boolean isPRankingScoreMissing) {
		this.isPRankingScoreMissing = isPRankingScoreMissing;
	}

	/**
	 * @brief update the section metadata
	 * @param sectionMetadata the new metadata
	 */
	public void updateSectionMetadata(Map<String, SectionMetaData> sectionMetadata) {
		// Entries are copied into the adapter's own map, so later changes to the caller's map are
		// not seen.
		mSectionMetadata.clear();
		mSectionMetadata.putAll(sectionMetadata);
		
		setupZoneColorMap();
		
		notifyDataSetChanged();
	}

	/**
	 * Removes the dirty listings from the passed list itself, so that list must be mutable and is
	 * changed for the caller; removeAll matches by equals.
	 */
	private void processNewListings(List<Listing> newListings){
		List<Listing> slopBucket = new ArrayList<Listing>();
		// setup for slop bucket
		for(Listing singListing : newListings){
			if(singListing.getDirtyTicketInd()){
				slopBucket.add(singListing);
			}
		}
		// iterate and add the listing
		newListings.removeAll(slopBucket);
		this.listing.addAll(newListings);
		slopListing.addAll(slopBucket);
	}
	
	private void setupZoneColorMap() {
		mZoneColorMap.clear();
		
		Set<String> sectionIds = mSectionMetadata.keySet();
		
		for (String sectionId : sectionIds) {
			// Each section contributes its zone id and color; sections of the same zone overwrite
			// one another, so the last one iterated sets that zone's color.
			mZoneColorMap.put(mSectionMetadata.get(sectionId).getZoneId(), mSectionMetadata.get(sectionId).getColor());
		}
	}
	
	/**
	 * Looks up a row's subviews once per inflated row and is stored in the row's tag; the static
	 * getters take the holder as an argument.
	 */
	private class ListingHolder {
		private final ConstraintLayout parentLayout;
		private final AppCompatTextView sectionTextView;
		private final AppCompatTextView rowDescendingTextView;
		private final AppCompatTextView textSeparatorView;
		private final AppCompatTextView quantityTextView;
		private final AppCompatTextView priceTextView;
		private final TextView yourTicketTag;
		private final View yourTicketLine;
		private final View slopBucketLayout;
		private final LinearLayout seatFeaturesLayout;
		private final LinearLayout seatTicketTypesLayout;
		private final ImageView vfsImage;

		private ListingHolder(View convertView) {
			parentLayout = (ConstraintLayout)convertView.findViewById(R.id.parent_layout);
			sectionTextView = (AppCompatTextView)convertView.findViewById(R.id.section);
			rowDescendingTextView = (AppCompatTextView)convertView.findViewById(R.id.row);
			textSeparatorView = (AppCompatTextView)convertView.findViewById(R.id.text_separator);
			quantityTextView = (AppCompatTextView)convertView.findViewById(R.id.qty);
			priceTextView = (AppCompatTextView)convertView.findViewById(R.id.price);
			yourTicketTag = (TextView)convertView.findViewById(R.id.your_listing_tag);
			yourTicketLine = convertView.findViewById(R.id.your_listing_vertical_line);
			slopBucketLayout = convertView.findViewById(R.id.slop_bucket_textview);
			seatFeaturesLayout = (LinearLayout)convertView.findViewById(R.id.feature_icons);
			seatTicketTypesLayout = (LinearLayout)convertView.findViewById(R.id.ticket_types_icons);
			vfsImage = convertView.findViewById(R.id.listing_vfs_image);
		}

		static ConstraintLayout getParentLayout(ListingHolder viewHolder) {
			return viewHolder.parentLayout;
		}

		static AppCompatTextView getPriceTextView(ListingHolder viewHolder) {
			return viewHolder.priceTextView;
		}

		static AppCompatTextView getQuantityTextView(ListingHolder viewHolder) {
			return viewHolder.quantityTextView;
		}

		static AppCompatTextView getRowDescendingTextView(ListingHolder viewHolder) {
			return viewHolder.rowDescendingTextView;
		}

		static LinearLayout getSeatFeaturesLayout(ListingHolder viewHolder) {
			return viewHolder.seatFeaturesLayout;
		}

		static LinearLayout getSeatTicketTypesLayout(ListingHolder viewHolder) {
			return viewHolder.seatTicketTypesLayout;
		}

		static AppCompatTextView getSectionTextView(ListingHolder viewHolder) {
			return viewHolder.sectionTextView;
		}

		static View getSlopBucketLayout(ListingHolder viewHolder) {
			return viewHolder.slopBucketLayout;
		}

		static AppCompatTextView getTextSeparatorView(ListingHolder viewHolder) {
			return viewHolder.textSeparatorView;
		}

		static ImageView getVfsImage(ListingHolder viewHolder) {
			return viewHolder.vfsImage;
		}

		static View getYourTicketLine(ListingHolder viewHolder) {
			return viewHolder.yourTicketLine;
		}

		static TextView getYourTicketTag(ListingHolder viewHolder) {
			return viewHolder.yourTicketTag;
		}
	}
}
