/*
 * Fills a vertical block of text views for checkout with a listing's section, row and seats,
 * ticket class, face values and unique ticket ids. There are two public populateInfo overloads,
 * and both feed the same row and section helpers. The Listing overload reads the event's
 * localization configuration to decide whether face values and ticket ids are shown. The
 * eventId/seats overload always hides both and passes an empty ticket class. Section text comes
 * from setupSection for reserved seating and from handleSectionInfo for general admission, so each
 * call writes mEventSection once.
 */
package com.zalnevan.checkout.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.checkout.R;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.inventory.ListingUtils;
import com.zalnevan.inventory.models.DetailedListing;
import com.zalnevan.inventory.models.Listing;
import com.zalnevan.inventory.models.ListingsExtensions;
import com.zalnevan.inventory.models.Seat;
import com.zalnevan.location.util.RowSeatRules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SectionRowView extends LinearLayout {

  /**
   * Joins face-value entries and ticket numbers into one line each.
   */
  private static final String SEPARATOR = ", ";

  private final TextView mSellerComments;
  private final TextView mEventSection;
  private final TextView mEventRow;
  private final TextView mFaceValues;
  private final TextView mTicketNumbers;
  /**
   * Per-event rule deciding whether the row line is hidden, looked up from Koin when the view is
   * built.
   */
  private RowSeatRules rowSeatRules;

  public SectionRowView(final Context context) {
    this(context, null);
  }

  public SectionRowView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SectionRowView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Resolved before any populate call, because handleRowSeatsInfo dereferences it on every call.
    rowSeatRules = KoinJavaComponent.get(RowSeatRules.class);

    setOrientation(VERTICAL);

    // With attachToRoot set to true, the returned root is this view, so the lookups below search
    // the inflated children.
    final View root = LayoutInflater.from(context).inflate(R.layout.layout_section_row, this, true);

    mSellerComments = root.findViewById(R.id.listing_seller_comments);
    mEventSection = root.findViewById(R.id.event_section);
    mEventRow = root.findViewById(R.id.event_row_info);
    mFaceValues = root.findViewById(R.id.listing_face_values);
    mTicketNumbers = root.findViewById(R.id.listing_ticket_numbers);
  }

  /**
   * When face values are visible, productList is always read by one of the ticket-id helpers, so
   * it must be non-null in that case. It is also read for face values when the listing has none of
   * its own.
   */
  public void populateInfo(final Event event, final Listing listing,
                           final int quantity,
                           final boolean isGeneralAdmission, final List<DetailedListing.Product> productList) {

    boolean isFaceValueVisible = LocalizationConfigurationHelper
        .getLocalizationConfiguration(event.getCountry(), event.getState())
        .getSHBuy().isShowTicketFaceValue();

    if (isFaceValueVisible) {
      mFaceValues.setVisibility(VISIBLE);
      // Resetting visibility here matters because the ticket-id helpers may have set
      // mTicketNumbers to GONE on an earlier populate.
      mTicketNumbers.setVisibility(VISIBLE);

      mFaceValues.setText(getFaceValue(event, listing, productList));

      // Quantity 1 shows only the first product's number, while any other quantity joins every
      // non-null number.
      if (quantity == 1) {
        setupSingleTicketId(productList);
      } else {
        setUpTicketId(productList);
      }
    } else {
      mFaceValues.setVisibility(GONE);
      mTicketNumbers.setVisibility(GONE);
    }

    setupSection(listing, isGeneralAdmission);

    setupRowAndSeats(event, listing, quantity, isGeneralAdmission);
  }

  private void setupSection(final Listing listing, final boolean isGeneralAdmission) {
    setupSection(listing.getSectionName(), isGeneralAdmission);
  }

  private void setupRowAndSeats(final Event event, final Listing listing, final int quantity,
                                final boolean isGeneralAdmission) {
    handleTicketClass(listing.getTicketClass());
    handleSectionInfo(isGeneralAdmission, listing.getSectionName());
    // Passes both the caller's admission flag and the listing's own general-admission flag. The
    // listing's flag alone is enough to hide the row.
    handleRowSeatsInfo(event.getId(), listing.getSeats(), quantity, isGeneralAdmission, ListingsExtensions.isGeneralAdmission(listing));
  }

  /**
   * Without an Event there is no localization lookup, so face values and ticket ids stay hidden.
   * The empty ticket class hides seller comments and clears the row's drawable.
   */
  public void populateInfo(final String eventId, final String sectionName, final int quantity, final boolean isGeneralAdmission,
                           final List<Seat> seats) {
    mFaceValues.setVisibility(GONE);
    mTicketNumbers.setVisibility(GONE);

    setupSection(sectionName, isGeneralAdmission);

    setupRowAndSeats(eventId, "", seats, quantity, isGeneralAdmission, sectionName);
  }

  private void setupSection(final String sectionName, final boolean isGeneralAdmission) {
    // Only reserved seating gets the formatted section text here; general admission is written by
    // handleSectionInfo.
    if (!isGeneralAdmission) {
      mEventSection.setText(ListingUtils.getSectionText(sectionName));
    }
  }

  private void setupRowAndSeats(final String eventId, final String ticketClass, final List<Seat> seats, final int quantity,
                                final boolean isGeneralAdmission, final String sectionName) {
    handleTicketClass(ticketClass);
    handleSectionInfo(isGeneralAdmission, sectionName);
    // Passing false for the listing flag means only RowSeatRules can hide the row on this path.
    handleRowSeatsInfo(eventId, seats, quantity, isGeneralAdmission, false);
  }

  /**
   * Groups products by face value and counts them, falling back to the "not provided" string when
   * no product has a face value. The header plural uses productList.size(), which includes
   * products without a value. One distinct value gives a single per-ticket line. Several values
   * give a count-and-price entry each: prices 50, 50 and 70 become {50:2, 70:1}, joined with ", "
   * in HashMap order rather than product order.
   */
  private String buildFaceValueTextFromSeats(final Event event, final List<DetailedListing.Product> productList) {
    String faceValueText = getContext().getResources().getString(R.string.checkout_face_value_not_provided);
    HashMap<AmountCurrency, Integer> faceValues = getFaceValuesMapFromSeatProducts(productList);
    if (!faceValues.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      sb.append(getResources().getQuantityString(R.plurals.checkout_listing_face_value_header, productList.size()));
      String formatedText;
      List<String> listOfStrings = new ArrayList<>();
      for (AmountCurrency faceValue : faceValues.keySet()) {
        // The count is read before the currency is changed, so the lookup uses the key exactly as
        // it was stored.
        Integer faceValueIndex = faceValues.get(faceValue);
        //If currency is UNKNOWN convert based on country.
        boolean isUnknownCurrency = "UNKNOWN".equals(faceValue.getCurrency()) && event.getCountry() != null;
        if (isUnknownCurrency) {
          faceValue.setCurrency(CurrencyUtils.getCurrencyByCountryCode(event.getCountry()));
        }
        if (faceValues.size() == 1)  {
          formatedText = getResources().getString(R.string.checkout_listing_face_value_per_ticket, CurrencyUtils.getNativeFormattedPrice(faceValue));
            listOfStrings.add(formatedText);
        } else {
          String faceValueResource = getResources().getQuantityString(R.plurals.checkout_listing_face_value, faceValueIndex);
          formatedText = String.format(faceValueResource, faceValueIndex, CurrencyUtils.getNativeFormattedPrice(faceValue));
          listOfStrings.add(formatedText);
        }
        if (isUnknownCurrency) {
          faceValue.setCurrency("UNKNOWN");
        }
      }
      sb.append(StringUtils.join(listOfStrings, SEPARATOR));
      faceValueText = sb.toString();
    }
    return faceValueText;
  }

  /**
   * A listing-level face value wins and is shown as one per-ticket line under the singular header.
   * The products are consulted only when the listing has no face value.
   */
  private String getFaceValue(final Event event, final Listing listing, final List<DetailedListing.Product> products) {
    AmountCurrency faceValue = null;
    if (listing.getFaceValue() != null) {
      faceValue = ListingsExtensions.toOldAmountCurrency(listing.getFaceValue());
    }
    if (faceValue == null) {
      return buildFaceValueTextFromSeats(event, products);
    } else {
      String faceValueText = getResources().getQuantityString(R.plurals.checkout_listing_face_value_header, 1);
      String line1 = getResources().getString(R.string.checkout_listing_face_value_per_ticket, CurrencyUtils.getNativeFormattedPrice(faceValue));
      faceValueText += line1;
      return faceValueText;
    }
  }

  private void handleRowSeatsInfo(final String eventId, final List<Seat> seats, final int quantity,
                                  final boolean isGeneralAdmission, final boolean isGeneralAdmissionListing) {

    // The row is hidden if the event's rules say so or the listing itself is general admission.
    // Otherwise the caller's flag picks row-only text for general admission, or row-and-seats text
    // for reserved seating.
    if (rowSeatRules.hasToHideFields(eventId) || isGeneralAdmissionListing) {
      mEventRow.setVisibility(GONE);
    } else if (isGeneralAdmission) {
      mEventRow.setVisibility(VISIBLE);
      mEventRow.setText(ListingUtils.getRowText(getContext(), seats));
    } else {
      mEventRow.setVisibility(VISIBLE);
      mEventRow.setText(ListingUtils.getRowAndSeatsText(getContext(), seats, quantity));
    }
  }

  /**
   * Does nothing for reserved seating. For general admission it shows the raw section name, or the
   * generic general-admission string when the name is null.
   */
  private void handleSectionInfo(final boolean isGeneralAdmission, final String sectionName) {
    if (isGeneralAdmission) {
      if (sectionName != null) {
        mEventSection.setText(sectionName);
      } else {
        mEventSection.setText(com.zalnevan.inventory.R.string.listing_general_admission);
      }
    }
  }

  /**
   * An empty or null class hides the comments and clears every compound drawable on the row. A
   * non-empty class is shown, and the pen icon is added when its first line is ellipsized.
   */
  private void handleTicketClass(String ticketClass) {
    if (TextUtils.isEmpty(ticketClass)) {
      mSellerComments.setVisibility(GONE);
      mEventRow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    } else {
      mSellerComments.setVisibility(VISIBLE);
      mSellerComments.setText(ticketClass);

      // getLayout() is null until the TextView has been laid out, so the ellipsis check is skipped
      // on a view that has not been drawn yet.
      if (mSellerComments.getLayout() != null) {
        int ellipsisCount = mSellerComments.getLayout().getEllipsisCount(0);
        if (ellipsisCount > 0) {
          mEventRow.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zalnevan.uikit.R.drawable.ic_pen, 0);
        }
      }
    }
  }

  /**
   * Collects every non-null unique ticket number; for example, three products with one null number
   * give a two-number line under the plural header. The view is hidden when none remain.
   */
  private void setUpTicketId(final List<DetailedListing.Product> productList) {
    List<String> ticketNumbers = new ArrayList<>();

    for (DetailedListing.Product product : productList) {
      String ticketNumber = product.getUniqueTicketNumber();
      if (ticketNumber != null) {
        ticketNumbers.add(ticketNumber);
      }
    }

    if (ticketNumbers.isEmpty()) {
      mTicketNumbers.setVisibility(GONE);
    } else {
      Resources resources = getResources();
      StringBuilder sb = new StringBuilder();
      String ticketNumberHeader = resources.getQuantityString(R.plurals.checkout_listing_unique_ticket_id_header, ticketNumbers.size());
      sb.append(ticketNumberHeader);
      sb.append(StringUtils.join(ticketNumbers, SEPARATOR));
      mTicketNumbers.setText(sb);
    }
  }


  /**
   * Reads only the first product. The view is hidden when the list is empty or that product has no
   * number.
   */
  private void setupSingleTicketId(final List<DetailedListing.Product> productList) {
    if (!productList.isEmpty() && productList.get(0).getUniqueTicketNumber() != null) {
      StringBuilder sb = new StringBuilder();
      String ticketNumberHeader = getResources().getQuantityString(R.plurals.checkout_listing_unique_ticket_id_header, 1);
      sb.append(ticketNumberHeader);
      String ticketNumber = productList.get(0).getUniqueTicketNumber();
      sb.append(ticketNumber);

      mTicketNumbers.setText(sb);
    } else {
      mTicketNumbers.setVisibility(GONE);
    }
  }

  /**
   * Counts how many products share each face value, grouping them by AmountCurrency equality and
   * skipping null values. An empty list gives an empty map.
   */
  public HashMap<AmountCurrency, Integer> getFaceValuesMapFromSeatProducts (final List<DetailedListing.Product> products) {
    HashMap<AmountCurrency, Integer> faceValuesMap = new HashMap<>();
    for (DetailedListing.Product product : products) {
      AmountCurrency faceValue = product.getFaceValue();
      if (faceValue != null) {
        if (faceValuesMap.containsKey(product.getFaceValue())) {
          Integer faceValueIndex = faceValuesMap.get(product.getFaceValue()) + 1;
          faceValuesMap.put(product.getFaceValue(), faceValueIndex);
        } else {
          faceValuesMap.put(product.getFaceValue(), 1);
        }
      }
    }
    return faceValuesMap;
  }
}
