/*
 * Shared constants for comparing failures: HTTP status codes, and string error codes that the
 * server puts in error bodies.
 */
package com.zalnevan.network;

/**
 * This class will provide the error codes extracted from the network response.
 *
 */
public class ErrorCodeUtils {
    /**
     * Plain int status values, for comparison with a stored status code such as
     * APIError.getStatusCode().
     */
    public static final int HTTP_ERROR_400_BAD_REQUEST = 400;
    public static final int HTTP_ERROR_401_UNAUTHORIZED = 401;
    public static final int HTTP_ERROR_403_FORBIDDEN = 403;
    public static final int HTTP_ERROR_409_CONFLICT = 409;
    public static final int HTTP_ERROR_500_INTERNAL_SERVER_ERROR = 500;

    /**
     * Error codes for linking and signing in with a social account, matched as exact strings.
     */
    public static final String SOCIAL_PROVIDER_NOT_FOUND = "security.social.ProviderNotFound";
    public static final String SOCIAL_INVALID_PROVIDER_TOKEN = "security.social.InvalidProviderToken";
    public static final String SOCIAL_USER_LINKED_TO_SOME_ACCOUNT = "security.social.ProviderUserIdAlreadyLinked";
    public static final String SOCIAL_USER_ALREADY_EXISTS = "security.social.SocialAccountAlreadyExists";
    public static final String SOCIAL_PROVIDER_TOKEN_IN_USE = "security.social.ProviderTokenInUse";
    public static final String SOCIAL_USER_NOT_LINKED = "security.social.UserNotLinkedWithZalnevan";

    /**
     * Two-factor codes: the first is a qualified exception class name, and the others report too
     * many sends or too many verification attempts.
     */
    public static final String AUTH_2FA_CHALLENGE_ERROR_CODE = "com.zalnevan.domain.security.iam.services.exception.UserInChallengeException";
    public static final String AUTH_2FA_SEND_CHALLENGE_EXCEED_MAX_LIMIT = "tns.challenge.max.limit.exceeded";
    public static final String AUTH_2FA_VERIFY_CODE_EXCEED_MAX_LIMIT = "tns.verify.max.limit.exceeded";

}
