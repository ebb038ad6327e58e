/*
 * Models an event's delivery options as six groups (barcode, PDF, paper, season card, mobile,
 * external mobile), each a nested list wrapper whose JSON keys are mapped through Gson
 * @SerializedName. A group counts as present only when its wrapper exists and its list is non-null
 * and non-empty. Paper and season card count when any of their four sub-lists has an item. The
 * counting methods and isEmpty build on these checks, so a null group behaves like an empty one.
 */
package com.zalnevan.sell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Canonical class representing the fulfillment options of an event.
 */
public class FulfillmentOptions implements Serializable {

	/**
	 * Any group may be null when it is absent from the source data, which is why each check tests
	 * the wrapper before its list.
	 */
	private BarcodeList barcode;
	private PDFList pdf;
	private PaperList paper;
	private SeasonCardList seasoncard;
	private MobileList mobile;
	private ExternalMobileList extmobile;

	/**
	 * These inner classes are non-static, so each instance belongs to an enclosing
	 * FulfillmentOptions. Their lists start as empty ArrayLists, but deserialization may replace
	 * them.
	 */
	public class BarcodeList implements Serializable {
		@SerializedName("Barcode")
		List<FulfillmentItem> barcode = new ArrayList<FulfillmentItem>();


		public List<FulfillmentItem> getBarcode() {
			return barcode;
		}
	}

	public class MobileList implements Serializable {
		@SerializedName("Mobile")
		List<FulfillmentItem> mobile = new ArrayList<FulfillmentItem>();


		public List<FulfillmentItem> getMobile() {
			return mobile;
		}
	}

	public class PDFList implements Serializable {
		@SerializedName("PDF")
		private List<FulfillmentItem> pdf = new ArrayList<FulfillmentItem>();

		public List<FulfillmentItem> getPDF() {
			return pdf;
		}
	}

	/**
	 * PaperList and SeasonCardList share the same four keys (LMS, UPS, Shipping, LocalDelivery)
	 * and the same null-safe has checks.
	 */
	public class PaperList implements Serializable {
		@SerializedName("LMS")
		private List<FulfillmentItem> lms = new ArrayList<FulfillmentItem>();
		@SerializedName("UPS")
		private List<FulfillmentItem> ups = new ArrayList<FulfillmentItem>();
		@SerializedName("Shipping")
		private List<FulfillmentItem> shipping = new ArrayList<FulfillmentItem>();
		@SerializedName("LocalDelivery")
		private List<FulfillmentItem> localDelivery = new ArrayList<FulfillmentItem>();

		/**
		 * Returns the list read from the LocalDelivery key.
		 */
		public List<FulfillmentItem> getHandDelivery() {
			return localDelivery;
		}

		public List<FulfillmentItem> getLMS() {
			return lms;
		}

		public List<FulfillmentItem> getShipping() {
			return shipping;
		}

		public List<FulfillmentItem> getUPS() {
			return ups;
		}

		public boolean hasHandDelivery() {
			return this.getHandDelivery() != null && !this.getHandDelivery().isEmpty();
		}

		public boolean hasLMS() {
			return this.getLMS() != null && !this.getLMS().isEmpty();
		}

		public boolean hasShipping() {
			return this.getShipping() != null && !this.getShipping().isEmpty();
		}

		public boolean hasUPS() {
			return this.getUPS() != null && !this.getUPS().isEmpty();
		}
	}

	public class SeasonCardList implements Serializable {
		@SerializedName("LMS")
		private List<FulfillmentItem> lms = new ArrayList<FulfillmentItem>();
		@SerializedName("UPS")
		private List<FulfillmentItem> ups = new ArrayList<FulfillmentItem>();
		@SerializedName("Shipping")
		private List<FulfillmentItem> shipping = new ArrayList<FulfillmentItem>();
		@SerializedName("LocalDelivery")
		private List<FulfillmentItem> localDelivery = new ArrayList<FulfillmentItem>();

		public List<FulfillmentItem> getHandDelivery() {
			return localDelivery;
		}

		public List<FulfillmentItem> getLMS() {
			return lms;
		}

		public List<FulfillmentItem> getShipping() {
			return shipping;
		}

		public List<FulfillmentItem> getUPS() {
			return ups;
		}

		public boolean hasHandDelivery() {
			return this.getHandDelivery() != null && !this.getHandDelivery().isEmpty();
		}

