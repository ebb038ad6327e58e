/*
 * Deprecated immutable set of three flags. Event's needToHideEventDate and needToHideEventTime
 * read the first two and treat a missing object as false.
 */
package com.zalnevan.core.models;

import java.io.Serializable;

@Deprecated
public class DisplayAttributes implements Serializable {
	private boolean hideEventDate;
	private boolean hideEventTime;
	private boolean integratedEventInd;
	
	/**
	 * All flags default to false.
	 */
	public DisplayAttributes() {
	}
	public DisplayAttributes(boolean hideEventDate, boolean hideEventTime,
			boolean integratedEventInd) {
		this.hideEventDate = hideEventDate;
		this.hideEventTime = hideEventTime;
		this.integratedEventInd = integratedEventInd;
	}
	public boolean getHideEventDate() {
		return hideEventDate;
	}
	public boolean getHideEventTime() {
		return hideEventTime;
	}
	public boolean isIntegratedEventInd() {
		return integratedEventInd;
	}
	

}
