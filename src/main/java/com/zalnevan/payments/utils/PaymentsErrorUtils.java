/*
 * Turns payment backend errors into user-facing text and answers two yes/no questions about them.
 * createPaymentsApiErrorMessage first picks the code to dispatch on, using the param in place of
 * the code when the card is about to be locked. It checks requiresToCreateNewTokens before
 * anything else, then maps the code to a localized string resource, and any exception during
 * mapping falls back to the generic backend message. userAccountIsLocked tests a locked code and
 * param on its own, apart from the message builder.
 */
package com.zalnevan.payments.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalnevan.network.APIError;
import com.zalnevan.payments.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides util methods for handling errors related to Payments services
 */
public class PaymentsErrorUtils {

    /**
     * The backend codes and params below are all compared against the APIError code or param,
     * ignoring case.
     */
    private static final String ERROR_ABOUT_TO_BE_LOCKED = "CREDIT_CARD_ABOUT_TO_BE_LOCKED";
    private static final String ERROR_CODE_CARD_LOCKED = "ERROR_CREDIT_CARD_LOCKED";
    private static final String ERROR_CODE_BTPAYPAL_ACCOUNT_EXISTS = "ACTIVE_BT_PAYPAL_ACCOUNT_EXISTS";
    private static final String ERROR_CREDIT_CARD_AND_USER_ABOUT_TO_BE_LOCKED = "CREDIT_CARD_AND_USER_ABOUT_TO_BE_LOCKED";
    private static final String PAYMENTS_ERROR_MISSING_INPUT = "MISSING_INPUT";
    private static final String PAYMENTS_ERROR_INVALID_INPUT = "INVALID_INPUT";
    private static final String PAYMENTS_ERROR_CREDIT_CARD_ALREADY_EXISTS = "CREDIT_CARD_ALREADY_EXISTS";
    private static final String CODE_CARD_LOCKED = "CREDIT_CARD_LOCKED";

    private static final String ERROR_WRONG_SECURITY_CODE = "SECURITY_CODE_ERROR";

    private static final String ERROR_PARAM_PAYMETRIC_TOKEN = "ccToken";
    private static final String ERROR_PARAM_BT_NONCE = "BTTOKEN";
    private static final String ERROR_PARAM_CARD_AND_ACCOUNT_LOCKED = "CREDIT_CARD_AND_USER_LOCKED";

    private static final String ERROR_INVALID_ADDRESS = "AVS_FAILED_ERROR_STATUS_ADDR";
    private static final String ERROR_INVALID_ZIP = "AVS_FAILED_ERROR_STATUS_ZIP";
    private static final String ERROR_VALIDATION_SERVICE_FAILED = "CREDIT_CARD_VALIDATION_SERVICE_FAILED";

    private static final String ERROR_DEFAULT_IND_NOT_SUPPORTED_FOR_PAYMENT = "DEFAULT_IND_NOT_SUPPORTED_FOR_PAYMENT_TYPE";

    private static final String ERROR_PARAM_CUSTOMER_CONTACT = "customerContactId";

