/*
 * Turns backend error codes from cart and order API calls into localized user-facing messages, and
 * sorts those errors so callers can decide how to recover. The two message builders compare the
 * error code without regard to case against groups of constants and pick a string resource id.
 * They resolve it through getErrorFromResources; a null error, an unmatched code or any thrown
 * exception falls back to getDefaultBackendError. The boolean predicates test the same constants
 * and need no Context. googlePaymentsInternalError combines a country's address metadata with the
 * error's parameters to list missing address fields inside one formatted message. The only shared
 * state is the public CART_RECREATION_ERRORS set, filled once by the static initializer.
 */
package com.zalnevan.checkout.utils;

import android.content.Context;

import com.zalnevan.checkout.R;
import com.zalnevan.contacts.architecture.AddressMetadataManager;
import com.zalnevan.contacts.models.AddressMetadata;
import com.zalnevan.contacts.util.ContactsErrorUtils;
import com.zalnevan.network.APIError;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckoutErrorUtils {

    /**
     * Cart error codes are matched with equalsIgnoreCase, so a response code such as
     * "PURCHASE.CART.BADREQUEST" still selects the same message as the constant's own spelling.
     */
    private static final String CART_ERROR_INVALID_INPUT = "purchase.cart.invalidInput";
    private static final String CART_ERROR_MISSING_PARAMETER = "purchase.cart.missingParameter";
    private static final String CART_ERROR_BAD_REQUEST = "purchase.cart.badRequest";
    private static final String CART_ERROR_CART_INVALID_STATUS = "purchase.cart.cartInvalidStatus";
    private static final String CART_ERROR_CART_NOT_FOUND = "purchase.cart.cartNotFound";
    private static final String CART_ERROR_CART_DOES_NOT_BELONG_TO_USER = "purchase.cart.cartDoesNotBelongsToUser";
    private static final String CART_ERROR_SYSTEM_ERROR = "purchase.cart.systemError";
    private static final String CART_ERROR_DUPLICATE_CART_ITEM = "purchase.cart.duplicateCartItem";
    private static final String CART_ERROR_LISTING_OR_QUANTITY_UNAVAILABLE = "purchase.cart.listingOrQuantityUnavailable";
    private static final String CART_ERROR_QUANTITY_UNAVAILABLE = "purchase.cart.quantityUnavailable";
    private static final String CART_ERROR_QUANTITY_UNACCEPTABLE = "purchase.cart.quantityUnacceptable";
    private static final String CART_ERROR_ITEM_NOT_FOUND = "purchase.cart.itemNotFound";
    private static final String CART_ERROR_TICKET_NOT_FOUND = "purchase.cart.ticketNotFound";
    private static final String CART_ERROR_RESOURCE_NOT_FOUND = "purchase.cart.resourceNotFound";
    private static final String CART_ERROR_MAX_ITEM_LIMIT_REACHED = "purchase.cart.maxItemLimitReached";
    private static final String CART_ERROR_CART_ITEM_NOT_FOUND = "purchase.cart.cartItemNotFound";
    private static final String CART_ERROR_CART_ITEM_INVALID_STATUS = "purchase.cart.cartItemInvalidStatus";


    /**
     * Despite the prefix, this code sits in the PayPal branch of createOrderApiErrorMessage and
     * shows the PayPal processing failure message.
     */
    private static final String ORDER_ERROR_SYSTEM_EXCEPTION = "infrastructure.common.SHSystemException";


    private static final String ORDER_ERROR_BAD_REQUEST = "purchase.order.badRequest";
    private static final String ORDER_ERROR_INVALID_INPUT = "purchase.order.invalidInput";
    private static final String ORDER_ERROR_CART_NOT_FOUND = "purchase.order.cartNotFound";
    private static final String ORDER_ERROR_CART_DELETED = "purchase.order.cartDeleted";
    private static final String ORDER_ERROR_CONTACT_NOT_FOUND = "purchase.order.contactNotFound";
    private static final String ORDER_ERROR_NAME_NOT_FOUND = "purchase.order.nameNotFound";
    private static final String ORDER_ERROR_FIRST_NAME_NOT_FOUND = "purchase.order.firstnameNotFound";
    private static final String ORDER_ERROR_LAST_NAME_NOT_FOUND = "purchase.order.lastnameNotFound";
    private static final String ORDER_ERROR_ADDRESS_NOT_FOUND = "purchase.order.addressNotFound";
    private static final String ORDER_ERROR_ADDRESS_LINE1_NOT_FOUND = "purchase.order.addressline1NotFound";
    private static final String ORDER_ERROR_CITY_NOT_FOUND = "purchase.order.cityNotFound";
    private static final String ORDER_ERROR_STATE_NOT_FOUND = "purchase.order.stateNotFound";
    private static final String ORDER_ERROR_ZIP_OR_POSTAL_CODE_NOT_FOUND = "purchase.order.ziporpostalcodeNotFound";
    /**
     * Public so other classes can compare a response code against it directly.
     */
    public static final String ORDER_ERROR_PRICE_CHANGED = "purchase.order.priceChangedReviewRequired";
    private static final String ORDER_ERROR_INVALID_PAYMENT_INSTRUMENT = "purchase.order.invalidPaymentInstrument";
    private static final String ORDER_ERROR_INVALID_DELIVERY_METHOD = "purchase.order.invalidDeliveryMethod";
    private static final String ORDER_ERROR_QUANTITY_UNAVAILABLE = "purchase.order.listingOrQuantityUnavailable";
    private static final String ORDER_ERROR_QUANTITY_UNACCEPTABLE = "purchase.order.quantityUnacceptable";
    private static final String ORDER_ERROR_SAME_TICKET_LOWER_THRESHOLD = "purchase.order.sameticketidWithinlowerthreshold";
    private static final String ORDER_ERROR_SAME_TICKET_HIGHER_THRESHOLD = "purchase.order.sameticketidWithinhigherthreshold";
    private static final String ORDER_ERROR_DIFFERENT_TICKET_HIGHER_THRESHOLD = "purchase.order.differentticketidWithinhigherthreshold";
    private static final String ORDER_ERROR_CC_PROCESSING_FAILURE = "purchase.order.creditCardProcessingFailure";

    /**
     * These reason values are compared with equals, so case matters, and they are read from the
     * error data only when the code is the credit card processing failure.
     */
    private static final String ORDER_ERROR_REASON_INSUFFICIENT_FUNDS = "INSUFFICIENT_FUNDS";
    private static final String ORDER_ERROR_REASON_EXCEED_TRANSACTION_LIMIT = "EXCEED_TRANSACTION_LIMIT";
    private static final String ORDER_ERROR_REASON_3DS_FAIL = "THREE_DS_AUTH_FAIL";
    private static final String ORDER_ERROR_PAYPAL_PROCESSING_FAILURE = "purchase.order.payPalProcessingFailure";
    private static final String ORDER_ERROR_BT_PAYPAL_PROCESSING_FAILURE = "purchase.order.btPayPalProcessingFailure";

    public static final String ORDER_ERROR_FULFILLMENT_NOT_FOUND = "purchase.order.fulfillmentwindowNotFound";
    /**
     * Holds exactly the three codes added in the static block; a contains check on this HashSet is
     * case-sensitive, unlike the equalsIgnoreCase matching used by every method in this class.
     */
    public static final Set<String> CART_RECREATION_ERRORS;

    static {
        CART_RECREATION_ERRORS = new HashSet<>();
        CART_RECREATION_ERRORS.add(ORDER_ERROR_CART_NOT_FOUND);
        CART_RECREATION_ERRORS.add(ORDER_ERROR_CART_DELETED);
        CART_RECREATION_ERRORS.add(ORDER_ERROR_BAD_REQUEST);
    }

    /**
     * Parses error code and return error message from code with <code>Context</code>
     *
     * @param context
     *         A <code>Context</code> instance used to obtain error message from string resources
     * @param error
     *         the cart API error to map
     * @return the localized error message
     */
    public static String createCartApiErrorMessage(Context context, APIError error) {

        // A null error skips code inspection entirely and yields the generic backend message.
        if (error == null) {
            return getDefaultBackendError(context);
        }

        // Any exception thrown while reading the code or resolving the resource is swallowed here
        // and replaced by the generic message, so this method does not throw exceptions from
        // inside the try block.
        try {
            int errorMessage;
            // The code may be null; equalsIgnoreCase with a null argument returns false, so a null
            // code falls through every branch to the default message.
            String errorCode = error.getErrorCode();

            // Each code belongs to only one group, so branch order does not change the result;
            // several codes share one message, e.g. invalid status, invalid input, missing
            // parameter and bad request all show the internal error text.
            if (CART_ERROR_CART_INVALID_STATUS.equalsIgnoreCase(errorCode)
                    || CART_ERROR_INVALID_INPUT.equalsIgnoreCase(errorCode)
                    || CART_ERROR_MISSING_PARAMETER.equalsIgnoreCase(errorCode)
                    || CART_ERROR_BAD_REQUEST.equalsIgnoreCase(errorCode)) {

                errorMessage = R.string.checkout_cart_error_internal_error;

            } else if (CART_ERROR_CART_NOT_FOUND.equalsIgnoreCase(errorCode)
                    || CART_ERROR_CART_DOES_NOT_BELONG_TO_USER.equalsIgnoreCase(errorCode)
                    || CART_ERROR_SYSTEM_ERROR.equalsIgnoreCase(errorCode)) {

                errorMessage = R.string.checkout_cart_error_external_error;

            } else if (CART_ERROR_DUPLICATE_CART_ITEM.equalsIgnoreCase(errorCode)) {

                errorMessage = R.string.checkout_cart_error_duplicate_item;

            } else if (CART_ERROR_LISTING_OR_QUANTITY_UNAVAILABLE.equalsIgnoreCase(errorCode)
                    || CART_ERROR_QUANTITY_UNACCEPTABLE.equalsIgnoreCase(errorCode)
                    || CART_ERROR_QUANTITY_UNAVAILABLE.equalsIgnoreCase(errorCode)) {

                errorMessage = R.string.checkout_cart_error_invalid_quantity;

            } else if (CART_ERROR_ITEM_NOT_FOUND.equalsIgnoreCase(errorCode)
                    || CART_ERROR_RESOURCE_NOT_FOUND.equalsIgnoreCase(errorCode)
                    || CART_ERROR_TICKET_NOT_FOUND.equalsIgnoreCase(errorCode)) {

                errorMessage = R.string.checkout_cart_error_item_unavailable;

            } else if (CART_ERROR_MAX_ITEM_LIMIT_REACHED.equalsIgnoreCase(errorCode)) {

                errorMessage = R.string.checkout_cart_error_max_item_limit_reached;

            } else if (CART_ERROR_CART_ITEM_NOT_FOUND.equalsIgnoreCase(errorCode)) {

                errorMessage = R.string.checkout_cart_error_cart_item_not_found;

            } else if (CART_ERROR_CART_ITEM_INVALID_STATUS.equalsIgnoreCase(errorCode)) {

                errorMessage = R.string.checkout_cart_error_cart_item_invalid_status;

            } else {

                // Unknown codes return directly rather than assigning errorMessage, which is why
                // errorMessage is always set before the final resource lookup.
                return getDefaultBackendError(context);
            }

            return getErrorFromResources(context, errorMessage);

        } catch (Exception e) {

            return getDefaultBackendError(context);

        }
    }

    /**
     * Same structure and fallbacks as createCartApiErrorMessage, but for order codes; some order
     * codes reuse cart string resources, such as bad request showing the cart internal error and
     * the two quantity codes showing the cart invalid quantity text.
     */
    public static String createOrderApiErrorMessage(Context context, APIError error) {

        if (error == null) {
            return getDefaultBackendError(context);
        }

        try {
            int errorMessage;
            String errorCode = error.getErrorCode();

            // Bad request is also a member of CART_RECREATION_ERRORS, yet here it shows the
            // internal error text rather than the cart-not-found text used for the other two
            // members of that set.
            if (ORDER_ERROR_BAD_REQUEST.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_cart_error_internal_error;
            } else if (ORDER_ERROR_INVALID_DELIVERY_METHOD.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_invalid_delivery_method;
            } else if (ORDER_ERROR_INVALID_INPUT.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_invalid_input;
            } else if (ORDER_ERROR_CART_NOT_FOUND.equalsIgnoreCase(errorCode)
                    || ORDER_ERROR_CART_DELETED.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_cart_not_found;
            } else if (ORDER_ERROR_CONTACT_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_contact_not_found;
            } else if (ORDER_ERROR_NAME_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_name_not_found;
            } else if (ORDER_ERROR_FIRST_NAME_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_first_name_not_found;
            } else if (ORDER_ERROR_LAST_NAME_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_last_name_not_found;
            } else if (ORDER_ERROR_ADDRESS_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_address_not_found;
            } else if (ORDER_ERROR_ADDRESS_LINE1_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_address_line1_not_found;
            } else if (ORDER_ERROR_CITY_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_city_not_found;
            } else if (ORDER_ERROR_STATE_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_state_not_found;
            } else if (ORDER_ERROR_ZIP_OR_POSTAL_CODE_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_zip_or_postal_code_not_found;
            } else if (ORDER_ERROR_PRICE_CHANGED.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_price_changed;
            } else if (ORDER_ERROR_QUANTITY_UNAVAILABLE.equalsIgnoreCase(errorCode)
                    || ORDER_ERROR_QUANTITY_UNACCEPTABLE.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_cart_error_invalid_quantity;
            } else if (ORDER_ERROR_INVALID_PAYMENT_INSTRUMENT.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_error_error_invalid_token_add_cc_again;
            } else if(ORDER_ERROR_CC_PROCESSING_FAILURE.equalsIgnoreCase(errorCode)) {
                if(ORDER_ERROR_REASON_3DS_FAIL.equals(error.getErrorData().getReason())){
                    // This message comes from the payments module's resources, not this module's
                    // R.
                    errorMessage = com.zalnevan.payments.R.string.payment_3ds_error_something_went_wrong;
                }else if(ORDER_ERROR_REASON_EXCEED_TRANSACTION_LIMIT.equals(error.getErrorData().getReason())){
                    errorMessage = R.string.payment_error_credit_card_exceed_limit;
                } else if(ORDER_ERROR_REASON_INSUFFICIENT_FUNDS.equals(error.getErrorData().getReason())){
                    errorMessage = R.string.payment_error_credit_card_insufficient_funds;
                }else{
                    errorMessage = R.string.checkout_error_error_invalid_token_add_cc_again;
                }
            } else if (ORDER_ERROR_PAYPAL_PROCESSING_FAILURE.equalsIgnoreCase(errorCode)
                    || ORDER_ERROR_BT_PAYPAL_PROCESSING_FAILURE.equalsIgnoreCase(errorCode)
                    ||ORDER_ERROR_SYSTEM_EXCEPTION.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_paypal_processing_failure;
            } else if (ORDER_ERROR_SAME_TICKET_LOWER_THRESHOLD.equalsIgnoreCase(errorCode)
                    || ORDER_ERROR_SAME_TICKET_HIGHER_THRESHOLD.equalsIgnoreCase(errorCode)
                    || ORDER_ERROR_DIFFERENT_TICKET_HIGHER_THRESHOLD.equalsIgnoreCase(errorCode)) {
                // All three double-buy codes, including both higher-threshold variants, show the
                // lower-threshold message; isDoublePayError recognizes the same three codes.
                errorMessage = R.string.checkout_error_double_buy_lower_threshold;
            } else if (ORDER_ERROR_FULFILLMENT_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                errorMessage = R.string.checkout_order_error_fulfillment_window_not_found;
            } else {
                return getDefaultBackendError(context);
            }

            return getErrorFromResources(context, errorMessage);

        } catch (Exception e) {

            return getDefaultBackendError(context);

        }
    }

    /**
     * Returns true only for the three double-buy threshold codes, compared without regard to case;
     * a null error or null code gives false.
     */
    public static boolean isDoublePayError(APIError error) {
        boolean result = false;
        if (error != null && error.getErrorCode() != null) {
            String errorCode = error.getErrorCode();
            if (ORDER_ERROR_SAME_TICKET_LOWER_THRESHOLD.equalsIgnoreCase(errorCode)
                    || ORDER_ERROR_SAME_TICKET_HIGHER_THRESHOLD.equalsIgnoreCase(errorCode)
                    || ORDER_ERROR_DIFFERENT_TICKET_HIGHER_THRESHOLD.equalsIgnoreCase(errorCode)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Mixes cart and order codes: it accepts both "quantity unavailable" cart codes and the order
     * listing code, but not either "quantity unacceptable" code, even though the message builders
     * map those to the same invalid quantity text.
     */
    public static boolean isListingOrQuantityUnavailableError(APIError error) {
        boolean result = false;
        if (error != null && error.getErrorCode() != null) {
            String errorCode = error.getErrorCode();
            if (CART_ERROR_QUANTITY_UNAVAILABLE.equalsIgnoreCase(errorCode)
                    || CART_ERROR_LISTING_OR_QUANTITY_UNAVAILABLE.equalsIgnoreCase(errorCode)
                    || ORDER_ERROR_QUANTITY_UNAVAILABLE.equalsIgnoreCase(errorCode)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Matches the ticket, item and resource not-found cart codes, the same group that
     * createCartApiErrorMessage maps to the item unavailable message.
     */
    public static boolean isTicketItemResourceNotFoundError(APIError error) {
        boolean result = false;
        if (error != null && error.getErrorCode() != null) {
            String errorCode = error.getErrorCode();
            if (CART_ERROR_TICKET_NOT_FOUND.equalsIgnoreCase(errorCode)
                    || CART_ERROR_ITEM_NOT_FOUND.equalsIgnoreCase(errorCode)
                    || CART_ERROR_RESOURCE_NOT_FOUND.equalsIgnoreCase(errorCode)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True for a card processing failure whatever its reason, including 3DS failure or
     * insufficient funds, and for an invalid payment instrument.
     */
    public static boolean requiresUserToReEnterCC(APIError error) {
        boolean result = false;
        if (error != null && error.getErrorCode() != null) {
            String errorCode = error.getErrorCode();
            if (ORDER_ERROR_CC_PROCESSING_FAILURE.equalsIgnoreCase(errorCode)
                    || ORDER_ERROR_INVALID_PAYMENT_INSTRUMENT.equalsIgnoreCase(errorCode)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds a message naming the address fields the backend rejected. The country's metadata is
     * looked up by countryCode, and ContactsErrorUtils turns the error's parameters into display
     * names of missing fields for that country.
     */
    public static String googlePaymentsInternalError(Context context, APIError error, String countryCode) {
        if (error == null) {
            return getDefaultBackendError(context);
        }

        try {
            AddressMetadata.CountryMetadata countryMetadata =
                    AddressMetadataManager.getInstance().load().get(countryCode);
            //noinspection unchecked
            List<String> missingFields = ContactsErrorUtils
                    .getErrorFields(context, error.getErrorParam(), countryMetadata);

            // With no identifiable fields there is nothing specific to show, so the generic
            // backend message is used.
            if (missingFields.isEmpty()) {
                return getDefaultBackendError(context);
            }

            String errorMessage = getErrorFromResources(context, R.string.checkout_bt_android_pay_failed_to_update);
            // A single field is passed as the only format argument as is. Several fields become
            // one list string instead: for "City" and "State" the argument is "\n\n - City\n -
            // State", so the list starts below the message text with each field on its own line.
            if (missingFields.size() == 1) {
                return String.format(errorMessage, missingFields.get(0));
            } else {
                StringBuilder builder = new StringBuilder("\n");
                for (String field : missingFields) {
                    builder.append("\n");
                    builder.append(" - ");
                    builder.append(field);
                }
                return String.format(errorMessage, builder.toString());
            }
        } catch (Exception e) {
            return getDefaultBackendError(context);
        }
    }

    /**
     * The fallback text comes from the core module's resources and is what every null, unmatched
     * and failing path in this class returns.
     */
    private static String getDefaultBackendError(Context context) {
        return getErrorFromResources(context, com.zalnevan.core.R.string.global_backend_error_try_later);
    }

    /**
     * Resolves a resource id through the given Context; when reached from a null-error early
     * return or a catch block, an exception thrown here is not caught by this class.
     */
    private static String getErrorFromResources(Context context, int error) {
        return context.getString(error);


    }
}
