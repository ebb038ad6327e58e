/*
 * Wraps the eligibility reply: whether the user may sell, plus a list of reasons.
 */
package com.zalnevan.sell.api.pibsf;

import java.util.List;

public class SellerEligibilityResp {
	private static final String PIBSF_NEEDED_INELIGIBILITY_REASON = "sellerinfoblock";

	public static class Reason {
		String reasonCode;
	}
	
	// "YES" when the user may sell
	private String allowedToSell;
	
	private List<Reason> reasons;
	
	public boolean isAllowedToSell(){
		return allowedToSell.equals("YES");
	}

	/**
	 * Checks only the first reason and is true when its code equals sellerinfoblock, ignoring
	 * case. An empty list or a null code gives false.
	 */
	public boolean isPIBSFNeeded() {
		return !(reasons.isEmpty()) && reasons.get(0).reasonCode != null
                && reasons.get(0).reasonCode.equalsIgnoreCase(PIBSF_NEEDED_INELIGIBILITY_REASON);
	}
}
