/*
 * Response body for FulfillmentServices.getDeliveryExpectations: a single list of delivery
 * expectations that starts empty instead of null.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.inventory.models.DeliveryExpectation;

import java.util.ArrayList;
import java.util.List;

public class GetDeliveryExpectationResp {
    private List<DeliveryExpectation> deliveryExpectations = new ArrayList<>();

    public List<DeliveryExpectation> getDeliveryExpectations() {
        return deliveryExpectations;
    }
}
