/*
 * Read-only, serializable description of one delivery choice: a delivery type id, a name, dates
 * and an end time kept as strings, a numeric id and an LmsLocation. With no setters, the private
 * fields are filled only by reflection, such as deserialization.
 */
package com.zalnevan.sell.models;

import com.zalnevan.core.models.LmsLocation;

import java.io.Serializable;

public class FulfillmentItem implements Serializable {
	
	private String deliveryTypeId;
	private String earlyInHandDate;
	private String endTime;
	private int id;
	private String inHandDate;
	private LmsLocation lmsLocation;
	private String name;
	
	public String getDeliveryTypeId() {
		return deliveryTypeId;
	}
	public String getEarlyInHandDate() {
		return earlyInHandDate;
	}
	public String getEndTime() {
		return endTime;
	}
	public int getId() {
		return id;
	}
	public String getInHandDate() {
		return inHandDate;
	}
	public LmsLocation getLmsLocation() {
		return lmsLocation;
	}
	public String getName() {
		return name;
	}
	
	
}
