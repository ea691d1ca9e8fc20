package almero.connector.commons.http.client;

/**
 * An answer with the status 429.
 */
public class HttpTooManyRequestsException extends HttpClientException {

    /**
     * RestClient throws this for a 429 and does not retry; any back-off is up to the caller.
     */
    public HttpTooManyRequestsException(String message) {
        super(message);
    }
}
