/*
 * Carries the body of a listing update sent as a PUT by InventoryServices.applyActionToListing,
 * which fills only the fields the chosen action needs and passes null for the rest. The
 * constructor also marks the request as needing a user token and no app token, which decides which
 * headers generateHeaders produces for it.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.inventory.models.SellerProduct;
import com.zalnevan.network.ZalneVanRequest;

import java.util.List;

public class DoListingActionReq extends ZalneVanRequest {

    private final SellerListingStatus status;
    private final String inhandDate;
    private final AmountCurrency pricePerProduct;
    private final List<SellerProduct> products;
    private final AmountCurrency faceValue;
    private final Boolean autoPricingEnabledInd;

    public DoListingActionReq(SellerListingStatus status, String inhandDate, AmountCurrency pricePerTicket,
            List<SellerProduct> products, AmountCurrency faceValue, Boolean autoPricingEnabledInd) {
        this.requires_app_token = false;
        this.requires_user_token = true;
        this.status = status;
        this.inhandDate = inhandDate;
        // The constructor parameter pricePerTicket is stored under the field name pricePerProduct.
        this.pricePerProduct = pricePerTicket;
        this.products = products;
        this.faceValue = faceValue;
        this.autoPricingEnabledInd = autoPricingEnabledInd;
    }
}
