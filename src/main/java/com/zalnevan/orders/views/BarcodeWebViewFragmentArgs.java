/*
 * Holds the five values that one screen is opened with: an event, an order id, a buyer order, a
 * file name and a print flag. It also moves them between the Android Navigation argument forms. A
 * Builder or one of the two static readers creates each instance, and `toBundle` and
 * `toSavedStateHandle` write the values back out. Every instance handed out carries all five keys.
 * The order id, buyer order and file name are never null, while the event may be null. Equality,
 * hashing and `toString` are all derived from the five getters over one shared map.
 */
package com.zalnevan.orders.views;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.zalnevan.core.models.Event;
import com.zalnevan.orders.models.BuyerOrder;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Implements the Navigation `NavArgs` marker, so the navigation library can treat this as the
 * argument holder for a destination.
 */
public class BarcodeWebViewFragmentArgs implements NavArgs {
    /**
     * Raw map from the literal key strings to the boxed values. The same key strings must be used
     * by the bundle and saved-state readers and writers, or a value written by one is not found by
     * another.
     */
    private final HashMap arguments;

    /**
     * Mutable companion used to assemble or edit argument sets. `build` snapshots its map, so
     * later setter calls on the same Builder do not alter an instance already built.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Stores the event first without a null check. It then checks order id, buyer order and
         * file name in that order and throws on the first null one. An instance is only completed
         * when all three are non-null, for example ("A1", order, "label.pdf").
         */
        public Builder(Event argEvent, String argOrderId, BuyerOrder argBuyerOrder, String argFileName, boolean argShouldPrint) {
            arguments.put("arg_event", argEvent);
            if (argOrderId != null) {
                arguments.put("arg_order_id", argOrderId);
                if (argBuyerOrder != null) {
                    arguments.put("arg_buyer_order", argBuyerOrder);
                    if (argFileName != null) {
                        arguments.put("arg_file_name", argFileName);
                        arguments.put("arg_should_print", Boolean.valueOf(argShouldPrint));
                        // Early return is the success path; every fall-through below it reports
                        // which required value was null.
                        return;
                    }
                    throw new IllegalArgumentException("Argument \"arg_file_name\" is marked as non-null but was passed a null value.");
                }
                throw new IllegalArgumentException("Argument \"arg_buyer_order\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"arg_order_id\" is marked as non-null but was passed a null value.");
        }

        /**
         * Copies every entry of an existing instance into a new map. Edits made through the
         * setters leave the source instance unchanged. The values themselves are shared, not
         * cloned.
         */
        public Builder(BarcodeWebViewFragmentArgs barcodeWebViewFragmentArgs) {
            arguments.putAll(barcodeWebViewFragmentArgs.arguments);
        }

        /**
         * Hands the map to the private copying constructor, so the Builder and the result never
         * share one map.
         */
        public BarcodeWebViewFragmentArgs build() {
            return new BarcodeWebViewFragmentArgs(arguments);
        }

        public BuyerOrder getArgBuyerOrder() {
            return (BuyerOrder) arguments.get("arg_buyer_order");
        }

        public Event getArgEvent() {
            return (Event) arguments.get("arg_event");
        }

        public String getArgFileName() {
            return (String) arguments.get("arg_file_name");
        }

        public String getArgOrderId() {
            return (String) arguments.get("arg_order_id");
        }

        /**
         * Unboxes the stored Boolean. This works because both Builder constructors always put the
         * print key.
         */
        public boolean getArgShouldPrint() {
            return ((Boolean) arguments.get("arg_should_print")).booleanValue();
        }

        /**
         * Rejects null, which keeps the non-null rule the constructor and the readers enforce for
         * the buyer order.
         */
        public Builder setArgBuyerOrder(BuyerOrder buyerOrder) {
            if (buyerOrder != null) {
                arguments.put("arg_buyer_order", buyerOrder);
                return this;
            }
            throw new IllegalArgumentException("Argument \"arg_buyer_order\" is marked as non-null but was passed a null value.");
        }

        /**
         * Unlike the other object setters, this accepts null, matching the constructor and
         * `fromBundle`, which also allow a null event.
         */
        public Builder setArgEvent(Event event) {
            arguments.put("arg_event", event);
            return this;
        }

        public Builder setArgFileName(String argFileName) {
            if (argFileName != null) {
                arguments.put("arg_file_name", argFileName);
                return this;
            }
            throw new IllegalArgumentException("Argument \"arg_file_name\" is marked as non-null but was passed a null value.");
        }

        public Builder setArgOrderId(String argOrderId) {
            if (argOrderId != null) {
                arguments.put("arg_order_id", argOrderId);
                return this;
            }
            throw new IllegalArgumentException("Argument \"arg_order_id\" is marked as non-null but was passed a null value.");
        }

        /**
         * Takes a primitive, so the stored Boolean can never be null and the getters can always
         * unbox it.
         */
        public Builder setArgShouldPrint(boolean argShouldPrint) {
            arguments.put("arg_should_print", Boolean.valueOf(argShouldPrint));
            return this;
        }
    }

