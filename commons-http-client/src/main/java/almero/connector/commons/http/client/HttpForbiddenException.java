package almero.connector.commons.http.client;

/**
 * An answer with the status 403.
 */
public class HttpForbiddenException extends HttpClientException {

    /**
     * RestClient throws this for a 403 answer without reading the body, and never retries it.
     */
    public HttpForbiddenException(String message) {
        super(message);
    }
}
