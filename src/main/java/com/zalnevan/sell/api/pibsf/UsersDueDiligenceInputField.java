/*
 * Immutable record of one value the user entered for a due-diligence field, with its name, id and
 * required flag; PostDueDiligenceReq carries a list of these.
 */
package com.zalnevan.sell.api.pibsf;

public class UsersDueDiligenceInputField {

	private final String name;
	private final String duediligenceFieldId;
	private final String value;
	private final boolean isRequired;
	
	public UsersDueDiligenceInputField(String name, String duediligenceFieldId, String value, boolean isRequired){
		this.name = name;
		this.duediligenceFieldId = duediligenceFieldId;
		this.value = value;
		this.isRequired = isRequired;
	}
}
