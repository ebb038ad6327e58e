/*
 * Creates, reads, updates and deletes the current user's saved contacts through Retrofit, plus a
 * lookup of a contact mapping by internal id. Every call puts
 * User.getInstance().getUserGuidForGuest() into the path, so the user must be resolvable before
 * any helper runs. Reads use BasicUserGuestRequest headers. Create and update take headers from
 * their request objects and add an Accept-Language header fixed to en-US. Delete takes headers
 * from DeleteContactReq but sends no body. All results arrive asynchronously through the listener
 * for the given requester.
 */
package com.zalnevan.contacts.api;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.network.request.BasicUserGuestRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ContactsServices {

    /**
     * Paths are joined as this base, then the user GUID, then one of the path constants below,
     * then an optional contact id.
     */
    private static final String API_CUSTOMER_BASE = "/user/customers/v1/";
    private static final String API_CONTACTS_DEL_PATH = "/contactsV2/del/";
    private static final String API_CONTACTS_PATH = "/contactsV2/";
    private static final String API_CONTACT_MAPPING_PATH = "/contactMapping/";
    private static final String API_ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    private static final String DEFAULT_ACCEPT_LANGUAGE_VALUE = "en-US";

    /**
     * Package-private, so outside code reaches these endpoints only through the static helpers.
     */
    interface ContactsApi {
        @POST(API_CUSTOMER_BASE + "{userGUID}" + API_CONTACTS_PATH)
        SHNetworkCall<CreateContactResp> createContact(@HeaderMap Map<String, String> headers,
                @Path("userGUID") String userGUID, @Body CreateContactReq request);

        @PUT(API_CUSTOMER_BASE + "{userGUID}" + API_CONTACTS_PATH + "{contactId}")
        SHNetworkCall<UpdateContactResp> updateContact(@HeaderMap Map<String, String> headers,
                @Path("userGUID") String userGUID, @Path("contactId") String contactId,
                @Body UpdateContactReq request);

        @DELETE(API_CUSTOMER_BASE + "{userGUID}" + API_CONTACTS_DEL_PATH + "{contactId}")
        SHNetworkCall<DeleteContactResp> deleteContact(@HeaderMap Map<String, String> headers,
                @Path("userGUID") String userGUID, @Path("contactId") String contactId);

        @GET(API_CUSTOMER_BASE + "{userGUID}" + API_CONTACTS_PATH + "{contactId}")
        SHNetworkCall<GetContactResp> getContact(@HeaderMap Map<String, String> headers,
                @Path("userGUID") String userGUID, @Path("contactId") String contactId);

        @GET(API_CUSTOMER_BASE + "{userGUID}" + API_CONTACTS_PATH)
        SHNetworkCall<GetAllContactsResp> getAllContacts(@HeaderMap Map<String, String> headers,
                @Path("userGUID") String userGUID);

        /**
         * internalId is sent as a query parameter; the reply maps it to a contact GUID in
         * GetContactGuidResp.
         */
        @GET(API_CUSTOMER_BASE + "{userGUID}" + API_CONTACT_MAPPING_PATH)
        SHNetworkCall<GetContactGuidResp> getContactGuid(@HeaderMap Map<String, String> headers,
                @Path("userGUID") String userGUID, @Query("internalId") String internalId);
    }

    /**
     * A new lookup through RetrofitServices on every helper call.
     */
    private static ContactsApi getContactsApi() {
        return RetrofitServices.getApi(ContactsApi.class);
    }

    public static void createContact(Object requester, CustomerContact contact,
            SHApiResponseListener<CreateContactResp> listener) {
        final CreateContactReq request = new CreateContactReq(contact);
        final Map<String, String> headers = request.generateHeaders();
        // Adds to the map returned by generateHeaders, so the language is en-US whatever the
        // device locale.
        headers.put(API_ACCEPT_LANGUAGE_HEADER, DEFAULT_ACCEPT_LANGUAGE_VALUE);
        // The path has no contact id; the new contact's id comes back in
        // CreateContactResp.contactV2.id.
        getContactsApi().createContact(headers, User.getInstance().getUserGuidForGuest(), request)
                .async(requester, listener);
    }

    public static void getAllContacts(Object requester, SHApiResponseListener<GetAllContactsResp> listener) {
        getContactsApi().getAllContacts(new BasicUserGuestRequest().generateHeaders(),
                User.getInstance().getUserGuidForGuest()).async(requester, listener);
    }

    public static void getContact(Object requester, SHApiResponseListener<GetContactResp> listener,
            String contactId) {
        getContactsApi().getContact(new BasicUserGuestRequest().generateHeaders(), User.getInstance().getUserGuidForGuest(), contactId)
                .async(requester, listener);
    }

    public static void getContactGuid(Object requester, SHApiResponseListener<GetContactGuidResp> listener,
            String internalId) {
        getContactsApi()
                .getContactGuid(new BasicUserGuestRequest().generateHeaders(), User.getInstance().getUserGuidForGuest(), internalId)
                .async(requester, listener);
    }

    public static void updateContact(Object requester, CustomerContact contact,
            SHApiResponseListener<UpdateContactResp> listener) {

        final UpdateContactReq request = new UpdateContactReq(contact);
        final Map<String, String> headers = request.generateHeaders();
        headers.put(API_ACCEPT_LANGUAGE_HEADER, DEFAULT_ACCEPT_LANGUAGE_VALUE);
        // contact.getId() picks the path segment while the request carries the whole contact as
        // the body.
        getContactsApi().updateContact(headers, User.getInstance().getUserGuidForGuest(),
                contact.getId(), request).async(requester, listener);
    }

    public static void deleteContact(Object requester, CustomerContact contact,
            SHApiResponseListener<DeleteContactResp> listener) {

        final DeleteContactReq request = new DeleteContactReq(contact);

        // The request object is built with the contact but is used here only to generate headers.
        getContactsApi().deleteContact(request.generateHeaders(), User.getInstance().getUserGuidForGuest(),
                contact.getId()).async(requester, listener);
    }
}
