/*
 * Requests a single listing, using its constructor to require a user token but not an app token.
 */
package com.zalnevan.sell.api;

import com.zalnevan.network.ZalneVanRequest;

public class GetSingleListingReq extends ZalneVanRequest{
	
	public GetSingleListingReq(){
		requires_app_token = false;
		requires_user_token = true;
	}

}
