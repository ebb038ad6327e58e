/*
 * Wraps a Retrofit call. async hands it with a tag and listener to SHNetworkManager, while sync
 * executes it on the calling thread and returns the body only for a successful response, giving
 * null for a null call, an HTTP error or any exception.
 */
package com.zalnevan.network.retrofit;

import retrofit2.Call;
import retrofit2.Response;

public class SHNetworkCall<T> {
    private final Call<T> mRetrofitCall;

    /*package*/ SHNetworkCall(Call<T> retrofitCall) {
        mRetrofitCall = retrofitCall;
    }

    public void async(Object tag, SHApiResponseListener<T> apiListener) {
        SHNetworkManager.async(tag, apiListener, mRetrofitCall);
    }

    public T sync() {
        if (mRetrofitCall == null) {
            return null;
        }
        try {
            Response<T> response = mRetrofitCall.execute();
            if (response.isSuccessful()) {
                return response.body();
            }
        } catch (Exception exception) {
        }
        return null;
    }
}
