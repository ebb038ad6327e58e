/*
 * Builds the navigation actions that leave the order detail screen for three destinations:
 * accepting a ticket, a barcode web view and a seat map. Each static factory passes its arguments
 * to a private constructor, which stores them in a raw HashMap and throws IllegalArgumentException
 * on a null for any argument marked @NonNull. Chainable setters overwrite those map entries.
 * getArguments copies the entries into a Bundle when the navigation controller asks for them, and
 * getActionId names the action to run. equals and hashCode cover the argument values and the
 * action id, so two actions built from equal values compare equal.
 */
package com.zalnevan.orders.views;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.zalnevan.core.models.Event;
import com.zalnevan.orders.R;
import com.zalnevan.orders.models.BuyerOrder;

import java.io.Serializable;
import java.util.HashMap;

public class OrderDetailFragmentv2Directions {
  /**
   * Private, so the class is never instantiated and callers only use the static factories and the
   * nested action types.
   */
  private OrderDetailFragmentv2Directions() {
  }

  /**
   * Both ids are required, so a null for either makes the constructor throw before any action
   * object exists.
   */
  public static ActionOrderDetailFragmentv2ToAcceptTicketFragment actionOrderDetailFragmentv2ToAcceptTicketFragment(
      @NonNull String orderId, @NonNull String saleId) {
    return new ActionOrderDetailFragmentv2ToAcceptTicketFragment(orderId, saleId);
  }

  /**
   * argEvent may be null and is stored as given. The order id, buyer order and file name are
   * null-checked by the constructor, and argShouldPrint is boxed into the map as a Boolean.
   */
  public static ActionOrderDetailFragmentv2ToBarcodeWebViewFragment actionOrderDetailFragmentv2ToBarcodeWebViewFragment(
      @Nullable Event argEvent, @NonNull String argOrderId, @NonNull BuyerOrder argBuyerOrder,
      @NonNull String argFileName, boolean argShouldPrint) {
    return new ActionOrderDetailFragmentv2ToBarcodeWebViewFragment(argEvent, argOrderId,
        argBuyerOrder, argFileName, argShouldPrint);
  }

  /**
   * Both objects are nullable, so this factory never throws; a null is stored and later written
   * into the Bundle under its key.
   */
  public static ActionOrderDetailFragmentv2ToViewSeatMapFragment actionOrderDetailFragmentv2ToViewSeatMapFragment(
      @Nullable Event argEventObject, @Nullable BuyerOrder argOrderObject) {
    return new ActionOrderDetailFragmentv2ToViewSeatMapFragment(argEventObject, argOrderObject);
  }

  public static class ActionOrderDetailFragmentv2ToAcceptTicketFragment implements NavDirections {
    /**
     * Raw map keyed by argument name. getArguments reuses each key unchanged as the Bundle key, so
     * renaming a key here also renames it in the Bundle.
     */
    private final HashMap arguments = new HashMap();

