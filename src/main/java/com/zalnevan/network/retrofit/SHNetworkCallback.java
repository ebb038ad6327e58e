/*
 * Retrofit callback bridging results to SHNetworkManager. Successful responses are passed on
 * directly with body and raw response; unsuccessful HTTP responses and transport failures go to
 * SHNetworkErrorTask, which builds the error off the main thread and then reports the failure. The
 * listener and observer wrapper it holds are exposed so the manager can route notifications.
 */
package com.zalnevan.network.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*package*/ class SHNetworkCallback<T> implements Callback<T> {
    private final SHApiResponseListener<T> mApiListener;
    private final SHNetworkObserverWrapper mObserver;

    /*package*/ SHNetworkCallback(SHNetworkObserverWrapper observer, SHApiResponseListener<T> apiListener) {
        mObserver = observer;
        mApiListener = apiListener;
    }

    /*package*/ SHApiResponseListener<T> getApiListener() {
        return mApiListener;
    }

    public SHNetworkObserverWrapper getObserver() {
        return mObserver;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            SHNetworkManager.notifySuccess(call, this, response.body(), response.raw());
        } else {
            // Create an error body from response error body
            new SHNetworkErrorTask(this, call, response, null).execute();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        new SHNetworkErrorTask(this, call, t).execute();
    }
}
