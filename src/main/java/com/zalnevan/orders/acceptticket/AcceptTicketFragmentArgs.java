/*
 * Holds the two required string navigation arguments, an order id and a sale id, in a map keyed by
 * their argument names. Instances come only from fromBundle, fromSavedStateHandle or
 * Builder.build, and each of these throws IllegalArgumentException on a missing or null value, so
 * every instance holds both keys. toBundle and toSavedStateHandle write the same keys back out, so
 * values round-trip between the two forms. equals and hashCode compare by the two values.
 */
package com.zalnevan.orders.acceptticket;

import androidx.navigation.NavArgs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class AcceptTicketFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by the argument names "orderId" and "saleId"; the getters cast its values back
     * to String.
     */
    private final HashMap arguments = new HashMap();

    @NonNull
    public static AcceptTicketFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AcceptTicketFragmentArgs acceptTicketFragmentArgs = new AcceptTicketFragmentArgs();
        // Sets the class loader before any read, because Bundle uses it when it unparcels its
        // contents.
        bundle.setClassLoader(AcceptTicketFragmentArgs.class.getClassLoader());
        // Both arguments are required: a missing key and a key mapped to null each throw, with
        // different messages, and orderId is checked before saleId.
        if (bundle.containsKey("orderId")) {
            String orderId = bundle.getString("orderId");
            if (orderId == null) {
                throw new IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.");
            }
            acceptTicketFragmentArgs.arguments.put("orderId", orderId);
        } else {
            throw new IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("saleId")) {
            String saleId = bundle.getString("saleId");
            if (saleId == null) {
                throw new IllegalArgumentException("Argument \"saleId\" is marked as non-null but was passed a null value.");
            }
            acceptTicketFragmentArgs.arguments.put("saleId", saleId);
        } else {
            throw new IllegalArgumentException("Required argument \"saleId\" is missing and does not have an android:defaultValue");
        }
        return acceptTicketFragmentArgs;
    }

    @NonNull
    public static AcceptTicketFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        AcceptTicketFragmentArgs acceptTicketFragmentArgs = new AcceptTicketFragmentArgs();
        // Applies the same checks as fromBundle, reading from a SavedStateHandle instead; the cast
        // throws ClassCastException if a stored value is not a String.
        if (savedStateHandle.contains("orderId")) {
            String orderId = (String) savedStateHandle.get("orderId");
            if (orderId == null) {
                throw new IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.");
            }
            acceptTicketFragmentArgs.arguments.put("orderId", orderId);
        } else {
            throw new IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("saleId")) {
            String saleId = (String) savedStateHandle.get("saleId");
            if (saleId == null) {
                throw new IllegalArgumentException("Argument \"saleId\" is marked as non-null but was passed a null value.");
            }
            acceptTicketFragmentArgs.arguments.put("saleId", saleId);
        } else {
            throw new IllegalArgumentException("Required argument \"saleId\" is missing and does not have an android:defaultValue");
        }
        return acceptTicketFragmentArgs;
    }

    @SuppressWarnings("EqualsReplaceableByObjectsCall")
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AcceptTicketFragmentArgs acceptTicketFragmentArgs = (AcceptTicketFragmentArgs) obj;
        // Key presence is compared before the values, so two instances are equal only when both
        // have the same keys and each value matches, with null matching only null.
        if (this.arguments.containsKey("orderId") != acceptTicketFragmentArgs.arguments.containsKey("orderId")) {
            return false;
        }
        if (getOrderId() == null ? acceptTicketFragmentArgs.getOrderId() != null : !getOrderId().equals(acceptTicketFragmentArgs.getOrderId())) {
            return false;
        }
        if (this.arguments.containsKey("saleId") != acceptTicketFragmentArgs.arguments.containsKey("saleId")) {
            return false;
        }
        return getSaleId() == null ? acceptTicketFragmentArgs.getSaleId() == null : getSaleId().equals(acceptTicketFragmentArgs.getSaleId());
    }

    @NonNull
    public String getOrderId() {
        return (String) this.arguments.get("orderId");
    }

    @NonNull
    public String getSaleId() {
        return (String) this.arguments.get("saleId");
    }

    public int hashCode() {
        // Combines the two string hashes in a fixed order, so swapping the values changes the
        // result; for example, hashes 1 and 2 give (1 + 31) * 31 + 2 = 994.
        return (((getOrderId() != null ? getOrderId().hashCode() : 0) + 31) * 31) + (getSaleId() != null ? getSaleId().hashCode() : 0);
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The containsKey guards leave out any absent key, so the bundle holds only the arguments
        // present in the map.
        if (this.arguments.containsKey("orderId")) {
            bundle.putString("orderId", (String) this.arguments.get("orderId"));
        }
        if (this.arguments.containsKey("saleId")) {
            bundle.putString("saleId", (String) this.arguments.get("saleId"));
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("orderId")) {
            savedStateHandle.set("orderId", (String) this.arguments.get("orderId"));
        }
        if (this.arguments.containsKey("saleId")) {
            savedStateHandle.set("saleId", (String) this.arguments.get("saleId"));
        }
        return savedStateHandle;
    }

    public String toString() {
        return "AcceptTicketFragmentArgs{orderId=" + getOrderId() + ", saleId=" + getSaleId() + "}";
    }

    /**
     * Private constructors force creation through the static factories or the Builder, each of
     * which enforces the required arguments.
     */
    private AcceptTicketFragmentArgs() {
    }

    private AcceptTicketFragmentArgs(@NonNull HashMap hashMap) {
        // Copies the builder's map, so calling setters on the builder afterwards leaves this
        // instance unchanged.
        this.arguments.putAll(hashMap);
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(@NonNull AcceptTicketFragmentArgs acceptTicketFragmentArgs) {
            // Copies the source's map, so edits made through this builder do not change the source
            // instance.
            this.arguments.putAll(acceptTicketFragmentArgs.arguments);
        }

        /**
         * Both values must be non-null; orderId is checked and stored first, so a null saleId
         * throws after orderId has already been stored.
         */
        public Builder(@NonNull String orderId, @NonNull String saleId) {
            if (orderId == null) {
                throw new IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("orderId", orderId);
            if (saleId != null) {
                this.arguments.put("saleId", saleId);
                return;
            }
            throw new IllegalArgumentException("Argument \"saleId\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public AcceptTicketFragmentArgs build() {
            return new AcceptTicketFragmentArgs(this.arguments);
        }

        @NonNull
        public String getOrderId() {
            return (String) this.arguments.get("orderId");
        }

        @NonNull
        public String getSaleId() {
            return (String) this.arguments.get("saleId");
        }

        @NonNull
        public Builder setOrderId(@NonNull String orderId) {
            if (orderId != null) {
                this.arguments.put("orderId", orderId);
                return this;
            }
            throw new IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public Builder setSaleId(@NonNull String saleId) {
            if (saleId != null) {
                this.arguments.put("saleId", saleId);
                return this;
            }
            throw new IllegalArgumentException("Argument \"saleId\" is marked as non-null but was passed a null value.");
        }
    }
}