    /**
     * Empty start used only by the two static readers, which fill the map key by key and throw
     * before returning if any required key is absent.
     */
    private BarcodeWebViewFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Copies entries into a fresh HashMap so that the instance owns its map independently of the
     * Builder that supplied it.
     */
    private BarcodeWebViewFragmentArgs(HashMap argumentsMap) {
        HashMap argumentsCopy = new HashMap();
        this.arguments = argumentsCopy;
        argumentsCopy.putAll(argumentsMap);
    }

    /**
     * Reads the arguments in a fixed order: event, order id, buyer order, file name, print flag.
     * The first missing or invalid one stops the read with an exception. A bundle holding only the
     * event and order id fails with the "arg_buyer_order is missing" message.
     */
    public static BarcodeWebViewFragmentArgs fromBundle(Bundle bundle) {
        BarcodeWebViewFragmentArgs barcodeWebViewFragmentArgs = new BarcodeWebViewFragmentArgs();
        // Sets the class loader before any `get`, so that parcelled or serialized `Event` and
        // `BuyerOrder` values can be rebuilt with this app's classes.
        bundle.setClassLoader(BarcodeWebViewFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("arg_event")) {
            // Checks the declared `Event` class, not the value, so this throws even for a null
            // event whenever the type is neither Parcelable nor Serializable.
            if (!Parcelable.class.isAssignableFrom(Event.class) && !Serializable.class.isAssignableFrom(Event.class)) {
                throw new UnsupportedOperationException(Event.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // No null check follows, so a bundle that holds the event key with a null value yields
            // an instance whose event is null.
            barcodeWebViewFragmentArgs.arguments.put("arg_event", (Event) bundle.get("arg_event"));
            if (bundle.containsKey("arg_order_id")) {
                // A key present with a null string is treated differently from an absent key. It
                // gets the "marked as non-null" message instead of the "missing" one.
                String argOrderId = bundle.getString("arg_order_id");
                if (argOrderId != null) {
                    barcodeWebViewFragmentArgs.arguments.put("arg_order_id", argOrderId);
                    if (bundle.containsKey("arg_buyer_order")) {
                        // Same class-level type test as for the event, here run only after the
                        // buyer-order key is known to exist.
                        if (Parcelable.class.isAssignableFrom(BuyerOrder.class) || Serializable.class.isAssignableFrom(BuyerOrder.class)) {
                            BuyerOrder buyerOrder = (BuyerOrder) bundle.get("arg_buyer_order");
                            if (buyerOrder != null) {
                                barcodeWebViewFragmentArgs.arguments.put("arg_buyer_order", buyerOrder);
                                if (bundle.containsKey("arg_file_name")) {
                                    String argFileName = bundle.getString("arg_file_name");
                                    if (argFileName != null) {
                                        barcodeWebViewFragmentArgs.arguments.put("arg_file_name", argFileName);
                                        if (bundle.containsKey("arg_should_print")) {
                                            // Reads the flag with `getBoolean` only once the key
                                            // is confirmed present. The flag therefore never falls
                                            // back to a default value and is never left out.
                                            barcodeWebViewFragmentArgs.arguments.put("arg_should_print", Boolean.valueOf(bundle.getBoolean("arg_should_print")));
                                            return barcodeWebViewFragmentArgs;
                                        }
                                        throw new IllegalArgumentException("Required argument \"arg_should_print\" is missing and does not have an android:defaultValue");
                                    }
                                    throw new IllegalArgumentException("Argument \"arg_file_name\" is marked as non-null but was passed a null value.");
                                }
                                throw new IllegalArgumentException("Required argument \"arg_file_name\" is missing and does not have an android:defaultValue");
                            }
                            throw new IllegalArgumentException("Argument \"arg_buyer_order\" is marked as non-null but was passed a null value.");
                        }
                        throw new UnsupportedOperationException(BuyerOrder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                    throw new IllegalArgumentException("Required argument \"arg_buyer_order\" is missing and does not have an android:defaultValue");
                }
                throw new IllegalArgumentException("Argument \"arg_order_id\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Required argument \"arg_order_id\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"arg_event\" is missing and does not have an android:defaultValue");
    }

    /**
     * Mirrors `fromBundle` step for step, with the same order and messages, but reads from a
     * `SavedStateHandle`. It skips the Parcelable/Serializable class test and the class-loader
     * step and relies on the casts.
     */
    public static BarcodeWebViewFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        BarcodeWebViewFragmentArgs barcodeWebViewFragmentArgs = new BarcodeWebViewFragmentArgs();
        if (savedStateHandle.contains("arg_event")) {
            // As in `fromBundle`, a stored null event is accepted and kept.
            barcodeWebViewFragmentArgs.arguments.put("arg_event", (Event) savedStateHandle.get("arg_event"));
            if (savedStateHandle.contains("arg_order_id")) {
                String argOrderId = (String) savedStateHandle.get("arg_order_id");
                if (argOrderId != null) {
                    barcodeWebViewFragmentArgs.arguments.put("arg_order_id", argOrderId);
                    if (savedStateHandle.contains("arg_buyer_order")) {
                        BuyerOrder buyerOrder = (BuyerOrder) savedStateHandle.get("arg_buyer_order");
                        if (buyerOrder != null) {
                            barcodeWebViewFragmentArgs.arguments.put("arg_buyer_order", buyerOrder);
                            if (savedStateHandle.contains("arg_file_name")) {
                                String argFileName = (String) savedStateHandle.get("arg_file_name");
                                if (argFileName != null) {
                                    barcodeWebViewFragmentArgs.arguments.put("arg_file_name", argFileName);
                                    if (savedStateHandle.contains("arg_should_print")) {
                                        // Casts the stored value to Boolean and unboxes it, then
                                        // boxes it again for the map, so a value of another type
                                        // fails at the cast.
                                        barcodeWebViewFragmentArgs.arguments.put("arg_should_print", Boolean.valueOf(((Boolean) savedStateHandle.get("arg_should_print")).booleanValue()));
                                        return barcodeWebViewFragmentArgs;
                                    }
                                    throw new IllegalArgumentException("Required argument \"arg_should_print\" is missing and does not have an android:defaultValue");
                                }
                                throw new IllegalArgumentException("Argument \"arg_file_name\" is marked as non-null but was passed a null value.");
                            }
                            throw new IllegalArgumentException("Required argument \"arg_file_name\" is missing and does not have an android:defaultValue");
                        }
                        throw new IllegalArgumentException("Argument \"arg_buyer_order\" is marked as non-null but was passed a null value.");
                    }
                    throw new IllegalArgumentException("Required argument \"arg_buyer_order\" is missing and does not have an android:defaultValue");
                }
                throw new IllegalArgumentException("Argument \"arg_order_id\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Required argument \"arg_order_id\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"arg_event\" is missing and does not have an android:defaultValue");
    }

    /**
     * Compares key presence before comparing values. This lets an absent key and a key mapped to
     * null be told apart, even though both give the same getter result.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BarcodeWebViewFragmentArgs barcodeWebViewFragmentArgs = (BarcodeWebViewFragmentArgs) obj;
        // Each field is checked as a pair: the presence test, then a null-aware value comparison
        // using the field type's own `equals`.
        if (this.arguments.containsKey("arg_event") != barcodeWebViewFragmentArgs.arguments.containsKey("arg_event")) {
            return false;
        }
        if (getArgEvent() == null ? barcodeWebViewFragmentArgs.getArgEvent() != null : !getArgEvent().equals(barcodeWebViewFragmentArgs.getArgEvent())) {
            return false;
        }
        if (this.arguments.containsKey("arg_order_id") != barcodeWebViewFragmentArgs.arguments.containsKey("arg_order_id")) {
            return false;
        }
        if (getArgOrderId() == null ? barcodeWebViewFragmentArgs.getArgOrderId() != null : !getArgOrderId().equals(barcodeWebViewFragmentArgs.getArgOrderId())) {
            return false;
        }
        if (this.arguments.containsKey("arg_buyer_order") != barcodeWebViewFragmentArgs.arguments.containsKey("arg_buyer_order")) {
            return false;
        }
        if (getArgBuyerOrder() == null ? barcodeWebViewFragmentArgs.getArgBuyerOrder() != null : !getArgBuyerOrder().equals(barcodeWebViewFragmentArgs.getArgBuyerOrder())) {
            return false;
        }
        if (this.arguments.containsKey("arg_file_name") != barcodeWebViewFragmentArgs.arguments.containsKey("arg_file_name")) {
            return false;
        }
        if (getArgFileName() == null ? barcodeWebViewFragmentArgs.getArgFileName() != null : !getArgFileName().equals(barcodeWebViewFragmentArgs.getArgFileName())) {
            return false;
        }
        // The print flag is checked last, and only after both maps are confirmed to hold its key,
        // so the unboxing getters see a value.
        return this.arguments.containsKey("arg_should_print") == barcodeWebViewFragmentArgs.arguments.containsKey("arg_should_print") && getArgShouldPrint() == barcodeWebViewFragmentArgs.getArgShouldPrint();
    }

    public BuyerOrder getArgBuyerOrder() {
        return (BuyerOrder) this.arguments.get("arg_buyer_order");
    }

    public Event getArgEvent() {
        return (Event) this.arguments.get("arg_event");
    }

    public String getArgFileName() {
        return (String) this.arguments.get("arg_file_name");
    }

    public String getArgOrderId() {
        return (String) this.arguments.get("arg_order_id");
    }

    /**
     * Unboxes without a null guard. This holds because every construction path puts the print key
     * before the instance is handed out.
     */
    public boolean getArgShouldPrint() {
        return ((Boolean) this.arguments.get("arg_should_print")).booleanValue();
    }

    @Override
    public int hashCode() {
        // Folds the five fields in getter order, adding 31 to the event hash first and multiplying
        // by 31 between fields, with int overflow wrapping. With every hash at 0 and the flag
        // false, this gives 31, 961, 29791, 923521 and then 28629151. A true flag gives 28629152.
        // Objects that are equal have equal getter values, so they hash the same.
        return (((((((((getArgEvent() != null ? getArgEvent().hashCode() : 0) + 31) * 31) + (getArgOrderId() != null ? getArgOrderId().hashCode() : 0)) * 31) + (getArgBuyerOrder() != null ? getArgBuyerOrder().hashCode() : 0)) * 31) + (getArgFileName() != null ? getArgFileName().hashCode() : 0)) * 31) + (getArgShouldPrint() ? 1 : 0);
    }

    /**
     * Writes only the keys the map holds. Since every instance holds all five, the bundle normally
     * gets all five, and `fromBundle` on the result reproduces an equal instance.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("arg_event")) {
            Event event = (Event) this.arguments.get("arg_event");
            // Chooses the Parcelable path when the declared class is Parcelable or the value is
            // null. A null event is thus stored as a null Parcelable, and the type check is
            // skipped for it.
            if (Parcelable.class.isAssignableFrom(Event.class) || event == null) {
                bundle.putParcelable("arg_event", (Parcelable) Parcelable.class.cast(event));
            } else if (Serializable.class.isAssignableFrom(Event.class)) {
                bundle.putSerializable("arg_event", (Serializable) Serializable.class.cast(event));
            } else {
                throw new UnsupportedOperationException(Event.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("arg_order_id")) {
            // `putString` keeps the order id readable by the `getString` call in `fromBundle`.
            bundle.putString("arg_order_id", (String) this.arguments.get("arg_order_id"));
        }
        if (this.arguments.containsKey("arg_buyer_order")) {
            BuyerOrder buyerOrder = (BuyerOrder) this.arguments.get("arg_buyer_order");
            if (Parcelable.class.isAssignableFrom(BuyerOrder.class) || buyerOrder == null) {
                bundle.putParcelable("arg_buyer_order", (Parcelable) Parcelable.class.cast(buyerOrder));
            } else if (Serializable.class.isAssignableFrom(BuyerOrder.class)) {
                bundle.putSerializable("arg_buyer_order", (Serializable) Serializable.class.cast(buyerOrder));
            } else {
                throw new UnsupportedOperationException(BuyerOrder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("arg_file_name")) {
            bundle.putString("arg_file_name", (String) this.arguments.get("arg_file_name"));
        }
        if (this.arguments.containsKey("arg_should_print")) {
            // Stored as a primitive boolean, which matches the `getBoolean` read in `fromBundle`.
            bundle.putBoolean("arg_should_print", ((Boolean) this.arguments.get("arg_should_print")).booleanValue());
        }
        return bundle;
    }

    /**
     * Builds a new, empty handle and fills it with the same branching as `toBundle`. The result
     * can feed `fromSavedStateHandle` directly.
     */
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("arg_event")) {
            Event event = (Event) this.arguments.get("arg_event");
            // A null event again takes the Parcelable branch, where the cast of null yields null,
            // so a null value is stored under the key.
            if (Parcelable.class.isAssignableFrom(Event.class) || event == null) {
                savedStateHandle.set("arg_event", (Parcelable) Parcelable.class.cast(event));
            } else if (Serializable.class.isAssignableFrom(Event.class)) {
                savedStateHandle.set("arg_event", (Serializable) Serializable.class.cast(event));
            } else {
                throw new UnsupportedOperationException(Event.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("arg_order_id")) {
            savedStateHandle.set("arg_order_id", (String) this.arguments.get("arg_order_id"));
        }
        if (this.arguments.containsKey("arg_buyer_order")) {
            BuyerOrder buyerOrder = (BuyerOrder) this.arguments.get("arg_buyer_order");
            if (Parcelable.class.isAssignableFrom(BuyerOrder.class) || buyerOrder == null) {
                savedStateHandle.set("arg_buyer_order", (Parcelable) Parcelable.class.cast(buyerOrder));
            } else if (Serializable.class.isAssignableFrom(BuyerOrder.class)) {
                savedStateHandle.set("arg_buyer_order", (Serializable) Serializable.class.cast(buyerOrder));
            } else {
                throw new UnsupportedOperationException(BuyerOrder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("arg_file_name")) {
            savedStateHandle.set("arg_file_name", (String) this.arguments.get("arg_file_name"));
        }
        if (this.arguments.containsKey("arg_should_print")) {
            // Unboxes and reboxes the stored flag, so the handle holds a Boolean that
            // `fromSavedStateHandle` can cast back.
            savedStateHandle.set("arg_should_print", Boolean.valueOf(((Boolean) this.arguments.get("arg_should_print")).booleanValue()));
        }
        return savedStateHandle;
    }

    @Override
    public String toString() {
        // Renders every field through its getter, so nested values use their own `toString`, and
        // the flag prints as true or false.
        return "BarcodeWebViewFragmentArgs{argEvent=" + getArgEvent() + ", argOrderId=" + getArgOrderId() + ", argBuyerOrder=" + getArgBuyerOrder() + ", argFileName=" + getArgFileName() + ", argShouldPrint=" + getArgShouldPrint() + "}";
    }
}
