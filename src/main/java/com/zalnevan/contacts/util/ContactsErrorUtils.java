package com.zalnevan.contacts.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnevan.contacts.R;
import com.zalnevan.contacts.models.AddressHintMapping;
import com.zalnevan.contacts.models.AddressHintMapping.HintPair;
import com.zalnevan.contacts.models.AddressMetadata.CountryMetadata;
import com.zalnevan.contacts.models.AddressMetadata.FieldMetadata;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.retrofit.SHApiErrorResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses API errors returned by the Contacts API for issues with address and phone fields.
 */
public class ContactsErrorUtils {

  private static final String CONTACT_ERROR_INVALID_INPUT = "INVALID_INPUT";
  private static final String CONTACT_API_FIELD_STATE = "state";
  private static final String CONTACT_API_FIELD_CITY = "city";
  private static final String CONTACT_API_FIELD_ZIP = "zipOrPostalCode";
  private static final String CONTACT_API_FIELD_PHONE_NUMBER = "phoneNumber";

  private static final String CONTACT_ERROR_MISMATCH = " do not match.";

  /**
   * Mapping of metadata fields to a resource id for empty fields.
   */
  private static final Map<String, Integer> sFieldEmptyErrorMapping;
  /**
   * Mapping of metadata fields to a resource id for invalid fields.
   */
  private static final Map<String, Integer> sFieldInvalidErrorMapping;

  static {
    // Keys are metadata field names. A single empty field whose name is a key here gets its
    // dedicated message.
    sFieldEmptyErrorMapping = new HashMap<>();
    sFieldEmptyErrorMapping.put("firstName", R.string.contacts_error_first_name_blank);
    sFieldEmptyErrorMapping.put("lastName", R.string.contacts_error_last_name_blank);
    sFieldEmptyErrorMapping.put("zip", R.string.contacts_error_zip_code_blank);
    sFieldEmptyErrorMapping.put("postalCode", R.string.contacts_error_postal_code_blank);
    sFieldEmptyErrorMapping.put("postCode", R.string.contacts_error_postcode_blank);
    sFieldEmptyErrorMapping.put("address1", R.string.contacts_error_street_address_blank);
    sFieldEmptyErrorMapping.put("delivery_post_office", R.string.contacts_error_delivery_post_office);
    sFieldEmptyErrorMapping.put("city", R.string.contacts_error_city_or_town_blank);
    sFieldEmptyErrorMapping.put("parish", R.string.contacts_error_select_parish);
    sFieldEmptyErrorMapping.put("state_territory", R.string.contacts_error_select_state_or_territory);
    sFieldEmptyErrorMapping.put("district", R.string.contacts_error_select_district);
    sFieldEmptyErrorMapping.put("province", R.string.contacts_error_select_province);
    sFieldEmptyErrorMapping.put("prefecture", R.string.contacts_error_select_prefecture);
    sFieldEmptyErrorMapping.put("city_province", R.string.contacts_error_select_province_or_city);
    sFieldEmptyErrorMapping.put("state_district", R.string.contacts_error_select_state_or_district);
    sFieldEmptyErrorMapping.put("province_region", R.string.contacts_error_select_province_or_region);
    sFieldEmptyErrorMapping.put("region_municipality", R.string.contacts_error_select_region_or_municipality);
    sFieldEmptyErrorMapping.put("state", R.string.contacts_error_select_state);
    sFieldEmptyErrorMapping.put("department", R.string.contacts_error_select_department);
    sFieldEmptyErrorMapping.put("dependency_district_state", R.string.contacts_error_select_state_or_district);
    sFieldEmptyErrorMapping.put("governorate", R.string.contacts_error_select_governorate);
    sFieldEmptyErrorMapping.put("canton", R.string.contacts_error_select_canton);
    sFieldEmptyErrorMapping.put("region", R.string.contacts_error_select_region);
    sFieldEmptyErrorMapping.put("province_region_municipality", R.string.contacts_error_select_province_region_or_municipality);
    sFieldEmptyErrorMapping.put("department_district", R.string.contacts_error_select_department_or_district);
    sFieldEmptyErrorMapping.put("county", R.string.contacts_error_select_county);
    sFieldInvalidErrorMapping = new HashMap<>();
  }

