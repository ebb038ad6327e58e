/*
 * Holds the data for one listing: event, section and seats, seat traits, prices and fees, payment
 * instruments, ticket items, quantities and delivery details. There is no logic beyond access:
 * each field has a getter and a setter, and each setter assigns its argument directly. Lists start
 * empty except the selected seats, which start as null, and the other fields keep Java defaults of
 * null, 0 or false until set.
 */
package com.zalnevan.sell.models;

import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.payments.models.PaymentInstrument;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance also serializes every non-null list element and referenced object, so
 * SeatTrait, PaymentInstrument, FulfillmentItem and the ticket item types all have to be
 * serializable, or writing the object throws NotSerializableException.
 */
public class NewListing implements Serializable{
	
	//event
	private String eventId;
	
	//section
	private String row;
	/**
	 * Starts empty, so getSeats returns a usable list until setSeats swaps in another list object,
	 * which may be null.
	 */
	private List<String> seats = new ArrayList<String>();
	private String section;
	private String sectionId;
	/**
	 * Kept apart from seats; nothing here checks that both lists have the same size or order.
	 */
	private List<String> uniqueTicketNumbers = new ArrayList<String>();
	
	//tickets
	private List<BigDecimal> faceValues = new ArrayList<BigDecimal>();
	/**
	 * Each of the four trait categories has a full list and its own Selected list; the class never
	 * copies between them or checks that a selected trait also appears in the full list.
	 */
	private ArrayList<SeatTrait> disclosures = new ArrayList<SeatTrait>();
	private ArrayList<SeatTrait> restrictions = new ArrayList<SeatTrait>();
	private ArrayList<SeatTrait> features = new ArrayList<SeatTrait>();
	private ArrayList<SeatTrait> connections = new ArrayList<SeatTrait>();
	private ArrayList<SeatTrait> disclosuresSelected = new ArrayList<SeatTrait>();
	private ArrayList<SeatTrait> restrictionsSelected = new ArrayList<SeatTrait>();
	private ArrayList<SeatTrait> featuresSelected = new ArrayList<SeatTrait>();
	private ArrayList<SeatTrait> connectionsSelected = new ArrayList<SeatTrait>();
	
	//pricing
	private BigDecimal payout;
	/**
	 * Together with payout, these amounts are null until set, and none of them is derived from the
	 * others here, so fees, VAT and payout hold exactly what the caller stored.
	 */
	private BigDecimal purchasePrice;
	private BigDecimal seatPrice;
	private BigDecimal serviceFee;
	private BigDecimal totalServiceFee;
	private BigDecimal vat;
	/**
	 * Written by setAutoPricing and read by isAutoPricingEnabled, whose names differ from the
	 * field's.
	 */
	private boolean autoPricingEnabledInd;
	private boolean creditCardEnabled;
	private boolean payoutEnabled;
	/**
	 * Both instruments are null until set, and the enabled flags above are stored separately, so a
	 * flag can be true while its instrument is still null.
	 */
	private PaymentInstrument creditCardPaymentInstrument;
	private PaymentInstrument payoutPaymentInstrument;
	/**
	 * Written by setShowPurchasePrice and read by shouldShowPurchasePrice; false unless set.
	 */
	private boolean showPurchasePrice;
	private boolean mIsNFLEvent;
	private boolean mPIBSFEnabled;
	
    //ticket
	private List<BarcodeItem> barcodeItemList = new ArrayList<BarcodeItem>();
    /**
     * With the barcode list above, these start empty and stay independent; the class does not
     * limit which kinds are filled or match their sizes to the quantity or seats.
     */
    private List<PDFItem> pdfItems = new ArrayList<PDFItem>();
    private List<MobileTicketItem> mobileTicketItems = new ArrayList<MobileTicketItem>();
    
	//general quantity
	private int quantity;
	private boolean listingGA;		
	/**
	 * Quantity, selected quantity and split quantity are plain ints that start at 0 with no range
	 * checks, so a selected or split count above the quantity, or a negative one, is kept as
	 * given.
	 */
	private int quantitySelected;
	private int splitQuantity;
	private String splitOption;
		
	//delivery
	private String deliveryTypeId;
	/**
	 * Kept as a String, so no date parsing or format check happens here.
	 */
	private String inhandDate;
	private FulfillmentItem fulfillmentItem;
	private String fulfillmentType;
	
	/**
	 * An int that stays 0 until setTicketMediumSelected is called; no values are defined or
	 * checked in this class.
	 */
	private int mTicketMediumSelected;
	
	//navigation
	private String mFlowType = "sell";
	
	//api info    
	private String listingId;
	
	//initialize NewListing with the eventId
	public NewListing(String evendId){
		// This is the only constructor, so every instance starts with the given event id,
		// unchecked and possibly null, and with flow type "sell"; setEventId can change the id
		// later.
		this.eventId = evendId;
	}
	
