package almero.connector.commons.http.client;

/**
 * An answer with the status 409.
 */
public class HttpConflictException extends HttpClientException {

    /**
     * It extends HttpClientException, so a handler for any 4xx also catches a 409.
     */
    public HttpConflictException(String message) {
        super(message);
    }
}
