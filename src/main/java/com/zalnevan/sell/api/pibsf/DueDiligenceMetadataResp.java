/*
 * Describes the due-diligence form as a list of Field entries. Each entry has an id, a name, a
 * required flag stored as an int, a section and nested partnerCells of the same type, so fields
 * can form a tree. The string constants hold field names, a section key and header labels, and
 * this class itself never reads them.
 */
package com.zalnevan.sell.api.pibsf;

import java.io.Serializable;
import java.util.List;

public class DueDiligenceMetadataResp {

	public static final String NO_SECTION						= "default";
	public static final String MAIN_CONTACT_HEADER 				= "Main contact";
	public static final String ADDRESS_HEADER 					= "Address";
	public static final String VAT_FIELD 						= "vatId";
	public static final String VAT_FIELD_2 						= "legalFormOfIdentity";
	public static final String FIRST_NAME_FIELD 				= "firstName";
	public static final String LAST_NAME_FIELD 					= "lastName";
	public static final String PHONE_FIELD 						= "phoneNumber";
	public static final String EMAIL_FIELD 						= "emailId";
	public static final String ADDRESS_1_FIELD 					= "address1";
	public static final String ADDRESS_2_FIELD 					= "address2";
	public static final String POSTAL_CODE_FIELD 				= "postalCode";
	public static final String CITY_FIELD 						= "cityTown";
	public static final String COUNTY_FIELD 					= "county";
	public static final String COUNTRY_FIELD 					= "country";
	public static final String NATIONALITY_FIELD 				= "nationality";
	public static final String PERSONAL_ID_FIELD 				= "personalID";
	public static final String COMPANY_REGISTER_NUMBER_FIELD	= "companyRegisterNumber";
	public static final String NOTES_FIELD 						= "additionalInfo";
	public static final String COMPANY_NAME_FIELD 				= "companyName";
	public static final String BIRTH_DATE_FIELD 				= "birthDate";
	public static final String PHONE_COUNTRY_CODE_FIELD 		= "phoneCountryCode";


	private List<Field> fields;

	public List<Field> getFields() {
		return fields;
	}

	public class Field implements Serializable {
		public int dueDiligenceFieldId;
		public String name;
		/**
		 * Stored as an int, not a boolean; this file does not define which values mean required.
		 */
		public int required;
		public String section;
		/**
		 * Recursive: each partner cell is itself a Field with its own partnerCells, and any of
		 * these lists may be null.
		 */
		public List<Field> partnerCells;
	}
}
