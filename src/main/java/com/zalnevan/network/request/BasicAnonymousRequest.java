/*
 * Marks a request as needing the app token only, with no user token or Hawk credentials.
 */
package com.zalnevan.network.request;

import com.zalnevan.network.ZalneVanRequest;

public class BasicAnonymousRequest extends ZalneVanRequest {

    public BasicAnonymousRequest() {
        this.requires_app_token = true;
        this.requires_hawk_credentials = false;
        this.requires_user_token = false;
    }
}
