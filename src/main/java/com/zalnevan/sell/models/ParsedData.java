/*
 * Carries section, row and seat values along with a parse id and raw event text, filled only
 * through setters since there is no explicit constructor.
 */
package com.zalnevan.sell.models;

import java.io.Serializable;

public class ParsedData implements Serializable{
	private String row;
	private String seat;
	private String section;
	/**
	 * Stays 0 until setPdfParseDataId is called, while the String fields stay null until set.
	 */
	private int pdfParseDataId;
	private String rawEventData; 
	
	public int getPdfParseDataId() {
		return pdfParseDataId;
	}
	public String getRawEventData() {
		return rawEventData;
	}
	
	public String getRow() {
		return row;
	}
	public String getSeat() {
		return seat;
	}
	public String getSection() {
		return section;
	}
	public void setPdfParseDataId(int pdfParseDataId) {
		this.pdfParseDataId = pdfParseDataId;
	}
	public void setRawEventData(String rawEventData) {
		this.rawEventData = rawEventData;
	}
	
	public void setRow(String row) {
		this.row = row;
	}
	public void setSeat(String seat) {
		this.seat = seat;
	}
	public void setSection(String section) {
		this.section = section;
	}
}
