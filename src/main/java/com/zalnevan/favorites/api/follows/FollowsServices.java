/*
 * Wraps the follows endpoints of a Retrofit API: reads of a user's follows and writes of follow
 * lists, each run asynchronously with a caller tag and a response listener. Read calls build a
 * query map that always carries the action value, optionally narrowed by an entity type and id.
 * They are signed with headers from a user-token request object. Writes wrap the given list in
 * PutFollowsReq, whose own headers sign the PUT. putFollows and deleteFollows build the identical
 * PUT and differ only in name.
 */
package com.zalnevan.favorites.api.follows;

import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.core.models.favorites.GetFollowsResp;
import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.network.request.BasicUserRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class FollowsServices {
    //API v1.4

    private static final String API_FOLLOWS_BASE = "favorite/recommendations/follows/v1/user/";

    private static final String PARAM_ENTITY_TYPE = "entityType";
    private static final String PARAM_ENTITY_ID = "entityId";
    private static final String PARAM_ACTION = "action";

    /**
     * Every GET in this class sends this as the action query value.
     */
    private static final String DEFAULT_ACTION = "FOLLOW";
    public final static int FOLLOWS_PER_API_CALL = 20;

    /**
     * With a non-null entity, its type value and id go out under the same entityType and entityId
     * keys that getEntityFollowStatus uses; with null, only the action parameter is sent.
     */
    private static void getFollows(Object tag, String userId, Follow mExcludedEntity, SHApiResponseListener<GetFollowsResp> responseListener) {
        Map<String, String> queryParams = new HashMap<>();

        if(mExcludedEntity != null) {
            queryParams.put(PARAM_ENTITY_TYPE, mExcludedEntity.getType().getValue());
            queryParams.put(PARAM_ENTITY_ID, mExcludedEntity.getId());
        }

        queryParams.put(PARAM_ACTION, DEFAULT_ACTION);

        // This request object is used only to produce signed headers and is not sent as a body.
        ZalneVanRequest request = new BasicUserRequest(true);
        getFollowsAPI().getFollows(request.generateHeaders(), userId, queryParams).async(tag, responseListener);
    }

    public static void getFollows(Object tag, String userId, SHApiResponseListener<GetFollowsResp> responseListener) {
        getFollows(tag, userId, null, responseListener);
    }

    /**
     * Sends entityType, entityId and action to the same GET endpoint as getFollows, so the answer
     * arrives through the same GetFollowsResp listener type.
     */
    public static void getEntityFollowStatus(Object tag, String usr, FollowEnum.EntityType type, String id, SHApiResponseListener<GetFollowsResp> responseListener){
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put(PARAM_ENTITY_TYPE, type.getValue());
        queryParams.put(PARAM_ENTITY_ID, id);

        queryParams.put(PARAM_ACTION, DEFAULT_ACTION);
        ZalneVanRequest request = new BasicUserRequest(true);
        getFollowsAPI().getFollows(request.generateHeaders(), usr, queryParams).async(tag, responseListener);
    }

    public static void putFollows(Object tag, String userID, List<Follow> putFollowsWrapper, SHApiResponseListener<Void> responseListener){

        PutFollowsReq putFollowsReq = new PutFollowsReq(putFollowsWrapper);
        // Headers come from the body object itself, whose flags ask for a user token and hawk
        // credentials but no app token.
        getFollowsAPI().updateFollows(putFollowsReq.generateHeaders(), putFollowsReq, userID).async(tag, responseListener);
    }

    /**
     * The list passed in is sent unchanged as the PUT body, exactly as putFollows does.
     */
    public static void deleteFollows(Object tag, String userId, List<Follow> followsToDelete, SHApiResponseListener<Void> responseListener) {
        final PutFollowsReq putFollowsReq = new PutFollowsReq(followsToDelete);
        getFollowsAPI().updateFollows(putFollowsReq.generateHeaders(), putFollowsReq, userId).async(tag, responseListener);
    }

    /**
     * Each call looks up the proxy from RetrofitServices instead of keeping one here.
     */
    private static FollowsInterface getFollowsAPI() {
        return RetrofitServices.getApi(FollowsInterface.class);
    }


    interface FollowsInterface {

        /**
         * The full path is /bfn/v1.4/AND/favorite/recommendations/follows/v1/user/{userGUID}, with
         * userId filling the userGUID segment. Because the QueryMap is marked encoded, values are
         * inserted without further URL encoding.
         */
        @GET("/bfn/v1.4/AND/" + API_FOLLOWS_BASE + "{userGUID}")
        SHNetworkCall<GetFollowsResp> getFollows(
                @HeaderMap Map<String, String> signature,
                @Path("userGUID") String userId,
                @QueryMap(encoded = true) Map<String, String> queryParams);


        /**
         * Same path as the GET; the PutFollowsReq object is serialized as the request body.
         */
        @PUT("/bfn/v1.4/AND/" + API_FOLLOWS_BASE + "{userGUID}")
        SHNetworkCall<Void> updateFollows(
                @HeaderMap Map<String, String> signature,
                @Body PutFollowsReq putFollowsWrapper,
                @Path("userGUID") String userId);
    }

}
