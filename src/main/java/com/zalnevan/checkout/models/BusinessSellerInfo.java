package com.zalnevan.checkout.models;

import java.io.Serializable;

/**
 * A business seller's details, as the business info service returns them.
 */
public class BusinessSellerInfo implements Serializable {
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }
}
