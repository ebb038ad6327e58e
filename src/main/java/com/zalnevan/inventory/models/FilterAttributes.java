/*
 * Groups quantity, delivery and seat-feature filter options. Each sub-filter and its collection is
 * created empty at construction, so a fresh instance returns empty arrays and lists rather than
 * null.
 */
package com.zalnevan.inventory.models;

import java.util.ArrayList;
import java.util.List;

public class FilterAttributes {

    private QuantityFilter quantityFilter = new QuantityFilter();
    private DeliveryFilter deliveryFilter = new DeliveryFilter();
    private SeatFeatureFilter seatFeatureFilter = new SeatFeatureFilter();

    public FilterAttributes() {}

    public DeliveryFilter getDeliveryFilter() {
        return deliveryFilter;
    }

    public QuantityFilter getQuantityFilter() {
        return quantityFilter;
    }

    public SeatFeatureFilter getSeatFeatureFilter() {
        return seatFeatureFilter;
    }

    /**
     * A non-static inner class, like the others here, so creating one requires an enclosing
     * FilterAttributes instance.
     */
    public class QuantityFilter {
        public QuantityFilter() {
            // A zero-length array lets callers loop over it without a null check.
            this.availableQuantities = new int[0];
        }

        private int availableQuantities[];

        public int[] getAvailableQuantities() {
            return availableQuantities;
        }
    }

    public class DeliveryFilter {
        public DeliveryFilter() {
            this.availableDeliveryMethods = new ArrayList<>();
        }
        private List<AvailableDeliveryMethod> availableDeliveryMethods;

        public List<AvailableDeliveryMethod> getAvailableDeliveryMethods() {
            return availableDeliveryMethods;
        }
    }

    public class SeatFeatureFilter {
        public SeatFeatureFilter() {
            this.availableTicketTraitCategories = new ArrayList<>();
        }
        private List<String> availableTicketTraitCategories;

        public List<String> getAvailableTicketTraitCategories() {
            return availableTicketTraitCategories;
        }
    }

    /**
     * Has no constructor arguments or setters, so both fields stay null unless filled by other
     * means.
     */
    public class AvailableDeliveryMethod {
        private String deliveryMethodDisplayName;
        private String deliveryTypeId;

        public String getDeliveryMethodDisplayName() {
            return deliveryMethodDisplayName;
        }

        public String getDeliveryTypeId() {
            return deliveryTypeId;
        }
    }
}
