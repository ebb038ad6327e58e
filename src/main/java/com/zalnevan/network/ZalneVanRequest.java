/*
 * Base class for outgoing requests that keeps per-request header settings and builds the final
 * header map from them. Its fields are transient, so Gson serialization leaves them out of the
 * body. generateHeaders() adds the content type, then either the Hawk markers or an Authorization
 * token, then Accept, and then any extra headers.
 */
package com.zalnevan.network;

import android.content.ContentValues;
import android.text.TextUtils;

import com.zalnevan.core.models.DataType;

import java.util.HashMap;
import java.util.Map;

public abstract class ZalneVanRequest {

    //content type of body of request
    public transient String header_content_type = DataType.JSON.getType();

    //Value to be set for Accept header
    public transient String accept = DataType.JSON.getType();

    //Variables to control the default headers
    public transient boolean requires_user_token = true;
    public transient boolean requires_app_token = true;
    public transient boolean requires_basic_token = false;
    public transient boolean requires_hawk_credentials = false;
    public transient boolean check_guest_token = false;

    public transient ContentValues extraHeaders;

    public final Map<String, String> generateHeaders() {
        Map<String, String> headersToAdd = new HashMap<>();

        // A FRAMEWORK_GENERATED type leaves Content-Type unset, so the content type is supplied
        // elsewhere.
        if (!header_content_type.equals(DataType.FRAMEWORK_GENERATED.getType())) {
            headersToAdd.put("Content-Type", header_content_type);
        }

        // Hawk takes precedence: when it is set, no Authorization header is added, even with the
        // token flags left true.
        if (this.requires_hawk_credentials) {
            headersToAdd.put("Requires_Hawk_Auth", String.valueOf(true));
            if (this.check_guest_token) {
                headersToAdd.put("Check_Guest_Auth", String.valueOf(true));
            }
        } else if (this.requires_app_token || this.requires_user_token || this.requires_basic_token) {
            headersToAdd.put("Authorization", NetworkUtils.getAuthorizationToken(this));
        }

        // A null or empty accept value leaves the header out.
        if (!TextUtils.isEmpty(accept)) {
            headersToAdd.put("Accept", accept);
        }

        // Extra headers go in last, so one with a name used above replaces that value; for
        // example, an extra "Accept" entry overrides the accept field.
        if (extraHeaders != null) {
            for (String extraHeader : extraHeaders.keySet()) {
                headersToAdd.put(extraHeader, String.valueOf(extraHeaders.get(extraHeader)));
            }
        }
        return headersToAdd;
    }


}
