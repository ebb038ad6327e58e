/*
 * Holds the result of UserBusinessServices.getBusinessInfo. The businessSellerInfo value is read
 * through its getter.
 */
package com.zalnevan.checkout.api.partners;

import com.zalnevan.checkout.models.BusinessSellerInfo;

import java.util.ArrayList;
import java.util.List;

public class GetBusinessResp {
    private BusinessSellerInfo businessSellerInfo;
    private List<String> sellerTypes = new ArrayList<String>();

    public BusinessSellerInfo getBusinessSellerInfo() {
        return businessSellerInfo;
    }
}
