/*
 * AsyncTask that turns an unsuccessful Retrofit response or a transport throwable into an
 * SHApiErrorResponse off the main thread, then reports it through SHNetworkManager.notifyFailure
 * in onPostExecute. The error text comes from the response's error body, else the throwable
 * message, else a fixed message, and is parsed into an APIError when possible. A 401 also triggers
 * the user-unauthorized broadcast.
 */
package com.zalnevan.network.retrofit;

import android.os.AsyncTask;

import com.google.gson.JsonSyntaxException;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.architecture.broadcast.BroadcastReceiverHelper;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.network.APIError;
import com.zalnevan.network.ErrorCodeUtils;

import retrofit2.Call;
import retrofit2.Response;

/*package*/ class SHNetworkErrorTask extends AsyncTask<Object, Void, SHApiErrorResponse> {
    private static final String TAG = "SHNetworkErrorTask";
    private static final String BFN_STALE_TIMESTAMP = "Stale timestamp";
    private static final int API_CALL_FAILURE_RESPONSE_CODE = -1;

    private Response mResponse;
    private Throwable mFailureThrowable;
    private Call mCall;
    private SHNetworkCallback mOwnerCallback;

    /*package*/ SHNetworkErrorTask(SHNetworkCallback ownerCallback, Call call, Throwable failureThrowable) {
        this(ownerCallback, call, null, failureThrowable);
    }

    /*package*/ SHNetworkErrorTask(SHNetworkCallback ownerCallback, Call call, Response response, Throwable failureThrowable) {
        mOwnerCallback = ownerCallback;
        mCall = call;
        mResponse = response;
        mFailureThrowable = failureThrowable;
    }

    @Override
    protected SHApiErrorResponse doInBackground(Object... nothingMuch) {
        // -1 marks a transport failure with no HTTP response and becomes the APIError status code.
        int responseCode = mResponse != null ? mResponse.code() : -1;
        // getErrorString returns non-null text on every branch, so trim can't hit a null.
        String rawErrorString = getErrorString(mResponse, mFailureThrowable).trim();


        SHApiErrorResponse apiErrorResponse = new SHApiErrorResponse();
        apiErrorResponse.setApiError(createAPIError(responseCode, rawErrorString));
        apiErrorResponse.setResponseBody(rawErrorString);

        if (ErrorCodeUtils.HTTP_ERROR_401_UNAUTHORIZED == responseCode) {
            // Uses the context stored by RetrofitServices.init and is sent from the background
            // thread before listeners are told of the failure.
            BroadcastReceiverHelper.sendUserUnauthorizedBroadcast(RetrofitServices.networkContext());
        }

        return apiErrorResponse;
    }

    @Override
    protected void onPostExecute(SHApiErrorResponse apiErrorResponse) {

        // Runs on the main thread; the raw OkHttp response is passed only when there was an HTTP
        // response, otherwise null.
        SHNetworkManager.notifyFailure(mCall, mOwnerCallback, apiErrorResponse, mResponse == null ? null : mResponse.raw());
    }

    /**
     * Picks the error text by priority: the error body decoded as UTF-8, else the throwable
     * message, else a fixed explanatory message. Reading the error body consumes it, so this
     * should be the only reader; a read failure falls back to the exception message or the fixed
     * message.
     */
    private static String getErrorString(Response response, Throwable throwable) {
        String result;
        if (response == null && throwable == null) {
            result = "Request failure and error data missing: Response is null and throwable is null";
        } else if (response == null) {
            if (throwable.getMessage() != null) {
                result = throwable.getMessage();
            } else {
                result = "Request failure and error data missing: Response is null and throwable is null";
            }
        } else {
            if (response.errorBody() == null) {
                result = "Request failure and error data missing: Response error body is null (no api error provided)";
            } else {
                try {
                    result = new String(response.errorBody().bytes(), "UTF-8");
                } catch (Exception exception) {
                    result = exception.getMessage() == null ? "Request failure and error data missing: Response is null and throwable is null" : exception.getMessage();
                }
            }
        }
        return result;
    }

    /**
     * Returns false only when Gson throws JsonSyntaxException; any successful parse counts as
     * valid.
     */
    private static boolean isValidJson(String json) {
        try {
            ZalneVanGson.getInstance().fromJson(json, Object.class);
        }catch(JsonSyntaxException ex) {
            return false;
        }
        return true;
    }

    /**
     * Parses the text into an APIError when it looks like JSON, falling back to an empty APIError
     * on any parse failure, then always finalises it and sets the status code and plain text.
     * Example: a 401 whose body is a JSON error gives an APIError with status 401 and plainText
     * equal to that JSON; a null text becomes "" as the plain text.
     */
    private static APIError createAPIError(int responseCode, String rawErrorString) {
        if (rawErrorString == null) {
            rawErrorString = "";
        }
        String parsedJson = rawErrorString;
        APIError apiError = null;
        if (isValidJson(rawErrorString)) {
            try {
                apiError = ZalneVanGson.getInstance().fromJson(rawErrorString, APIError.class);
            } catch (Exception exception) {
                Switchboard.getInstance().isDebugSwitchOn();
            }
        }

        if(apiError == null) {
            apiError = new APIError();
        }
        apiError.defineFinalValues();
        apiError.setStatusCode(responseCode);
        apiError.setPlainText(parsedJson);
        return apiError;
    }
}
