/*
 * Static helpers for the sell flow. They read the dates on fulfillment options to decide which
 * upload and delivery paths are still open, build a relist NewListing from a BuyerOrder, and sort
 * seat traits into disclosure, restriction, feature and connection lists. They also show the
 * listing disclaimer with an animation, pair order item ids with barcodes, and test events and
 * fulfillment selections. No state is kept between calls; the two trait sorters and isNFLEvent
 * read the localization configuration. createNewListingFromOrder runs the two general-admission
 * checks, then hands the first order item's traits to the private trait sorter.
 */
package com.zalnevan.sell.views.main;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.localization.models.SHSell;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.FulfillmentType;
import com.zalnevan.core.models.Grouping;
import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.core.models.buy.event.TicketTrait;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.BarcodeItem;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.FulfillmentSelection;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.util.AfterShowAnimationListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListingOverviewUtils {
    /**
     * isNFLEvent compares these two keys with the type of each manual-barcodes-flow entry, which
     * decides whether the entry's value is matched against grouping ids or against the event id.
     */
    private static final String GROUPING_ID = "groupingId";
    private static final String EVENT_ID = "eventId";

    /**
     * Reads only the first entry of each present option list, so each present list needs at least
     * one entry. For PDF and barcode, an empty or unparsable date gives check true and upload
     * false. Before the in-hand date it gives check false. After that, check is true and upload is
     * true only until the end time. Example: in-hand date passed and end time tomorrow gives check
     * true, upload true; an end time of yesterday gives upload false. Paper and season-card
     * options set canLMS, canShip or canHandDelivery true only while now is before their parsed
     * in-hand date.
     */
    public static FulfillmentMandatory checkFulfillmentDates(FulfillmentOptions fulfillment) {
        FulfillmentMandatory fulfillmentIsMandatory = new FulfillmentMandatory();
        Date currentDate = new Date();
        if (fulfillment.hasPDF()) {
            String dateStartInHand = fulfillment.getPdf().getPDF().get(0).getInHandDate();
            String endProcessDate = fulfillment.getPdf().getPDF().get(0).getEndTime();
            if (!StringOperationsUtils.isEmpty(dateStartInHand) && !StringOperationsUtils.isEmpty(endProcessDate)) {
                // The in-hand date pattern needs a zone offset (XXX) but the end-time pattern has
                // none, so each string must come in its own form; a null result from either parse
                // is handled just below.
                Date inHand = DateTimeUtils.getDate(dateStartInHand, "yyyy-MM-dd'T'HH:mm:ssXXX");
                Date processDate = DateTimeUtils.getDate(endProcessDate, "yyyy-MM-dd'T'HH:mm:ss");
                // If either date cannot be parsed, the check is still required but no upload is
                // reported as needed.
                if (inHand == null || processDate == null) {
                    fulfillmentIsMandatory.setCheckHasToUploadPDF(true);
                    fulfillmentIsMandatory.setHasToUploadPDF(false);
                } else if (currentDate.before(inHand)) {
                    fulfillmentIsMandatory.setCheckHasToUploadPDF(false);
                } else {
                    fulfillmentIsMandatory.setCheckHasToUploadPDF(true);
                    if (currentDate.before(processDate)) {
                        fulfillmentIsMandatory.setHasToUploadPDF(true);
                    } else {
                        fulfillmentIsMandatory.setHasToUploadPDF(false);
                    }
                }
            } else {
                fulfillmentIsMandatory.setCheckHasToUploadPDF(true);
                fulfillmentIsMandatory.setHasToUploadPDF(false);
            }
        }
        // Same three-way date decision as the PDF branch, written to the barcode flags.
        if (fulfillment.hasBarcode()) {
            String dateStartInHand = fulfillment.getBarcode().getBarcode().get(0).getInHandDate();
            String endProcessDate = fulfillment.getBarcode().getBarcode().get(0).getEndTime();
            if (!StringOperationsUtils.isEmpty(dateStartInHand) && !StringOperationsUtils.isEmpty(endProcessDate)) {
                Date inHand = DateTimeUtils.getDate(dateStartInHand, "yyyy-MM-dd'T'HH:mm:ssXXX");
                Date processDate = DateTimeUtils.getDate(endProcessDate, "yyyy-MM-dd'T'HH:mm:ss");
                if (inHand == null || processDate == null) {
                    fulfillmentIsMandatory.setCheckHasToUploadBarcode(true);
                    fulfillmentIsMandatory.setHasToUploadBarcode(false);
                } else if (currentDate.before(inHand)) {
                    fulfillmentIsMandatory.setCheckHasToUploadBarcode(false);
                } else {
                    fulfillmentIsMandatory.setCheckHasToUploadBarcode(true);
                    if (currentDate.before(processDate)) {
                        fulfillmentIsMandatory.setHasToUploadBarcode(true);
                    } else {
                        fulfillmentIsMandatory.setHasToUploadBarcode(false);
                    }
                }
            } else {
                fulfillmentIsMandatory.setCheckHasToUploadBarcode(true);
                fulfillmentIsMandatory.setHasToUploadBarcode(false);
            }
        }
        if (fulfillment.hasPaper()) {
            // paperCanBeLMS holds the result for each paper sub-option in turn, not only LMS. In
            // the LMS branch an empty date leaves it at the false set here; the later branches
            // reset it to false themselves.
            boolean paperCanBeLMS = false;
            if (fulfillment.getPaper().hasLMS()) {
                String inhandDate = fulfillment.getPaper().getLMS().get(0).getInHandDate();
                if (!StringOperationsUtils.isEmpty(inhandDate)) {
                    Date inHand = DateTimeUtils.getDate(inhandDate, "yyyy-MM-dd'T'HH:mm:ssXXX");
                    paperCanBeLMS = inHand != null && currentDate.before(inHand);
                }
                fulfillmentIsMandatory.setCanLMS(paperCanBeLMS);
            }
            if (fulfillment.getPaper().hasShipping()) {
                String inhandDate = fulfillment.getPaper().getShipping().get(0).getInHandDate();
                if (!StringOperationsUtils.isEmpty(inhandDate)) {
                    Date inHand = DateTimeUtils.getDate(inhandDate, "yyyy-MM-dd'T'HH:mm:ssXXX");
                    paperCanBeLMS = inHand != null && currentDate.before(inHand);
                } else {
                    paperCanBeLMS = false;
                }
                // Shipping and UPS both write canShip, so when both are present the UPS result
                // below replaces this one.
                fulfillmentIsMandatory.setCanShip(paperCanBeLMS);

            }
            if (fulfillment.getPaper().hasUPS()) {
                String inhandDate = fulfillment.getPaper().getUPS().get(0).getInHandDate();
                if (!StringOperationsUtils.isEmpty(inhandDate)) {
                    Date inHand = DateTimeUtils.getDate(inhandDate, "yyyy-MM-dd'T'HH:mm:ssXXX");
                    paperCanBeLMS = inHand != null && currentDate.before(inHand);
                } else {
                    paperCanBeLMS = false;
                }
                fulfillmentIsMandatory.setCanShip(paperCanBeLMS);

            }
            if (fulfillment.getPaper().hasHandDelivery()) {
                String inhandDate = fulfillment.getPaper().getHandDelivery().get(0).getInHandDate();
                if (!StringOperationsUtils.isEmpty(inhandDate)) {
                    Date inHand = DateTimeUtils.getDate(inhandDate, "yyyy-MM-dd'T'HH:mm:ssXXX");
                    paperCanBeLMS = inHand != null && currentDate.before(inHand);
                } else {
                    paperCanBeLMS = false;
                }
                fulfillmentIsMandatory.setCanHandDelivery(paperCanBeLMS);
            }
        }
        // Repeats the paper rules and writes the same flags, so when paper and season card are
        // both present, season-card results replace paper's for each sub-option the season card
        // has.
        if (fulfillment.hasSeasonCard()) {
            boolean paperCanBeLMS = false;
            if (fulfillment.getSeasoncard().hasLMS()) {
                String inhandDate = fulfillment.getSeasoncard().getLMS().get(0).getInHandDate();
                if (!StringOperationsUtils.isEmpty(inhandDate)) {
                    Date inHand = DateTimeUtils.getDate(inhandDate, "yyyy-MM-dd'T'HH:mm:ssXXX");
                    paperCanBeLMS = inHand != null && currentDate.before(inHand);
                }
                fulfillmentIsMandatory.setCanLMS(paperCanBeLMS);
            }
            if (fulfillment.getSeasoncard().hasShipping()) {
                String inhandDate = fulfillment.getSeasoncard().getShipping().get(0).getInHandDate();
                if (!StringOperationsUtils.isEmpty(inhandDate)) {
                    Date inHand = DateTimeUtils.getDate(inhandDate, "yyyy-MM-dd'T'HH:mm:ssXXX");
                    paperCanBeLMS = inHand != null && currentDate.before(inHand);
                } else {
                    paperCanBeLMS = false;
                }
                fulfillmentIsMandatory.setCanShip(paperCanBeLMS);

            }
            if (fulfillment.getSeasoncard().hasUPS()) {
                String inhandDate = fulfillment.getSeasoncard().getUPS().get(0).getInHandDate();
                if (!StringOperationsUtils.isEmpty(inhandDate)) {
                    Date inHand = DateTimeUtils.getDate(inhandDate, "yyyy-MM-dd'T'HH:mm:ssXXX");
                    paperCanBeLMS = inHand != null && currentDate.before(inHand);
                } else {
                    paperCanBeLMS = false;
                }
                fulfillmentIsMandatory.setCanShip(paperCanBeLMS);

            }
            if (fulfillment.getSeasoncard().hasHandDelivery()) {
                String inhandDate = fulfillment.getSeasoncard().getHandDelivery().get(0).getInHandDate();
                if (!StringOperationsUtils.isEmpty(inhandDate)) {
                    Date inHand = DateTimeUtils.getDate(inhandDate, "yyyy-MM-dd'T'HH:mm:ssXXX");
                    paperCanBeLMS = inHand != null && currentDate.before(inHand);
                } else {
                    paperCanBeLMS = false;
                }
                fulfillmentIsMandatory.setCanHandDelivery(paperCanBeLMS);
            }
        }
        return fulfillmentIsMandatory;
    }

    /**
     * Copies event id, fulfillment, delivery type, section and row, and marks the flow as
     * "relist". Quantity is copied to both the total and the selected count. Seats are copied only
     * for non-GA orders, in order-item order.
     */
    public static NewListing createNewListingFromOrder(Context context, Event eventDetails, BuyerOrder orderDetails) {
        NewListing newListing = new NewListing(orderDetails.getEventId());
        newListing.setFlowType("relist");
        newListing.setFulfillmentType(orderDetails.getFulfillmentType());
        newListing.setDeliveryTypeId(orderDetails.getDeliveryTypeId());
        newListing.setSectionId(orderDetails.getSectionId());
        newListing.setSection(orderDetails.getSection());
        newListing.setRow(orderDetails.getRow());
        // The listing counts as general admission if the section text contains either localized GA
        // string, or if any item lacks a seat.
        if (isSectionGeneralAdmission(context, orderDetails) || isSeatsGeneralAdmission(orderDetails)) {
            newListing.setListingGA(true);
        } else {
            newListing.setListingGA(false);
            // Two separate list objects hold the same seats, so a later change to the selected
            // seats does not alter the available seats.
            ArrayList<String> seats = new ArrayList<>();
            ArrayList<String> selectedSeats = new ArrayList<>();
            for (OrderItem order : orderDetails.getOrderItems()) {
                seats.add(order.getSeat());
                selectedSeats.add(order.getSeat());
            }
            newListing.setSeats(seats);
            newListing.setSeatsSelected(selectedSeats);
        }
        newListing.setQuantity(orderDetails.getQuantity());
        newListing.setQuantitySelected(orderDetails.getQuantity());

        // Disclosures, Restrictions and Extra notes
        if (!orderDetails.getOrderItems().isEmpty()) {
            // The first order item's traits stand for the whole listing. An order with no items
            // keeps none of the trait lists set here.
            setDisclosuresAndFeaturesFromOrderTraits(eventDetails, newListing, orderDetails.getOrderItems().get(0).getTicketTraits());
        }

        return newListing;
    }

    private static boolean isSeatsGeneralAdmission(BuyerOrder orderDetails) {
        for (OrderItem order : orderDetails.getOrderItems()) {
            // A single item with a null or empty seat is enough to make the whole order general
            // admission.
            if (order.getSeat() == null || order.getSeat().equals(""))
                return true;
        }
        return false;
    }

    private static boolean isSectionGeneralAdmission(Context context, BuyerOrder orderDetails) {
        if (orderDetails.getSection() == null)
            return false;

        // Both the section and the resource strings are lower-cased with the default locale, so
        // the match ignores case and may sit anywhere in the section text.
        String toCheck = orderDetails.getSection().toLowerCase(Locale.getDefault());

        return toCheck.contains(context.getString(R.string.enter_seats_general_admission).toLowerCase(Locale.getDefault())) ||
                toCheck.contains(context.getString(R.string.enter_seats_general_admission_short).toLowerCase(Locale.getDefault()));
    }

    /**
     * Maps numeric trait type codes to the labels that setDisclosuresAndFeatures sorts on. "2"
     * becomes a disclosure, "6" a restriction, "1" or "3" a feature, and "8" a connection, or a
     * disclosure when the country flag is off. Other codes, and traits with a null type or name,
     * are dropped. Results go to the "Selected" setters; returns the same NewListing instance.
     */
    private static NewListing setDisclosuresAndFeaturesFromOrderTraits(Event event, NewListing newListing, List<TicketTrait> orderTraits) {
        ArrayList<SeatTrait> disclosuresSelected = new ArrayList<>();
        ArrayList<SeatTrait> restrictionsSelected = new ArrayList<>();
        ArrayList<SeatTrait> featuresSelected = new ArrayList<>();
        ArrayList<SeatTrait> connectionsSelected = new ArrayList<>();

        // The flag comes from the localization configuration for the event's country, so the same
        // traits can be sorted differently per country.
        boolean connectedDisclosureFeatFlag = LocalizationConfigurationHelper.getLocalizationConfiguration(event.getCountry())
                .getSHSell().isConnectedDisclosureEnabled();

        for (TicketTrait trait : orderTraits) {
            // This if has no braces, so it guards the whole else-if chain below; a null type or
            // name skips the trait entirely.
            if (trait.getType() != null && trait.getName() != null)

                if (trait.getType().equals("2")) {
                    disclosuresSelected.add(new SeatTrait(trait.getId(), trait.getName(), "Listing Disclosure"));
                } else if (trait.getType().equals("6")) {
                    restrictionsSelected.add(new SeatTrait(trait.getId(), trait.getName(), "Listing Restrictions"));
                } else if (trait.getType().equals("1") || trait.getType().equals("3")) {
                    featuresSelected.add(new SeatTrait(trait.getId(), trait.getName(), "Ticket Feature"));
                } else if (trait.getType().equals("8")) {
                    if (connectedDisclosureFeatFlag) {
                        connectionsSelected.add(new SeatTrait(trait.getId(), trait.getName(), "Connected"));
                    } else {
                        disclosuresSelected.add(new SeatTrait(trait.getId(), trait.getName(), "Listing Disclosure"));
                    }
                }
        }
        newListing.setDisclosuresSelected(disclosuresSelected);
        newListing.setRestrictionsSelected(restrictionsSelected);
        newListing.setFeaturesSelected(featuresSelected);

        // With the flag off the connections list is left as it was; type "8" traits have already
        // gone into disclosures.
        if (connectedDisclosureFeatFlag) {
            newListing.setConnectionsSelected(connectionsSelected);
        }

        return newListing;
    }

    /**
     * Sorts already-labelled SeatTraits by case-insensitive type. "Seller Comments" counts as a
     * feature, and "Connected" follows the country flag just as in the order-trait version.
     * Unknown types are dropped. Results go to the non-"Selected" setters, and the same NewListing
     * is returned.
     */
    public static NewListing setDisclosuresAndFeatures(Event event, NewListing newListing, List<SeatTrait> traits) {
        ArrayList<SeatTrait> disclosures = new ArrayList<>();
        ArrayList<SeatTrait> restrictions = new ArrayList<>();
        ArrayList<SeatTrait> features = new ArrayList<>();
        ArrayList<SeatTrait> connections = new ArrayList<>();

        boolean connectedDisclosureFeatFlag = LocalizationConfigurationHelper.getLocalizationConfiguration(event.getCountry())
                .getSHSell().isConnectedDisclosureEnabled();

        for (SeatTrait trait : traits) {
            if (trait.getType() != null && trait.getName() != null)
                if (trait.getType().equalsIgnoreCase("Listing Disclosure")) {
                    disclosures.add(trait);
                } else if (trait.getType().equalsIgnoreCase("Listing Restrictions")) {
                    restrictions.add(trait);
                } else if (trait.getType().equalsIgnoreCase("Ticket Feature") || trait.getType().equalsIgnoreCase("Seller Comments")) {
                    features.add(trait);
                } else if (trait.getType().equalsIgnoreCase("Connected")) {
                    if (connectedDisclosureFeatFlag) {
                        connections.add(trait);
                    } else {
                        disclosures.add(trait);
                    }
                }
        }
        newListing.setDisclosures(disclosures);
        newListing.setRestrictions(restrictions);
        newListing.setFeatures(features);

        // When the flag is off, connections keep their previous value and connected traits sit in
        // disclosures.
        if(connectedDisclosureFeatFlag) {
            newListing.setConnections(connections);
        }
        return newListing;
    }

    /**
     * Makes the disclaimer visible and plays the expand animation once over 200 ms, keeping its
     * end state; the given listener receives its callbacks. The text is the disclaimer template
     * filled with the toggle button's current label, the in-hand date and the process date, then
     * run through generateListingDisclaimer. Finally the next button is hidden and the toggle
     * button shown, so the toggle button takes over from it.
     */
    public static void showDisclaimerForListing(Context context, AppCompatButton mNextButton, AppCompatButton mToggleDisclaimerButton, AppCompatTextView mListingDisclaimerTV, AfterShowAnimationListener animationListener, String inHandDate, String processDate) {
        mListingDisclaimerTV.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.expand_from_below);
        animation.setDuration(200);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator(1.5f));
        animation.setAnimationListener(animationListener);
        // setAnimation attaches the animation to the view so it runs as the view is next drawn.
        mListingDisclaimerTV.setAnimation(animation);
        mListingDisclaimerTV.animate();
        CharSequence disclaimer = ListingDisclaimerUtils.generateListingDisclaimer(
                context.getString(R.string.list_ticket_disclaimer,
                        mToggleDisclaimerButton.getText().toString(), inHandDate, processDate));
        mListingDisclaimerTV.setText(disclaimer);
        mListingDisclaimerTV.setLinkTextColor(context.getResources().getColor(com.zalnevan.widgets.R.color.sh_white));
        // LinkMovementMethod is needed for links in the generated disclaimer to respond to taps;
        // link text is drawn in white.
        mListingDisclaimerTV.setMovementMethod(LinkMovementMethod.getInstance());

        mNextButton.setVisibility(View.GONE);
        mToggleDisclaimerButton.setVisibility(View.VISIBLE);
    }

    public static FulfillmentSelection getFulfillmentSelectionFromOrder(BuyerOrder orderDetails) {
        // The fulfillment date stays null, so a PDF or barcode selection built here makes
        // isPDFFulfilled or isPDForBarcodeFulfilled return true.
        return new FulfillmentSelection(orderDetails.getFulfillmentType(), null);
    }

    /**
     * Pairs order item ids with barcodes by index and throws IllegalArgumentException when the
     * counts differ. The fourth BarcodeItem field is always an empty string. Example: ids [a, b]
     * and barcodes [x, y] give items (a, x) and (b, y).
     */
    public static List<BarcodeItem> createBarcodesList(String eventId, String ticketId, List<String> orderItemsIds, List<String> barcodes) {
        if (orderItemsIds.size() != barcodes.size())
            throw new IllegalArgumentException();

        List<BarcodeItem> items = new ArrayList<>(barcodes.size());
        for (int i = 0; i < barcodes.size(); i++) {
            items.add(new BarcodeItem(eventId, ticketId, orderItemsIds.get(i), "", barcodes.get(i)));
        }
        return items;
    }

    /**
     * Keeps barcodes in input order and drops empty ones, so the result can be shorter than the
     * input.
     */
    public static List<String> getBarcodes(List<BarcodeItem> barcodeItems) {
        List<String> barcodes = new ArrayList<>(barcodeItems.size());
        for (BarcodeItem item : barcodeItems) {
            if (!item.getBarcode().isEmpty())
                barcodes.add(item.getBarcode());
        }
        return barcodes;
    }

    /**
     * Returns true when a manual-barcodes-flow entry of type groupingId matches the id of one of
     * the event's groupings or ancestor groupings, or an entry of type eventId matches the event
     * id. It reads the default localization configuration, not the event's country. A null event
     * gives false.
     */
    static public boolean isNFLEvent(Event clickedEvent) {
        if (clickedEvent == null) {
            return false;
        }
        boolean groupingNflFound = false;
        boolean nflEventFound = false;
        List<SHSell.SHSellManualBarcodesFlow> manualBarcodesFlow = LocalizationConfigurationHelper.getLocalizationConfiguration()
                .getSHSell().getManualBarcodesFlow();
        String eventId = clickedEvent.getId();
        for (SHSell.SHSellManualBarcodesFlow shSellManualBarcodesFlow : manualBarcodesFlow) {

            if (clickedEvent.getGroupings() != null) {
                for (Grouping grouping : clickedEvent.getGroupings()) {
                    // The type test sits inside the grouping loop, so for entries of another type
                    // the loop still walks every grouping without effect.
                    if (TextUtils.equals(GROUPING_ID, shSellManualBarcodesFlow.getType())) {
                        if (TextUtils.equals(grouping.getId(), shSellManualBarcodesFlow.getValue())) {
                            groupingNflFound = true;
                            // This break leaves only the inner grouping loop; the outer loop keeps
                            // scanning entries, but the result is already true.
                            break;
                        }
                    }
                }
            }
            if (clickedEvent.getAncestors() != null && clickedEvent.getAncestors().getGroupings() != null) {
                for (Grouping grouping : clickedEvent.getAncestors().getGroupings()) {
                    if (TextUtils.equals(GROUPING_ID, shSellManualBarcodesFlow.getType())) {
                        if (TextUtils.equals(grouping.getId(), shSellManualBarcodesFlow.getValue())) {
                            groupingNflFound = true;
                            break;
                        }
                    }
                }
            }
            if (TextUtils.equals(EVENT_ID, shSellManualBarcodesFlow.getType())) {
                if (TextUtils.equals(eventId, shSellManualBarcodesFlow.getValue())) {
                    nflEventFound = true;
                    // An event-id match is the only case that ends the scan of configuration
                    // entries early.
                    break;
                }
            }
        }


        return groupingNflFound || nflEventFound;
    }

    /**
     * True only for a PDF-type selection with no fulfillment date; a null selection or any other
     * type gives false.
     */
    public static boolean isPDFFulfilled(FulfillmentSelection fulfillmentSelection) {
        if (fulfillmentSelection != null) {
            if (FulfillmentType.isPdf(fulfillmentSelection.getFulfillmentType())) {
                return fulfillmentSelection.getFulfillmentDate() == null;
            }
        }
        return false;
    }

    /**
     * Extends isPDFFulfilled to barcode-type selections, again only when no fulfillment date is
     * set.
     */
    public static boolean isPDForBarcodeFulfilled(FulfillmentSelection fulfillmentSelection) {
        if (isPDFFulfilled(fulfillmentSelection)) {
            return true;
        } else if (fulfillmentSelection != null) {
            if (FulfillmentType.isBarcode(fulfillmentSelection.getFulfillmentType())) {
                return fulfillmentSelection.getFulfillmentDate() == null;
            }
        }
        return false;
    }
}