    /**
     * Generates the error message which should be displayed in response to payments backend errors
     * @param context needed to retrieve translated messages defined in resources
     * @param error Error data received from the backend.
     * @return Message (error data) to be displayed.
     */
    public static String createPaymentsApiErrorMessage(Context context, APIError error) {
        // check if the error returned is null?
        if (error == null) {
            // A null error returns the generic message directly and skips the underscore
            // replacement applied at the end.
            return getDefaultBackendError(context);
        }
        // This default is kept when a matched branch sets nothing, as with INVALID_INPUT and an
        // empty param.
        String errorMessage = getDefaultBackendError(context);
        String errorCode;
        // For the two about-to-be-locked codes the param carries the real reason, so it becomes
        // the dispatch code; e.g. code CREDIT_CARD_ABOUT_TO_BE_LOCKED with param
        // SECURITY_CODE_ERROR yields the cannot-verify-card message. If that param is null, no
        // branch below matches and the tokenize message is used.
        if (ERROR_ABOUT_TO_BE_LOCKED.equalsIgnoreCase(error.getErrorCode())
                || ERROR_CREDIT_CARD_AND_USER_ABOUT_TO_BE_LOCKED.equalsIgnoreCase(error.getErrorCode())) {
            errorCode = error.getErrorParam();
        } else {
            errorCode = error.getErrorCode();
        }
        try {
            // Token checks come first and use the raw code and param, so MISSING_INPUT or
            // INVALID_INPUT naming ccToken or BTTOKEN never reaches the field-name messages below.
            if (requiresToCreateNewTokens(error)) {
                errorMessage = getErrorFromResources(context, R.string.payment_error_failed_to_tokenize_cc);
            } else {
                if (ERROR_WRONG_SECURITY_CODE.equalsIgnoreCase(errorCode)) {
                    errorMessage = getErrorFromResources(context, R.string
                            .payment_error_cant_verify_card);
                } else if (ERROR_INVALID_ADDRESS.equalsIgnoreCase(errorCode)
                        || ERROR_INVALID_ZIP.equalsIgnoreCase(errorCode)) {
                    errorMessage = getErrorFromResources(context, R.string
                            .payment_error_cant_verify_address);
                } else if (ERROR_VALIDATION_SERVICE_FAILED.equalsIgnoreCase(errorCode) ||
                        ERROR_DEFAULT_IND_NOT_SUPPORTED_FOR_PAYMENT.equalsIgnoreCase(errorCode)) {
                    errorMessage = getErrorFromResources(context, R.string
                            .payment_error_cant_add_credit_card);
                } else if (PAYMENTS_ERROR_INVALID_INPUT.equalsIgnoreCase(errorCode)) {
                    // Only a non-empty param produces a message here; an empty one leaves the
                    // default backend error.
                    if (!TextUtils.isEmpty(error.getErrorParam())) {
                        if (error.getErrorParam().contains(ERROR_PARAM_CUSTOMER_CONTACT)) {
                            // A param that mentions customerContactId anywhere, e.g.
                            // "customerContactId:invalid", gets the contacts module's generic
                            // error instead of a field list.
                            errorMessage = getErrorFromResources(context, com.zalnevan.contacts.R.string.contacts_error_generic);
                        } else {
                            String params = error.getErrorParam();
                            // Keeps the text before the first colon, so param "postalCode:bad
                            // format" gives "postalCode". With no colon, indexOf returns -1,
                            // substring throws, and the catch below substitutes the generic
                            // message.
                            String wrongFields = params.substring(0, params.indexOf(":"));
                            errorMessage = context.getString(R.string.checkout_error_wrong_input) + " " + wrongFields;
                        }
                    }
                } else if (PAYMENTS_ERROR_MISSING_INPUT.equalsIgnoreCase(errorCode)
                        && !TextUtils.isEmpty(error.getErrorParam())) {
                    // The whole param is appended as the field list. MISSING_INPUT with an empty
                    // param fails this condition, matches nothing else, and ends in the final
                    // tokenize message.
                    String missingFields = error.getErrorParam();
                    errorMessage = context.getString(R.string.checkout_error_blank_input) + " " + missingFields;
                } else if (PAYMENTS_ERROR_CREDIT_CARD_ALREADY_EXISTS.equalsIgnoreCase(errorCode)) {
                    errorMessage = getErrorFromResources(context, R.string
                            .checkout_addbilling_error_credit_card_exists_already);
                } else if (CODE_CARD_LOCKED.equalsIgnoreCase(errorCode) || ERROR_CODE_CARD_LOCKED.equalsIgnoreCase(errorCode)) {
                    errorMessage = getErrorFromResources(context, R.string
                            .payment_error_credit_card_locked);
                    // A locked card whose param is CREDIT_CARD_AND_USER_LOCKED upgrades to the
                    // card-and-account message.
                    if (!TextUtils.isEmpty(error.getErrorParam()) && ERROR_PARAM_CARD_AND_ACCOUNT_LOCKED.equalsIgnoreCase(error.getErrorParam())) {
                        errorMessage = getErrorFromResources(context, R.string
                                .payment_error_credit_card_and_account_locked);
                    }
                } else if (ERROR_CODE_BTPAYPAL_ACCOUNT_EXISTS.equalsIgnoreCase(errorCode)) {
                    errorMessage = getErrorFromResources(context, R.string.payments_paypal_account_exists_already);
                } else {
                    // Any code not matched above, including a null one, gets the tokenize failure
                    // text.
                    errorMessage = getErrorFromResources(context, R.string
                            .payment_error_failed_to_tokenize_cc);
                }

            }
        } catch (Exception e) {
            // Covers failures in the branches above, such as a missing resource or the substring
            // in the INVALID_INPUT branch.
            errorMessage = getDefaultBackendError(context);
        }
        // Applied to every resolved message, so field names like card_number appear as "card
        // number".
        return replaceUnderscoresWithSpaces(errorMessage);
    }

    private static String getDefaultBackendError(Context context) {
        return getErrorFromResources(context, com.zalnevan.core.R.string.global_backend_error_try_later);
    }

    private static String getErrorFromResources(Context context, int stringResourceId) {
        return context.getString(stringResourceId);
    }

    /**
     * Replaces underscores with whitespace in an error string
     */
    private static String replaceUnderscoresWithSpaces(String string) {
        return string.replaceAll("_", " ");
    }

    /**
     * True only when code and param are both non-null, the code is MISSING_INPUT or INVALID_INPUT,
     * and the param equals one of the two params, ignoring case.
     */
    public static boolean requiresToCreateNewTokens(APIError error) {
        // Code and param must both be non-null; otherwise the answer is false.
        if (error != null && error.getErrorCode() != null && error.getErrorParam() != null) {
            if (PAYMENTS_ERROR_MISSING_INPUT.equalsIgnoreCase(error.getErrorCode())
                    || PAYMENTS_ERROR_INVALID_INPUT.equalsIgnoreCase(error.getErrorCode())) {
                String errorParam = error.getErrorParam();
                // Only a whole-value match counts, ignoring case: "cctoken" or "BTToken" return
                // true, but "ccToken:missing" does not.
                return StringUtils.equalsIgnoreCase(errorParam, ERROR_PARAM_PAYMETRIC_TOKEN) || StringUtils.equalsIgnoreCase
                        (errorParam, ERROR_PARAM_BT_NONCE);
            }
        }
        return false;
    }

    public static boolean userAccountIsLocked(APIError error) {
        // Requires exactly the code CREDIT_CARD_LOCKED, ignoring case, so ERROR_CREDIT_CARD_LOCKED
        // returns false here even though the message builder treats it as locked; the param must
        // be CREDIT_CARD_AND_USER_LOCKED.
        return error != null
                && !TextUtils.isEmpty(error.getErrorCode())
                && !TextUtils.isEmpty(error.getErrorParam())
                && CODE_CARD_LOCKED.equalsIgnoreCase(error.getErrorCode())
                && ERROR_PARAM_CARD_AND_ACCOUNT_LOCKED.equalsIgnoreCase(error.getErrorParam());
    }
}
