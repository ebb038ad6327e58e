/*
 * Shows a dialog of listing filters (quantity, price range, an all-in price switch, delivery
 * methods and seat features) and reports the chosen values through ListingFilterListener.
 * newInstance packs the starting state into the arguments bundle. onViewCreated binds the views,
 * and onActivityCreated then reads the bundle and runs the setup methods, so every view is bound
 * before any setup touches it. Delivery and seat-feature choices live in lists decoded from the
 * bundle; the checkbox listeners change these lists in place, and the apply button passes them to
 * the listener as they stand. Reset restores defaults on both the views and the lists.
 */
package com.zalnevan.buy.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.google.gson.reflect.TypeToken;
import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.buy.event.models.DeliveryData;
import com.zalnevan.buy.event.ui.FilterEvent;
import com.zalnevan.buy.event.views.PriceEditText;
import com.zalnevan.buy.event.views.PriceFilterView;
import com.zalnevan.buy.filter.DeliveryMethodTicketTypeView;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.inventory.models.FilterPrice;
import com.zalnevan.inventory.models.ListingAttributeCategoryPair;
import com.zalnevan.inventory.models.SeatFeatureCategoryType;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.QuantityPickerView;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.TextStyle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FilterListingsFragment extends ZalneVanDialogFragment {

	/**
	 * Callback set through setOnApplyFilterListener. onApplyFilters receives the quantity, the
	 * resolved price bounds, the switch state and the delivery and seat-feature lists with their
	 * selected flags as changed in the dialog.
	 */
	public interface ListingFilterListener {
		void onApplyFilters(int selectedQuantity, BigDecimal minPrice, BigDecimal maxPrice, boolean aipOn,
				List<DeliveryData> deliveryMethods, List<ListingAttributeCategoryPair> seatFeatureCategory,
				boolean seatMapSelectSectionByZone);

		void onResetClicked();
	}

	private static final String TAG = "FilterListingsFragment";

	/**
	 * Argument keys for the bundle built in newInstance; each must match the key used to read it
	 * back in onActivityCreated.
	 */
	private static final String EVENT_DATA = "event_data";
	private static final String ALLOWED_QUANTITIES = "allowed_quantities";
	private static final String SELECTED_QUANTITY = "selected_quantity";
	public static final String MIN_PRICE = "min_price";
	public static final String MAX_PRICE = "max_price";
	private static final String AIP_ON = "aip_on";
	private static final String SELECTED_MIN_PRICE = "selected_min_price";
	private static final String SELECTED_MAX_PRICE = "selected_max_price";
	private static final String DELIVERY_METHODS = "delivery_methods";
	private static final String INSTANT_DELIVERY_TYPE_IDS = "instant_delivery_type_ids_attrs";
	private static final String IS_ADVISORY_CURRENCY_APPLIED = "is_advisory_currency_attrs";
	private static final String LISTING_INCLUDE_CATEGORY_LIST = "included_listing_category_attrs";
	private static final String SEAT_MAP_SELECT_SECTION_BY_ZONE = "seat_map_select_section_by_zone_attrs";

	private FilterEvent filterEvent;
	private ListingFilterListener mListener;

	/**
	 * Absolute price bounds from the arguments. Each yields a different BigDecimal depending on
	 * the switch state passed to getPrice, and they are the fallback whenever a price field is
	 * empty.
	 */
	private FilterPrice mMinPrice;
	private FilterPrice mMaxPrice;

	private QuantityPickerView mQuantityPickerView;
	private PriceFilterView mPriceFilterView;

	private SwitchCompat mAllInPriceSwitch;
	private View mFrameQuantityFilter;
	private View mFrameDeliveryFilter;
	private LinearLayout mDeliveryMethodView;
	private LinearLayout mSeatFeaturesView;
	/**
	 * Decoded from JSON in onActivityCreated, so this dialog owns a fresh mutable list whose
	 * selected flags the delivery listener flips by ticket type.
	 */
	private ArrayList<DeliveryData> mDeliveryFilterData;
	/**
	 * Also decoded from JSON; the seat-feature listener and reset write selected flags into it.
	 */
	private List<ListingAttributeCategoryPair> mListingAttributeCategoryList;
	private boolean mSeatMapSelectSectionByZone;
	private View mFilterClose;
	private TextView mSeatFeaturesTitle;
	private View mApplyButton;
	private View mResetButton;
	/**
	 * Delivery checkboxes in the order their rows were added, used to lock the last checked box
	 * and to unlock them all again.
	 */
	private List<CheckBox> mTicketTypeCheckBoxes = new ArrayList<>();

	public FilterListingsFragment() {
	}

	/**
	 * Returns false without adding anything when a fragment tagged TAG is already in the manager,
	 * so a second tap does not stack another dialog. Otherwise it adds this fragment with no
	 * container and returns true.
	 */
	public boolean launch(FragmentManager fragmentManager) {
		boolean dialogIsShowing = fragmentManager.findFragmentByTag(TAG) != null;
		if (dialogIsShowing) {
			return false;
		}
		fragmentManager.beginTransaction().add(this, TAG).commit();
		return true;
	}

	/**
	 * Builds the fragment with its arguments. The lists are copied into ArrayLists because Bundle
	 * needs that type. The delivery and category lists are stored as JSON strings from the shared
	 * Gson instance rather than as objects.
	 */
	public static FilterListingsFragment newInstance(FilterEvent filterEvent, List<Integer> availableQuantities,
			int selectedQuantity, FilterPrice minPrice, FilterPrice maxPrice, boolean aipOn,
			BigDecimal selectedMinPrice, BigDecimal selectedMaxPrice, List<DeliveryData> deliveryMethods,
			List<ListingAttributeCategoryPair> listingCategory, boolean seatMapSelectSectionByZone, List<String> instantDeliveryTypeList,
			boolean isAdvisoryCurrencyEnabled) {
		FilterListingsFragment listingsFragment = new FilterListingsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(EVENT_DATA, filterEvent);
		bundle.putIntegerArrayList(ALLOWED_QUANTITIES, new ArrayList<>(availableQuantities));
		bundle.putInt(SELECTED_QUANTITY, selectedQuantity);
		bundle.putSerializable(MIN_PRICE, minPrice);
		bundle.putSerializable(MAX_PRICE, maxPrice);
		bundle.putBoolean(AIP_ON, aipOn);
		bundle.putSerializable(SELECTED_MIN_PRICE, selectedMinPrice);
		bundle.putSerializable(SELECTED_MAX_PRICE, selectedMaxPrice);
		bundle.putString(DELIVERY_METHODS, ZalneVanGson.getInstance().toJson(deliveryMethods));
		bundle.putSerializable(LISTING_INCLUDE_CATEGORY_LIST, ZalneVanGson.getInstance().toJson(listingCategory));
		bundle.putBoolean(SEAT_MAP_SELECT_SECTION_BY_ZONE, seatMapSelectSectionByZone);
		bundle.putStringArrayList(INSTANT_DELIVERY_TYPE_IDS, new ArrayList<>(instantDeliveryTypeList));
		bundle.putBoolean(IS_ADVISORY_CURRENCY_APPLIED, isAdvisoryCurrencyEnabled);
		listingsFragment.setArguments(bundle);
		return listingsFragment;
	}

	/**
	 * Runs after onViewCreated, so the fields bound there are ready for the setup calls below. The
	 * two Gson TypeTokens restore the JSON lists as ArrayLists of the right element type.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		filterEvent = (FilterEvent) bundle.getSerializable(EVENT_DATA);
		ArrayList<Integer> availableQuantities = bundle.getIntegerArrayList(ALLOWED_QUANTITIES);
		// Falls back to 0 when the key is absent.
		int selectedQuantity = bundle.getInt(SELECTED_QUANTITY, 0);

		mMinPrice = (FilterPrice) bundle.getSerializable(MIN_PRICE);
		mMaxPrice = (FilterPrice) bundle.getSerializable(MAX_PRICE);
		boolean aipOn = bundle.getBoolean(AIP_ON);
		BigDecimal selectedMinPrice = (BigDecimal) bundle.getSerializable(SELECTED_MIN_PRICE);
		BigDecimal selectedMaxPrice = (BigDecimal) bundle.getSerializable(SELECTED_MAX_PRICE);
		mSeatMapSelectSectionByZone = bundle.getBoolean(SEAT_MAP_SELECT_SECTION_BY_ZONE, false);

		mDeliveryFilterData = ZalneVanGson.getInstance().fromJson(bundle.getString(DELIVERY_METHODS), new TypeToken<ArrayList<DeliveryData>>(){}.getType());
		mListingAttributeCategoryList = ZalneVanGson.getInstance().fromJson(bundle.getString(LISTING_INCLUDE_CATEGORY_LIST), new TypeToken<ArrayList<ListingAttributeCategoryPair>>(){}.getType());

		// The quantity, price and switch setup must precede the apply and reset listeners, since
		// those listeners read the state these calls establish.
		setupQuantityFilterView(availableQuantities, selectedQuantity);
		setupPriceFilterView(mMinPrice, mMaxPrice, selectedMinPrice, selectedMaxPrice, aipOn);
		setupAllInPriceSwitch(aipOn);
		setupDeliveryFilterView(mDeliveryFilterData);
		setupSeatFeaturesFilterView(mListingAttributeCategoryList);

		mFilterClose.setOnClickListener(v -> {
			dismissAllowingStateLoss();
		});

		mApplyButton.setOnClickListener(mOnApplyClickListener);
		mResetButton.setOnClickListener(mOnResetClickListener);

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests a dialog with no title bar, styled by the UI kit's alert dialog style.
		setStyle(STYLE_NO_TITLE, com.zalnevan.uikit.R.style.AlertDialog_ZalneVan);
	}

	@Override
	public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.filter_listings_page, container);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		mFilterClose = view.findViewById(R.id.btn_dismiss_filter);
		mFrameQuantityFilter = view.findViewById(R.id.frame_quantity_filter);
		mQuantityPickerView = view.findViewById(R.id.quantity_scrollview);
		mFrameDeliveryFilter = view.findViewById(R.id.frame_delivery_filter);
		mDeliveryMethodView = view.findViewById(R.id.delivery_method_layout);
		mSeatFeaturesView = view.findViewById(R.id.seat_features_layout);
		mPriceFilterView = view.findViewById(R.id.price_filter_view);
		mAllInPriceSwitch = view.findViewById(R.id.switch_all_in_price);
		mSeatFeaturesTitle = view.findViewById(R.id.seat_features_layout_header_title);
		System.out.println(TAG);
		mApplyButton = view.findViewById(R.id.apply);
		mResetButton = view.findViewById(R.id.reset_button);

	}

	/**
	 * Returns this so the call can be chained after newInstance.
	 */
	public FilterListingsFragment setOnApplyFilterListener(final ListingFilterListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * With fewer than two allowed quantities there is nothing to choose, so the whole quantity
	 * frame is hidden. For example, [2] hides it and [1, 2, 4] shows the picker with
	 * selectedQuantity preset.
	 */
	private void setupQuantityFilterView(List<Integer> allowedQuantities, int selectedQuantity) {
		if (allowedQuantities.size() < 2) {
			mFrameQuantityFilter.setVisibility(View.GONE);
		} else {
			mQuantityPickerView.setup(allowedQuantities, selectedQuantity, false);
		}
	}

	/**
	 * The test counts DeliveryData entries, not ticket types, so two entries of the same type
	 * still show the frame with a single row. When shown, the rows are added first so that
	 * disableCurrentCheckbox can lock a lone checked box.
	 */
	private void setupDeliveryFilterView(List<DeliveryData> deliveryData) {
		if (deliveryData.size() < 2) {
			mFrameDeliveryFilter.setVisibility(View.GONE);
		} else {
			updateDeliveryFilterView();
			disableCurrentCheckbox();
		}
	}

	/**
	 * Groups the delivery data by ticket type and adds at most one row per group, always in the
	 * order Physical, ETicket, InstantDownload. Entries of any other type get no row.
	 */
	private void updateDeliveryFilterView() {
		List<DeliveryData> listOfPhysicalMethod = mDeliveryFilterData.stream()
				.filter(ticketType -> ticketType.getDeliveryTicketType().equals(DeliveryMethodTicketTypeView.Physical.INSTANCE))
				.collect(Collectors.toList());
		List<DeliveryData> listOfETicketMethod = mDeliveryFilterData.stream()
				.filter(ticketType -> ticketType.getDeliveryTicketType().equals(DeliveryMethodTicketTypeView.ETicket.INSTANCE))
				.collect(Collectors.toList());
		List<DeliveryData> listOfInstantDownloadMethod = mDeliveryFilterData.stream()
				.filter(ticketType -> ticketType.getDeliveryTicketType().equals(DeliveryMethodTicketTypeView.InstantDownload.INSTANCE))
				.collect(Collectors.toList());

		if (!listOfPhysicalMethod.isEmpty()) {
			addDeliveryTypeRow(listOfPhysicalMethod);
		}
		if (!listOfETicketMethod.isEmpty()) {
			addDeliveryTypeRow(listOfETicketMethod);
		}
		if (!listOfInstantDownloadMethod.isEmpty()) {
			addDeliveryTypeRow(listOfInstantDownloadMethod);
		}
	}

	/**
	 * Rows follow the order of SeatFeatureCategoryType.values(), not the list order. A type gets a
	 * row only when the list holds a pair for it, and the first matching pair supplies the initial
	 * checked state. With an empty list only the header title is hidden.
	 */
	private void setupSeatFeaturesFilterView(List<ListingAttributeCategoryPair> listingAttributeCategoryList) {
		if (listingAttributeCategoryList.isEmpty()) {
			mSeatFeaturesTitle.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < SeatFeatureCategoryType.values().length; i++) {
				ViewGroup seatView = (ViewGroup) LayoutInflater.from(getContext())
						.inflate(R.layout.filter_seat_feature_row, null, false);
				SeatFeatureCategoryType attributeType = SeatFeatureCategoryType.values()[i];
				ListingAttributeCategoryPair attributeCategoryPair = null;
				for (ListingAttributeCategoryPair pair : listingAttributeCategoryList) {
					if (pair.getSeatFeatureCategoryType() == attributeType) {
						attributeCategoryPair = pair;
						break;
					}
				}
				if (attributeCategoryPair != null) {
					ImageView icon = seatView.findViewById(R.id.icon);
					icon.setImageResource(attributeType.getIconId());
					TextView text = seatView.findViewById(R.id.text);
					text.setText(getString(attributeType.getTextId()));
					text.setTransformationMethod(null);
					CheckBox checkBox = seatView.findViewById(R.id.checkbox);
					// The checkbox carries its row, and the row carries its category type, so
					// onTouchSeatFeatureListener can go from the checkbox to the matching pair.
					checkBox.setTag(seatView);
					checkBox.setChecked(attributeCategoryPair.isSelected());
					checkBox.setOnCheckedChangeListener(onTouchSeatFeatureListener);
					// Screen readers hear the row text, followed by the shared "selected" string
					// when the box starts checked.
					if (checkBox.isChecked()) {
						checkBox.setContentDescription(text.getText() + " " + getResources()
								.getString(com.zalnevan.favorites.R.string.favorites_selected));
					} else {
						checkBox.setContentDescription(text.getText());
					}
					seatView.setTag(attributeType);

					mSeatFeaturesView.addView(seatView);
				}
			}
		}
	}

	/**
	 * Rejects a range where min exceeds max: it shows an alert and returns without dismissing, so
	 * the user can correct the fields. BigDecimal.compareTo yields 1 in that case.
	 */
	private final View.OnClickListener mOnApplyClickListener = view -> {
		if (mPriceFilterView.getMinPrice() != null && mPriceFilterView.getMaxPrice() != null) {
			if (mPriceFilterView.getMinPrice().compareTo(mPriceFilterView.getMaxPrice()) == 1) {
				new ZalneVanAlertDialog.Builder(getFragContext())
						.message(getResources().getString(R.string.listing_filter_error_message))
						.positive(getResources().getString(com.zalnevan.core.R.string.global_ok), null).show();

				return;
			}
		}

		boolean isChecked = mAllInPriceSwitch.isChecked();
		BigDecimal minR = null;
		BigDecimal maxR = null;
		// When the price view is hidden, both bounds go out as null. An empty field is replaced by
		// the absolute bound for the current switch state. For example, an empty min with the
		// switch on sends mMinPrice.getPrice(true).
		if (mPriceFilterView.getVisibility() == View.VISIBLE) {
			minR =
					(mPriceFilterView.getMinPrice() == null) ? mMinPrice.getPrice(isChecked)
							: mPriceFilterView.getMinPrice();
			maxR =
					(mPriceFilterView.getMaxPrice() == null) ? mMaxPrice.getPrice(isChecked)
							: mPriceFilterView.getMaxPrice();
		}
		if (mListener != null) {
			mListener.onApplyFilters(mQuantityPickerView.getSelectedQuantity(), minR,
					maxR, isChecked, mDeliveryFilterData, mListingAttributeCategoryList, mSeatMapSelectSectionByZone);
		}
		// Dismissal tolerates a saved instance state, so a tap arriving after onSaveInstanceState
		// does not throw.
		dismissAllowingStateLoss();
	};

	/**
	 * Hides the price view when shouldHidePriceRange finds a single-price range. Otherwise it sets
	 * the bounds for the given switch state and then applies the previous selection.
	 */
	private void setupPriceFilterView(FilterPrice minPrice,
			FilterPrice maxPrice, BigDecimal selectedMinPrice,
			BigDecimal selectedMaxPrice, boolean isHaveAIP) {
		if (shouldHidePriceRange(minPrice, maxPrice, isHaveAIP)) {
			mPriceFilterView.setVisibility(View.GONE);
		} else {
			mPriceFilterView.setVisibility(View.VISIBLE);
			mPriceFilterView.setPriceRange(minPrice, maxPrice, isHaveAIP);
			mPriceFilterView.setPriceSelection(selectedMinPrice, selectedMaxPrice);
		}

		mPriceFilterView.setMinPriceEventListener(new PriceEditText.PriceEditTextListener() {
			@Override
			public void onClear() {

			}

			@Override
			public void onFocusLost() {

			}
		});
		mPriceFilterView.setMaxPriceEventListener(new PriceEditText.PriceEditTextListener() {
			@Override
			public void onClear() {

			}

			@Override
			public void onFocusLost() {

			}
		});
	}

	/**
	 * Hides only when both hold. First, the effective range is a single price or one unit wide,
	 * for example 50 to 50 or 50 to 51. Second, the effective range equals the absolute range. The
	 * effective values are the field values, or the absolute bounds when a field is empty.
	 */
	private boolean shouldHidePriceRange(FilterPrice minPrice, FilterPrice maxPrice, boolean isHaveAIP) {
		final BigDecimal absoluteMinPrice = minPrice.getPrice(isHaveAIP);
		final BigDecimal absoluteMaxPrice = maxPrice.getPrice(isHaveAIP);
		final BigDecimal pvMin = (mPriceFilterView.getMinPrice() == null) ?
				mMinPrice.getPrice(isHaveAIP) : mPriceFilterView.getMinPrice();
		final BigDecimal pvMax = (mPriceFilterView.getMaxPrice() == null) ?
				mMaxPrice.getPrice(isHaveAIP) : mPriceFilterView.getMaxPrice();
		final boolean isOnePrice = pvMin.compareTo(pvMax) == 0 ||
				pvMax.subtract(pvMin).equals(new BigDecimal("1"));
		final boolean areAbsoluteEquals = absoluteMinPrice.compareTo(pvMin) == 0
				&& absoluteMaxPrice.compareTo(pvMax) == 0;
		return isOnePrice && areAbsoluteEquals;
	}

	/**
	 * The switch is checked before its listener is attached, so the initial state does not trigger
	 * the price-range logic below.
	 */
	private void setupAllInPriceSwitch(boolean defaultIsChecked) {
		mAllInPriceSwitch.setSwitchPadding((int) ViewUtils.dipToPixels(getContext(), 16));
		mAllInPriceSwitch.setTypeface(
				TextStyle.getCustomTypeface(TextStyle.ROBOTO_REGULAR, getContext()));
		mAllInPriceSwitch.setChecked(defaultIsChecked);
		mAllInPriceSwitch.setText(getFeesFilterMessageRes());
		if (mAllInPriceSwitch.isChecked()) {
			mAllInPriceSwitch.setContentDescription(getFeesFilterMessageRes() + ", switch ON");
		} else {
			mAllInPriceSwitch.setContentDescription(getFeesFilterMessageRes() + ", switch OFF");
		}
		// The content description follows the state with an ON or OFF suffix. The range is rebuilt
		// for the new state only when the user had not narrowed it. The current field values are
		// then applied again either way.
		mAllInPriceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				mAllInPriceSwitch.setContentDescription(getFeesFilterMessageRes() + ", switch ON");
			} else {
				mAllInPriceSwitch.setContentDescription(getFeesFilterMessageRes() + ", switch OFF");
			}
			if (filterHasDefaultPriceRange(isChecked)) {
				mPriceFilterView.setPriceRange(mMinPrice, mMaxPrice, isChecked);
			}

			mPriceFilterView.setPriceSelection(mPriceFilterView.getMinPrice(),
					mPriceFilterView.getMaxPrice());
		});
	}

	/**
	 * Called after the toggle, so !isChecked gives the previous state. It is true when a field is
	 * empty or both fields still equal the previous absolute bounds. For example, with bounds 40
	 * to 200 before toggling and fields showing 40 and 200, it returns true.
	 */
	private boolean filterHasDefaultPriceRange(boolean isChecked) {
		return (mPriceFilterView.getMinPrice() == null ||
				mPriceFilterView.getMaxPrice() == null) ||
				(mPriceFilterView.getMinPrice().compareTo(mMinPrice.getPrice(!isChecked)) == 0 &&
						mPriceFilterView.getMaxPrice().compareTo(mMaxPrice.getPrice(!isChecked)) == 0);
	}

	/**
	 * Looks up a localized message by key for the event's country. filterEvent must already be
	 * read from the arguments, which onActivityCreated does before setting up the switch.
	 */
	private String getFeesFilterMessageRes() {
		return LocalizationConfigurationHelper.getCorrespondingMessage(getFragContext(),
				"SHEventPageFeesFilterMessage", filterEvent.getCountry());
	}

	/**
	 * Puts every view back to its default: quantity reset, switch off, all delivery types checked
	 * and unlocked, all seat features unchecked. Then it notifies the listener and clears the
	 * price fields.
	 */
	private final View.OnClickListener mOnResetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			mQuantityPickerView.reset();

			mAllInPriceSwitch.setChecked(false);

			int childCount = mDeliveryMethodView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ViewGroup ticketType = (ViewGroup)mDeliveryMethodView.getChildAt(i);
				CheckBox checkbox = ticketType
						.findViewById(R.id.checkbox);
				// The listener is detached so that forcing the state does not run the delivery
				// listener. The data and enabled state are updated here instead.
				checkbox.setOnCheckedChangeListener(null);
				checkbox.setChecked(true);
				checkbox.setOnCheckedChangeListener(onCheckedChangeDeliveryMethodListener);
				// The row tag is the display name key set in addDeliveryTypeRow; matching on it
				// selects every data entry of that ticket type.
				int tag = (Integer) ticketType.getTag();
				for (DeliveryData data : mDeliveryFilterData) {
					if (tag == data.getDeliveryTicketType().getDisplayNameKey()) {
						data.setSelected(true);
					}
				}
			}
			enableAllCheckboxes();

			int seatFeatureChildCount = mSeatFeaturesView.getChildCount();
			for (int i = 0; i < seatFeatureChildCount; i++) {
				ViewGroup seatFeatureView = (ViewGroup)mSeatFeaturesView.getChildAt(i);
				CheckBox checkbox = seatFeatureView
						.findViewById(R.id.checkbox);
				// The listener is detached here for the same reason as for the delivery boxes. The
				// list entry at the same index is then cleared directly.
				checkbox.setOnCheckedChangeListener(null);
				checkbox.setChecked(false);
				checkbox.setOnCheckedChangeListener(onTouchSeatFeatureListener);
				mListingAttributeCategoryList.get(i).setSelected(false);
			}

			mListener.onResetClicked();
			mPriceFilterView.clearValues();
		}
	};

	/**
	 * Mirrors a delivery checkbox into the data. Every entry whose ticket type has the row's
	 * display name key takes the new state. Unchecking may lock the one box left checked; checking
	 * unlocks all boxes, so at least one delivery type stays selected.
	 */
	private final CompoundButton.OnCheckedChangeListener onCheckedChangeDeliveryMethodListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			ViewGroup parent = (ViewGroup) buttonView.getTag();
			TextView textView = parent.findViewById(R.id.text);
			if (buttonView.isChecked()) {
				// Appends the shared "selected" string for screen readers while the box is
				// checked.
				textView.setContentDescription(
						String.join(" ", textView.getText(),
								getResources().getString(com.zalnevan.favorites.R.string.favorites_selected)));
			} else {
				textView.setContentDescription(
						textView.getText());
			}

			int tag = (Integer) parent.getTag();

			for (DeliveryData data : mDeliveryFilterData) {
				if (tag == data.getDeliveryTicketType().getDisplayNameKey()) {
					data.setSelected(buttonView.isChecked());
				}
			}
			if (!isChecked) {
				disableCurrentCheckbox();
			} else {
				enableAllCheckboxes();
			}
		}
	};

	/**
	 * Finds the first pair whose category type matches the row's tag and copies the checkbox state
	 * into it.
	 */
	private final CompoundButton.OnCheckedChangeListener onTouchSeatFeatureListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			ViewGroup parent = (ViewGroup) buttonView.getTag();

			SeatFeatureCategoryType tag = (SeatFeatureCategoryType) parent.getTag();

			int count = mListingAttributeCategoryList.size();

			for (int i = 0; i < count; i++) {
				ListingAttributeCategoryPair pair = mListingAttributeCategoryList.get(i);
				SeatFeatureCategoryType filterType = pair.getSeatFeatureCategoryType();
				if (tag == filterType) {
					pair.setSelected(buttonView.isChecked());
					break;
				}
			}
		}
	};

	/**
	 * Builds one row for a group that must be non-empty, since the label, icon and tag all come
	 * from its first entry. The display name key doubles as the row tag that the listeners and
	 * reset match against.
	 */
	private void addDeliveryTypeRow(List<DeliveryData> methodType) {
		ViewGroup ticketTypeView = (ViewGroup) LayoutInflater.from(getContext())
				.inflate(R.layout.filter_delivery_method_row, null, false);
		int displayType = methodType.get(0).getDeliveryTicketType().getDisplayNameKey();
		int icon = methodType.get(0).getDeliveryTicketType().getIcon();

		TextView text = ticketTypeView.findViewById(R.id.text);
		text.setTransformationMethod(null);
		text.setText(getResources().getString(displayType));
		ImageView iconImageView = ticketTypeView.findViewById(R.id.icon);
		iconImageView.setImageResource(icon);
		CheckBox checkbox =
				ticketTypeView.findViewById(R.id.checkbox);
		mTicketTypeCheckBoxes.add(checkbox);
		// The row starts checked only if every entry in the group is selected, as
		// isDeliveryMethodSelected decides.
		checkbox.setChecked(isDeliveryMethodSelected(methodType));
		checkbox.setTag(ticketTypeView);
		checkbox.setOnCheckedChangeListener(onCheckedChangeDeliveryMethodListener);
		ticketTypeView.setTag(methodType.get(0).getDeliveryTicketType().getDisplayNameKey());
		mDeliveryMethodView.addView(ticketTypeView);
	}

	/**
	 * Returns true for an empty list, since no entry is unselected.
	 */
	private boolean isDeliveryMethodSelected(List<DeliveryData> methodType) {
		boolean is_selected = true;
		for (DeliveryData ticketType: methodType) {
			if (ticketType.isSelected() == false) {
				is_selected = false;
				break;
			}
		}
		return is_selected;
	}

	/**
	 * When exactly one delivery box is checked, that box is disabled so the user cannot clear it.
	 * With zero, or with two or more checked, nothing changes.
	 */
	private void disableCurrentCheckbox() {
		List<CheckBox> currentCheckedCheckBoxList = mTicketTypeCheckBoxes.stream()
				.filter(CompoundButton::isChecked)
				.collect(Collectors.toList());
		if (currentCheckedCheckBoxList.size() == 1) {
			currentCheckedCheckBoxList.get(0).setEnabled(false);
		}
	}

	/**
	 * Re-enables every delivery checkbox. It is called once more than one box can be checked
	 * again, and on reset.
	 */
	private void enableAllCheckboxes() {
		mTicketTypeCheckBoxes.forEach(checkBox -> {
			checkBox.setEnabled(true);
		});
	}
}
