package almero.connector.commons.http.client;

/**
 * A call that failed on the client's side: no answer, an answer it can't read, or an unexpected status.
 */
public class RestClientException extends RestException {

    /**
     * Unchecked, like RestException, so a handler of RestException also catches this one.
     */
    public RestClientException(String message) {
        super(message);
    }

    public RestClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