    private ActionOrderDetailFragmentv2ToAcceptTicketFragment(@NonNull String orderId,
        @NonNull String saleId) {
      // Each check runs before its put, so a null orderId throws before saleId is even looked at
      // and the half-built object is never returned.
      if (orderId == null) {
        throw new IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("orderId", orderId);
      if (saleId == null) {
        throw new IllegalArgumentException("Argument \"saleId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("saleId", saleId);
    }

    @NonNull
    public ActionOrderDetailFragmentv2ToAcceptTicketFragment setOrderId(@NonNull String orderId) {
      if (orderId == null) {
        throw new IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("orderId", orderId);
      return this;
    }

    @NonNull
    public ActionOrderDetailFragmentv2ToAcceptTicketFragment setSaleId(@NonNull String saleId) {
      if (saleId == null) {
        throw new IllegalArgumentException("Argument \"saleId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("saleId", saleId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Only keys present in the map are written. Because the constructor always puts both ids and
      // the setters only replace them, this Bundle always holds orderId and saleId as strings.
      Bundle __result = new Bundle();
      if (arguments.containsKey("orderId")) {
        String orderId = (String) arguments.get("orderId");
        __result.putString("orderId", orderId);
      }
      if (arguments.containsKey("saleId")) {
        String saleId = (String) arguments.get("saleId");
        __result.putString("saleId", saleId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // This navigation action resource id is also folded into equals, hashCode and toString.
      return R.id.action_OrderDetailFragmentv2_to_acceptTicketFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getOrderId() {
      // Unchecked cast from the raw map; the constructor ensures the entry exists and holds a
      // non-null String.
      return (String) arguments.get("orderId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSaleId() {
      return (String) arguments.get("saleId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOrderDetailFragmentv2ToAcceptTicketFragment that = (ActionOrderDetailFragmentv2ToAcceptTicketFragment) object;
      // Key presence is compared first, so an absent key and a key mapped to null stay distinct.
      // Only then are the values compared with null-aware equals.
      if (arguments.containsKey("orderId") != that.arguments.containsKey("orderId")) {
        return false;
      }
      if (getOrderId() != null ? !getOrderId().equals(that.getOrderId()) : that.getOrderId() != null) {
        return false;
      }
      if (arguments.containsKey("saleId") != that.arguments.containsKey("saleId")) {
        return false;
      }
      if (getSaleId() != null ? !getSaleId().equals(that.getSaleId()) : that.getSaleId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds orderId, saleId and the action id with the multiplier 31, the same fields equals
      // compares, so equal actions hash alike; int overflow simply wraps.
      int result = 1;
      result = 31 * result + (getOrderId() != null ? getOrderId().hashCode() : 0);
      result = 31 * result + (getSaleId() != null ? getSaleId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Output looks like
      // ActionOrderDetailFragmentv2ToAcceptTicketFragment(actionId=N){orderId=..., saleId=...},
      // with N the resource id.
      return "ActionOrderDetailFragmentv2ToAcceptTicketFragment(actionId=" + getActionId() + "){"
          + "orderId=" + getOrderId()
          + ", saleId=" + getSaleId()
          + "}";
    }
  }

  /**
   * Action to the barcode web view. It carries five arguments: the event (may be null), the order
   * id, the buyer order, the file name and a print flag.
   */
  public static class ActionOrderDetailFragmentv2ToBarcodeWebViewFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionOrderDetailFragmentv2ToBarcodeWebViewFragment(@Nullable Event argEvent,
        @NonNull String argOrderId, @NonNull BuyerOrder argBuyerOrder, @NonNull String argFileName,
        boolean argShouldPrint) {
      // arg_event is put even when it is null, so its key is always present and getArguments
      // always writes it.
      this.arguments.put("arg_event", argEvent);
      if (argOrderId == null) {
        throw new IllegalArgumentException("Argument \"arg_order_id\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("arg_order_id", argOrderId);
      if (argBuyerOrder == null) {
        throw new IllegalArgumentException("Argument \"arg_buyer_order\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("arg_buyer_order", argBuyerOrder);
      if (argFileName == null) {
        throw new IllegalArgumentException("Argument \"arg_file_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("arg_file_name", argFileName);
      // Stored as a boxed Boolean. This put always runs and setArgShouldPrint only replaces it, so
      // unboxing in getArgShouldPrint and getArguments always finds a value.
      this.arguments.put("arg_should_print", argShouldPrint);
    }

    @NonNull
    public ActionOrderDetailFragmentv2ToBarcodeWebViewFragment setArgEvent(
        @Nullable Event argEvent) {
      // Unlike the other setters there is no null check, matching the @Nullable constructor
      // parameter.
      this.arguments.put("arg_event", argEvent);
      return this;
    }

    @NonNull
    public ActionOrderDetailFragmentv2ToBarcodeWebViewFragment setArgOrderId(
        @NonNull String argOrderId) {
      if (argOrderId == null) {
        throw new IllegalArgumentException("Argument \"arg_order_id\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("arg_order_id", argOrderId);
      return this;
    }

    @NonNull
    public ActionOrderDetailFragmentv2ToBarcodeWebViewFragment setArgBuyerOrder(
        @NonNull BuyerOrder argBuyerOrder) {
      if (argBuyerOrder == null) {
        throw new IllegalArgumentException("Argument \"arg_buyer_order\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("arg_buyer_order", argBuyerOrder);
      return this;
    }

    @NonNull
    public ActionOrderDetailFragmentv2ToBarcodeWebViewFragment setArgFileName(
        @NonNull String argFileName) {
      if (argFileName == null) {
        throw new IllegalArgumentException("Argument \"arg_file_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("arg_file_name", argFileName);
      return this;
    }

    @NonNull
    public ActionOrderDetailFragmentv2ToBarcodeWebViewFragment setArgShouldPrint(
        boolean argShouldPrint) {
      this.arguments.put("arg_should_print", argShouldPrint);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("arg_event")) {
        Event argEvent = (Event) arguments.get("arg_event");
        // Parcelable is chosen when Event implements it. A null event also takes this branch,
        // because null can be put as a Parcelable whatever the class. Otherwise Serializable is
        // used, and a type that is neither throws here, when the Bundle is built, not when the
        // action is created.
        if (Parcelable.class.isAssignableFrom(Event.class) || argEvent == null) {
          __result.putParcelable("arg_event", (Parcelable) Parcelable.class.cast(argEvent));
        } else if (Serializable.class.isAssignableFrom(Event.class)) {
          __result.putSerializable("arg_event", (Serializable) Serializable.class.cast(argEvent));
        } else {
          throw new UnsupportedOperationException(Event.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("arg_order_id")) {
        String argOrderId = (String) arguments.get("arg_order_id");
        __result.putString("arg_order_id", argOrderId);
      }
      if (arguments.containsKey("arg_buyer_order")) {
        BuyerOrder argBuyerOrder = (BuyerOrder) arguments.get("arg_buyer_order");
        // Same choice as for the event. Since the constructor and setter reject null, the null
        // half of this test never applies to the buyer order.
        if (Parcelable.class.isAssignableFrom(BuyerOrder.class) || argBuyerOrder == null) {
          __result.putParcelable("arg_buyer_order", (Parcelable) Parcelable.class.cast(argBuyerOrder));
        } else if (Serializable.class.isAssignableFrom(BuyerOrder.class)) {
          __result.putSerializable("arg_buyer_order", (Serializable) Serializable.class.cast(argBuyerOrder));
        } else {
          throw new UnsupportedOperationException(BuyerOrder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("arg_file_name")) {
        String argFileName = (String) arguments.get("arg_file_name");
        __result.putString("arg_file_name", argFileName);
      }
      if (arguments.containsKey("arg_should_print")) {
        // The cast unboxes the Boolean placed by the constructor or by setArgShouldPrint.
        boolean argShouldPrint = (boolean) arguments.get("arg_should_print");
        __result.putBoolean("arg_should_print", argShouldPrint);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_OrderDetailFragmentv2_to_BarcodeWebViewFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Event getArgEvent() {
      // May return null, because arg_event is stored without a check.
      return (Event) arguments.get("arg_event");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getArgOrderId() {
      return (String) arguments.get("arg_order_id");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public BuyerOrder getArgBuyerOrder() {
      return (BuyerOrder) arguments.get("arg_buyer_order");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getArgFileName() {
      return (String) arguments.get("arg_file_name");
    }

    @SuppressWarnings("unchecked")
    public boolean getArgShouldPrint() {
      // Unboxes the stored Boolean; the entry is always present, so the result is never missing.
      return (boolean) arguments.get("arg_should_print");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOrderDetailFragmentv2ToBarcodeWebViewFragment that = (ActionOrderDetailFragmentv2ToBarcodeWebViewFragment) object;
      // Each argument is checked in two steps: key presence first, then a null-aware value
      // comparison, in the same order as the constructor puts them.
      if (arguments.containsKey("arg_event") != that.arguments.containsKey("arg_event")) {
        return false;
      }
      if (getArgEvent() != null ? !getArgEvent().equals(that.getArgEvent()) : that.getArgEvent() != null) {
        return false;
      }
      if (arguments.containsKey("arg_order_id") != that.arguments.containsKey("arg_order_id")) {
        return false;
      }
      if (getArgOrderId() != null ? !getArgOrderId().equals(that.getArgOrderId()) : that.getArgOrderId() != null) {
        return false;
      }
      if (arguments.containsKey("arg_buyer_order") != that.arguments.containsKey("arg_buyer_order")) {
        return false;
      }
      if (getArgBuyerOrder() != null ? !getArgBuyerOrder().equals(that.getArgBuyerOrder()) : that.getArgBuyerOrder() != null) {
        return false;
      }
      if (arguments.containsKey("arg_file_name") != that.arguments.containsKey("arg_file_name")) {
        return false;
      }
      if (getArgFileName() != null ? !getArgFileName().equals(that.getArgFileName()) : that.getArgFileName() != null) {
        return false;
      }
      if (arguments.containsKey("arg_should_print") != that.arguments.containsKey("arg_should_print")) {
        return false;
      }
      // The flag is a primitive once unboxed, so it is compared with != instead of equals.
      if (getArgShouldPrint() != that.getArgShouldPrint()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getArgEvent() != null ? getArgEvent().hashCode() : 0);
      result = 31 * result + (getArgOrderId() != null ? getArgOrderId().hashCode() : 0);
      result = 31 * result + (getArgBuyerOrder() != null ? getArgBuyerOrder().hashCode() : 0);
      result = 31 * result + (getArgFileName() != null ? getArgFileName().hashCode() : 0);
      // true counts as 1 and false as 0. For example, two actions that differ only in this flag
      // get hashes exactly 31 apart after the final step multiplies by 31 and adds the action id.
      result = 31 * result + (getArgShouldPrint() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOrderDetailFragmentv2ToBarcodeWebViewFragment(actionId=" + getActionId() + "){"
          + "argEvent=" + getArgEvent()
          + ", argOrderId=" + getArgOrderId()
          + ", argBuyerOrder=" + getArgBuyerOrder()
          + ", argFileName=" + getArgFileName()
          + ", argShouldPrint=" + getArgShouldPrint()
          + "}";
    }
  }

  /**
   * Action to the seat map. Both the event and the order are optional here, so nothing in this
   * class throws on null input.
   */
  public static class ActionOrderDetailFragmentv2ToViewSeatMapFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionOrderDetailFragmentv2ToViewSeatMapFragment(@Nullable Event argEventObject,
        @Nullable BuyerOrder argOrderObject) {
      // Both keys are always put, even for nulls, so getArguments always writes both and equals
      // always finds the same keys on both sides.
      this.arguments.put("arg_event_object", argEventObject);
      this.arguments.put("arg_order_object", argOrderObject);
    }

    @NonNull
    public ActionOrderDetailFragmentv2ToViewSeatMapFragment setArgEventObject(
        @Nullable Event argEventObject) {
      this.arguments.put("arg_event_object", argEventObject);
      return this;
    }

    @NonNull
    public ActionOrderDetailFragmentv2ToViewSeatMapFragment setArgOrderObject(
        @Nullable BuyerOrder argOrderObject) {
      this.arguments.put("arg_order_object", argOrderObject);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("arg_event_object")) {
        Event argEventObject = (Event) arguments.get("arg_event_object");
        // A null event goes to putParcelable, so the Bundle holds the key mapped to null rather
        // than lacking it.
        if (Parcelable.class.isAssignableFrom(Event.class) || argEventObject == null) {
          __result.putParcelable("arg_event_object", (Parcelable) Parcelable.class.cast(argEventObject));
        } else if (Serializable.class.isAssignableFrom(Event.class)) {
          __result.putSerializable("arg_event_object", (Serializable) Serializable.class.cast(argEventObject));
        } else {
          throw new UnsupportedOperationException(Event.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("arg_order_object")) {
        BuyerOrder argOrderObject = (BuyerOrder) arguments.get("arg_order_object");
        // Same choice as the event: a null order or a Parcelable type is written as a Parcelable,
        // otherwise Serializable, otherwise an exception.
        if (Parcelable.class.isAssignableFrom(BuyerOrder.class) || argOrderObject == null) {
          __result.putParcelable("arg_order_object", (Parcelable) Parcelable.class.cast(argOrderObject));
        } else if (Serializable.class.isAssignableFrom(BuyerOrder.class)) {
          __result.putSerializable("arg_order_object", (Serializable) Serializable.class.cast(argOrderObject));
        } else {
          throw new UnsupportedOperationException(BuyerOrder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_OrderDetailFragmentv2_to_ViewSeatMapFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Event getArgEventObject() {
      return (Event) arguments.get("arg_event_object");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public BuyerOrder getArgOrderObject() {
      return (BuyerOrder) arguments.get("arg_order_object");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOrderDetailFragmentv2ToViewSeatMapFragment that = (ActionOrderDetailFragmentv2ToViewSeatMapFragment) object;
      // Mirrors the other actions: presence, then value, for each nullable object, then the action
      // id.
      if (arguments.containsKey("arg_event_object") != that.arguments.containsKey("arg_event_object")) {
        return false;
      }
      if (getArgEventObject() != null ? !getArgEventObject().equals(that.getArgEventObject()) : that.getArgEventObject() != null) {
        return false;
      }
      if (arguments.containsKey("arg_order_object") != that.arguments.containsKey("arg_order_object")) {
        return false;
      }
      if (getArgOrderObject() != null ? !getArgOrderObject().equals(that.getArgOrderObject()) : that.getArgOrderObject() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // A null object contributes 0. For example, two actions with both objects null differ in
      // hash only through the action id.
      result = 31 * result + (getArgEventObject() != null ? getArgEventObject().hashCode() : 0);
      result = 31 * result + (getArgOrderObject() != null ? getArgOrderObject().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOrderDetailFragmentv2ToViewSeatMapFragment(actionId=" + getActionId() + "){"
          + "argEventObject=" + getArgEventObject()
          + ", argOrderObject=" + getArgOrderObject()
          + "}";
    }
  }
}
