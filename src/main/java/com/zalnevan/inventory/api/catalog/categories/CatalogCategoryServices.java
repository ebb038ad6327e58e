/*
 * Fetches one catalog category by id with an asynchronous GET to the v3 categories path, using
 * anonymous request headers and delivering the Category or the error to the caller's listener.
 */
package com.zalnevan.inventory.api.catalog.categories;

import com.zalnevan.core.models.Category;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;

public class CatalogCategoryServices {
    private static final String API_GET_CATEGORY_INFO_BASE = "/catalog/categories/v3/";

    private static CatalogCategoryInterface getAPI() {
        return RetrofitServices.getApi(CatalogCategoryInterface.class);
    }

    private interface CatalogCategoryInterface {

        /**
         * categoryId fills the path segment, e.g. "42" gives /catalog/categories/v3/42.
         */
        @GET(API_GET_CATEGORY_INFO_BASE + "{categoryId}")
        SHNetworkCall<Category> getCategoryInfo(@HeaderMap Map<String, String> header, @Path("categoryId")String categoryId);
    }

    public static void getCategoryInfo(Object tag, final String categoryId, SHApiResponseListener<Category> listener) {
        // Each call gets a new interface lookup and new anonymous headers; tag is passed to async
        // with the listener.
        getAPI().getCategoryInfo(new BasicAnonymousRequest().generateHeaders(), categoryId).async(tag, listener);
    }
}
