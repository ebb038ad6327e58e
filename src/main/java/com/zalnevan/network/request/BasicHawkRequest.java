/*
 * Marks a request as needing Hawk credentials only, with no app or user token.
 */
package com.zalnevan.network.request;

import com.zalnevan.network.ZalneVanRequest;

public class BasicHawkRequest extends ZalneVanRequest {

    public BasicHawkRequest() {
        this.requires_hawk_credentials = true;
        this.requires_user_token = false;
        this.requires_app_token = false;
    }
}