  /**
   * Returns a field specific error message by field metadata for empty fields.
   *
   * @param context        valid Android app context
   * @param invalidFields  list of fields to get error message payloads for
   * @return String error message from the mapped resource, or a message built from the field's
   * hint or name.
   */
  public static String getEmptyFieldsError(Context context,
      List<FieldMetadata> invalidFields) {
    // An empty list goes to the multi-field branch and yields only the header.
    String message = null;

    if (invalidFields.size() == 1) {
      FieldMetadata currentField = invalidFields.get(0);
      String fieldName = currentField.getName();
      if (sFieldEmptyErrorMapping.containsKey(fieldName)) {
        return context.getString(sFieldEmptyErrorMapping.get(fieldName));
      }
      //There was no field mapping found, use the field's hint or name in the error
      HintPair result = AddressHintMapping.getHint(fieldName);
      String fieldHint = null;
      if (result != null) {
        fieldHint = context.getString(result.getHintRes());
      } else {
        fieldHint = fieldName;
      }
      // Reuses the single-field format string, which takes the hint as its one argument.
      String errorMessage = context.getString(R.string.contacts_error_field_incorrect_one);
      message = String.format(errorMessage, fieldHint);
    } else {
      // The header is followed by a blank line, then one " - hint" line per field: "header\n\n -
      // City\n - State".
      StringBuilder sb = new StringBuilder(context.getString(R.string.contacts_error_multiple_fields_blank));
      sb.append("\n");
      for (FieldMetadata fieldMetadata : invalidFields) {
        HintPair result = AddressHintMapping.getHint(fieldMetadata.getName());
        String fieldHint = null;
        sb.append("\n");
        sb.append(" - ");
        if (result != null) {
          fieldHint = context.getString(result.getHintRes());
        } else {
          fieldHint = fieldMetadata.getName();
        }
        sb.append(fieldHint);
      }
      message = sb.toString();
    }
    return message;
  }

  /**
   * Parses the fields from an error string returned by the contacts API for invalid fields.
   *
   * @param context           valid Android app context
   * @param errorParamMessage errorParamMessage from contacts API
   * @param countryMetadata   address metadata for a given country
   * @return List of field labels corresponding to fields returned by errorParamMessage
   */
  public static @NonNull List<String> getErrorFields(Context context,
      @NonNull String errorParamMessage, @NonNull CountryMetadata countryMetadata) {
    // "address:city, address.state:invalid" becomes "city,state:invalid" and splits into "city"
    // and "state:invalid". Only the part before the first colon is used as the key.
    String[] errorFields =
        errorParamMessage.replace("address:", "").replace("address.", "").replaceAll(", ", ",")
            .split(",");
    List<String> result = new ArrayList<>();
    for (String errorField : errorFields) {
      String[] tags = errorField.split(":");
      // A lone ":" entry splits to an empty array, so this guard skips it.
      if (tags.length >= 1) {
        String fieldKey = tags[0];
        int fieldResId = 0;
        String hintString;
        switch (fieldKey) {
          case CONTACT_API_FIELD_CITY:
            hintString = countryMetadata.getCity().getName();
            break;
          case CONTACT_API_FIELD_STATE:
            hintString = countryMetadata.getState().getName();
            break;
          case CONTACT_API_FIELD_PHONE_NUMBER:
            hintString = countryMetadata.getPhoneNumber().getName();
            break;
          // The API names the postal field "zipOrPostalCode", whatever the country's metadata
          // calls it.
          case CONTACT_API_FIELD_ZIP:
            hintString = countryMetadata.getPostalCode().getName();
            break;
          // Unknown keys are dropped, so the result can be shorter than the input. Duplicates are
          // kept.
          default:
            //unknown fields are skipped
            continue;
        }
        // Metadata names that have a hint mapping are shown as the localized hint; all others are
        // shown as the raw name.
        HintPair fieldHintPair = AddressHintMapping.getHint(hintString);
        if (fieldHintPair != null) {
          fieldResId = fieldHintPair.getHintRes();
          hintString = context.getString(fieldResId);
        }
        result.add(hintString);
      }
    }
    return result;
  }

  /**
   * Generic error for display when the contact API fails for a particular field in
   * an incomprehensible way
   *
   * @param context non-null current running context
   * @return string from context
   */
  private static String getGenericError(@NonNull Context context) {
    return context.getString(R.string.contacts_error_generic);
  }

  /**
   * Returns a field specific error message by field metadata for invalid fields.
   *
   * @param context        valid Android app context
   * @param invalidFields  list of fields to get error message payloads for
   * @return String error message from the mapped resource, or a message built from the field's
   * hint or name.
   */
  public static String getInvalidFieldsError(Context context,
      List<FieldMetadata> invalidFields) {
    String message = null;

    // Mirrors getEmptyFieldsError, but uses sFieldInvalidErrorMapping and the "incorrect" header
    // when there are several fields.
    if (invalidFields.size() == 1) {
      FieldMetadata currentField = invalidFields.get(0);
      String fieldName = currentField.getName();
      if (sFieldInvalidErrorMapping.containsKey(fieldName)) {
        return context.getString(sFieldInvalidErrorMapping.get(fieldName));
      }
      //There was no field mapping found, use the field's hint or name in the error
      HintPair result = AddressHintMapping.getHint(fieldName);
      String fieldHint = null;
      if (result != null) {
        fieldHint = context.getString(result.getHintRes());
      } else {
        fieldHint = fieldName;
      }
      String errorMessage = context.getString(R.string.contacts_error_field_incorrect_one);
      message = String.format(errorMessage, fieldHint);
    } else {
      StringBuilder sb = new StringBuilder(context.getString(R.string.contacts_error_field_incorrect_multiple));
      sb.append("\n");
      for (FieldMetadata fieldMetadata : invalidFields) {
        HintPair result = AddressHintMapping.getHint(fieldMetadata.getName());
        String fieldHint = null;
        sb.append("\n");
        sb.append(" - ");
        if (result != null) {
          fieldHint = context.getString(result.getHintRes());
        } else {
          fieldHint = fieldMetadata.getName();
        }
        sb.append(fieldHint);
      }
      message = sb.toString();
    }
    return message;
  }

