/*
 * Carries two required navigation arguments, an Event and a BuyerOrder, in a raw HashMap keyed by
 * fixed strings. Instances come from a Bundle or SavedStateHandle through the static factories,
 * which throw when either key is absent, or from the Builder, whose first constructor always
 * stores both keys, possibly with null values. toBundle and toSavedStateHandle write the map back
 * out, choosing Parcelable or Serializable storage by the declared type of each argument. equals
 * and hashCode compare the two stored values, and equals also compares whether each key is
 * present.
 */
package com.zalnevan.orders.views;

import androidx.navigation.NavArgs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;

import com.zalnevan.core.models.Event;
import com.zalnevan.orders.models.BuyerOrder;

import java.io.Serializable;
import java.util.HashMap;

public class ViewSeatMapFragmentArgs implements NavArgs {
  /**
   * A key mapped to null differs from an absent key: toBundle writes the first and skips the
   * second, and equals treats them as unequal.
   */
  private final HashMap arguments = new HashMap();

  /**
   * The factories start from this empty map and fill it one key at a time, throwing before
   * returning if a key is missing.
   */
  private ViewSeatMapFragmentArgs() {
  }

  private ViewSeatMapFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries into this instance's own map, so later Builder setters do not
    // change an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ViewSeatMapFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ViewSeatMapFragmentArgs __result = new ViewSeatMapFragmentArgs();
    // The bundle must unparcel the app's own Event and BuyerOrder classes, which the framework's
    // default class loader may not find; setting it here before any get avoids a class-not-found
    // failure on read.
    bundle.setClassLoader(ViewSeatMapFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("arg_event_object")) {
      Event argEventObject;
      // The check depends only on Event's class, so for a given build either every call takes the
      // read branch or every call throws.
      if (Parcelable.class.isAssignableFrom(Event.class) || Serializable.class.isAssignableFrom(Event.class)) {
        // A null stored under the key passes the cast and is kept as null, so a present key does
        // not guarantee a non-null event.
        argEventObject = (Event) bundle.get("arg_event_object");
      } else {
        throw new UnsupportedOperationException(Event.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("arg_event_object", argEventObject);
    } else {
      // There is no default value to fall back on, so construction fails rather than returning
      // args with the event missing.
      throw new IllegalArgumentException("Required argument \"arg_event_object\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("arg_order_object")) {
      BuyerOrder argOrderObject;
      if (Parcelable.class.isAssignableFrom(BuyerOrder.class) || Serializable.class.isAssignableFrom(BuyerOrder.class)) {
        argOrderObject = (BuyerOrder) bundle.get("arg_order_object");
      } else {
        throw new UnsupportedOperationException(BuyerOrder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("arg_order_object", argOrderObject);
    } else {
      throw new IllegalArgumentException("Required argument \"arg_order_object\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ViewSeatMapFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ViewSeatMapFragmentArgs __result = new ViewSeatMapFragmentArgs();
    // Unlike fromBundle there is no Parcelable or Serializable check, because the handle returns
    // the stored object directly through an unchecked generic get.
    if (savedStateHandle.contains("arg_event_object")) {
      Event argEventObject;
      argEventObject = savedStateHandle.get("arg_event_object");
      __result.arguments.put("arg_event_object", argEventObject);
    } else {
      throw new IllegalArgumentException("Required argument \"arg_event_object\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("arg_order_object")) {
      BuyerOrder argOrderObject;
      argOrderObject = savedStateHandle.get("arg_order_object");
      __result.arguments.put("arg_order_object", argOrderObject);
    } else {
      throw new IllegalArgumentException("Required argument \"arg_order_object\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public Event getArgEventObject() {
    // Returns null both when the key is absent and when null was stored; callers cannot tell these
    // apart through this getter.
    return (Event) arguments.get("arg_event_object");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public BuyerOrder getArgOrderObject() {
    return (BuyerOrder) arguments.get("arg_order_object");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("arg_event_object")) {
      Event argEventObject = (Event) arguments.get("arg_event_object");
      // A null value always goes through putParcelable whatever Event's type, since casting null
      // succeeds; for example Builder(null, order).build().toBundle() still holds the key with a
      // null value.
      if (Parcelable.class.isAssignableFrom(Event.class) || argEventObject == null) {
        __result.putParcelable("arg_event_object", (Parcelable) Parcelable.class.cast(argEventObject));
      } else if (Serializable.class.isAssignableFrom(Event.class)) {
        // Reached only for a non-null event of a Serializable but non-Parcelable class.
        __result.putSerializable("arg_event_object", (Serializable) Serializable.class.cast(argEventObject));
      } else {
        throw new UnsupportedOperationException(Event.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("arg_order_object")) {
      BuyerOrder argOrderObject = (BuyerOrder) arguments.get("arg_order_object");
      if (Parcelable.class.isAssignableFrom(BuyerOrder.class) || argOrderObject == null) {
        // Same rule as the event branch: a Parcelable type or a null value is stored with
        // putParcelable.
        __result.putParcelable("arg_order_object", (Parcelable) Parcelable.class.cast(argOrderObject));
      } else if (Serializable.class.isAssignableFrom(BuyerOrder.class)) {
        __result.putSerializable("arg_order_object", (Serializable) Serializable.class.cast(argOrderObject));
      } else {
        throw new UnsupportedOperationException(BuyerOrder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle's branching so the handle receives each value as the Parcelable or
    // Serializable it can persist; absent keys stay absent.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("arg_event_object")) {
      Event argEventObject = (Event) arguments.get("arg_event_object");
      if (Parcelable.class.isAssignableFrom(Event.class) || argEventObject == null) {
        __result.set("arg_event_object", (Parcelable) Parcelable.class.cast(argEventObject));
      } else if (Serializable.class.isAssignableFrom(Event.class)) {
        __result.set("arg_event_object", (Serializable) Serializable.class.cast(argEventObject));
      } else {
        throw new UnsupportedOperationException(Event.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("arg_order_object")) {
      BuyerOrder argOrderObject = (BuyerOrder) arguments.get("arg_order_object");
      if (Parcelable.class.isAssignableFrom(BuyerOrder.class) || argOrderObject == null) {
        __result.set("arg_order_object", (Parcelable) Parcelable.class.cast(argOrderObject));
      } else if (Serializable.class.isAssignableFrom(BuyerOrder.class)) {
        __result.set("arg_order_object", (Serializable) Serializable.class.cast(argOrderObject));
      } else {
        throw new UnsupportedOperationException(BuyerOrder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    ViewSeatMapFragmentArgs that = (ViewSeatMapFragmentArgs) object;
    // Key presence is compared before the values, so args holding null for the event differ from
    // args lacking the key, even though both getters return null.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash uses only the two values and ignores key presence, which keeps it consistent with
    // the stricter equals: equal objects always have equal values.
    result = 31 * result + (getArgEventObject() != null ? getArgEventObject().hashCode() : 0);
    result = 31 * result + (getArgOrderObject() != null ? getArgOrderObject().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ViewSeatMapFragmentArgs{"
        + "argEventObject=" + getArgEventObject()
        + ", argOrderObject=" + getArgOrderObject()
        + "}";
  }

  /**
   * Builds args without a Bundle; the map is copied on build, so one Builder can produce several
   * independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Both keys are stored even when given null, so built args always contain both keys and
     * toBundle writes both.
     */
    public Builder(@Nullable Event argEventObject, @Nullable BuyerOrder argOrderObject) {
      this.arguments.put("arg_event_object", argEventObject);
      this.arguments.put("arg_order_object", argOrderObject);
    }

    public Builder(@NonNull ViewSeatMapFragmentArgs original) {
      // Copies the original's entries, including any absent keys; setters on this Builder then
      // leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ViewSeatMapFragmentArgs build() {
      // The private constructor copies this map, so setter calls after build do not reach the
      // returned object.
      ViewSeatMapFragmentArgs result = new ViewSeatMapFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setArgEventObject(@Nullable Event argEventObject) {
      this.arguments.put("arg_event_object", argEventObject);
      return this;
    }

    @NonNull
    public Builder setArgOrderObject(@Nullable BuyerOrder argOrderObject) {
      this.arguments.put("arg_order_object", argOrderObject);
      return this;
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
  }
}
