/*
 * Serializable wrapper for one flag that says whether mobile listing is disallowed. The
 * no-argument constructor sets it false, so listing is allowed by default.
 */
package com.zalnevan.core.models;

import java.io.Serializable;

@Deprecated
public class MobileAttributes implements Serializable {
	
	private boolean mobileListingNotAllowed;

	public MobileAttributes() {
		this.mobileListingNotAllowed = false;
	}
	
	public MobileAttributes(boolean mobileListingNotAllowed) {
		this.mobileListingNotAllowed = mobileListingNotAllowed;
	}

	public boolean isMobileListingNotAllowed() {
		return mobileListingNotAllowed;
	}
}
