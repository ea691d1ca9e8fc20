package almero.connector.commons.http.client;

/**
 * An answer with the status 404.
 */
public class HttpNotFoundException extends HttpClientException {

    /**
     * RestClient throws this for a 404 answer without reading the body.
     */
    public HttpNotFoundException(String message) {
        super(message);
    }
}
