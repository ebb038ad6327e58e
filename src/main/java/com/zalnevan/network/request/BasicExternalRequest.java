package com.zalnevan.network.request;

import com.zalnevan.network.ZalneVanRequest;

/**
 * For anonymous requests to external services, which includes any service that doesn't require or have a ZalneVan
 * app or user token.
 */
public class BasicExternalRequest extends ZalneVanRequest {

    /**
     * Turns off all three requirement flags, so no ZalneVan token or Hawk credentials are required.
     */
    public BasicExternalRequest() {
        this.requires_user_token = false;
        this.requires_app_token = false;
        this.requires_hawk_credentials = false;
    }
}
