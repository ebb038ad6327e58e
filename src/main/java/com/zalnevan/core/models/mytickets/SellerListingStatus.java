/*
 * Maps each seller listing state to a raw status string and a string resource holding its
 * localized label. getStatus returns the raw string unchanged, while getTranslatedStatus resolves
 * the label through the Context it is given, so the label follows that Context's current locale.
 */
package com.zalnevan.core.models.mytickets;

import android.content.Context;

import com.zalnevan.core.R;

public enum SellerListingStatus {
	ACTIVE("ACTIVE", R.string.seller_listing_status_active),
	INACTIVE("INACTIVE", R.string.seller_listing_status_inactive),
	INCOMPLETE("INCOMPLETE", R.string.seller_listing_status_incomplete),
	PENDING("PENDING", R.string.seller_listing_status_pending),
	DELETED("DELETED", R.string.seller_listing_status_deleted),
	EXPIRED("EXPIRED", R.string.seller_listing_status_expired),
	;

	private final String status;
	private final int translatedStatusId;

	SellerListingStatus(String status, int translatedStatusId) {
		this.status = status;
		this.translatedStatusId = translatedStatusId;
	}

	public String getStatus() {
		return status;
	}

	public String getTranslatedStatus(Context context) {
		return context.getString(translatedStatusId);
	}


}
