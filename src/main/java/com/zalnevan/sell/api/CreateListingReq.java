/*
 * Builds the create-listing request from a NewListing and an Event. Ticket products come from the
 * first source that applies: mobile ticket items for a mobile fulfillment type, then barcode
 * items, then PDF items, otherwise the listing's row with its seats or quantity. Each product can
 * take a face value and a unique ticket number by its index. After that, price, purchase price,
 * payout type, split, delivery option and the merged ticket traits are set. Every amount uses the
 * event's currency code.
 */
package com.zalnevan.sell.api;

import android.text.TextUtils;

import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.FulfillmentType;
import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.payments.models.PaymentInstrument;
import com.zalnevan.payments.models.PaymentType;
import com.zalnevan.sell.models.BarcodeItem;
import com.zalnevan.sell.models.MobileTicketItem;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.PDFItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CreateListingReq extends ZalneVanRequest {

  /**
   * Payout type ids sent for PayPal and ACH instruments; paymentType keeps -1 when there is no
   * instrument or it has any other type.
   */
  private static final int PAYABLE_TYPE_ID_PAYPAL = 1;
  private static final int PAYABLE_TYPE_ID_ACH = 5;

  /**
   * Placeholders for general admission: row "N/A", seats "GA 1", "GA 2" and so on, and the section
   * name used when isGA is true.
   */
  private static final String DEFAULT_GA_ROW = "N/A";
  private static final String DEFAULT_GA_SEAT = "GA";
  private static final String DEFAULT_GA_SECTION = "General Admission";

  private String eventId;
  private SellEvent event;
  private Integer splitQuantity;
  private String section;
  private int quantity;
  private AmountCurrency pricePerProduct;

  private AmountCurrency purchasePricePerProduct;
  private int paymentType = -1;
  private String splitOption;
  private List<TicketTrait> ticketTraits;
  private List<TicketProduct> products;
  private String deliveryOption;
  private String saleEndDate;
  private AmountCurrency faceValue;
  private boolean autoPricingEnabledInd;
  private String inhandDate;

  public CreateListingReq(NewListing newListing, Event event, boolean isGA) {
    this.eventId = event.getId();
    // The event summary takes the description, the timestamp from EventUtils and the venue name.
    this.event = new SellEvent(event.getDescription(), EventUtils.getEventTimeStamp(event), event.getVenue().getName());
    List<String> fileInfoIDs = newListing.getUniqueTicketNumbers();
    List<BigDecimal> faceValues = newListing.getFaceValues();
    // A count of exactly one means a single listing-level face value; any other count is read per
    // ticket by index.
    int faceValuesSize = faceValues.size();

    this.autoPricingEnabledInd = newListing.isAutoPricingEnabled();

    // General admission uses the fixed section name instead of the listing's section.
    section = (isGA ? DEFAULT_GA_SECTION : newListing.getSection());

    // The mobile branch needs both a mobile fulfillment type and at least one mobile ticket item;
    // otherwise barcode items are tried next.
    if (FulfillmentType.isMobile(newListing.getFulfillmentType()) && newListing.getMobileTicketItems() != null && newListing.getMobileTicketItems().size() > 0) {
      List<MobileTicketItem> mobileTicketItems = newListing.getMobileTicketItems();
      this.quantity =  mobileTicketItems.size();
      this.products = new ArrayList<TicketProduct>();
      // Unique ticket numbers are attached only when their count equals the quantity; e.g. three
      // items with two numbers attach none.
      boolean attachedfileInfoId = (fileInfoIDs.size() == this.quantity);
      for (MobileTicketItem mobileTicketItem : mobileTicketItems) {
        TicketProduct product;
        // indexOf gives the position of the first equal item, and that index picks the GA seat
        // number, face value and ticket number.
        int index = mobileTicketItems.indexOf(mobileTicketItem);

        if (newListing.isListingGA()) {
          product = new TicketProduct(DEFAULT_GA_ROW, DEFAULT_GA_SEAT + " " + (index + 1),
              mobileTicketItem.getFulFillmentArtifact());
        } else {
          product = new TicketProduct(mobileTicketItem.getRow(), mobileTicketItem.getSeat(),
              mobileTicketItem.getFulFillmentArtifact());
        }
        // A per-ticket face value is set only with more than one ticket, a face-value count other
        // than one, and an entry at this index; e.g. quantity 3 with two face values leaves the
        // third ticket without one.
        if (this.quantity != 1 && faceValuesSize != 1 && index < faceValuesSize) {
          product.setFaceValue(new AmountCurrency(faceValues.get(index), event.getCurrencyCode()));
        }

        if (attachedfileInfoId) {
          product.setUniqueTicketNumber(fileInfoIDs.get(index));
        }
        products.add(product);
      }
    } else if (newListing.getBarcodeItemList() != null && !newListing.getBarcodeItemList().isEmpty()) {
      List<BarcodeItem> barcodeItemList = newListing.getBarcodeItemList();
      this.quantity = barcodeItemList.size();
      this.products = new ArrayList<TicketProduct>();
      boolean attachedfileInfoId = (fileInfoIDs.size() == this.quantity);
      for (BarcodeItem barcodeItem : barcodeItemList) {
        TicketProduct product;
        // NFL barcode products also carry product type "ticket" and operation "ADD".
        if (newListing.isNFLEvent()) {
          product = new TicketProduct(barcodeItem.getRow(), barcodeItem.getSeat(), barcodeItem.getBarcode(), "ticket", "ADD");
        } else {
          product = new TicketProduct(barcodeItem.getRow(), barcodeItem.getSeat(), barcodeItem.getBarcode());
        }
        int index = barcodeItemList.indexOf(barcodeItem);
        if (this.quantity != 1 && faceValuesSize != 1 && index < faceValuesSize) {
          product.setFaceValue(new AmountCurrency(faceValues.get(index), event.getCurrencyCode()));
        }
        if (attachedfileInfoId) {
          product.setUniqueTicketNumber(fileInfoIDs.get(index));
        }
        products.add(product);
      }
    } else if (!newListing.getPdfItems().isEmpty()) {
      List<PDFItem> pdfItems = newListing.getPdfItems();
      this.quantity = pdfItems.size();
      this.products = new ArrayList<TicketProduct>();
      boolean attachedfileInfoId = (fileInfoIDs.size() == this.quantity);
      for (PDFItem pdfItem : pdfItems) {
        TicketProduct product;
        int index = pdfItems.indexOf(pdfItem);
        // A PDF item with an empty row falls back to row "N/A" and seat "GA n", where n is its
        // 1-based position.
        if (TextUtils.isEmpty(pdfItem.getRow())) {
          product = new TicketProduct(DEFAULT_GA_ROW, DEFAULT_GA_SEAT + " " + (index + 1),
              pdfItem.getFulFillmentArtifact());
        } else {
          product = new TicketProduct(pdfItem.getRow(), pdfItem.getSeat(),
              pdfItem.getFulFillmentArtifact());
        }
        if (this.quantity != 1 && faceValuesSize != 1 && index < faceValuesSize) {
          product.setFaceValue(new AmountCurrency(faceValues.get(index), event.getCurrencyCode()));
        }

        if (attachedfileInfoId) {
          product.setUniqueTicketNumber(fileInfoIDs.get(index));
        }
        products.add(product);
      }
    }else {
      // Fallback: quantity comes from the listing, and products are built only when it has a
      // non-empty row; otherwise products stays null.
      this.quantity = newListing.getQuantity();
      boolean attachedfileInfoId = (fileInfoIDs.size() == this.quantity);
      if (newListing.getRow() != null && !newListing.getRow().equalsIgnoreCase("")) {
        products = new ArrayList<TicketProduct>();
        // One product per listed seat, all sharing the listing's row.
        if (!newListing.getSeats().isEmpty()) {
          List<String> seats = newListing.getSeats();
          for (String seat : seats) {
            TicketProduct product = new TicketProduct(newListing.getRow(), seat);
            int index = seats.indexOf(seat);
            if (this.quantity != 1 && faceValuesSize != 1 && index < faceValuesSize) {
              product.setFaceValue(new AmountCurrency(faceValues.get(index), event.getCurrencyCode()));
            }
            if (attachedfileInfoId) {
              product.setUniqueTicketNumber(fileInfoIDs.get(index));
            }
            products.add(product);
          }
        } else {
          // With no seats, quantity GA products are made. Because i is pre-incremented, seats run
          // "GA 1" to "GA n" and the lists are read at i - 1. The four-argument constructor takes
          // operation before product type, so this sets operation "ADD" and product type "ticket".
          int i = 0;
          while (i < this.quantity) {
            TicketProduct product = new TicketProduct(DEFAULT_GA_ROW, DEFAULT_GA_SEAT + " " + ++i, "ADD", "ticket");
            // i <= faceValuesSize is the same bound as index i - 1 < faceValuesSize used in the
            // other branches.
            if (this.quantity != 1 && faceValuesSize != 1 && i <= faceValuesSize) {
              product.setFaceValue(new AmountCurrency(faceValues.get(i - 1), event.getCurrencyCode()));
            }
            if (attachedfileInfoId) {
              product.setUniqueTicketNumber(fileInfoIDs.get(i - 1));
            }
            products.add(product);
          }
        }
      }
    }

    // A missing seat price is sent as zero in the event's currency.
    this.pricePerProduct = newListing.getSeatPrice() == null ? new AmountCurrency(new BigDecimal(0), event.getCurrencyCode()):new AmountCurrency(newListing.getSeatPrice(), event.getCurrencyCode());
    // With exactly one face value it goes on the listing itself, and the per-ticket condition
    // above keeps products from getting one.
    if(faceValuesSize ==1)
      this.faceValue = new AmountCurrency(faceValues.get(0), event.getCurrencyCode());

    if (newListing.getPurchasePrice() != null) {
      this.purchasePricePerProduct = new AmountCurrency(newListing.getPurchasePrice(), event.getCurrencyCode());
    }

    PaymentInstrument instrument = newListing.getPayoutPaymentInstrument();
    if (instrument != null) {
      if (PaymentType.PAYPAL.equals(instrument.getPaymentType())) {
        this.paymentType = PAYABLE_TYPE_ID_PAYPAL;
      } else if (PaymentType.ACH.equals(instrument.getPaymentType())) {
        this.paymentType = PAYABLE_TYPE_ID_ACH;
      }
    }
    this.splitOption = newListing.getSplitOption();
    this.splitQuantity = newListing.getSplitQuantity();
    String fulfillmentType = newListing.getFulfillmentType();
    // Delivery option is empty when there is no fulfillment type, "MOBILETRANSFER" plus the
    // in-hand date for external mobile, and otherwise the trimmed type.
    if (fulfillmentType == null) {
      this.deliveryOption = "";
    } else if (FulfillmentType.isExtMobile(fulfillmentType)) {
      this.deliveryOption = "MOBILETRANSFER";
      this.inhandDate = newListing.getInhandDate();
    } else {
      this.deliveryOption = fulfillmentType.trim();
    }

    // Traits are merged in the order disclosures, restrictions, features, connections. The first
    // non-empty group's list becomes ticketTraits and later groups are appended to it; with none
    // selected, ticketTraits stays null.
    List<SeatTrait> disclosuresSelected = newListing.getDisclosuresSelected();
    if (disclosuresSelected != null && !disclosuresSelected.isEmpty()) {
      List<TicketTrait> disclosures = new ArrayList<TicketTrait>();
      for (SeatTrait disclosure : disclosuresSelected) {
        disclosures.add(new TicketTrait(String.valueOf(disclosure.getId()), disclosure.getName()));
      }
      ticketTraits = disclosures;
    }

    List<SeatTrait> restrictionsSelected = newListing.getRestrictionsSelected();
    if (restrictionsSelected != null && !restrictionsSelected.isEmpty()) {
      List<TicketTrait> restrictions = new ArrayList<TicketTrait>();
      for (SeatTrait restriction : restrictionsSelected) {
        restrictions.add(new TicketTrait(String.valueOf(restriction.getId()), restriction.getName()));
      }
      if (ticketTraits == null) {
        ticketTraits = restrictions;
      } else {
        ticketTraits.addAll(restrictions);
      }
    }

    List<SeatTrait> featuresSelected = newListing.getFeaturesSelected();
    if (featuresSelected != null && !featuresSelected.isEmpty()) {
      List<TicketTrait> features = new ArrayList<TicketTrait>();
      for (SeatTrait feature : featuresSelected) {
        features.add(new TicketTrait(String.valueOf(feature.getId()), feature.getName()));
      }
      if (ticketTraits == null) {
        ticketTraits = features;
      } else {
        ticketTraits.addAll(features);
      }
    }

    List<SeatTrait> connectionsSelected = newListing.getConnectionsSelected();
    if (connectionsSelected != null && !connectionsSelected.isEmpty()) {
      List<TicketTrait> connections = new ArrayList<TicketTrait>();
      for (SeatTrait feature : connectionsSelected) {
        connections.add(new TicketTrait(String.valueOf(feature.getId()), feature.getName()));
      }
      if (ticketTraits == null) {
        ticketTraits = connections;
      } else {
        ticketTraits.addAll(connections);
      }
    }
  }

  /**
   * Event summary carried in the request; only name, timestamp and venue name are set, so city and
   * zipCode stay null.
   */
  private class SellEvent {
    @SuppressWarnings("unused")
    private String name;
    @SuppressWarnings("unused")
    private Long date;
    @SuppressWarnings("unused")
    private String city;
    @SuppressWarnings("unused")
    private String zipCode;
    @SuppressWarnings("unused")
    private String venue;

    SellEvent(String name, Long date, String venue) {
      this.name = name;
      this.date = date;
      this.venue = venue;
    }
  }

  /**
   * The constructor stores its first argument as id and its second as name, and always sets the
   * operation to "ADD".
   */
  private class TicketTrait {
    @SuppressWarnings("unused")
    private String name;
    @SuppressWarnings("unused")
    private String id;
    @SuppressWarnings("unused")
    private String operation;

    private TicketTrait(String index, String value) {
      this.id = index;
      this.name = value;
      this.operation = "ADD";
    }

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setName(String value) {
      this.name = value;
    }

  }

  /**
   * One ticket in the listing; each constructor sets a subset of fields and leaves the rest null
   * until the face-value and ticket-number setters run.
   */
  private class TicketProduct {
    @SuppressWarnings("unused")
    private String row;

    @SuppressWarnings("unused")
    private String seat;

    @SuppressWarnings("unused")
    private String fulfillmentArtifact;
    @SuppressWarnings("unused")
    private String operation;
    @SuppressWarnings("unused")
    private String productType;

    @SuppressWarnings("unused")
    private AmountCurrency faceValue;

    @SuppressWarnings("unused")
    private String uniqueTicketNumber;

    TicketProduct(String row, String seat) {
      this.row = row;
      this.seat = seat;
    }

    TicketProduct(String row, String seat, String fulfillmentArtifact) {
      this.row = row;
      this.seat = seat;
      this.fulfillmentArtifact = fulfillmentArtifact;
    }

    /**
     * Argument order is operation then product type, the reverse of the five-argument constructor
     * below.
     */
    TicketProduct(String row, String seat, String op, String productType) {
      this.row = row;
      this.seat = seat;
      this.operation = op;
      this.productType = productType;
    }

    TicketProduct(String row, String seat, String fulfillmentArtifact, String productType, String op) {
      this.row = row;
      this.seat = seat;
      this.fulfillmentArtifact = fulfillmentArtifact;
      this.operation=op;
      this.productType = productType;
    }

    void setFaceValue(AmountCurrency faceValue) {
      this.faceValue = faceValue;
    }

    void setUniqueTicketNumber(String uniqueTicketNumber) {
      this.uniqueTicketNumber = uniqueTicketNumber;
    }
  }
}
