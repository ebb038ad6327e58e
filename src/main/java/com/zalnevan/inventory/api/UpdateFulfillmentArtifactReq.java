/*
 * Request body for a fulfillment artifact update, holding a status and the list of seller products
 * as given; the constructor stores the list reference without copying it.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.inventory.models.SellerProduct;
import com.zalnevan.network.ZalneVanRequest;

import java.util.List;

/**
 * This class is used to provide parameters for
 * making API calls
 */
public class UpdateFulfillmentArtifactReq extends ZalneVanRequest {
    private final String status;
    private final List<SellerProduct> products;

    public UpdateFulfillmentArtifactReq(String status, List<SellerProduct> products) {
        this.status = status;
        this.products = products;
    }

    public List<SellerProduct> getProducts() { return this.products; }

    public String getStatus() { return this.status; }
}
