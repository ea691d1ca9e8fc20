package almero.connector.commons.http.client;

/**
 * An answer with the status 401.
 */
public class HttpUnauthorizedException extends HttpClientException {

    /**
     * When an auth handler allows it, RestClient catches this once, resets the handler and repeats
     * the request.
     */
    public HttpUnauthorizedException(String message) {
        super(message);
    }
}