		public boolean hasLMS() {
			return this.getLMS() != null && !this.getLMS().isEmpty();
		}

		public boolean hasShipping() {
			return this.getShipping() != null && !this.getShipping().isEmpty();
		}

		public boolean hasUPS() {
			return this.getUPS() != null && !this.getUPS().isEmpty();
		}

	}
	public class ExternalMobileList implements Serializable {
		@SerializedName("ExternalMobileTransfer")
		private List<FulfillmentItem> externalMobile = new ArrayList<FulfillmentItem>();

		public List<FulfillmentItem> getExtMobile() {
			return externalMobile;
		}
	}

	public BarcodeList getBarcode() {
		return barcode;
	}

	public PDFList getPdf() {
		return pdf;
	}

	public PaperList getPaper() {
		return paper;
	}

	public SeasonCardList getSeasoncard() {
		return seasoncard;
	}

	public MobileList getMobile() {
		return mobile;
	}

	public ExternalMobileList getExtMobile() {
		return extmobile;
	}

	public boolean hasBarcode() {
		return barcode != null && barcode.getBarcode() != null
				&& !barcode.getBarcode().isEmpty();
	}

	public boolean hasPDF() {
		return pdf != null && pdf.getPDF() != null && !pdf.getPDF().isEmpty();
	}

	public boolean hasPaper() {
		return paper != null
				&& (paper.hasLMS() || paper.hasShipping() || paper.hasUPS() || paper
						.hasHandDelivery());
	}

	public boolean hasSeasonCard() {
		return seasoncard != null
				&& (seasoncard.hasLMS() || seasoncard.hasShipping()
						|| seasoncard.hasUPS() || seasoncard.hasHandDelivery());
	}

	public  boolean hasMobile() {
		return mobile != null && mobile.getMobile() != null && !mobile.getMobile().isEmpty();
	}

	/**
	 * Reads the inner field directly instead of calling getExtMobile, with the same rule as the
	 * other checks: true only for a non-null, non-empty list.
	 */
	public boolean hasExternalMobile () {
		if (extmobile != null) {
			List items = extmobile.externalMobile;
			if (items != null && !items.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts five groups (PDF, paper, barcode, season card, mobile) and returns true for two or
	 * more; external mobile is not counted. For example, PDF plus paper gives 2, so true, while
	 * paper with both LMS and UPS still gives 1, so false.
	 */
	public boolean hasMultipleMediumType() {
		int mediums = 0;
		if (hasPDF())
			mediums ++;
		if (hasPaper())
			mediums ++;
		if (hasBarcode())
			mediums ++;
		if (hasSeasonCard())
			mediums ++;
		if (hasMobile())
			mediums ++;
		return (mediums > 1);
	}

	/**
	 * Counts the non-empty paper sub-lists out of four. For example, LMS and Shipping filled with
	 * UPS and LocalDelivery empty gives 2, so true. When hasPaper is false, the count is skipped.
	 */
	public boolean hasMultiplePaperOptions() {
		if (hasPaper()) {
			// Make sure we have at least two options.
			int numOptions = 0;
			if (this.paper.hasLMS()) {
				++numOptions;
			}

			if (this.paper.hasUPS()) {
				++numOptions;
			}

			if (this.paper.hasShipping()) {
				++numOptions;
			}

			if (this.paper.hasHandDelivery()) {
				++numOptions;
			}

			if (numOptions > 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Applies the same count as for paper to the season card sub-lists.
	 */
	public boolean hasMultipleSeasonCardOptions() {
		if (hasSeasonCard()) {
			// Make sure we have at least two options.
			int numOptions = 0;
			if (this.seasoncard.hasLMS()) {
				++numOptions;
			}

			if (this.seasoncard.hasUPS()) {
				++numOptions;
			}

			if (this.seasoncard.hasShipping()) {
				++numOptions;
			}

			if (this.seasoncard.hasHandDelivery()) {
				++numOptions;
			}

			if (numOptions > 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True when no group, external mobile included, has any item, so an object whose groups are
	 * all null counts as empty.
	 */
	public boolean isEmpty() {
		return !this.hasPaper() && !this.hasPDF() && !this.hasBarcode() && !this.hasSeasonCard() && !this.hasMobile() && !this.hasExternalMobile();
	}
}
