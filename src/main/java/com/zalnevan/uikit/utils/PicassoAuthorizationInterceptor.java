package com.zalnevan.uikit.utils;

import android.text.TextUtils;

import com.zalnevan.core.environment.Switchboard;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the application token as the Authorization header of Picasso's requests for the app's own
 * images (under Switchboard's image base URL). Other hosts, a request that already carries an
 * Authorization header, or no token being set leave the request unchanged.
 */
public class PicassoAuthorizationInterceptor implements Interceptor {
    private static final String HEADER_AUTHORIZATION = "Authorization";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = Switchboard.getInstance().getApplicationToken();
        if (!request.url().toString().startsWith(Switchboard.getImageBaseUrl())
                || request.header(HEADER_AUTHORIZATION) != null || TextUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(HEADER_AUTHORIZATION, token).build());
    }
}
