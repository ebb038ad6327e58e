/*
 * Carries the six navigation arguments for an order detail screen in one untyped map, and converts
 * them between a Bundle, a SavedStateHandle and typed getters. fromBundle and fromSavedStateHandle
 * fill the map. They throw IllegalArgumentException when any of the four required keys is absent,
 * and put true and false in place of the two missing boolean flags. toBundle and
 * toSavedStateHandle write the map back out with the same flag defaults. The nested Builder keeps
 * its own map, and build copies it into a new instance.
 */
package com.zalnevan.orders.views;

import androidx.navigation.NavArgs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;

import com.zalnevan.orders.api.GetCurrentOrdersResp;

import java.io.Serializable;
import java.util.HashMap;

public class OrderDetailFragmentv2Args implements NavArgs {
  /**
   * Keyed by the same strings used as Bundle keys; values are an Order, three Strings and two
   * Booleans, which the getters cast back. A key can be present with a null value, and equals
   * treats that differently from an absent key.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Starts with an empty map; only fromBundle and fromSavedStateHandle use it, and they fill every
   * key before returning.
   */
  private OrderDetailFragmentv2Args() {
  }

  /**
   * Copies the entries rather than keeping the given map, so changing the Builder after build does
   * not alter the built instance.
   */
  @SuppressWarnings("unchecked")
  private OrderDetailFragmentv2Args(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static OrderDetailFragmentv2Args fromBundle(Bundle bundle) {
    OrderDetailFragmentv2Args __result = new OrderDetailFragmentv2Args();
    // Set before any read so that a Parcelable or Serializable Order can be unmarshalled with the
    // app's own classes rather than the framework loader.
    bundle.setClassLoader(OrderDetailFragmentv2Args.class.getClassLoader());
    if (bundle.containsKey("ORDER_PARAM")) {
      // Tests the declared Order class, not the stored value, so a class implementing neither
      // interface makes every call throw, even when the key is present; a stored value of another
      // type fails at the cast below with ClassCastException.
      if (Parcelable.class.isAssignableFrom(GetCurrentOrdersResp.Order.class) || Serializable.class.isAssignableFrom(GetCurrentOrdersResp.Order.class)) {
        GetCurrentOrdersResp.Order order = (GetCurrentOrdersResp.Order) bundle.get("ORDER_PARAM");
        __result.arguments.put("ORDER_PARAM", order);
      } else {
        throw new UnsupportedOperationException(GetCurrentOrdersResp.Order.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"ORDER_PARAM\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("ORDER_ID_PARAM")) {
      String orderIDPARAM;
      // A key present with a null value is accepted and stored as null; only a missing key counts
      // as missing.
      orderIDPARAM = bundle.getString("ORDER_ID_PARAM");
      __result.arguments.put("ORDER_ID_PARAM", orderIDPARAM);
    } else {
      throw new IllegalArgumentException("Required argument \"ORDER_ID_PARAM\" is missing and does not have an android:defaultValue");
    }
    // The two flags are optional: a bundle holding only the four required keys yields
    // IS_CURRENT_ORDER_PARAM true and IS_GUEST_ORDER_PARAM false.
    if (bundle.containsKey("IS_CURRENT_ORDER_PARAM")) {
      boolean isCURRENTORDERPARAM;
      isCURRENTORDERPARAM = bundle.getBoolean("IS_CURRENT_ORDER_PARAM");
      __result.arguments.put("IS_CURRENT_ORDER_PARAM", isCURRENTORDERPARAM);
    } else {
      __result.arguments.put("IS_CURRENT_ORDER_PARAM", true);
    }
    if (bundle.containsKey("IS_GUEST_ORDER_PARAM")) {
      boolean isGUESTORDERPARAM;
      isGUESTORDERPARAM = bundle.getBoolean("IS_GUEST_ORDER_PARAM");
      __result.arguments.put("IS_GUEST_ORDER_PARAM", isGUESTORDERPARAM);
    } else {
      __result.arguments.put("IS_GUEST_ORDER_PARAM", false);
    }
    if (bundle.containsKey("ORDER_LISTING_ID")) {
      String orderLISTINGID;
      orderLISTINGID = bundle.getString("ORDER_LISTING_ID");
      __result.arguments.put("ORDER_LISTING_ID", orderLISTINGID);
    } else {
      throw new IllegalArgumentException("Required argument \"ORDER_LISTING_ID\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("GUEST_ACCESS_CODE")) {
      String guestACCESSCODE;
      guestACCESSCODE = bundle.getString("GUEST_ACCESS_CODE");
      __result.arguments.put("GUEST_ACCESS_CODE", guestACCESSCODE);
    } else {
      throw new IllegalArgumentException("Required argument \"GUEST_ACCESS_CODE\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static OrderDetailFragmentv2Args fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    OrderDetailFragmentv2Args __result = new OrderDetailFragmentv2Args();
    // No Parcelable or Serializable check here, because the handle returns the stored object
    // itself; the generic get is assigned straight to the Order type.
    if (savedStateHandle.contains("ORDER_PARAM")) {
      GetCurrentOrdersResp.Order order;
      order = savedStateHandle.get("ORDER_PARAM");
      __result.arguments.put("ORDER_PARAM", order);
    } else {
      throw new IllegalArgumentException("Required argument \"ORDER_PARAM\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("ORDER_ID_PARAM")) {
      String orderIDPARAM;
      orderIDPARAM = savedStateHandle.get("ORDER_ID_PARAM");
      __result.arguments.put("ORDER_ID_PARAM", orderIDPARAM);
    } else {
      throw new IllegalArgumentException("Required argument \"ORDER_ID_PARAM\" is missing and does not have an android:defaultValue");
    }
    // Uses the same defaults as fromBundle, true and false, so both entry points give equal
    // instances for the same input.
    if (savedStateHandle.contains("IS_CURRENT_ORDER_PARAM")) {
      boolean isCURRENTORDERPARAM;
      isCURRENTORDERPARAM = savedStateHandle.get("IS_CURRENT_ORDER_PARAM");
      __result.arguments.put("IS_CURRENT_ORDER_PARAM", isCURRENTORDERPARAM);
    } else {
      __result.arguments.put("IS_CURRENT_ORDER_PARAM", true);
    }
    if (savedStateHandle.contains("IS_GUEST_ORDER_PARAM")) {
      boolean isGUESTORDERPARAM;
      isGUESTORDERPARAM = savedStateHandle.get("IS_GUEST_ORDER_PARAM");
      __result.arguments.put("IS_GUEST_ORDER_PARAM", isGUESTORDERPARAM);
    } else {
      __result.arguments.put("IS_GUEST_ORDER_PARAM", false);
    }
    if (savedStateHandle.contains("ORDER_LISTING_ID")) {
      String orderLISTINGID;
      orderLISTINGID = savedStateHandle.get("ORDER_LISTING_ID");
      __result.arguments.put("ORDER_LISTING_ID", orderLISTINGID);
    } else {
      throw new IllegalArgumentException("Required argument \"ORDER_LISTING_ID\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("GUEST_ACCESS_CODE")) {
      String guestACCESSCODE;
      guestACCESSCODE = savedStateHandle.get("GUEST_ACCESS_CODE");
      __result.arguments.put("GUEST_ACCESS_CODE", guestACCESSCODE);
    } else {
      throw new IllegalArgumentException("Required argument \"GUEST_ACCESS_CODE\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Returns null both when the key is absent and when it maps to null; instances made by
   * fromBundle or fromSavedStateHandle always hold this key.
   */
  @SuppressWarnings("unchecked")
  public GetCurrentOrdersResp.Order getORDERPARAM() {
    return (GetCurrentOrdersResp.Order) arguments.get("ORDER_PARAM");
  }

  @SuppressWarnings("unchecked")
  public String getORDERIDPARAM() {
    return (String) arguments.get("ORDER_ID_PARAM");
  }

  /**
   * Unboxes the stored Boolean; the factory methods always store both flags, defaults included.
   */
  @SuppressWarnings("unchecked")
  public boolean getISCURRENTORDERPARAM() {
    return (boolean) arguments.get("IS_CURRENT_ORDER_PARAM");
  }

  @SuppressWarnings("unchecked")
  public boolean getISGUESTORDERPARAM() {
    return (boolean) arguments.get("IS_GUEST_ORDER_PARAM");
  }

  @SuppressWarnings("unchecked")
  public String getORDERLISTINGID() {
    return (String) arguments.get("ORDER_LISTING_ID");
  }

  @SuppressWarnings("unchecked")
  public String getGUESTACCESSCODE() {
    return (String) arguments.get("GUEST_ACCESS_CODE");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Required values are written only when present in the map, unlike the flags below, which are
    // always written.
    if (arguments.containsKey("ORDER_PARAM")) {
      GetCurrentOrdersResp.Order order = (GetCurrentOrdersResp.Order) arguments.get("ORDER_PARAM");
      // Parcelable wins when Order implements both interfaces; a null Order takes this branch
      // because casting null succeeds for either type and stores a null value under the key.
      if (Parcelable.class.isAssignableFrom(GetCurrentOrdersResp.Order.class) || order == null) {
        __result.putParcelable("ORDER_PARAM", Parcelable.class.cast(order));
      } else if (Serializable.class.isAssignableFrom(GetCurrentOrdersResp.Order.class)) {
        __result.putSerializable("ORDER_PARAM", Serializable.class.cast(order));
      } else {
        throw new UnsupportedOperationException(GetCurrentOrdersResp.Order.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("ORDER_ID_PARAM")) {
      String orderIDPARAM = (String) arguments.get("ORDER_ID_PARAM");
      __result.putString("ORDER_ID_PARAM", orderIDPARAM);
    }
    // Writing the default when the flag is absent means the Bundle always carries both flags, so
    // fromBundle reads back the same values instead of falling to its own defaults.
    if (arguments.containsKey("IS_CURRENT_ORDER_PARAM")) {
      boolean isCURRENTORDERPARAM = (boolean) arguments.get("IS_CURRENT_ORDER_PARAM");
      __result.putBoolean("IS_CURRENT_ORDER_PARAM", isCURRENTORDERPARAM);
    } else {
      __result.putBoolean("IS_CURRENT_ORDER_PARAM", true);
    }
    if (arguments.containsKey("IS_GUEST_ORDER_PARAM")) {
      boolean isGUESTORDERPARAM = (boolean) arguments.get("IS_GUEST_ORDER_PARAM");
      __result.putBoolean("IS_GUEST_ORDER_PARAM", isGUESTORDERPARAM);
    } else {
      __result.putBoolean("IS_GUEST_ORDER_PARAM", false);
    }
    if (arguments.containsKey("ORDER_LISTING_ID")) {
      String orderLISTINGID = (String) arguments.get("ORDER_LISTING_ID");
      __result.putString("ORDER_LISTING_ID", orderLISTINGID);
    }
    if (arguments.containsKey("GUEST_ACCESS_CODE")) {
      String guestACCESSCODE = (String) arguments.get("GUEST_ACCESS_CODE");
      __result.putString("GUEST_ACCESS_CODE", guestACCESSCODE);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle with set calls and the same order of choice, Parcelable before
    // Serializable, for the Order value.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("ORDER_PARAM")) {
      GetCurrentOrdersResp.Order order = (GetCurrentOrdersResp.Order) arguments.get("ORDER_PARAM");
      if (Parcelable.class.isAssignableFrom(GetCurrentOrdersResp.Order.class) || order == null) {
        __result.set("ORDER_PARAM", Parcelable.class.cast(order));
      } else if (Serializable.class.isAssignableFrom(GetCurrentOrdersResp.Order.class)) {
        __result.set("ORDER_PARAM", Serializable.class.cast(order));
      } else {
        throw new UnsupportedOperationException(GetCurrentOrdersResp.Order.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("ORDER_ID_PARAM")) {
      String orderIDPARAM = (String) arguments.get("ORDER_ID_PARAM");
      __result.set("ORDER_ID_PARAM", orderIDPARAM);
    }
    if (arguments.containsKey("IS_CURRENT_ORDER_PARAM")) {
      boolean isCURRENTORDERPARAM = (boolean) arguments.get("IS_CURRENT_ORDER_PARAM");
      __result.set("IS_CURRENT_ORDER_PARAM", isCURRENTORDERPARAM);
    } else {
      __result.set("IS_CURRENT_ORDER_PARAM", true);
    }
    if (arguments.containsKey("IS_GUEST_ORDER_PARAM")) {
      boolean isGUESTORDERPARAM = (boolean) arguments.get("IS_GUEST_ORDER_PARAM");
      __result.set("IS_GUEST_ORDER_PARAM", isGUESTORDERPARAM);
    } else {
      __result.set("IS_GUEST_ORDER_PARAM", false);
    }
    if (arguments.containsKey("ORDER_LISTING_ID")) {
      String orderLISTINGID = (String) arguments.get("ORDER_LISTING_ID");
      __result.set("ORDER_LISTING_ID", orderLISTINGID);
    }
    if (arguments.containsKey("GUEST_ACCESS_CODE")) {
      String guestACCESSCODE = (String) arguments.get("GUEST_ACCESS_CODE");
      __result.set("GUEST_ACCESS_CODE", guestACCESSCODE);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    OrderDetailFragmentv2Args that = (OrderDetailFragmentv2Args) object;
    // Both objects must agree on whether each key is present before the values are compared, so an
    // absent key and a key holding null are unequal.
    if (arguments.containsKey("ORDER_PARAM") != that.arguments.containsKey("ORDER_PARAM")) {
      return false;
    }
    // Null-aware comparison: two nulls match, while one null against a value does not, and
    // Order.equals decides the rest.
    if (getORDERPARAM() != null ? !getORDERPARAM().equals(that.getORDERPARAM()) : that.getORDERPARAM() != null) {
      return false;
    }
    if (arguments.containsKey("ORDER_ID_PARAM") != that.arguments.containsKey("ORDER_ID_PARAM")) {
      return false;
    }
    if (getORDERIDPARAM() != null ? !getORDERIDPARAM().equals(that.getORDERIDPARAM()) : that.getORDERIDPARAM() != null) {
      return false;
    }
    if (arguments.containsKey("IS_CURRENT_ORDER_PARAM") != that.arguments.containsKey("IS_CURRENT_ORDER_PARAM")) {
      return false;
    }
    // Compared after unboxing, so the presence check above must pass first for the getters to have
    // values to read.
    if (getISCURRENTORDERPARAM() != that.getISCURRENTORDERPARAM()) {
      return false;
    }
    if (arguments.containsKey("IS_GUEST_ORDER_PARAM") != that.arguments.containsKey("IS_GUEST_ORDER_PARAM")) {
      return false;
    }
    if (getISGUESTORDERPARAM() != that.getISGUESTORDERPARAM()) {
      return false;
    }
    if (arguments.containsKey("ORDER_LISTING_ID") != that.arguments.containsKey("ORDER_LISTING_ID")) {
      return false;
    }
    if (getORDERLISTINGID() != null ? !getORDERLISTINGID().equals(that.getORDERLISTINGID()) : that.getORDERLISTINGID() != null) {
      return false;
    }
    if (arguments.containsKey("GUEST_ACCESS_CODE") != that.arguments.containsKey("GUEST_ACCESS_CODE")) {
      return false;
    }
    if (getGUESTACCESSCODE() != null ? !getGUESTACCESSCODE().equals(that.getGUESTACCESSCODE()) : that.getGUESTACCESSCODE() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Multiplies by 31 and adds each field's hash; with every object field null, current true and
    // guest false, the steps are 31, 961, 29792, 923552, 28630112, 887533472.
    int result = 1;
    result = 31 * result + (getORDERPARAM() != null ? getORDERPARAM().hashCode() : 0);
    result = 31 * result + (getORDERIDPARAM() != null ? getORDERIDPARAM().hashCode() : 0);
    result = 31 * result + (getISCURRENTORDERPARAM() ? 1 : 0);
    result = 31 * result + (getISGUESTORDERPARAM() ? 1 : 0);
    result = 31 * result + (getORDERLISTINGID() != null ? getORDERLISTINGID().hashCode() : 0);
    result = 31 * result + (getGUESTACCESSCODE() != null ? getGUESTACCESSCODE().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Reads values through the getters, so a null object field prints as the word null.
    return "OrderDetailFragmentv2Args{"
        + "ORDERPARAM=" + getORDERPARAM()
        + ", ORDERIDPARAM=" + getORDERIDPARAM()
        + ", ISCURRENTORDERPARAM=" + getISCURRENTORDERPARAM()
        + ", ISGUESTORDERPARAM=" + getISGUESTORDERPARAM()
        + ", ORDERLISTINGID=" + getORDERLISTINGID()
        + ", GUESTACCESSCODE=" + getGUESTACCESSCODE()
        + "}";
  }

  /**
   * Accumulates argument values in its own map and produces instances through build.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the map entries, so the new Builder shares the Order object but not the map with the
     * original.
     */
    @SuppressWarnings("unchecked")
    public Builder(OrderDetailFragmentv2Args original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Takes the four required values; the two flags stay absent from the map until their setters
     * are called, and toBundle then writes the defaults.
     */
    @SuppressWarnings("unchecked")
    public Builder(GetCurrentOrdersResp.Order ORDERPARAM, String ORDERIDPARAM,
        String ORDERLISTINGID, String GUESTACCESSCODE) {
      this.arguments.put("ORDER_PARAM", ORDERPARAM);
      this.arguments.put("ORDER_ID_PARAM", ORDERIDPARAM);
      this.arguments.put("ORDER_LISTING_ID", ORDERLISTINGID);
      this.arguments.put("GUEST_ACCESS_CODE", GUESTACCESSCODE);
    }

    /**
     * Each call produces a separate instance with its own copy of the current values.
     */
    public OrderDetailFragmentv2Args build() {
      OrderDetailFragmentv2Args result = new OrderDetailFragmentv2Args(arguments);
      return result;
    }

    /**
     * Setters accept null, overwrite any earlier value under the same key, and return this so
     * calls can be chained.
     */
    @SuppressWarnings("unchecked")
    public Builder setORDERPARAM(GetCurrentOrdersResp.Order ORDERPARAM) {
      this.arguments.put("ORDER_PARAM", ORDERPARAM);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setORDERIDPARAM(String ORDERIDPARAM) {
      this.arguments.put("ORDER_ID_PARAM", ORDERIDPARAM);
      return this;
    }

    /**
     * Once set, the flag is stored in the map, so toBundle writes this value instead of the
     * default true.
     */
    @SuppressWarnings("unchecked")
    public Builder setISCURRENTORDERPARAM(boolean ISCURRENTORDERPARAM) {
      this.arguments.put("IS_CURRENT_ORDER_PARAM", ISCURRENTORDERPARAM);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setISGUESTORDERPARAM(boolean ISGUESTORDERPARAM) {
      this.arguments.put("IS_GUEST_ORDER_PARAM", ISGUESTORDERPARAM);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setORDERLISTINGID(String ORDERLISTINGID) {
      this.arguments.put("ORDER_LISTING_ID", ORDERLISTINGID);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setGUESTACCESSCODE(String GUESTACCESSCODE) {
      this.arguments.put("GUEST_ACCESS_CODE", GUESTACCESSCODE);
      return this;
    }

    /**
     * Reads from the Builder's own map, reflecting setter calls made so far rather than any built
     * instance.
     */
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public GetCurrentOrdersResp.Order getORDERPARAM() {
      return (GetCurrentOrdersResp.Order) arguments.get("ORDER_PARAM");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public String getORDERIDPARAM() {
      return (String) arguments.get("ORDER_ID_PARAM");
    }

    /**
     * Reads the flag only when it was stored by the copy constructor or by setISCURRENTORDERPARAM.
     */
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getISCURRENTORDERPARAM() {
      return (boolean) arguments.get("IS_CURRENT_ORDER_PARAM");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getISGUESTORDERPARAM() {
      return (boolean) arguments.get("IS_GUEST_ORDER_PARAM");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public String getORDERLISTINGID() {
      return (String) arguments.get("ORDER_LISTING_ID");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public String getGUESTACCESSCODE() {
      return (String) arguments.get("GUEST_ACCESS_CODE");
    }
  }
}