  /**
   * Display an error message for various invalid inputs for a contact.
   *
   * @param errorMessage    the detailed errorMessage field from the error object
   * @param countryMetadata address metadata for the contact's country
   */
  private static String getInvalidInputsErrorString(Context context,
      String errorMessage, CountryMetadata countryMetadata) {
    List<String> errorFields = getErrorFields(context, errorMessage, countryMetadata);
    String message = null;
    if (errorFields.isEmpty()) {
      //If no fields list is found use generic message
      return getGenericError(context);
    } else if (errorFields.size() == 1) {
      // Checks the raw API message rather than the parsed key, so any mention of phoneNumber
      // selects the phone-specific text.
      if (errorMessage.contains(CONTACT_API_FIELD_PHONE_NUMBER)) {
        message = context.getString(R.string.contacts_error_field_incorrect_phone_number);
      } else {
        String errorMessageFormat = context.getString(R.string.contacts_error_field_incorrect_one);
        message = String.format(errorMessageFormat, errorFields.get(0));
      }
    } else {
      StringBuilder sb = new StringBuilder(context.getString(R.string.contacts_error_field_incorrect_multiple));
      sb.append("\n");
      for (String fieldHint : errorFields) {
        sb.append("\n");
        sb.append(" - ");
        sb.append(fieldHint);
      }
      message = sb.toString();
    }

    return message;
  }

  /**
   * Display an error message for various invalid inputs for a contact.
   *
   * @param error           the SHApiErrorResponse object response from a failed contact API endpoint
   * @param countryMetadata address metadata for the contact's country
   * @param errorReporter   reporter for logging errors
   */
  public static String getMessageFromApiError(Context context, SHApiErrorResponse error,
      CountryMetadata countryMetadata, ErrorReporter errorReporter) {
    String message = null;
    try {
      // Only INVALID_INPUT with an errorParam produces a field message. Any other code, a null
      // error or a missing errorParam leaves message null, which yields the generic text.
      if (error != null && error.getApiError() != null && error.getApiError().getErrorCode() != null) {
        String errorMessage = null;
        switch (error.getApiError().getErrorCode()) {
          case CONTACT_ERROR_INVALID_INPUT:
            if (error.getApiError().getErrorParam() != null) {
              errorMessage = error.getApiError().getErrorParam();
              // The " do not match." suffix marks a mismatch error, e.g. "city, state do not
              // match.".
              if (errorMessage != null && errorMessage.contains(CONTACT_ERROR_MISMATCH)) {
                message = getMismatchFieldsErrorString(context, errorMessage, countryMetadata);
              } else {
                message = getInvalidInputsErrorString(context, errorMessage, countryMetadata);
              }
            }
            break;
          default:
            break;
        }
      }
    } catch (Exception e) {
      // Any failure while parsing is reported, and the generic message is returned instead of
      // throwing.
      errorReporter.logHandledException(e, null);
    }
    return message != null ? message : getGenericError(context);
  }

  /**
   * Display an error message for various mismatched inputs for a contact.
   *
   * @param errorMessage    the detailed errorMessage field from the error object
   * @param countryMetadata address metadata for the contact's country
   */
  private static String getMismatchFieldsErrorString(Context context,
      String errorMessage, CountryMetadata countryMetadata) {
    // The suffix must be removed before parsing. Otherwise the last key would read "state do not
    // match." and be dropped as unknown.
    String messageOriginal = errorMessage.replace(CONTACT_ERROR_MISMATCH, "");
    List<String> errorFields = getErrorFields(context, messageOriginal, countryMetadata);
    String message = null;
    if (errorFields.isEmpty()) {
      //If no fields list is found use generic message
      return getGenericError(context);
    } else if (errorFields.size() == 1) {
      // A single mismatched field uses the same single-field text as an invalid one.
      String errorMessageFormat = context.getString(R.string.contacts_error_field_incorrect_one);
      message = String.format(errorMessageFormat, errorFields.get(0));
    } else {
      StringBuilder sb = new StringBuilder(context.getString(R.string.contacts_error_field_mismatch_multiple));
      sb.append("\n");
      for (String fieldHint : errorFields) {
        sb.append("\n");
        sb.append(" - ");
        sb.append(fieldHint);
      }
      message = sb.toString();
    }

    return message;
  }
}
