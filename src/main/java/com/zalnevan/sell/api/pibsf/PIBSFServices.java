/*
 * Static entry points for the seller eligibility, form metadata and due-diligence submission
 * calls. Each method builds a header map, gets the PIBSFApi proxy from RetrofitServices and starts
 * the call asynchronously, passing the caller's tag and listener. getFormInfo and
 * getSellerEligibility sign with a fresh BasicHawkRequest. sendFormInputs instead generates
 * headers from the request body object itself.
 */
package com.zalnevan.sell.api.pibsf;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.network.request.BasicHawkRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;
import com.zalnevan.sell.views.pibsf.SellerType;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PIBSFServices {

	private static final String PIBSF_PREFIX_PATH = "international/pibsf/";

	private static final String SELLER_ELIGIBILITY_PATH = PIBSF_PREFIX_PATH + "sellerEligibility";
	private static final String FORM_INFO_PATH = PIBSF_PREFIX_PATH + "v2/formInfo";
	private static final String DUE_DILIGENCE_UPLOAD_PATH = PIBSF_PREFIX_PATH + "v2/dueDiligence";

	public static void getFormInfo(final Object tag, final SellerType sellerType, final String countryCode,
							final SHApiResponseListener<DueDiligenceMetadataResp> listener){
		Map<String, String> headers = new BasicHawkRequest().generateHeaders();
		// sellerType.toString() is sent as the userType query value, so a null sellerType throws
		// NullPointerException before any request is made.
		getPIBSFApi().getFormInfo(headers, countryCode, sellerType.toString()).async(tag, listener);
	}

	private static PIBSFApi getPIBSFApi(){
		return RetrofitServices.getApi(PIBSFApi.class);
	}

	public static void getSellerEligibility(final Object tag, final String eventId, final SHApiResponseListener<SellerEligibilityResp> listener){
		Map<String, String> headers = new BasicHawkRequest().generateHeaders();
		// The user id is read from the User singleton at call time rather than passed in.
		getPIBSFApi().getSellerEligiblity(headers, User.getInstance().getUserGuid(), eventId).async(tag, listener);
	}

	public static void sendFormInputs(final Object tag, List<UsersDueDiligenceInputField> inputFields, SellerType sellerType, String countryCode, final SHApiResponseListener<Void> listener){
		PostDueDiligenceReq req = new PostDueDiligenceReq(User.getInstance().getUserGuid(), sellerType.toString(), countryCode, inputFields);
		// Headers come from the same object that is then sent as the body, so both describe one
		// request instance.
		Map<String, String> headers = req.generateHeaders();
		getPIBSFApi().sendFormInputs(headers, req).async(tag, listener);
	}

	/**
	 * Paths begin with a slash, so Retrofit resolves them against the host root of the base URL
	 * and ignores any path the base URL carries. Query and header parameters map directly to the
	 * method arguments.
	 */
	interface PIBSFApi {

		@GET("/bfn/v1.4/AND/international/pibsf/sellerEligibility")
		SHNetworkCall<SellerEligibilityResp> getSellerEligiblity(@HeaderMap Map<String, String> headers, @Query("userID") String userID, @Query("eventID") String eventID);

		@GET("/bfn/v1.4/AND/international/pibsf/v2/formInfo")
		SHNetworkCall<DueDiligenceMetadataResp> getFormInfo(@HeaderMap Map<String, String> headers, @Query("countryCode") String countryCode, @Query("userType") String userType);

		@POST("/bfn/v1.4/AND/international/pibsf/v2/dueDiligence")
		SHNetworkCall<Void> sendFormInputs(@HeaderMap Map<String, String> headers, @Body PostDueDiligenceReq req);
	}

}
