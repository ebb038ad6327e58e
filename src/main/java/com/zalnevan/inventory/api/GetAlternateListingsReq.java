/*
 * Requires a user token only when a buyer user guid is given; a null guid means no user token.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.network.ZalneVanRequest;

public class GetAlternateListingsReq extends ZalneVanRequest {
    public GetAlternateListingsReq(String buyerUserGuid) {
        this.requires_user_token = (buyerUserGuid != null);
    }
}
