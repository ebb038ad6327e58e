/*
 * Holds the due-diligence submission body; extending BasicHawkRequest lets this same object
 * generate its own request headers. The fields list is stored exactly as passed.
 */
package com.zalnevan.sell.api.pibsf;

import com.zalnevan.network.request.BasicHawkRequest;

import java.util.List;

class PostDueDiligenceReq extends BasicHawkRequest {
	private final String userID;
	private final String userType;
	private final	String countryCode;
	private final List<UsersDueDiligenceInputField> fields;

	PostDueDiligenceReq(String userID, String userType, String countryCode, List<UsersDueDiligenceInputField> fields) {
		this.userID = userID;
		this.userType = userType;
		this.countryCode = countryCode;
		this.fields = fields;
	}
}