	public int getTicketMediumSelected(){
		return mTicketMediumSelected;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so adding to or clearing it changes this
	 * listing; every list getter here works the same way.
	 */
	public List<BarcodeItem> getBarcodeItemList(){
		return barcodeItemList;
	}
	
	public ArrayList<SeatTrait> getConnections(){
		return connections;
	}
	
	public ArrayList<SeatTrait> getConnectionsSelected(){
		return connectionsSelected;
	}
	
	public PaymentInstrument getCreditCardPaymentInstrument(){
		return creditCardPaymentInstrument;
	}
	
	public String getDeliveryTypeId(){
		return deliveryTypeId;
	}
	
	public ArrayList<SeatTrait> getDisclosures(){
		return disclosures;
	}
	
	public ArrayList<SeatTrait> getDisclosuresSelected(){
		return disclosuresSelected;
	}
	
	public String getEventId(){
		return eventId;
	}
	
	public List<BigDecimal> getFaceValues(){
		return faceValues;
	}
	
	public ArrayList<SeatTrait> getFeatures(){
		return features;
	}
	
	public ArrayList<SeatTrait> getFeaturesSelected(){
		return featuresSelected;
	}	
	
	/**
	 * Returns "sell" for a new instance unless setFlowType has stored another value.
	 */
	public String getFlowType(){
		return mFlowType;
	}	
	
	public FulfillmentItem getFulfillmentItem() {
		return fulfillmentItem;
	}

	public String getFulfillmentType() {
		return fulfillmentType;
	}

	public String getInhandDate(){
		return inhandDate;
	}
	
	/**
	 * Null for a new listing until setListingId is called.
	 */
	public String getListingId(){
		return listingId;
	}
	
	public List<MobileTicketItem> getMobileTicketItems(){
		return mobileTicketItems;
	}		
	
	public BigDecimal getPayout(){
		return payout;
	} 
	
	public PaymentInstrument getPayoutPaymentInstrument(){
		return payoutPaymentInstrument;
	}
	
	public List<PDFItem> getPdfItems(){
		return pdfItems;
	}	
	
	public BigDecimal getPurchasePrice(){
		return purchasePrice;
	}
	
	public int getQuantity(){
		return quantity;
	}	
	
	public int getQuantitySelected(){
		return quantitySelected;
	}	
	
	public ArrayList<SeatTrait> getRestrictions(){
		return restrictions;
	}
	
	public ArrayList<SeatTrait> getRestrictionsSelected(){
		return restrictionsSelected;
	}	
	
	public String getRow(){
		return row;
	}
	
	public BigDecimal getSeatPrice(){
		return seatPrice;
	}
	
	public List<String> getSeats(){
		return seats;
	}	
	
	/**
	 * Unlike getSeats, this returns null until setSeatsSelected is called, since the field has no
	 * initializer.
	 */
	public List<String> getSeatsSelected(){
		return seatsSelected;
	}	
	private List<String> seatsSelected;
	
	public String getSection(){
		return section;
	}
	
	public String getSectionId(){
		return sectionId;
	}	
	
	public BigDecimal getServiceFee(){
		return serviceFee;
	}		
	public String getSplitOption(){
		return splitOption;
	}	
	
	public int getSplitQuantity(){
		return splitQuantity;
	}

	public BigDecimal getTotalServiceFee(){
		return totalServiceFee;
	}	
	
	public List<String> getUniqueTicketNumbers(){
		return uniqueTicketNumbers;
	}
	
	public BigDecimal getVat(){
		return vat;
	}
	
	public boolean isAutoPricingEnabled(){
		return autoPricingEnabledInd;
	}	
	
	public boolean isCreditCardEnabled(){
		return creditCardEnabled;
	}
	
	public boolean isListingGA(){
		return listingGA;
	}
	
	public boolean isNFLEvent(){
		return mIsNFLEvent;
	}
	
	public boolean isPIBSFEnabled() {
        return mPIBSFEnabled;
	}
	
	public boolean isPayoutEnabled(){
		return payoutEnabled;
	}

	public void setAutoPricing(boolean isAutoEnabled){
		autoPricingEnabledInd = isAutoEnabled;
	}
	
	/**
	 * Keeps the caller's list object, so later changes the caller makes to it show here; the other
	 * list setters do the same, and passing null makes the matching getter return null.
	 */
	public void setBarcodeItemList(List<BarcodeItem> barcodeItemList) {
		this.barcodeItemList = barcodeItemList;
	}	
	
	public void setConnections(ArrayList<SeatTrait> connections) {
		this.connections = connections;
	}
	
	public void setConnectionsSelected(ArrayList<SeatTrait> connectionsSelected) {
		this.connectionsSelected = connectionsSelected;
	}

	public void setCreditCardEnabled(boolean creditCardEnabled) {
		this.creditCardEnabled = creditCardEnabled;
	}	
	
	public void setCreditCardPaymentInstrument(
			PaymentInstrument creditCardPaymentInstrument) {
		this.creditCardPaymentInstrument = creditCardPaymentInstrument;
	}
	
	public void setDeliveryTypeId(String deliveryTypeId) {
		this.deliveryTypeId = deliveryTypeId;
	}
	
	public void setDisclosures(ArrayList<SeatTrait> disclosures) {
		this.disclosures = disclosures;
	}
	
	public void setDisclosuresSelected(ArrayList<SeatTrait> disclosuresSelected) {
		this.disclosuresSelected = disclosuresSelected;
	}
	
	public void setEventId(String eventId){
		this.eventId = eventId;
	}
	
	public void setFaceValues(List<BigDecimal> faceValue) {
		this.faceValues = faceValue;
	}
	
	public void setFeatures(ArrayList<SeatTrait> features) {
		this.features = features;
	}

	public void setFeaturesSelected(ArrayList<SeatTrait> featuresSelected) {
		this.featuresSelected = featuresSelected;
	}
	
	public void setFlowType(String flowType){
		this.mFlowType = flowType;
	}
	
	public void setFulfillmentItem(FulfillmentItem fulfillmentItem) {
		this.fulfillmentItem = fulfillmentItem;
	}

	public void setFulfillmentType(String fulfillmentType) {
		this.fulfillmentType = fulfillmentType;
	}
	
	public void setInhandDate(String inhandDate){
		this.inhandDate = inhandDate;
	}
	
	public void setListingGA(boolean listingGA){
		this.listingGA = listingGA;
	}
	
	public void setListingId(String listingId){
		this.listingId = listingId;
	}
	
	public void setMobileTicketItems(List<MobileTicketItem> mobileTicketItems) {
		this.mobileTicketItems = mobileTicketItems;
	}
	
	public void setNFLEvent(boolean isNFLEvent){
		this.mIsNFLEvent = isNFLEvent;
	}
	
	public void setPIBSFEnabled(boolean isPIBSF) {
        this.mPIBSFEnabled = isPIBSF;
	}
	
	public void setPayout(BigDecimal payout){
		this.payout = payout;
	}
	
	public void setPayoutEnabled(boolean val){
		payoutEnabled = val;
	}
	
	public void setPayoutPaymentInstrument(
			PaymentInstrument payoutPaymentInstrument) {
		this.payoutPaymentInstrument = payoutPaymentInstrument;
	}
	
	public void setPdfItems(List<PDFItem> pdfItems){
		this.pdfItems = pdfItems;
	}
	
	public void setPurchasePrice(BigDecimal purchasePrice){
		this.purchasePrice = purchasePrice;
	}
	
	public void setQuantity(int quantity){
		this.quantity = quantity;
	}
	
	public void setQuantitySelected(int quantitySelected){
		this.quantitySelected = quantitySelected;
	}
	
	public void setRestrictions(ArrayList<SeatTrait> restrictions) {
		this.restrictions = restrictions;
	}
	
	public void setRestrictionsSelected(ArrayList<SeatTrait> restrictionsSelected) {
		this.restrictionsSelected = restrictionsSelected;
	}
	
	public void setRow(String row){
		this.row = row;
	}
	public void setSeatPrice(BigDecimal seatPrice){
		this.seatPrice = seatPrice;
	}
	
	public void setSeats(List<String> seats) {
		this.seats = seats;
	}

	public void setSeatsSelected(List<String> seatsSelected){
		this.seatsSelected = seatsSelected;
	}
	
	public void setSection(String section){
		this.section = section;
	}
	
	public void setSectionId(String sectionId){
		this.sectionId = sectionId;
	}

	public void setServiceFee(BigDecimal serviceFee){
		this.serviceFee = serviceFee;
	}
	
	public void setShowPurchasePrice(boolean val){
		showPurchasePrice = val;
	}
	
	public void setSplitOption(String splitOption) {
		this.splitOption = splitOption;
	}
	public void setSplitQuantity(int splitQuantity) {
		this.splitQuantity = splitQuantity;
	}
	
	public void setTicketMediumSelected(int ticketMediumSelected){
		this.mTicketMediumSelected = ticketMediumSelected;
	}

	/**
	 * Stored as given; this class never computes it from serviceFee or quantity.
	 */
	public void setTotalServiceFee(BigDecimal totalServiceFee){
		this.totalServiceFee = totalServiceFee;
	}
	
	public void setUniqueTicketNumbers(List<String> uniqueTicketNumbers) {
		this.uniqueTicketNumbers = uniqueTicketNumbers;
	}

	public void setVat(BigDecimal vat){
		this.vat = vat;
	}
	
	public boolean shouldShowPurchasePrice(){
		return showPurchasePrice;
	}
}
