package com.zalnevan.core.models;

import android.text.TextUtils;

import java.io.Serializable;

public class LmsLocation implements Serializable {

	private String id;
	private String name;
	private String country;
	private String state;
	private String city;
	private String address1;
	private String address2;
	private String address3;
	private String zip;
    private String directions;
    private String email;
    private String operationHours;
    private String sellerInstruction;
    private String buyerInstruction;
    private String addressMapLink;
    private LmsRegion lmsRegion;

    /**
     * Unlike address2 and address3, this can return null.
     */
    public String getAddress1() {
		return address1;
	}

	/**
	 * If address2 is null this method will return empty string instead of null
	 * But if address2 is not null then it will return address2 as it is.
	 * 
	 * @return address2 or empty string if address2 is null
	 */
	public String getAddress2() {
		// TextUtils.isEmpty is also true for a zero-length string, so both null and "" come back
		// as "".
		if (TextUtils.isEmpty(address2)) {
			return "";
		}
		return address2;
	}

	/**
	 * If address3 is null this method will return empty string instead of null
	 * But if address3 is not null then it will return address3 as it is.
	 * 
	 * @return address3 or empty string if address3 is null
	 */
	public String getAddress3() {
		// Same null-or-empty handling as getAddress2.
		if (TextUtils.isEmpty(address3)) {
			return "";
		}
		return address3;
	}

	public String getAddressMapLink() {
		return addressMapLink;
	}

	public String getBuyerInstruction() {
		return buyerInstruction;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getDirections() { return directions; }

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public LmsRegion getLmsRegion() {
		return lmsRegion;
	}

	public String getName() {
		return name;
	}

	public String getOperationHours() {
		return operationHours;
	}

	public String getSellerInstruction() {
		return sellerInstruction;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}

	/**
	 * id and name are the only fields this class lets callers set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Non-static inner class: each region holds a reference to its enclosing location, and that
	 * location is serialized along with it.
	 */
	public class LmsRegion implements Serializable {
		private String id;
		private String name;
	}
}
