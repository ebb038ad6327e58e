/*
 * Callback base whose overloads all do nothing, so subclasses override only the success, failure
 * or raw-response variants they need.
 */
package com.zalnevan.network.retrofit;

import okhttp3.Response;

public abstract class SHApiResponseListener<T> {
    public void onResponse() {}

    public void onResponse(Response rawResponse) {}

    public void onFailure(SHApiErrorResponse errorBody) {}

    public void onFailure(SHApiErrorResponse errorBody, Response rawResponse) {}

    public void onSuccess(T data, Response rawResponse) {}
    public void onSuccess(T data) {}
}
