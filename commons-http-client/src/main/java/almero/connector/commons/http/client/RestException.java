package almero.connector.commons.http.client;

/**
 * A REST call that failed, with or without a response.
 */
public class RestException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; the subclasses say which side failed.
     */
    public RestException(String message) {
        super(message);
    }

    public RestException(String message, Throwable cause) {
        super(message, cause);
    }
}
