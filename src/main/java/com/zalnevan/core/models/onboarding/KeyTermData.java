/*
 * Serializable holder for one key term: its display text, its id, a width and a selection flag.
 * Text and id are fixed at construction; width and selection are the only mutable state and change
 * only through their setters.
 */
package com.zalnevan.core.models.onboarding;

import java.io.Serializable;

public class KeyTermData implements Serializable {

	private String keyTermString;
	private String keyTermId;
	/**
	 * Neither constructor sets this, so it reads 0 until setKeyTermWidth is called.
	 */
	private float keyTermWidth;
	/**
	 * Defaults to false unless the three-argument constructor is used.
	 */
	private boolean isSelected = false;

	public KeyTermData(String keyTermString, String keyTermId) {
		this.keyTermString = keyTermString;
		this.keyTermId = keyTermId;
	}

	public KeyTermData(String keyTermString, String keyTermId, boolean isSelected) {
	    this.keyTermString = keyTermString;
	    this.keyTermId = keyTermId;
	    this.isSelected = isSelected;
	}

	public String getKeyTerm() {
		return keyTermString;
	}

	public String getKeyTermId() {
		return keyTermId;
	}

	public float getKeyTermWidth() {
		return keyTermWidth;
	}

	public void setKeyTermWidth(float keyTermWidth) {
		this.keyTermWidth = keyTermWidth;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
