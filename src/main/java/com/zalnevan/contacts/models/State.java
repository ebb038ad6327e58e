/*
 * Wraps one state or region as a display name plus optional code, country code and metadata, and
 * orders and compares states by that name. Each constructor fills a different subset of fields.
 * One uses a field's hint text. The other two look up a localized name in string resources built
 * from the country and state codes, falling back to the metadata's full name or the raw code.
 */
package com.zalnevan.contacts.models;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.zalnevan.contacts.models.AddressHintMapping.HintPair;
import com.zalnevan.contacts.models.AddressMetadata.FieldMetadata;
import com.zalnevan.contacts.models.AddressMetadata.StateMetadata;

import java.util.Locale;

public class State implements Comparable<State> {

  private String mStateName;
  private String mCountryCode;
  private String mStateCode;
  private StateMetadata mStateMetadata;

  /**
   * Only the name is set here, while code, country code and metadata stay null; the name is the
   * field's mapped hint text, or its raw name when no hint is mapped.
   */
  public State(@NonNull Context context, @NonNull FieldMetadata fieldMetadata) {
    HintPair hint = AddressHintMapping.getHint(fieldMetadata.getName());
    if (hint != null) {
      mStateName = context.getString(hint.getHintRes());
    } else {
      mStateName = fieldMetadata.getName();
    }
  }

  public State(@NonNull Context context, @NonNull String countryCode,
      @NonNull StateMetadata stateMetadata) {
    mStateMetadata = stateMetadata;
    mStateCode = mStateMetadata.getAbbreviatedName();
    mCountryCode = countryCode;
    // Dots are stripped so the code fits a resource name: country "US" with abbreviation "D.C."
    // gives "us_dc_state_name".
    String newState = mStateCode.replaceAll("\\.", "").toLowerCase(Locale.ROOT);
    String stateResourceName =
        countryCode.toLowerCase(Locale.ROOT) + "_" + newState.toLowerCase(Locale.ROOT) + "_state_name";
    try {
      // When no such string exists, getIdentifier returns 0 and getString(0) throws
      // NotFoundException, which selects the metadata's full name instead.
      mStateName = context.getString(context.getResources().getIdentifier(stateResourceName, "string", context.getPackageName()));
    } catch (Resources.NotFoundException e) {
      mStateName = mStateMetadata.getFullName();
    }
  }

  public State(@NonNull Context context, @NonNull String countryCode, @NonNull String stateCode) {
    mStateCode = stateCode;
    try {
      mStateName = context.getString(context.getResources().getIdentifier(
          countryCode.toLowerCase(Locale.ROOT) + "_" + stateCode.toLowerCase(
              Locale.ROOT) + "_state_name", "string", context.getPackageName()));
    } catch (Resources.NotFoundException e) {
      mStateName = stateCode;
    }
  }

  @Override public int compareTo(@NonNull State o) {
    return mStateName.compareTo(o.getStateName());
  }

  @Override public boolean equals(Object object) {
    try {
      State state = (State) object;
      return mStateName.equals(state.mStateName) && mStateCode.equals(state.mStateCode);
    } catch (ClassCastException e) {
      return super.equals(object);
    }
  }

  public String getCountryCode() {
    return mCountryCode;
  }

  public String getStateCode() {
    return mStateCode;
  }

  public StateMetadata getStateMetadata() {
    return mStateMetadata;
  }

  public String getStateName() {
    return mStateName;
  }

  @NonNull @Override public String toString() {
    return mStateName;
  }
}
