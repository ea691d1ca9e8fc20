package almero.connector.commons.http.client;

/**
 * An answer with a 5xx status.
 */
public class HttpServerException extends RestException {

    /**
     * RestClient throws this for statuses 500 to 599. It is not an HttpClientException.
     */
    public HttpServerException(String message) {
        super(message);
    }
}
