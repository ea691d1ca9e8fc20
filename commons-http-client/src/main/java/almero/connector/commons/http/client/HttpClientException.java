package almero.connector.commons.http.client;

/**
 * An answer with a 4xx status.
 */
public class HttpClientException extends RestException {

    /**
     * Holds only the message. The 4xx status is told by the class alone.
     */
    public HttpClientException(String message) {
        super(message);
    }
}
