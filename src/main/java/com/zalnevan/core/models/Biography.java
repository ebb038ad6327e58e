/*
 * Deprecated read-only holder of a description, locale and provider string; nothing in the class
 * assigns them, so they stay null unless filled from outside.
 */
package com.zalnevan.core.models;

import java.io.Serializable;

@Deprecated
public class Biography implements Serializable{
	
	public String getDescription() {
		return description;
	}
	public String getLocale() {
		return locale;
	}
	public String getProvidedBy() {
		return providedBy;
	}
	private String description;
	private String locale;
	private String providedBy;
	
	

}
