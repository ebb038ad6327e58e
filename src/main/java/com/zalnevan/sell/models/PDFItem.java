/*
 * Holds one PDF ticket's section, row, seat, the ga value and its fulfillment artifact string, all
 * set through the constructor and changeable afterwards by setters.
 */
package com.zalnevan.sell.models;

import java.io.Serializable;

public class PDFItem implements Serializable{
	// eTicket/PDF
    private String section;
    private String row;
    private String seat;
    private String ga;
    
    private String fulfillmentArtifact;

	/**
	 * All five parameters are Strings, so the compiler cannot catch arguments passed in the wrong
	 * order; none are checked for null.
	 */
	public PDFItem(String section, String row, String seat, String ga, String fulfillmentArtifact){
    	this.section = section;
    	this.row = row;
    	this.seat = seat;
    	this.ga = ga;
    	this.fulfillmentArtifact = fulfillmentArtifact;
    }
    
	/**
	 * Spelled getFulFillmentArtifact, unlike setFulfillmentArtifact.
	 */
	public String getFulFillmentArtifact(){
		return fulfillmentArtifact;
	}
	
	public String getGa(){
		return ga;
	}
	
	public String getRow(){
		return row;
	}

	public String getSeat(){
		return seat;
	}
	
	public String getSection(){
		return section;
	}	
	
	public void setFulfillmentArtifact(String fulfillmentArtifact){
		this.fulfillmentArtifact = fulfillmentArtifact;
	}

	public void setGa(String ga){
		this.ga = ga;
	}		
	
	public void setRow(String row){
		this.row = row;
	}
	
	public void setSeat(String seat){
		this.seat = seat;
	}
	
	public void setSection(String section){
		this.section = section;
	}	
}
