/*
 * Serializable value with no setters that pairs a delivery method id with an estimated delivery
 * date-time. Both are kept as strings exactly as the constructor receives them.
 */
package com.zalnevan.inventory.models;

import java.io.Serializable;

public class DeliveryExpectation implements Serializable {

	private String deliveryMethodId;
	private String estimatedDeliveryDateTime;
	
	public DeliveryExpectation(String mDeliveryMethodId, String mEstimatedDeliveryDateTime) {
		deliveryMethodId = mDeliveryMethodId;
		estimatedDeliveryDateTime = mEstimatedDeliveryDateTime;
	}

	public String getDeliveryMethodId() {
		return deliveryMethodId;
	}

	public String getEstimatedDeliveryDateTime() {
		return estimatedDeliveryDateTime;
	}
}
