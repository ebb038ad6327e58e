/*
 * Describes one delivery method as a serializable value: id, name, type id and name, icon key, an
 * optional location, and two tiers of short and long instruction text. The instruction getters
 * prefer the app-specific text and fall back to the general text when the app text is null or
 * empty.
 */
package com.zalnevan.inventory.models;

import android.text.TextUtils;

import com.zalnevan.core.models.LmsLocation;

import java.io.Serializable;

public class DeliveryMethod implements Serializable {

	private static final long serialVersionUID = -4381281438875125246L;
	
	private String id;
	private String name;
	private int deliveryTypeId;
	private String deliveryTypeName;
	private String shortInstruction;
	/**
	 * The long texts start as empty strings because no constructor argument sets them, so
	 * getLongInstruction returns "" unless these fields are filled by other means.
	 */
	private String longInstruction = "";
	private String iconKey;
	/**
	 * No constructor argument sets this field, so getLmsLocation returns null unless it is filled
	 * by other means.
	 */
	private LmsLocation lmsLocation;
	private String shortAppInstruction;
	private String longAppInstruction = "";

	public DeliveryMethod(String mId, String mName, int mDeliveryTypeId, String mDeliveryTypeName,
			String mShortInstruction, String mShortAppInstruction, String mIconKey) {
		id = mId;
		name = mName;
		deliveryTypeId = mDeliveryTypeId;
		deliveryTypeName = mDeliveryTypeName;
		shortInstruction = mShortInstruction;
		shortAppInstruction = mShortAppInstruction;
		iconKey = mIconKey;
	}

	public String getIconKey() {
		return iconKey;
	}

	public String getId() {
		return id;
	}

	public LmsLocation getLmsLocation() {
		return lmsLocation;
	}

	public String getLongInstruction() {
		// TextUtils.isEmpty treats null and "" alike, so a null or empty app instruction falls
		// back to longInstruction.
		return TextUtils.isEmpty(longAppInstruction) ?  longInstruction:longAppInstruction ;
	}

	public String getName() {
		return name;
	}

	/**
	 * Same fallback as the long form: if shortAppInstruction is null or "", shortInstruction is
	 * returned, even when it is null too.
	 */
	public String getShortInstruction() { return TextUtils.isEmpty(shortAppInstruction) ?  shortInstruction: shortAppInstruction ;}

	public int getTypeId() {
		return deliveryTypeId;
	}

	public String getTypeName() {
		return deliveryTypeName;
	}
}
