package com.zalnevan.sell.api;

import com.zalnevan.network.ZalneVanRequest;

/**
 * Request for the seller's sale confirmation file; it needs the user token.
 */
public class ConfirmationFileReq extends ZalneVanRequest {

	public ConfirmationFileReq() {
		requires_app_token = false;
		requires_user_token = true;
	}
}
