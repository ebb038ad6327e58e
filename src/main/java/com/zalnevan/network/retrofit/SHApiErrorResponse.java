/*
 * Holder passed to failure listeners: the APIError built from a failed call plus the raw error
 * text it was parsed from.
 */
package com.zalnevan.network.retrofit;

import com.zalnevan.network.APIError;

public class SHApiErrorResponse {
    private APIError apiError;
    private String responseBody;

    public APIError getApiError() {
        return apiError;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setApiError(APIError apiError) {
        this.apiError = apiError;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
