package app.http;

/** The kind of failure HttpPoster hands to handleError. */
public enum FailureKind {
    PROTOCOL_EXCEPTION,
    MALFORMED_URL_EXCEPTION,
    SOCKET_TIMEOUT_EXCEPTION,
    IO_EXCEPTION
}
