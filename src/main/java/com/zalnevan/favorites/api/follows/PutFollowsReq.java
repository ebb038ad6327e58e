/*
 * Body for the follows PUT: it sets the base request's flags to require a user token and hawk
 * credentials but not an app token. It nests the given Follow list in a wrapper, so a field-based
 * serializer produces follows.followsList.
 */
package com.zalnevan.favorites.api.follows;

import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.network.ZalneVanRequest;

import java.util.List;

public class PutFollowsReq extends ZalneVanRequest {

    private final FollowsWrapper follows;

    public PutFollowsReq(List<Follow> followsList) {
        requires_user_token = true;
        requires_app_token = false;
        requires_hawk_credentials = true;
        follows = new FollowsWrapper();
        follows.followsList = followsList;
    }

    public class FollowsWrapper {
        private List<Follow> followsList;
    }
}
