package com.zalnevan.sell.api;

import com.zalnevan.core.models.DataType;
import com.zalnevan.network.ZalneVanRequest;

/**
 * Request that uploads a file for the seller's sale confirmation; it needs the user token.
 */
public class ConfirmationFilePOSTReq extends ZalneVanRequest {

	public ConfirmationFilePOSTReq() {
		requires_app_token = false;
		requires_user_token = true;
		header_content_type = DataType.FRAMEWORK_GENERATED.getType(); // the multipart body's own type, with its boundary
	}
}
