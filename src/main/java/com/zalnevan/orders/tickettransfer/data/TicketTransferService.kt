/*
 * Sends ticket transfers and transferee email checks to the backend through a Retrofit API that is
 * created on first use. transfer packs the seat ids into one TransferListing addressed by email or
 * by GUID, wraps it in a TransferReq and posts it. When the post fails, transfer throws a
 * TicketTransferException whose code comes from the error body if that body parses.
 * validateTransfereeEmail sends a GET and reads the error body to decide whether this particular
 * email was rejected. Both calls build headers from their request object and block the calling
 * thread.
 */
package com.zalnevan.orders.tickettransfer.data

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.models.sell.Listing
import com.zalnevan.network.ZalneVanRequest
import com.zalnevan.network.request.BasicHawkRequest
import com.zalnevan.network.retrofit.RetrofitServices
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import java.io.IOException

class TicketTransferService {
    public fun createLoadTransfereesRequest(): BasicHawkRequest {
        return BasicHawkRequest()
    }

    public fun createTransferRequest(listings: List<TransferListing>): TransferReq {
        return TransferReq(listings)
    }

    public fun createValidateTransfereeEmailRequest(): ZalneVanRequest {
        return object : ZalneVanRequest() {

        }
    }

    /**
     * Throws before any network call when both email and GUID are empty, and after the call when
     * the response is unsuccessful; email wins when both are given.
     */
    @Throws(TicketTransferException::class)
    public fun transfer(orderId: String, seatIds: List<String>, transfereeEmail: String,
                        transfereeGuid: String = "") {
        val listings = arrayListOf<TransferListing>()
        val transferListing = TransferListing()
        transferListing.orderId = orderId
        val items = arrayListOf<Listing.Item>()
        // Each seat id becomes one Listing.Item; an empty list still posts a listing with no
        // items.
        for (seatId in seatIds) {
            items.add(Listing.Item(seatId))
        }
        transferListing.items = items
        if (transfereeEmail.isNotEmpty()) {
            transferListing.setTransfereeEmail(transfereeEmail)
        } else if (transfereeGuid.isNotEmpty()) {
            transferListing.setTransfereeGuid(transfereeGuid)
        } else {
            throw TicketTransferException()
        }
        listings.add(transferListing)
        val request = createTransferRequest(listings)
        // execute() blocks until the response arrives; I/O failures come out of Retrofit as
        // exceptions, not as TicketTransferException.
        val response = api.transfer(request.generateHeaders(), request).execute()
        if (!response.isSuccessful) {
            val transferException = TicketTransferException()
            val transferErrorBody = response.errorBody()
            transferErrorBody?.apply {
                string()?.apply {
                    // The code stays empty when the body parses to null, has no code, or fails to
                    // parse, and an empty code keeps the exception's default.
                    var code: String? = ""
                    try {
                        val apiError = ZalneVanGson.getInstance().fromJson<ApiError>(this,
                                ApiError::class.java)
                        code = if (apiError != null) apiError.code else ""
                        if (code == null) {
                            code = ""
                        }
                    } catch (e: Exception) {
                        // unparsable error body: keep the general error code
                    }
                    if (code!!.isNotEmpty()) {
                        transferException.code = code
                    }
                }
            }
            throw transferException
        }
    }

    public class TransferReq(private val listings: List<TransferListing>) : ZalneVanRequest() {

    }

    /**
     * Each setter clears the other recipient, so the last one called decides whether the listing
     * goes to an email or a customer GUID.
     */
    public class TransferListing : Listing() {
        private var toEmailId: String? = null
        private var toCustomerGUID: String? = null

        fun setTransfereeEmail(email: String) {
            this.toEmailId = email
            this.toCustomerGUID = null
        }

        fun setTransfereeGuid(guid: String) {
            this.toCustomerGUID = guid
            this.toEmailId = null
        }
    }

    /**
     * Also returns true whenever the error body is missing, unparsable or holds anything but that
     * single email input error, so only that rejection yields false; IOException from the call
     * propagates.
     */
    @Throws(IOException::class)
    public fun validateTransfereeEmail(transfereeEmail: String): Boolean {
        val request = createValidateTransfereeEmailRequest()
        val response = api.validateTransfereeEmail(request.generateHeaders(),
                transfereeEmail = transfereeEmail).execute()
        if (response.isSuccessful) {
            return true
        }
        val transferErrorBody = response.errorBody()
        // a single input error on the email address means the email is rejected
        transferErrorBody?.apply {
            string()?.apply {
                try {
                    val apiError = ZalneVanGson.getInstance()
                            .fromJson<ValidateTransfereeEmailApiError>(
                                    this, ValidateTransfereeEmailApiError::class.java)
                    val errors = apiError?.customer?.errors?.error
                    // Example: errors [{INPUTERROR, emailAddress}] give false; the same entry plus
                    // a second error gives true.
                    return !((apiError != null && errors != null)
                            && ((errors.size == 1
                            && TRANSFEREE_EMAIL_QUERY_EMAIL_ADDRESS
                            == errors[0].errorParam
                            && TRANSFEREE_EMAIL_ERROR_TYPE
                            == errors[0].errorType)))
                } catch (e: Exception) {
                    // unparsable error body: treat the email as valid
                }
            }
        }
        return true
    }

    /**
     * Shared by both calls; the getter checks again under the lock so a thread that waited reuses
     * the instance another thread just created.
     */
    private var _api: TransferApi? = null
    val api: TransferApi
        get() {
            if (_api == null) {
                synchronized(this) {
                    if (_api == null) {
                        _api = RetrofitServices.getApi(TransferApi::class.java)
                    }
                }
            }

            return _api!!
        }

    public interface TransferApi {

        @POST(API_TRANSFER_LISTING + API_RELIST_PATH)
        public fun transfer(@HeaderMap headers: Map<String, String>,
                            @Body request: TransferReq): Call<Unit>

        /**
         * The default adds action=checkEmail, so callers pass the email by name after the headers.
         */
        @GET(API_TRANSFEREE_EMAIL)
        public fun validateTransfereeEmail(@HeaderMap headers: Map<String, String>,
                                           @Query("action") action: String = "checkEmail",
                                           @Query(TRANSFEREE_EMAIL_QUERY_EMAIL_ADDRESS) transfereeEmail: String):
                Call<Boolean>
    }

    companion object {
        private const val API_TRANSFER_LISTING = "/inventory/listings/v2"
        private const val API_RELIST_PATH = "/relist"
        private const val TRANSFEREE_EMAIL_QUERY_EMAIL_ADDRESS = "emailAddress"
        private const val TRANSFEREE_EMAIL_ERROR_TYPE = "INPUTERROR"
        private const val API_TRANSFEREE_EMAIL = "/user/customers/v1/"
    }

    /**
     * Gson can leave these non-null fields null when the JSON lacks them, which is why the readers
     * null-check them.
     */
    private data class ApiError(val code: String)

    /**
     * Matches the nesting customer.errors.error, a list of type and parameter pairs.
     */
    private data class ValidateTransfereeEmailApiError(
            val customer: ValidateTransfereeEmailErrorsWrapper
    )

    private data class ValidateTransfereeEmailErrorsWrapper(val errors: ValidateTransfereeEmailErrors)

    private data class ValidateTransfereeEmailError(val errorType: String, val errorParam: String)

    private data class ValidateTransfereeEmailErrors(val error: List<ValidateTransfereeEmailError>)
}
